/*
 * A serializable flat row combining one raw job with its first media, scan, network and finisher
 * values. Each field has a plain setter and getter with no checks. Strings default to empty,
 * numbers to 0 and timeStamp to null. Because three setters are named differently from their
 * getters, code that pairs accessors by name, such as JavaBeans introspection, sees six separate
 * one-way properties instead of three.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One raw job accounting row: a job with its first media, scan and network block. The setter and
 * getter names of some pairs differ (setUserID/getUserId, setAccountID/getAccountId,
 * setFinish/getFinisher), as their callers use them.
 */
public class RawPJAPK implements Serializable
{
  private long recOID;
  private String printerName = "";
  private String accountId = "";
  private String userId = "";
  private String jobName = "";
  /**
   * Held as a String, unlike the numeric recOID.
   */
  private String jobID = "";
  private String jobType = "";
  private String jobState = "";
  private int jobSets;
  /**
   * Here the completion time is text. JobOptPK has a boolean field with the same name.
   */
  private String compTime = "";
  private String mediaType = "";
  private int mediaWidth;
  private int mediaLength;
  /**
   * A long, like the other raw blocks' area, because it holds the product of two int sizes.
   */
  private long mediaSqArea;
  private int mediaSheets;
  private int scanTime;
  /**
   * A long, so file sizes past the int range fit.
   */
  private long scanFileSize;
  private int scanWidth;
  private int scanLength;
  private int scanSheets;
  private String netDest = "";
  private int scanCount;
  private String finisher = "";
  /**
   * Null until set; nothing here fills it in.
   */
  private Timestamp timeStamp;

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

  /**
   * Writes accountId, which is read back through getAccountId.
   */
  public void setAccountID(String value)
  {
    accountId = value;
  }

  public String getAccountId()
  {
    return accountId;
  }

  /**
   * Writes userId, which is read back through getUserId.
   */
  public void setUserID(String value)
  {
    userId = value;
  }

  public String getUserId()
  {
    return userId;
  }

  public void setJobName(String value)
  {
    jobName = value;
  }

  public String getJobName()
  {
    return jobName;
  }

  public void setJobID(String value)
  {
    jobID = value;
  }

  public String getJobID()
  {
    return jobID;
  }

  public void setJobType(String value)
  {
    jobType = value;
  }

  public String getJobType()
  {
    return jobType;
  }

  public void setJobState(String value)
  {
    jobState = value;
  }

  public String getJobState()
  {
    return jobState;
  }

  public void setJobSets(int value)
  {
    jobSets = value;
  }

  public int getJobSets()
  {
    return jobSets;
  }

  public void setCompTime(String value)
  {
    compTime = value;
  }

  public String getCompTime()
  {
    return compTime;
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

  /**
   * Writes finisher, which is read back through getFinisher.
   */
  public void setFinish(String value)
  {
    finisher = value;
  }

  public String getFinisher()
  {
    return finisher;
  }

  public void setTimeStamp(Timestamp value)
  {
    timeStamp = value;
  }

  public Timestamp getTimeStamp()
  {
    return timeStamp;
  }
}
