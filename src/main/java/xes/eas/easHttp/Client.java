/*
 * Console driver that runs the HTTP accounting client end to end against one device. It builds
 * user-to-account and account-to-user mappings, sends them and a list of accounts to the device,
 * and pulls the job log. It then parses that log to an XML file, loads it into database tables and
 * prints their rows, and finally prints the device configuration. go() runs these steps in that
 * order on one JbaHttp object and ends the process itself, while testRaw() holds the database
 * connection from open to close.
 */
package xes.eas.easHttp;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import xes.eas.dbe.JDBEngine;
import xes.eas.easHttp.parser.JbaParser2;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;

public class Client
{
  
  /**
   * Command-line arguments are ignored, and go() always ends the process through System.exit.
   */
  public static void main( String[] args )
  {
    
    Client c = new Client();
    c.go();
  }
  
  public void go()
  {
    
    String[] user1 = { "testuser1" };
    String[] acct1 = { "acct1","acct7","acct100" };

    String[] user2 = { "testuser2" };
    String[] acct2 = { "acct1","acct6" };

    String[] superUser = { "super" };
    String[] acct3 = { "*" };
    
    // Each UserAccts pairs an array of user names (first argument) with an array of accounts
    // (second); user1Accts links testuser1 to acct1, acct7 and acct100.
    UserAccts user1Accts  = new UserAccts( user1,acct1 );
    UserAccts user2Accts  = new UserAccts( user2,acct2 );
    UserAccts superUserAccts  = new UserAccts( superUser,acct3 );
   
    
    // This set is filled through addUser, while accountUsers below is filled through addAccount;
    // each is sent to the device by its own setter.
    JbaHttpUsersAccounts userAccounts = new JbaHttpUsersAccounts();
    userAccounts.addUser( user1Accts );
    userAccounts.addUser( user2Accts );
    userAccounts.addUser( superUserAccts );
    
    // Each registered entry is printed through its toString before anything is sent to the device.
    Enumeration theUsers = userAccounts.elements();    
    while( theUsers.hasMoreElements() == true )
    {
      System.out.println( theUsers.nextElement() );
    }
    
    String[] account1 = { "acct1001" };
    String[] users1 = { "user99","user66" };
    
    UserAccts account1Users  = new UserAccts( users1,account1 );

    JbaHttpUsersAccounts accountUsers = new JbaHttpUsersAccounts();
    accountUsers.addAccount( account1Users );
    
    // The system property printer.address points the run at another device.
    String ipAddress = System.getProperty( "printer.address", "203.0.113.54" );
    int    port = 80;
    
    try{  
    JbaHttp jba = new JbaHttp( ipAddress,port );
    jba.setLogging( true );
    
    // The support check only chooses the message; the run goes on to send authorizations either
    // way.
    if( jba.isJbaAccounting() == true )
      System.out.println("--------> JBA is supported! -------");
    else
      System.out.println("--------> JBA is NOT supported! -------");
    
    jba.setAuthAddUserToAccounts( userAccounts );
    jba.setAuthAddAccountAndUsers( accountUsers );
    // acct1001 is also the account registered in accountUsers above.
    String[] accounts = { "acct1001","acct1001" };
    jba.setAuthAddAccounts( accounts );
    
    // A failed extraction is also only reported, and the spool file is still handed to the parser.
    if( jba.getAccounts() == true )
      System.out.println("job log data extracted successfully!");
    else
      System.out.println("job log data extraction FAILED!");
    
    File xmlOutputFile = null;
    
    // Any exception from building or running the parser is printed and leaves xmlOutputFile null,
    // which leads to the exit with status 2 below.
    try {
      JbaParser2 jbaparser = new JbaParser2( jba.getAcctSpoolFile() );
   
      xmlOutputFile = jbaparser.parse();
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
    
    if( xmlOutputFile != null )
    {
      
      testRaw( xmlOutputFile );
    }
    else
    {
      System.out.println("xmlOuputFile = null!");
      // System.exit halts the JVM without completing the try, so the finally block's exit(0) does
      // not run and the caller sees status 2.
      System.exit(2);
    }
    
    HttpResponse response = jba.getConfiguration();
    Enumeration responses = response.elements();
    while( responses.hasMoreElements() == true )
    {
      System.out.println( "--->> " + responses.nextElement() );
    }
    }
    catch( HttpJbaConnectionException e )
    {
    // Java uses the first handler whose type matches, so these are tried in the order connection,
    // timeout, then HttpJbaException.
    System.out.println("the Http connection failed with: " + e.getMessage() );
    }
    catch( HttpJbaTimeoutException e )
    {
    System.out.println("timeout: " + e.getMessage() );
    }
    catch( HttpJbaException e )
    {
    System.out.println("unknown exception: " + e.getMessage() );
    }
    finally{
      // Runs after the try completes or a handler finishes, so the status is 0 even when one of
      // the HTTP exceptions was caught.
      System.exit(0);
    }
    
    
  }
  
  /**
   * Rebuilds the accounting tables from one parsed XML file and prints them. The open comes first
   * and the close last, the drop precedes the five create calls, and rows are loaded only after
   * the tables exist. Any exception is printed and skips every remaining step.
   */
  public void testRaw( File xmlfile )
  {
   
    try {
    JDBEngine jdbe = new JDBEngine();
    
    System.out.println("opening db...");
    jdbe.openDatabase();
    
    jdbe.dropRawTables();
    
    System.out.println("creating Raw table...");
    jdbe.createRawPJATable();
    
    System.out.println("creating Raw Media table...");
    jdbe.createRawMediaPJATable();    

    System.out.println("creating Raw Image table...");
    jdbe.createRawImagePJATable();    

    System.out.println("creating Raw Net table...");
    jdbe.createRawNetPJATable();

    System.out.println("creating Tally table...");
    jdbe.createTallyPJATable();
    
    
    System.out.println("reading xml file...");
    ExtractXML extractXML = new ExtractXML( xmlfile );
    
    System.out.println("loading Raw tables from xml file...");
    extractXML.loadRawPJATable( jdbe );
    
    // The retrieve calls fill the Vector passed to them, so a fresh Vector is given for each
    // table.
    Vector rawRows = new Vector();
    System.out.println("retreiving data from Raw table...");
    jdbe.retrieveAllRawPJAFromDatabase( rawRows );
    
    Iterator theData = rawRows.iterator();
    System.out.println("size of raw table vector is: " + rawRows.size() );
    
    while( theData.hasNext()==true )
    {
      // Each element is cast to the row type of its table; any other type throws
      // ClassCastException, which reaches the outer catch and stops the dump.
      RawPJAPK p = (RawPJAPK)theData.next();
      
      System.out.println("Raw PrinterName: " + p.getPrinterName() );
      System.out.println("Raw Account: " + p.getAccountId() );
      System.out.println("Raw User: " + p.getUserId() );
      System.out.println("Raw Job Name: " + p.getJobName() );
      System.out.println("Raw Job ID: " + p.getJobID() );
      System.out.println("Raw Job Type: " + p.getJobType() );
      System.out.println("Raw Job State: " + p.getJobState() );
      System.out.println("Raw Job Sets: " + p.getJobSets() );
      System.out.println("Raw Job Comp Time: " + p.getCompTime() );
      System.out.println("Raw Media Type: " + p.getMediaType() );
      System.out.println("Raw Media Width: " + p.getMediaWidth() );
      System.out.println("Raw Media Length: " + p.getMediaLength() );
      System.out.println("Raw Media Sq Area: " + p.getMediaSqArea() );
      System.out.println("Raw Media Sheets: " + p.getMediaSheets() );
      System.out.println("Raw Scan Time: " + p.getScanTime() );
      System.out.println("Raw Scan FileSize: " + p.getScanFileSize() );
      System.out.println("Raw Scan Width: " + p.getScanWidth() );
      System.out.println("Raw Scan Length: " + p.getScanLength() );
      System.out.println("Raw Scan Sheets: " + p.getScanSheets() );
      System.out.println("Raw Net Dest: " + p.getNetDest() );
      System.out.println("Raw Scan Count: " + p.getScanCount() );
      System.out.println("Raw Finisher: " + p.getFinisher() );
    }
    System.out.println("-------------------------");
    
    Vector mediaRows = new Vector();
    jdbe.retrieveAllMediaRawPJAFromDatabase( mediaRows );
    
    Iterator theMediaData = mediaRows.iterator();
    
    while( theMediaData.hasNext()==true )
    {
      RawMediaPJAPK p = (RawMediaPJAPK)theMediaData.next();
      
      System.out.println("Media RECOID: " + p.getRecOID() );
      System.out.println("Media PrinterName: " + p.getPrinterName() );
      System.out.println("Media Account: " + p.getAccountId() );
      System.out.println("Media User: " + p.getUserId() );
      System.out.println("Media Type: " + p.getMediaType() );
      System.out.println("Media Sq Area: " + p.getMediaSqArea() );
    }
    System.out.println("-*-*-*-*-*-*-*-*-*-*-*-*-");
    
    Vector netRows = new Vector();
    jdbe.retrieveAllNetRawPJAFromDatabase( netRows );
    
    Iterator theNetData = netRows.iterator();
    
    while( theNetData.hasNext()==true )
    {
      RawNetPJAPK p = (RawNetPJAPK)theNetData.next();
      
      System.out.println("Net RECOID: " + p.getRecOID() );
      System.out.println("Net PrinterName: " + p.getPrinterName() );
      System.out.println("Net Account: " + p.getAccountId() );
      System.out.println("Net User: " + p.getUserId() );
      System.out.println("Net Dest: " + p.getNetDest() );
      System.out.println("Net Scan Count: " + p.getScanCount() );
    }

    File csvOutputFile = new File("/home/user/Tally.dat");
    
    String quoteStr = new String("\"");
    String delimiterStr = new String(",");
    
    jdbe.closeDatabase();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
    
  }
  
}
