/*
 * Node forwarding to the writer: header writes the XML prolog and root tag, date opens the date
 * element.
 */
package xes.eas.easHttp.parser;

public class ASTDateTime extends SimpleNode
{
  public ASTDateTime(int id)
  {
    super(id);
  }

  public ASTDateTime(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void header(XMLwriter xml)
  {
    xml.header();
  }

  public void date(String date, XMLwriter xml)
  {
    xml.date(date);
  }
}
