package xes.eas.EASSystem;

/****************************************************************************
 * EASISystem User Interface event listener.
 ****************************************************************************/
public interface EASSystemDBListener
{
   /****************************************************************************
    * general completion feedback.
    ****************************************************************************/
	public void db(int type, boolean status, int numRecs, int numProcessed);
   
   public void ui(int type, boolean status, int numRecs, int numProcessed);
   
   public void displayMessage(String message);
}
