package WeldeLor;

class ContentInfoCodec extends Asn1Element {

    ObjectIdentifierField contentInfo = new ObjectIdentifierField();
    /**
     * The explicit tag number is passed here; its decoding is given an octet string inside decode.
     */
    ExplicitTaggedField buffer = new ExplicitTaggedField( 160 );

    public ContentInfoCodec() {
        tag = 48;
    }

    @Override
    public void encode( Asn1Stream tw ) throws Asn1Exception {
        // Fields are encoded into a scratch stream first so the outer tag can wrap their combined
        // length.
        Asn1Stream tmp = new Asn1Stream();
        contentInfo.encode( tmp );
        buffer.encode( tmp );
        tmp.wrapWithTag( tag );
        tw.writeRaw( tmp.getBuffer(), tmp.getOffset(), tmp.getLength(), tmp.getLimit() );
    }

    @Override
    public void decode( Asn1Stream tr ) throws Asn1Exception {
        Asn1Stream str = tr.openChild();
        readHeader( str );

        contentInfo.decode( str );

        // the child stream is closed before any error is reported
        Asn1Exception exception = null;
        // Only this one content type is accepted; any other identifier is reported after the child
        // stream is closed.
        if (contentInfo.value.equals( "1.2.840.113549.1.9.22.1" ))
            buffer.decode( str, new OctetStringField() );
        else
            exception = new Asn1Exception( 224, "Unrecognized Content-Type object identifier " + contentInfo.value );

        str.close();

        if (exception != null)
            throw exception;
    }
}
