/*
 * Node type for Start that adds nothing beyond its two constructors.
 */
package xes.eas.easHttp.parser;

public class ASTStart extends SimpleNode
{
  public ASTStart(int id)
  {
    super(id);
  }

  public ASTStart(JbaParser2 p, int id)
  {
    super(p, id);
  }
}
