/*
 * Encodes a tagged sequence whose elements must all be KeyPurpose values. encode writes each
 * element into a scratch writer, then wraps the content in the tag and appends it to the output.
 * Any other element type stops encoding with JweException 222, and createElement supplies
 * KeyPurpose as the element type that the base class creates.
 */
package WeldeLor;

class ExtKeyUsageSequence
  extends SequenceOfField
{
  public ExtKeyUsageSequence()
  {
    this.tag = 48;
  }
  
  @Override
  public void encode(MessageWriter output)
    throws JweException
  {
    MessageWriter content = new MessageWriter();
    for (int i = 0; i < this.elements.size(); i++) {
      if ((this.elements.get(i) instanceof KeyPurpose)) {
        this.elements.get(i).encode(content);
      } else {
        throw new JweException(222, "Type validation error in ExtKeyUsage.");
      }
    }
    content.wrapTag(this.tag);
    output.write(content.toByteArray());
  }
  
  @Override
  protected Asn1Element createElement()
  {
    return new KeyPurpose();
  }
}
