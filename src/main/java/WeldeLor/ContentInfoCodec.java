/*
 * Encodes and decodes an ASN.1 SEQUENCE holding a content-type object identifier followed by an
 * explicitly [0]-tagged value. Decoding accepts only one content type, whose value is read as an
 * OCTET STRING.
 */
package WeldeLor;

class ContentInfoCodec extends Asn1Element {

    ObjectIdentifierField contentType = new ObjectIdentifierField();
    ExplicitTaggedField contentValue = new ExplicitTaggedField( 160 );

    public ContentInfoCodec() {
        tag = 48;
    }

    @Override
    public void encode( MessageWriter tw ) throws JweException {
        // The fields go into a scratch writer first so the outer SEQUENCE tag can wrap their
        // finished bytes.
        MessageWriter tmp = new MessageWriter();
        contentType.encode( tmp );
        contentValue.encode( tmp );
        tmp.wrapTag( tag );
        tw.write( tmp.toByteArray() );
    }

    @Override
    public void decode( Asn1Stream tr ) throws JweException {
        Asn1Stream child = tr.openChild();
        readHeader( child );

        contentType.decode( child );

        // the child stream is closed before any error is reported
        JweException exception = null;
        if (contentType.value.equals( "1.2.840.113549.1.9.22.1" ))
            contentValue.decode( child, new OctetStringField() );
        else
            exception = new JweException( 224, "Unrecognized Content-Type object identifier " + contentType.value );

        child.close();

        if (exception != null)
            throw exception;
    }
}
