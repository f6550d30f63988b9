/*
 * Parse-tree node that keeps one string as its value; toString shows it with a BogusIntVal= prefix
 * for display.
 */
package xes.eas.easHttp.parser;

/**
 * Holds a bogus integer value
 */
public class ASTBogusInteger extends SimpleNode
{
  private String value;

  public ASTBogusInteger(int id)
  {
    super(id);
  }

  public ASTBogusInteger(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setValue(String n)
  {
    value = n;
  }

  public String toString()
  {
    return "BogusIntVal=" + value;
  }
}
