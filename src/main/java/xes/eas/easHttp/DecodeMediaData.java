/*
 * Splits one comma-separated media record into type, color, width, length, sheet count and total
 * area, kept with the record's account, user and timestamp. All parsing happens in the
 * constructor, and the getters only read the fields.
 */
package xes.eas.easHttp;

import java.sql.Timestamp;
import java.util.StringTokenizer;

/**
 * Decodes one media record. A missing field or a non-numeric sheet, area or size value sets the
 * parse-failure flag.
 */
public class DecodeMediaData
{
  
  private long recoid;
  private String deviceName;
  private String accountId;
  private String userId;
  
  private String mediaType = null;
  private String mediaColor = null;
  private int mediaWidth = 0;
  private int mediaLength = 0;
  private int mediaSheets = 0;
  private long mediaSqArea = 0;
  
  private Timestamp ts = null;
  
  private boolean parseFailed = false;
  
  public DecodeMediaData( long recoid, String deviceName, String accountId, String userId, Timestamp ts, String unparsedMediaData )
  {
    
    this.recoid = recoid;
    this.deviceName = deviceName;
    this.accountId = accountId;
    this.userId = userId;
    this.ts = ts;
    // Quotes become spaces rather than being removed, so numeric fields are trimmed before parsing
    // but type and color keep those spaces. A null record throws NullPointerException here,
    // outside the catch.
    String striped = unparsedMediaData.replace( '"',' ' );
    readTokens( striped );
    
 }
  
 // expects "type,color,WIDTHXLENGTH,sheets,sqArea"
 private void readTokens( String str )
  {
    
    // For "plain","white","210X297","3","500" this gives type " plain ", width 210, length 297, 3
    // sheets and area 500 * 3 = 1500. An empty field between two commas is skipped, so later
    // values shift left.
    StringTokenizer parser = new StringTokenizer( str,"," );
    
    String mediaSize = null;
    
    String sheetsStr = null;
    String sqAreaStr = null;
    String widthStr = null;
    String lengthStr = null;
    
    try {
    mediaType = parser.nextToken();
    mediaColor = parser.nextToken();
    mediaSize = parser.nextToken();

    // nextToken throws instead of returning null, so a missing field, or a size with no uppercase
    // X, goes to the catch.
    if( mediaSize != null )
    {
      StringTokenizer st = new StringTokenizer( mediaSize,"X" );
      
      widthStr = st.nextToken(); // width part
      lengthStr = st.nextToken(); // length part
    }
    
    sheetsStr = parser.nextToken();
    sqAreaStr = parser.nextToken();

    Integer sheets = new Integer( sheetsStr.trim() );
    mediaSheets = sheets.intValue();
    
    Long sqArea = new Long( sqAreaStr.trim() );
    mediaSqArea = sqArea.longValue();
    
    mediaSqArea *= mediaSheets;
    
    // Width and length are parsed last, so when either fails the sheet count and area already hold
    // their values.
    Integer width = new Integer( widthStr.trim() );
    mediaWidth = width.intValue();
    
    Integer length = new Integer( lengthStr.trim() );
    mediaLength = length.intValue();
    }
    catch( Exception ignore )
    {
      parseFailed = true;
      return;
    }
  }
 
 public String getMediaType()
  {
     return mediaType;
  }
  
  public String getMediaColor()
  {
    return mediaColor;
  }
  
  public int getMediaWidth()
  {
    return mediaWidth;
  }
  
  public int getMediaLength()
  {
    return mediaLength;
  }
  
  public int getMediaSheets()
  {
    return mediaSheets;
  }

  public long getMediaSqArea()
  {
    return mediaSqArea;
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
