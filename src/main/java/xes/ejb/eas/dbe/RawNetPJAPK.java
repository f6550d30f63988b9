/*
 * A serializable bean for one scan-to-network destination of a raw job. It carries the same
 * identifying fields as the other raw blocks plus netDest and scanCount. The strings start empty,
 * scanCount starts at 0 and timeStamp stays null until set.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One scan-to-network destination of a raw job.
 */
public class RawNetPJAPK implements Serializable
{
  private long recOID;
  private String printerName = "";
  private String accountId = "";
  private String userId = "";
  private Timestamp timeStamp;
  /**
   * Starts empty, never null, unless a setter passes null.
   */
  private String netDest = "";
  private int scanCount;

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

  public void setNetDest(String value)
  {
    netDest = value;
  }

  public String getNetDest()
  {
    return netDest;
  }

  public void setScanCount(int value)
  {
    scanCount = value;
  }

  public int getScanCount()
  {
    return scanCount;
  }
}
