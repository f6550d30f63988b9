/*
 * Node holding a device name string for display; setAttrValue writes its argument, not the stored
 * value, as an attribute element through the writer.
 */
package xes.eas.easHttp.parser;

public class ASTDeviceName extends SimpleNode
{
  private String value;

  public ASTDeviceName(int id)
  {
    super(id);
  }

  public ASTDeviceName(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setValue(String n)
  {
    value = n;
  }

  public String toString()
  {
    return "  DeviceName >>>> : " + value;
  }

  public void setAttrValue(String value, XMLwriter xml)
  {
    xml.attrValue( value );
  }
}
