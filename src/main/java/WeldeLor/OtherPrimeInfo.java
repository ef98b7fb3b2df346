/*
 * Writes and reads one OtherPrimeInfo as a SEQUENCE (tag 48) of three INTEGERs. Decoding opens the
 * sequence as a child stream and reads prime, exponent and coefficient in the order encode writes
 * them.
 */
package WeldeLor;

import java.math.BigInteger;

/**
 * One entry of RSA's OtherPrimeInfos: SEQUENCE { prime, exponent, coefficient } of INTEGERs.
 */
public class OtherPrimeInfo extends Asn1Element {
    public BigInteger prime;
    public BigInteger exponent;
    public BigInteger coefficient;

    public OtherPrimeInfo() {
        tag = 48;
    }

    @Override
    public void encode(MessageWriter tw) {
        // A separate writer is needed because wrapTag wraps everything written so far, which in tw
        // would include earlier elements.
        MessageWriter tmp = new MessageWriter();
        tmp.writeElement(prime.toByteArray(), 2);
        tmp.writeElement(exponent.toByteArray(), 2);
        tmp.writeElement(coefficient.toByteArray(), 2);
        tmp.wrapTag(tag);
        tw.write(tmp.toByteArray());
    }

    @Override
    public void decode(Asn1Stream tr) {
        Asn1Stream child = tr.openChild();
        readHeader(child);
        prime = new BigInteger(child.readElement(2));
        exponent = new BigInteger(child.readElement(2));
        coefficient = new BigInteger(child.readElement(2));
        child.close();
    }
}
