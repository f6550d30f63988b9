/*
 * Node keeping an account number as text; setAttrValue makes the writer emit its argument inside
 * the element named by the latest attrName call.
 */
package xes.eas.easHttp.parser;

/**
 * Get the value of a number
 */
public class ASTMyNumber extends SimpleNode
{
  private String value;

  public ASTMyNumber(int id)
  {
    super(id);
  }

  public ASTMyNumber(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setValue(String n)
  {
    value = n;
  }

  public String toString()
  {
    return "  AcctVal: " + value;
  }

  public void setAttrValue(String value, XMLwriter xml )
  {
    xml.attrValue(value);
  }
}
