/*
 * Declares the callbacks an implementer receives: db and ui each take a state code, an opened flag
 * and open and close counts, and displayMessage takes a message string.
 */
package xes.eas.EASSystem;

/****************************************************************************
 * EASISystem User Interface event listener.
 ****************************************************************************/
public interface EASSystemDBListener
{
   /****************************************************************************
    * general completion feedback.
    ****************************************************************************/
	public void db(int state, boolean opened, int openCount, int closeCount);
   
   /**
    * Takes the same four arguments as db.
    */
   public void ui(int state, boolean opened, int openCount, int closeCount);
   
   public void displayMessage(String message);
}
