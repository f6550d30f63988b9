/*
 * Node storing account codes as given text; unlike its siblings it has no writer method, only
 * toString with an AccountVals= prefix.
 */
package xes.eas.easHttp.parser;

/** 
 * Holds account values given as ASCII/hex codes
 */
public class ASTMyAsciiHex extends SimpleNode
{
  private String value;

  public ASTMyAsciiHex(int id)
  {
    super(id);
  }

  public ASTMyAsciiHex(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setValue(String n)
  {
    value = n;
  }

  public String toString()
  {
    return "AccountVals=" + value;
  }
}
