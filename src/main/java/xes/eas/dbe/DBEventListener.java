package xes.eas.dbe;

/**
 * Interface for Listeners to the <code>DBEvent</code>.
 * <p>
 * Entity Beans are invoked through its Local Interface for all Entity Beans that have
 * local clients authorized to use the Local Interface.  Those Entity Beans
 * that are not local clients  interact with the Entity Beans through its remote interface.
 * <p>
 * The <code>DBEventProducer</code> fires the <code>DBEvent</code>
 * targeted for the <code>DBEventListener</code>. 
 * When the entity method returns, the producer creates the event object.
 * Next, the <code>DBEventListener</code> defined by the <code>setDBEventListener</code>.
 * The selected <code>DBEventListener</code> object or objects will receive the <code>DBEvent</code>.
 * Returning the results back to the user through this async method allows the user
 * interface to be more responsive especially with larger amounts of data.
 * <p>
 * @see	  xes.eas.dbe.DBEvent
 * @see   xes.eas.dbe.DBEventProducer
 */
public interface DBEventListener
{
   /**
    * Delivers a record set, read through getDBRecords. easAcctPanel moves its table update onto
    * the Swing event thread from inside this callback.
    */
   public void returnDBRecords(DBEvent event);
   /**
    * Value results are read through getIntVal or getLongVal. An implementation that does not use
    * them may leave these bodies empty.
    */
   public void returnDBIntVal(DBEvent event);
   public void returnDBLongVal(DBEvent event);
}
