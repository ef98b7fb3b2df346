/*
 * A named text value whose name is compared without regard to case. appendValue joins text with
 * one space, so appending "b" to "a" gives "a b", while appending to an empty value gives just
 * "b".
 */
package WeldeLor;

public class NameValue extends DataItem
{
  private String name = "";
  private String _value = "";
  
  public NameValue()
  {
    this("", "");
  }
  
  public NameValue(String name, String value)
  {
    this.name = name;
    this._value = value;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setValue(String value)
  {
    this._value = value;
  }
  
  public String getValue()
  {
    return this._value;
  }
  
  public void appendValue(String text)
  {
    if (this._value.length() > 0) {
      this._value += " ";
    }
    this._value += text;
  }
  
  public boolean nameEquals(String otherName)
  {
    // The argument's own method is called, so otherName must not be null.
    return otherName.equalsIgnoreCase(this.name);
  }
}
