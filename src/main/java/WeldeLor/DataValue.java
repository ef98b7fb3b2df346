package WeldeLor;

/**
 * A value together with its kind; each kind's subclass clones itself through copyFrom.
 */
abstract class DataValue
{
  enum Kind
  {
    Struct
  }

  protected Object value;
  protected Kind kind;

  protected DataValue() {
  }

  protected DataValue(final Object value, final Kind kind) {
    this.value = value;
    this.kind = kind;
  }

  public Object getValue() {
    return this.value;
  }

  public Kind getKind() {
    return this.kind;
  }

  /**
   * Only references are copied, so a clone and its original share the same value object.
   */
  protected void copyFrom(final DataValue other) {
    this.value = other.value;
    this.kind = other.kind;
  }

  @Override
  public abstract DataValue clone();
}
