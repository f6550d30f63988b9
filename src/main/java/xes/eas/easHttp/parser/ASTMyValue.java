/*
 * Node holding an attribute value; setAttrValue sends the argument to the writer, which prints it
 * at once using the name set before.
 */
package xes.eas.easHttp.parser;

/** 
 * Holds an attribute value
 */
public class ASTMyValue extends SimpleNode
{
  private String value;

  public ASTMyValue(int id)
  {
    super(id);
  }

  public ASTMyValue(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setValue(String n)
  {
    value = n;
  }

  public String toString()
  {
    return "  Value: " + value;
  }

  public void setAttrValue(String value, XMLwriter xml )
  {
    xml.attrValue(value);
  }
}
