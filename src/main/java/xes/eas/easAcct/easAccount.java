/*
 * Serializable holder for one account: its ID and creation date, both kept as strings with plain
 * setters and getters.
 */
package xes.eas.easAcct;

import java.io.Serializable;

/**
*   EAS account record 
*/
public class easAccount implements Serializable 
{

   /**
    * Both fields start empty, not null, so an unset record reads as empty text.
    */
   String accountId          = ""; //$NON-NLS-1$
   String creationDate       = ""; //$NON-NLS-1$

   public void setAccountId(String value){
            accountId = value;
   }

   public void setCreationDate(String value){
            creationDate = value;
   }

   public String getAccountId(){
            return accountId;
   }

   public String getCreationDate(){
            return creationDate;
   }

}
