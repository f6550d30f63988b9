/*
 * Node finishing output: endFinalJob closes the open device header, then close ends the document
 * and the file.
 */
package xes.eas.easHttp.parser;

public class ASTtheEnd extends SimpleNode
{
  public ASTtheEnd(int id)
  {
    super(id);
  }

  public ASTtheEnd(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void endFinalJob(XMLwriter xml)
  {
    xml.attrDeviceEnd();
  }

  public void close(XMLwriter xml)
  {
    xml.close();
  }
}
