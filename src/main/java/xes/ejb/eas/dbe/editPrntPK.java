/*
 * A serializable record of one printer edit. It pairs the old name and address that find the row
 * with the new values and the current description. The three change flags default to false and
 * have setters only, so this class never reads them.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;

/**
 * One edit of a printer: the old name and address identify the row, the new ones replace them
 * (unchanged fields carry their old values), and the description is always the current text.
 */
public class editPrntPK implements Serializable
{
  private boolean ipaChange;
  private boolean nameChange;
  private boolean descChange;
  /**
   * When the name is unchanged, the caller sets this to the old name.
   */
  private String newName = "";
  private String newIPAdd = "";
  private String oldName = "";
  private String oldIPAdd = "";
  /**
   * Always carries the current text, whether or not descChange is set.
   */
  private String printerDesc = "";

  public void setIPAChange(boolean value)
  {
    ipaChange = value;
  }

  public void setNameChange(boolean value)
  {
    nameChange = value;
  }

  public void setDescChange(boolean value)
  {
    descChange = value;
  }

  public void setNewName(String value)
  {
    newName = value;
  }

  public String getNewName()
  {
    return newName;
  }

  public void setNewIPAdd(String value)
  {
    newIPAdd = value;
  }

  public String getNewIPAdd()
  {
    return newIPAdd;
  }

  public void setOldName(String value)
  {
    oldName = value;
  }

  public String getOldName()
  {
    return oldName;
  }

  public void setOldIPAdd(String value)
  {
    oldIPAdd = value;
  }

  public String getOldIPAdd()
  {
    return oldIPAdd;
  }

  public void setPrinterDesc(String value)
  {
    printerDesc = value;
  }

  public String getPrinterDesc()
  {
    return printerDesc;
  }
}
