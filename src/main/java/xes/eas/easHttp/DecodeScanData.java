/*
 * Splits one comma-separated scan record into width, length, sheet count, scan time and file size,
 * stored with the record's account, user and timestamp. All parsing happens once in the
 * constructor, and the getters only read the results.
 */
package xes.eas.easHttp;

import java.sql.Timestamp;
import java.util.StringTokenizer;

public class DecodeScanData
{
  
  private long recoid;
  private String deviceName;
  private String accountId;
  private String userId;
  
  private int scanWidth = 0;
  private int scanLength = 0;
  private int scanSheets = 0;
  private int scanTime = 0;
  private long scanFileSize = 0;
  
  private Timestamp ts = null;
  
  private boolean parseFailed = false;
  
  public DecodeScanData( long recoid, String deviceName, String accountId, String userId, Timestamp ts, String unparsedScanData )
  {
    
    this.recoid = recoid;
    this.deviceName = deviceName;
    this.accountId = accountId;
    this.userId = userId;
    this.ts = ts;
    String striped = unparsedScanData.replace( '"',' ' );
    readTokens( striped );
    
 }
  
 // expects "WIDTHXLENGTH,sheets,scanTime,fileSize"
 private void readTokens( String str )
  {
    
    // For 210X297,2,15,40960 this yields width 210, length 297, 2 sheets, time 15 and file size
    // 40960; quotes were already turned into spaces, which trim removes.
    StringTokenizer parser = new StringTokenizer( str,"," );
    
    String scanSize = null;
    
    String widthStr = null;
    String lengthStr = null;
    String sheetsStr = null;
    String scanTimeStr = null;
    String scanFileSizeStr = null;
    
    try {
    scanSize = parser.nextToken();

    if( scanSize != null )
    {
      // Only an uppercase X splits the size: 210x297 stays one token, so the second nextToken
      // throws and the record is marked failed.
      StringTokenizer st = new StringTokenizer( scanSize,"X" );
      
      widthStr = st.nextToken(); // width part
      lengthStr = st.nextToken(); // length part
    }
    
    sheetsStr = parser.nextToken();
    scanTimeStr = parser.nextToken();
    scanFileSizeStr = parser.nextToken();

    // A missing or non-numeric field sets the failure flag.
    Integer sheets = new Integer( sheetsStr.trim() );
    scanSheets = sheets.intValue();
    
    Integer stime = new Integer( scanTimeStr.trim() );
    scanTime = stime.intValue();
    
    Long fs = new Long( scanFileSizeStr.trim() );
    scanFileSize = fs.longValue();    

    // Width and length are parsed after the other fields, so if either fails, the sheet, time and
    // size values already set stay in place while the flag is raised.
    Integer width = new Integer( widthStr.trim() );
    scanWidth = width.intValue();
    
    Integer length = new Integer( lengthStr.trim() );
    scanLength = length.intValue();
    }
    catch( Exception ignore )
    {
      parseFailed = true;
      return;
    }
  }
 
  public int getScanWidth()
  {
    return scanWidth;
  }
  
  public int getScanLength()
  {
    return scanLength;
  }
  
  public int getScanSheets()
  {
    return scanSheets;
  }
  
  public int getScanTime()
  {
    return scanTime;
  }
  
  public long getScanFileSize()
  {
    return scanFileSize;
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
