/*
 * Writes a job accounting log as XML into a temporary Latin-1 file that is deleted when the JVM
 * exits. Calls must follow document order: header, date, then for each device attrDevice, pairs of
 * attrName and attrValue, and attrDeviceEnd, with close last. The fields name and deviceName carry
 * state between calls.
 */
package xes.eas.easHttp.parser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class XMLwriter
{
  private PrintWriter printWriter;
  private File outFile;
  private String name;
  private String value;
  private String deviceName = "";

  public XMLwriter() throws IOException
  {
    // Prefix xesjba and suffix xml in the default temp directory, since the directory argument is
    // null.
    outFile = File.createTempFile( "xesjba", "xml", null );
    outFile.deleteOnExit();
    // Written in the Latin-1 that the header declares.
    printWriter = new PrintWriter( new BufferedWriter(new FileWriter(outFile, StandardCharsets.ISO_8859_1)));
  }

  public File getXMLOutputFile()
  {
    return outFile;
  }

  public void header()
  {
    printWriter.println("<?xml version=\"1.0\" encoding=\"iso8859-1\"?>");
    printWriter.println(" <job_acct_log>");
  }

  public void date(String date)
  {
    printWriter.println("  <date>");
    printWriter.println("     "+date);
  }

  public synchronized void attrValue(String value)
  {
    // Prints at once under the name set last by attrName.
    this.value = value;
    attribute();
  }

  public synchronized void attrName(String name)
  {
    this.name = name;
  }

  public void attrDevice(String device)
  {
    // Example: device A opens a header, A again prints nothing, then B closes A's header and opens
    // one for B.
    if( deviceName.equals("") )
    {
      printWriter.println("   <device-name-job-header>");
      printWriter.println("      <![CDATA[" + device + "]]>");
    }
    else if( !deviceName.equals(device) )
    {
      // a new device starts: close the previous header first
      printWriter.println("   </device-name-job-header>\n\n");
      printWriter.println("   <device-name-job-header>");
      printWriter.println("      <![CDATA[" + device + "]]>");
    }
    deviceName = device;
  }

  public void attrDeviceEnd()
  {
    printWriter.println("   </device-name-job-header>\n\n");
    // the next device, even the same one, opens a new header
    deviceName = "";
  }

  private synchronized void attribute()
  {
    printWriter.println("     <" + name + "><![CDATA[" );
    printWriter.println("        "+ value );
    printWriter.println("     ]]></" + name + ">" );
  }

  public void close()
  {
    printWriter.println("  </date>");
    printWriter.println(" </job_acct_log>");
    // Flushing is needed since output is buffered; without close the file may stay incomplete.
    printWriter.flush();
    printWriter.close();
  }
}
