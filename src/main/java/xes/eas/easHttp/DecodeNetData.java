/*
 * Splits one comma-separated network record into a destination and a scan count, stored with the
 * record's account, user and timestamp; parsing finishes in the constructor.
 */
package xes.eas.easHttp;

import java.sql.Timestamp;
import java.util.StringTokenizer;

public class DecodeNetData
{
        
  private long recoid;
  private String deviceName;
  private String accountId;
  private String userId;
  
  private String netDest = null;
  private int scanCount = 0;
  
  private Timestamp ts = null;
  
  private boolean parseFailed = false;
  
  public DecodeNetData( long recoid, String deviceName, String accountId, String userId, Timestamp ts, String unparsedNetData )
  {
    
    this.recoid = recoid;
    this.deviceName = deviceName;
    this.accountId = accountId;
    this.userId = userId;
    this.ts = ts;
    // A null record throws NullPointerException here, before parsing begins.
    String striped = unparsedNetData.replace( '"',' ' );
    readTokens( striped );
    
 }
  
 // expects "destination,scanCount"
 private void readTokens( String str )
  {
    
    // For "srv1","4" the quotes turn to spaces, giving the untrimmed destination " srv1 " and
    // count 4; tokens after the second are ignored.
    StringTokenizer parser = new StringTokenizer( str,"," );
    
    String scanCountStr = null;
    
    try {
    netDest = parser.nextToken();
    scanCountStr = parser.nextToken();
    // Fewer than two fields or a non-numeric count set the failure flag.
    Integer scount = new Integer( scanCountStr.trim() );
    scanCount = scount.intValue();
    }
    catch( Exception ignore )
    {
      parseFailed = true;
      return;
    }
  }

 public int getScanCount()
  {
    return scanCount;
  }
  
 public String getNetDest()
  {
    return netDest;
  }
  
 public Timestamp getTimeStamp()
  {
    return ts;
  }
  
  public boolean parseFailure()
  {
    return parseFailed;
  }
  
  public String getAccountId()
  {
    return accountId;
  }
  
  public String getUserId()
  {
    return userId;
  }
  

}
