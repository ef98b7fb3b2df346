package WeldeLor;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.util.Arrays;
import org.bouncycastle.asn1.*;
import org.bouncycastle.asn1.pkcs.CertBag;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.junit.Test;

/** The DER codecs against Bouncy Castle's encodings, and their error codes. */
public class Asn1CodecTest {

    private static byte[] der(ASN1Encodable e) throws Exception {
        return e.toASN1Primitive().getEncoded(ASN1Encoding.DER);
    }

    private static byte[] encode(Asn1Element e) {
        MessageWriter w = new MessageWriter();
        e.encode(w);
        return w.toByteArray();
    }

    @Test
    public void contentInfoMatchesCertBagAndDecodes() throws Exception {
        byte[] cert = new byte[300]; // long-form length
        Arrays.fill(cert, (byte) 0x5A);
        ContentInfoCodec codec = new ContentInfoCodec();
        codec.contentType.value = "1.2.840.113549.1.9.22.1";
        codec.contentValue.value = new OctetStringField(cert);
        byte[] expected = der(new CertBag(PKCSObjectIdentifiers.x509Certificate, new DEROctetString(cert)));
        assertArrayEquals(expected, encode(codec));

        ContentInfoCodec back = new ContentInfoCodec();
        back.decode(new Asn1Stream(expected));
        assertEquals("1.2.840.113549.1.9.22.1", back.contentType.value);
        assertArrayEquals(cert, ((OctetStringField) back.contentValue.value).value);
    }

    @Test
    public void contentInfoRejectsOtherTypeWith224AfterClosing() throws Exception {
        byte[] other = der(new CertBag(PKCSObjectIdentifiers.sdsiCertificate, new DERIA5String("x")));
        Asn1Stream in = new Asn1Stream(other);
        try {
            new ContentInfoCodec().decode(in);
            fail();
        } catch (JweException e) {
            assertEquals(224, e.getCode());
        }
        assertFalse(in.hasMore()); // the child was closed: the parent is past the element
    }

    @Test
    public void compositeMatchesSequenceOfItsParts() throws Exception {
        ASN1Encodable h = new ASN1Integer(3);
        ASN1Encodable b = new DERSequence(new ASN1Encodable[] { new ASN1ObjectIdentifier("2.5.4.3"), DERNull.INSTANCE });
        ASN1Encodable f = new DERBitString(new byte[] { (byte) 0xF0 }, 4);
        CompositeCodec codec = new CompositeCodec();
        codec.headerPart.value = der(h);
        codec.bodyPart.value = der(b);
        codec.footerPart.value = der(f);
        MessageWriter w = new MessageWriter();
        codec.encodeTo(w);
        byte[] expected = der(new DERSequence(new ASN1Encodable[] { h, b, f }));
        assertArrayEquals(expected, w.toByteArray());

        CompositeCodec back = new CompositeCodec();
        back.decodeFrom(new Asn1Stream(expected));
        assertArrayEquals(der(b), back.bodyPart.value);
        assertArrayEquals(der(f), back.footerPart.value);
        try {
            back.decodeFrom(new Asn1Stream(der(new DERSet(h))));
            fail();
        } catch (ComponentException e) {
            assertEquals(220, e.getCode()); // SET where SEQUENCE is due
        }
    }

    @Test
    public void otherPrimeInfosMatchAndDecode() throws Exception {
        BigInteger[][] values = {
            { new BigInteger("ff00ff00ff00ff00ff01", 16), BigInteger.valueOf(65537), BigInteger.valueOf(127) },
            { BigInteger.valueOf(128), BigInteger.ONE.shiftLeft(1000).add(BigInteger.ONE), BigInteger.valueOf(5) } };
        OtherPrimeInfosSequence seq = new OtherPrimeInfosSequence();
        ASN1EncodableVector bc = new ASN1EncodableVector();
        for (BigInteger[] v : values) {
            OtherPrimeInfo info = new OtherPrimeInfo();
            info.prime = v[0];
            info.exponent = v[1];
            info.coefficient = v[2];
            seq.elements.add(info);
            bc.add(new DERSequence(new ASN1Encodable[] { new ASN1Integer(v[0]), new ASN1Integer(v[1]), new ASN1Integer(v[2]) }));
        }
        byte[] expected = der(new DERSequence(bc));
        assertArrayEquals(expected, encode(seq));

        OtherPrimeInfosSequence back = new OtherPrimeInfosSequence();
        back.decode(new Asn1Stream(expected));
        assertEquals(2, back.elements.size());
        OtherPrimeInfo second = (OtherPrimeInfo) back.elements.get(1);
        assertEquals(values[1][0], second.prime);
        assertEquals(values[1][1], second.exponent);
    }

    @Test
    public void extKeyUsageMatchesAndDecodes() throws Exception {
        String[] oids = { "1.3.6.1.5.5.7.3.1", "1.3.6.1.4.1.311.10.3.4", "2.5.29.37.0" };
        ExtKeyUsageSequence seq = new ExtKeyUsageSequence();
        KeyPurposeId[] ids = new KeyPurposeId[oids.length];
        for (int i = 0; i < oids.length; i++) {
            seq.elements.add(new KeyPurpose(oids[i]));
            ids[i] = KeyPurposeId.getInstance(new ASN1ObjectIdentifier(oids[i]));
        }
        byte[] expected = der(new ExtendedKeyUsage(ids));
        assertArrayEquals(expected, encode(seq));

        ExtKeyUsageSequence back = new ExtKeyUsageSequence();
        back.decode(new Asn1Stream(expected));
        for (int i = 0; i < oids.length; i++) {
            assertEquals(oids[i], ((KeyPurpose) back.elements.get(i)).value);
        }
    }

    @Test
    public void bigOidArcsAndFourByteLengthsRoundTrip() throws Exception {
        String uuid = "2.25.329800735698586629295641978511506172918";
        ExtKeyUsageSequence seq = new ExtKeyUsageSequence();
        seq.elements.add(new KeyPurpose(uuid));
        byte[] expected = der(new ExtendedKeyUsage(KeyPurposeId.getInstance(new ASN1ObjectIdentifier(uuid))));
        assertArrayEquals(expected, encode(seq));
        seq.decode(new Asn1Stream(expected));
        assertEquals(uuid, ((KeyPurpose) seq.elements.get(0)).value);

        byte[] big = encode(new OctetStringField(new byte[1 << 24]));
        assertArrayEquals(new byte[] { 4, (byte) 0x84, 1, 0, 0, 0 }, Arrays.copyOf(big, 6));
        OctetStringField back = new OctetStringField();
        back.decode(new Asn1Stream(big));
        assertEquals(1 << 24, back.value.length);
    }

    @Test
    public void wrongSequenceElementsGive222() {
        SequenceOfField[] seqs = { new OtherPrimeInfosSequence(), new ExtKeyUsageSequence() };
        for (SequenceOfField seq : seqs) {
            seq.elements.add(new OctetStringField(new byte[1]));
            try {
                encode(seq);
                fail();
            } catch (JweException e) {
                assertEquals(222, e.getCode());
            }
        }
    }

    @Test
    public void serverKeyExchangeIsHandshakeType12() {
        ServerKeyExchangeMessage msg = new ServerKeyExchangeMessage();
        msg.body = new byte[] { 1, 2, 3 };
        MessageWriter w = new MessageWriter();
        msg.writeMessage(w);
        assertArrayEquals(new byte[] { 12, 0, 0, 3, 1, 2, 3 }, w.toByteArray());
    }
}
