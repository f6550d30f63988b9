/*
 * Holds the user's preferences in one static Properties object, loaded lazily from the user
 * property file and written back only by save(). getLastReferencedDir and setLastReferencedDir
 * read and change the values in memory; a change is lost unless save() runs.
 */
package xes.eas.EASSystem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import xes.javalib.error.AppException;
import xes.javalib.util.AppInit;

/**
 * The user's preferences, kept in the properties file at AppInit.getUserPropertyPath(). The
 * stored values are loaded by init(), or at the first use when init() was never called.
 */
public class UserPreferences
{
   private static final String LAST_DIR = "LastReferencedDir";

   /**
    * Null until init() runs; every reader goes through props(), which loads it first.
    */
   private static Properties props;

   private UserPreferences()
   {
   }

   /** Loads the stored preferences; a missing or unreadable file leaves them empty. */
   public static synchronized void init()
   {
      // A new Properties replaces the old one, so calling init() again discards unsaved changes.
      props = new Properties();
      try (InputStream in = new FileInputStream(AppInit.getUserPropertyPath()))
      {
         props.load(in);
      }
      catch (IOException e)
      {
         // nothing stored yet
      }
   }

   private static synchronized Properties props()
   {
      if (props == null)
         init();
      return props;
   }

   public static void save() throws AppException
   {
      try (OutputStream out = new FileOutputStream(AppInit.getUserPropertyPath()))
      {
         props().store(out, null);
      }
      catch (IOException e)
      {
         // The IOException's message is appended, so the cause text reaches whoever handles the
         // AppException.
         AppException appException = new AppException(4);
         appException.appendMsg(e.getMessage());
         throw appException;
      }
   }

   /** The directory or file chosen last; the user's home when there is none. */
   public static String getLastReferencedDir()
   {
      return props().getProperty(LAST_DIR, System.getProperty("user.home"));
   }

   public static void setLastReferencedDir(String path)
   {
      props().setProperty(LAST_DIR, path);
   }
}
