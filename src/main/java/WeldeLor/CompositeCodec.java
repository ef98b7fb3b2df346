/*
 * Encodes three elements, header, body and footer, into one tagged structure and decodes them
 * back. encodeTo writes the three parts into a scratch writer, wraps that content in this object's
 * tag and appends the result to the caller's output. decodeFrom opens a child stream, checks the
 * tag, then reads the parts back in the same order. The two orders must match or the parts would
 * decode into the wrong fields.
 */
package WeldeLor;

class CompositeCodec
  extends Asn1Structure
{
  BodyElement headerPart = new BodyElement();
  BodyElement bodyPart = new BodyElement();
  BodyElement footerPart = new BodyElement();
  
  public CompositeCodec()
  {
    // This tag is the one encodeTo wraps the content in.
    this.tag = 48;
  }
  
  @Override
  public void encodeTo(MessageWriter output)
    throws ComponentException
  {
    MessageWriter content = new MessageWriter();
    this.headerPart.encodeTo(content);
    this.bodyPart.encodeTo(content);
    this.footerPart.encodeTo(content);
    content.wrapTag(this.tag);
    output.write(content.toByteArray());
  }
  
  @Override
  public void decodeFrom(Asn1Stream input)
    throws ComponentException
  {
    // The parts are read from a child stream, which is closed after the third part.
    Asn1Stream content = input.openChild();
    verifyTag(content);
    this.headerPart.decodeFrom(content);
    this.bodyPart.decodeFrom(content);
    this.footerPart.decodeFrom(content);
    content.close();
  }
}
