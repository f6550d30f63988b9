/*
 * A serializable bean for one printer row. Its strings start empty, acctgState starts at 1 and
 * both needs flags start true, so a new printer is in the unknown state and needs both
 * authorisation and job options until setters say otherwise.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;

/**
 * One printer of the printers table. The accounting state is AccountingValidator's: 1 unknown,
 * 2 valid, 3 invalid; the last authorisation date is kept as display text.
 */
public class PrinterPK implements Serializable
{
  private String printerName = "";
  private String printerDesc = "";
  private String printerIPAddress = "";
  /**
   * The class comment names only 1, 2 and 3, but the setter stores any int unchecked.
   */
  private int acctgState = 1;
  /**
   * Starts true, so a printer is treated as needing authorisation until this is cleared.
   */
  private boolean needsAuth = true;
  private boolean needsJobOpts = true;
  /**
   * Kept as text, so no date parsing or ordering happens here.
   */
  private String lastAuthDate = "";

  public void setPrinterName(String value)
  {
    printerName = value;
  }

  public String getPrinterName()
  {
    return printerName;
  }

  public void setPrinterDesc(String value)
  {
    printerDesc = value;
  }

  public String getPrinterDesc()
  {
    return printerDesc;
  }

  public void setPrinterIPAddress(String value)
  {
    printerIPAddress = value;
  }

  public String getPrinterIPAddress()
  {
    return printerIPAddress;
  }

  public void setAcctgState(int value)
  {
    acctgState = value;
  }

  public int getAcctgState()
  {
    return acctgState;
  }

  public void setNeedsAuth(boolean value)
  {
    needsAuth = value;
  }

  public boolean getNeedsAuth()
  {
    return needsAuth;
  }

  public void setNeedsJobOpts(boolean value)
  {
    needsJobOpts = value;
  }

  public boolean getNeedsJobOpts()
  {
    return needsJobOpts;
  }

  public void setLastAuthDate(String value)
  {
    lastAuthDate = value;
  }

  public String getLastAuthDate()
  {
    return lastAuthDate;
  }
}
