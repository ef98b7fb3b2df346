package WeldeLor;

/**
 * Encodes header, body and footer inside one sequence with tag 48.
 */
class CompositeCodec
  extends Asn1Structure
{
  HeaderElement headerPart = new HeaderElement();
  BodyElement bodyPart = new BodyElement();
  FooterElement footerPart = new FooterElement();
  
  public CompositeCodec()
  {
    this.tag = 48;
  }
  
  @Override
  public void encodeTo(Asn1Buffer output)
    throws ComponentException
  {
    // The parts are encoded into a separate buffer first, so the sequence length is known before
    // wrapping.
    Asn1Buffer content = new Asn1Buffer();
    this.headerPart.encodeTo(content);
    this.bodyPart.encodeTo(content);
    this.footerPart.encodeTo(content);
    content.wrapSequence(this.tag);
    output.append(content.getBytes(), content.getOffset(), content.getLength(), content.getUnusedBits());
  }
  
  @Override
  public void decodeFrom(Asn1Buffer input)
    throws ComponentException
  {
    // The decode order must match the encode order: header, body, footer.
    Asn1Buffer content = input.readSequence();
    verifyTag(content);
    this.headerPart.decodeFrom(content);
    this.bodyPart.decodeFrom(content);
    this.footerPart.decodeFrom(content);
    content.endSequence();
  }
}
