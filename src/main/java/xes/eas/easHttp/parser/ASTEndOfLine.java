package xes.eas.easHttp.parser;

/**
 * Determine if there is a \n that signifies the end of a line
 */
public class ASTEndOfLine extends SimpleNode
{
  public ASTEndOfLine(int id)
  {
    super(id);
  }

  public ASTEndOfLine(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public String toString()
  {
    return "  BLANK LINE DETECTED!";
  }

  public void setAttrDeviceEnd(String value, XMLwriter xml )
  {
    // Only an exact "\n" closes the device block; "\r\n" does not, and null throws.
    if( value.equals("\n") )
      xml.attrDeviceEnd();
  }
}
