/*
 * Node splitting a name:job entry at its first colon; setAttrDevice hands a given string to the
 * writer.
 */
package xes.eas.easHttp.parser;

public class ASTDevice extends SimpleNode
{
  private String value;
  private String deviceName;
  private String jobNumber;

  public ASTDevice(int id)
  {
    super(id);
  }

  public ASTDevice(JbaParser2 p, int id)
  {
    super(p, id);
  }

  public void setDeviceName(String n)
  {
     value = n;
     //find the : and break it into device and jobnum
     int pos = n.indexOf(":");
     deviceName = n.substring(0,pos);
     jobNumber = n.substring(pos+1,n.length());
  }

  public String toString()
  {
    return "--> Device: " + deviceName + " JobNum: " + jobNumber;
  }

  public void setAttrDevice(String value, XMLwriter xml )
  {
    xml.attrDevice(value);
  }
}
