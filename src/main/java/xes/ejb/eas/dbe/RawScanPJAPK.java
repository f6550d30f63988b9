/*
 * A serializable bean for one scan (image) block of a raw job. It carries the shared identifying
 * fields followed by scan time, file size, width, length and sheet count. Numbers default to 0 and
 * timeStamp to null. Width and length are ints in mm, while the file size is a long so large files
 * fit.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One scan (image) block of a raw job; sizes in mm.
 */
public class RawScanPJAPK implements Serializable
{
  private long recOID;
  private String printerName = "";
  private String accountId = "";
  private String userId = "";
  private Timestamp timeStamp;
  /**
   * No unit is given here; the setter stores any int.
   */
  private int scanTime;
  private long scanFileSize;
  private int scanWidth;
  private int scanLength;
  /**
   * Defaults to 0. No check relates it to the other scan sizes.
   */
  private int scanSheets;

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

  public void setScanTime(int value)
  {
    scanTime = value;
  }

  public int getScanTime()
  {
    return scanTime;
  }

  public void setScanFileSize(long value)
  {
    scanFileSize = value;
  }

  public long getScanFileSize()
  {
    return scanFileSize;
  }

  public void setScanWidth(int value)
  {
    scanWidth = value;
  }

  public int getScanWidth()
  {
    return scanWidth;
  }

  public void setScanLength(int value)
  {
    scanLength = value;
  }

  public int getScanLength()
  {
    return scanLength;
  }

  public void setScanSheets(int value)
  {
    scanSheets = value;
  }

  public int getScanSheets()
  {
    return scanSheets;
  }
}
