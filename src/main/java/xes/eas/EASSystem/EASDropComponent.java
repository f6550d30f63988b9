package xes.eas.EASSystem;

/**
 * Receives one dropped entry as name, path and boolString, all passed as strings.
 */
public interface
EASDropComponent
{
   //  Get data and add to component.
   public void
   dropAdd(String name, String path, String boolString);
}
