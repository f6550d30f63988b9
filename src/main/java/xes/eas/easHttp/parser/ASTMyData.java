/*
 * Node collecting name pieces; setName appends rather than replaces, so "ab" then "cd" gives
 * "abcd".
 */
package xes.eas.easHttp.parser;

public class ASTMyData extends SimpleNode
{
  private String name = "";

  public ASTMyData(int id)
  {
    super(id);
  }

  public ASTMyData(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setName(String n)
  {
    name += n;
  }

  public String toString()
  {
    return "  Name: " + name;
  }
}
