/*
 * A plain JFrame subclass that the main program's window is built on.
 */
package xes.eas.EASSystem;

import javax.swing.JFrame;

/**
 * The frame the main program is built on. It adds nothing to JFrame yet; nothing is dropped
 * on it.
 */
public class EASDroppableFrame extends JFrame
{
   public EASDroppableFrame()
   {
      super();
   }
}
