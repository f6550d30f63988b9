/*
 * A serializable bean for one media block of a raw job. It is identified by recOID, printer,
 * account, user and time stamp, followed by the media type, width, length, area and sheet count.
 * Numbers default to 0 and timeStamp to null. Nothing here ties mediaSqArea to width times length;
 * the caller supplies it.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One media block of a raw job; sizes in mm, area in square mm.
 */
public class RawMediaPJAPK implements Serializable
{
  private long recOID;
  private String printerName = "";
  private String accountId = "";
  private String userId = "";
  private Timestamp timeStamp;
  private String mediaType = "";
  private int mediaWidth;
  private int mediaLength;
  /**
   * A long, because the product of two int sizes can exceed an int. For example, 914 * 1189 =
   * 1,086,746 square mm for one sheet.
   */
  private long mediaSqArea;
  /**
   * Defaults to 0; the setter accepts any int.
   */
  private int mediaSheets;

  public void setRecOID(long value)
  {
    recOID = value;
  }

  public long getRecOID()
  {
    return recOID;
  }

  public void setPrinterName(String value)
  {
    printerName = value;
  }

  public String getPrinterName()
  {
    return printerName;
  }

  public void setAccountId(String value)
  {
    accountId = value;
  }

  public String getAccountId()
  {
    return accountId;
  }

  public void setUserId(String value)
  {
    userId = value;
  }

  public String getUserId()
  {
    return userId;
  }

  public void setTimeStamp(Timestamp value)
  {
    timeStamp = value;
  }

  public Timestamp getTimeStamp()
  {
    return timeStamp;
  }

  public void setMediaType(String value)
  {
    mediaType = value;
  }

  public String getMediaType()
  {
    return mediaType;
  }

  public void setMediaWidth(int value)
  {
    mediaWidth = value;
  }

  public int getMediaWidth()
  {
    return mediaWidth;
  }

  public void setMediaLength(int value)
  {
    mediaLength = value;
  }

  public int getMediaLength()
  {
    return mediaLength;
  }

  public void setMediaSqArea(long value)
  {
    mediaSqArea = value;
  }

  public long getMediaSqArea()
  {
    return mediaSqArea;
  }

  public void setMediaSheets(int value)
  {
    mediaSheets = value;
  }

  public int getMediaSheets()
  {
    return mediaSheets;
  }
}
