/*
 * A serializable holder for an account id and its creation date. Both start as empty strings, so
 * the getters return null only after a setter stores null.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;

/**
 * One account of the accounts table; the creation date is kept as display text.
 */
public class AccountPK implements Serializable
{
  private String accountId = "";
  private String creationDate = "";

  public void setAccountId(String value)
  {
    accountId = value;
  }

  public String getAccountId()
  {
    return accountId;
  }

  public void setCreationDate(String value)
  {
    creationDate = value;
  }

  public String getCreationDate()
  {
    return creationDate;
  }
}
