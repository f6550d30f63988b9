/*
 * Registers and unregisters the DBEventListener objects that receive a producer's DBEvent results.
 */
package xes.eas.dbe;

/**
   Databse Event Producer
*/
public interface DBEventProducer
{
   public void addDBEventListener( DBEventListener listener);
   public void removeDBEventListener( DBEventListener listener);
}
