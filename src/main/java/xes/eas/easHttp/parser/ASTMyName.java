/*
 * Node holding an attribute name; setAttrName gives the writer the name that later attrValue calls
 * use as the element tag.
 */
package xes.eas.easHttp.parser;

/** 
 * Get the name of the attribute
 */
public class ASTMyName extends SimpleNode
{
  private String name;

  public ASTMyName(int id)
  {
    super(id);
  }

  public ASTMyName(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setName(String n)
  {
    name = n;
  }

  public String toString()
  {
    return "  Name: " + name;
  }

  public void setAttrName(String name, XMLwriter xml)
  {
    xml.attrName(name);
  }
}
