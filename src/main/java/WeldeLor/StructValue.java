/*
 * Data value tagged with the Struct kind.
 */
package WeldeLor;

class StructValue extends DataValue
{
  protected StructValue(final Object value) {
    super(value, DataValue.Kind.Struct);
  }
  
  private StructValue() {
  }
  
  @Override
  public DataValue clone() {
    final StructValue copy = new StructValue();
    copy.copyFrom(this);
    return copy;
  }
}
