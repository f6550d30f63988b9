/*
 * A serializable bean of the job accounting options, with one plain setter and getter per field
 * and no checks on the values. A new instance has the printer id "forRawKeep", rawKeepInt 30 and
 * maxLog 15000, and all eight flags are true. A row built without any setter calls therefore turns
 * every option on.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;

/**
 * The single job accounting options row. MediaOvhd also holds the "display units metric" flag.
 */
public class JobOptPK implements Serializable
{
  private String printerId = "forRawKeep";
  /**
   * No unit is given here. The setter stores any int, including zero and negative values.
   */
  private int rawKeepInt = 30;
  /**
   * Unchecked like rawKeepInt; the default of 15000 is stored as given.
   */
  private int maxLog = 15000;
  private boolean compSt = true;
  private boolean compTime = true;
  private boolean finDat = true;
  private boolean halt = true;
  private boolean imgDest = true;
  private boolean jobSets = true;
  private boolean scanImg = true;
  /**
   * The only flag with a second meaning; its getter is read the same way as the others.
   */
  private boolean mediaOvhd = true;

  public void setPrinterId(String value)
  {
    printerId = value;
  }

  public String getPrinterId()
  {
    return printerId;
  }

  public void setRawKeepInt(int value)
  {
    rawKeepInt = value;
  }

  public int getRawKeepInt()
  {
    return rawKeepInt;
  }

  public void setMaxLog(int value)
  {
    maxLog = value;
  }

  public int getMaxLog()
  {
    return maxLog;
  }

  public void setCompSt(boolean value)
  {
    compSt = value;
  }

  public boolean getCompSt()
  {
    return compSt;
  }

  public void setCompTime(boolean value)
  {
    compTime = value;
  }

  public boolean getCompTime()
  {
    return compTime;
  }

  public void setFinDat(boolean value)
  {
    finDat = value;
  }

  public boolean getFinDat()
  {
    return finDat;
  }

  public void setHalt(boolean value)
  {
    halt = value;
  }

  public boolean getHalt()
  {
    return halt;
  }

  public void setImgDest(boolean value)
  {
    imgDest = value;
  }

  public boolean getImgDest()
  {
    return imgDest;
  }

  public void setJobSets(boolean value)
  {
    jobSets = value;
  }

  public boolean getJobSets()
  {
    return jobSets;
  }

  public void setScanImg(boolean value)
  {
    scanImg = value;
  }

  public boolean getScanImg()
  {
    return scanImg;
  }

  public void setMediaOvhd(boolean value)
  {
    mediaOvhd = value;
  }

  public boolean getMediaOvhd()
  {
    return mediaOvhd;
  }
}
