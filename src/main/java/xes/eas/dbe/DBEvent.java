package xes.eas.dbe;

import java.util.EventObject;
import java.util.Vector;

/**
  * DBEvent for the Database Connection
  * <p>
  * The Database DBEvent is passed as an DBEvent to the Listener
  * interface, <code>DBEventListener</code>
  * <p>
  * @see      java.util.EventObject
  */
public class DBEvent extends EventObject
{
   /** Unknown void object type */
   public static final int UNKNOWN       =  0;
   /** Vector of Account objects */
   public static final int ACCOUNTS      =  1;
   /** Vector of User objects */
   public static final int USERS         =  2;
   /** Vector of Printer objects  */
   public static final int PRINTERS      =  3;
   /** Vector of Raw Job Queue Entry objects  */
   public static final int RAW_DATA      =  4;
   /** Vector of Tallied Job Queue Entry objects  */
   public static final int TALLIED_DATA  =  5;
   /** Vector of Raw and Talled Job Queue Entry objects  */
   public static final int ASSOC         =  6;
   /** Vector of User objects appear on case insensitive printer comparison  */
   public static final int NUMASSOC      =  7;
   /** Purge the PJA Accounting data  */
   public static final int PJA_PURGE     =  8;
   /** Update the PJA Accounting user table  */
   public static final int PJA_AUTH      =  9;
   /** Update the PJA Accounting job tallied table  */
   public static final int PJA_TALLY     = 10;
   /** Update the PJA Accounting job raw table  */
   public static final int PJA_RAW       = 11;
   /** Update the PJA Accounting job media table  */
   public static final int PJA_MEDIA     = 12;
   /** Update the PJA Accounting job scan table  */
   public static final int PJA_SCAN      = 13;
   /** Update the PJA Accounting network table  */
   public static final int PJA_NET       = 14;
   /** Setup the Accounting Validator for a Job */
   public static final int ACCTG_VALIDATOR = 15;
   /** Update the PJA Accounting Job Options Table */
   public static final int PJA_JOBOPTS   = 16;
   /** EAS Printer Configuration Table */ 
   public static final int PRT_CONFIG    = 17;
   /** Application Finder: Printer name */ 
   public static final int PRTNAME_FIND    = 18;
   /** Application Finder: Printer ipaddress */ 
   public static final int PRTIPA_FIND     = 19;
   /** Application Finder: User */ 
   public static final int IMP_USERS       = 20;
   /** Application Finder: Raw and Tallied */ 
   public static final int IMP_DATA        = 21;
   /**
    * Record-type codes are compared as plain ints, so each value here must stay distinct from
    * every other constant in this class, DB_ERROR included.
    */
   public static final int PJA_MEDIA_OVHD  = 29;
   public static final int GLOBADD        = 30;
   public static final int GLOBUSERADD    = 31;
   public static final int NAVRAWBACKWARDS   = 32;
   public static final int NAVTALLYBACKWARDS = 33;
   public static final int NAVRAWFORWARDS    = 34;
   public static final int NAVTALLYFORWARDS  = 35;
   /** Database Error Occurred */
   public static final int DB_ERROR      = 99; 
   /********************************************************************/
   private Vector dbRecords      = null;    // vector of DB objects
   /**
    * Only the (source, recordType, errorString) constructor sets this; every other constructor
    * leaves it null.
    */
   private String msgStr         = null;    // event string for Accounting
   private int    dbRecordType   = 0;       // DB record type
   private int    intVal         = 0;
   /**
    * Only the (source, long, int) constructor sets this; it is 0 for events built any other way.
    */
   private long   longVal        = 0L;
   
  /**
   * Constructor for the DBEvent object
   *
   * @param source          The DBEventProducer that is producing this event
   */
   public DBEvent (Object source )
   {
      super(source);
      // The source-only constructor gives an empty Vector, not null, so getDBRecords on such an
      // event can be iterated without a null check.
      dbRecords   = new Vector();
      dbRecordType= UNKNOWN;
      msgStr      = null;
      intVal      = 0;
      longVal     = 0L;
   }
   /**
    * Constructor for so that the event source can maintain a reference
    * to the event.
    *
    * @param source          The DBEventProducer that is producing this event
    * @param dbRecords       The Vector of DB objects related to this event
    * @param recordType      The type of DB records that are being reported
    *                        back to the Listener.  The DB tables represented
    *                        are Accounts, Users and Printers
    */
   public DBEvent (Object source, Vector dbRecords, int recordType )
   {
      super(source);
      // The caller's Vector is stored by reference, not copied, so the producer and every listener
      // share the same object.
      this.dbRecords   = dbRecords;
      this.dbRecordType= recordType;
      msgStr           = null;
      intVal           = 0;
      longVal          = 0L;
   }
  /**
    * Constructor for so that the event source can maintain a reference
    * to the event.
    *
    * @param source          The DBEventProducer that is producing this event
    * @param returnVal       The value that is being reported back to the Listener
    * @param recordType      The type of DB records that are being reported
    *                        back to the Listener.  The DB tables represented
    *                        are Accounts, Users and Printers
    */
   public DBEvent (Object source, long returnVal, int recordType )
   {
      super(source);
      // No record Vector is assigned here, so getDBRecords returns null for events built this way.
      this.dbRecordType = recordType;;
      msgStr         = null;
      this.longVal   = returnVal;
      intVal         = 0;
   }
   /**
    * Constructor for so that the event source can maintain a reference
    * to the event.
    *
    * @param source          The DBEventProducer that is producing this event
    * @param recordType      The type of DB records related to this event.
    * @param errorString     Error String reported back to the Listener.
    */
   public DBEvent (Object source, int recordType, String errorString )
   {
      super(source);
      this.dbRecordType = recordType;;
      // No Vector is assigned here either, so getDBRecords returns null. intVal and longVal keep
      // their initial 0.
      msgStr         = errorString;
   }

   /**
   * Returns the Vector of Account, User, or Printer objects.
   */
   public Vector getDBRecords()
   {
      // Returns the stored reference itself, which may be null. Changes made through it are seen
      // by everyone holding the event.
      return dbRecords;
   }
   
   /**
   * Returns the String, informing the caller to the type of 
   * Event that occurred.
   * 
   */
   public String getEventString()
   {
      return msgStr;
   }  
  /**
   * Returns the type of DB records being reported back to the Listener.
   * The DB tables represented are Accounts, Users and Printers.
   */
   public int getRecordType()
   {
      return dbRecordType;
   }
  /**
   * Returns intVal which represents a count of the tasks
   */
   public int getIntVal()
   {
      return intVal;
   }
   /**
   * Returns longVal which represents a queue pk or the last queue pk id
   */
   public long getLongVal() 
   {
      return longVal;
   }
}
