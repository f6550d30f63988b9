package xes.eas.easHttp.parser;

/**
 * When you come to a blank line in the code, it
 * signifies that you have come to a new computer's
 * accounting information
 */
public class ASTBlankLine extends SimpleNode
{
  public ASTBlankLine(int id)
  {
    super(id);
  }

  public ASTBlankLine(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public String toString()
  {
    return "  BLANK LINE DETECTED!";
  }

  /**
   * Always writes the closing device header tag, so a blank line ends one device's block.
   */
  public void setAttrDeviceEnd(XMLwriter xml)
  {
    xml.attrDeviceEnd();
  }
}
