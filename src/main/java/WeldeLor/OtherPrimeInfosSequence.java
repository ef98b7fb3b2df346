/*
 * Encodes a SEQUENCE OF OtherPrimeInfo elements, writing them in order into a scratch writer that
 * is then wrapped in the sequence tag.
 */
package WeldeLor;

class OtherPrimeInfosSequence extends SequenceOfField {

    public OtherPrimeInfosSequence() {
        tag = 48;
    }

    @Override
    protected Asn1Element createElement() { return new OtherPrimeInfo(); }

    @Override
    public void encode( MessageWriter w ) throws JweException {
        MessageWriter tw = new MessageWriter();

        for (int i = 0; i < elements.size(); ++i) {
            // Any other element type aborts with code 222. Nothing reaches the outer writer,
            // because the output so far is only in the scratch writer.
            if (elements.get( i ) instanceof OtherPrimeInfo)
                elements.get( i ).encode( tw );
            else
                throw new JweException( 222, "Type validation error in OtherPrimeInfos." );
        }

        tw.wrapTag( tag );
        w.write( tw.toByteArray() );
    }
}
