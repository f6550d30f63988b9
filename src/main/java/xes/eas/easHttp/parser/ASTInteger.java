/*
 * Node storing an integer token as unparsed text; setAttrValue sends its argument to the writer,
 * which emits it under the last name set.
 */
package xes.eas.easHttp.parser;

/** 
 * Holds an integer value
 */
public class ASTInteger extends SimpleNode
{
  private String value;

  public ASTInteger(int id)
  {
    super(id);
  }

  public ASTInteger(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setValue(String n)
  {
    value = n;
  }

  public String toString()
  {
    return "IntVal=" + value;
  }
  
  public void setAttrValue(String value, XMLwriter xml )
  {
    xml.attrValue(value);
  }
}
