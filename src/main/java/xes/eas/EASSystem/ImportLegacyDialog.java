/*
 * Shows one import page at a time in a modal window, with Import, Cancel and Help buttons. Pages
 * are kept in a map by index. setImportLegacyFile picks an index, and showDialog swaps that page
 * into the centre panel, sizes and centres the window, and then blocks until the window is hidden.
 * Import asks the current page to read its file.
 */
package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * Modal dialog shared by the tabs for the legacy import. Each tab registers its page under its own
 * index; showDialog() shows the page selected last.
 */
public class ImportLegacyDialog extends JDialog
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $"; // used by error log

   /**
    * Keyed by the tab's index. showDialog and importAction look up current here, so a page must be
    * registered at the selected index first, or get returns null.
    */
   private final Map<Integer, ImportLegacyFile> pages = new HashMap<Integer, ImportLegacyFile>();
   private final JPanel pagePanel = new JPanel(new BorderLayout());
   /**
    * Starts at 0, so without a setImportLegacyFile call the page at index 0 is used.
    */
   private int current;

   public ImportLegacyDialog(java.awt.Frame frame)
   {
      super(frame, UtilI18N.getText("Title.ImportDB"), true);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(button("Import", "importAction"));
      buttons.add(button("Cancel", "cancelAction"));
      buttons.add(button("Help", "helpAction"));
      getContentPane().add(pagePanel, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
   }

   private JButton button(String key, String method)
   {
      JButton button = new JButton(UtilI18N.getText(key));
      // The handler is named here only as a string, so renaming one of the action methods is not
      // checked by the compiler.
      button.addActionListener(new JEventListener(this, method, "actionPerformed"));
      return button;
   }

   /** Replaces the page registered at the index. */
   public void setImportLegacyTab(int index, ImportLegacyFile page)
   {
      pages.put(index, page);
   }

   /** Selects the page the next showDialog() shows. */
   public void setImportLegacyFile(int index)
   {
      current = index;
   }

   public void showDialog()
   {
      // removeAll first, so the panel holds only one page even when the dialog is shown again for
      // another index.
      pagePanel.removeAll();
      pagePanel.add(pages.get(current), BorderLayout.CENTER);
      pack();
      setLocationRelativeTo(getOwner());
      // The dialog is modal, so setVisible(true) returns only after the dialog is hidden.
      setVisible(true);
   }

   /** The dialog closes once the page has started its import. */
   public void importAction(ActionEvent e)
   {
      if (pages.get(current).importFile())
         setVisible(false);
   }

   public void cancelAction(ActionEvent e)
   {
      setVisible(false);
   }

   public void helpAction(ActionEvent e)
   {
      EASSystemPanel.showHelp("import.htm", SOURCE_CODE_VERSION);
   }
}
