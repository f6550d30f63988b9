/*
 * Node keeping an accounting value as text; setAttrValue passes its argument, not the field, to
 * the writer, which wraps it in the current attribute element.
 */
package xes.eas.easHttp.parser;

/** 
 * Holds an accounting value
 */
public class ASTMyAccount extends SimpleNode
{
  private String value;

  public ASTMyAccount(int id)
  {
    super(id);
  }

  public ASTMyAccount(JbaParser2 p, int id)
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
