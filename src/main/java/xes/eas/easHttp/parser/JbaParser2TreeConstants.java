/*
 * Node type ids for the parse tree; each indexes jjtNodeName, so jjtNodeName[JJTDEVICE] is
 * "Device", and both lists must stay in the same order.
 */
package xes.eas.easHttp.parser;

public interface JbaParser2TreeConstants
{
  int JJTSTART = 0;
  int JJTTHEEND = 1;
  int JJTVOID = 2;
  int JJTDATETIME = 3;
  int JJTMYNAME = 4;
  int JJTMYVALUE = 5;
  int JJTMYACCOUNT = 6;
  int JJTMYNUMBER = 7;
  int JJTDEVICE = 8;
  int JJTDEVICENAME = 9;
  int JJTMYSTRING = 10;
  int JJTINTEGER = 11;


  String[] jjtNodeName = {
    "Start",
    "theEnd",
    "void",
    "DateTime",
    "MyName",
    "MyValue",
    "MyAccount",
    "MyNumber",
    "Device",
    "DeviceName",
    "MyString",
    "Integer",
  };
}
