/*
 * Node keeping a string value; setAttrValue writes its argument, not the stored field, as CDATA
 * under the writer's current name.
 */
package xes.eas.easHttp.parser;

public class ASTMyString extends SimpleNode
{
  private String value;

  public ASTMyString(int id)
  {
    super(id);
  }

  public ASTMyString(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setValue(String n)
  {
    value = n;
  }

  public String toString()
  {
    return "  String: " + value;
  }

  public void setAttrValue(String value, XMLwriter xml )
  {
    xml.attrValue( value );
  }
}
