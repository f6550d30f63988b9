/*
 * Node whose header method ignores its string argument and writes the XML prolog.
 */
package xes.eas.easHttp.parser;

public class ASTHeader extends SimpleNode
{
  public ASTHeader(int id)
  {
    super(id);
  }

  public ASTHeader(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void header(String value, XMLwriter xml)
  {
    xml.header();
  }
}
