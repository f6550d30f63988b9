/*
 * Builds a non-floating toolbar of six image buttons (View, Add, Delete, Find, Edit and Help) for
 * the account screens. Each button gets an icon from ImageFactory, a tooltip looked up by key
 * through UtilI18N, and an action listener. That listener is a JEventListener made from the shared
 * listener object, a method name and "actionPerformed". The constructor stores the frame and then
 * runs init once, so every button is created and placed before the toolbar is returned.
 */
package xes.eas.easAcct;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * <p>Title: easAcctToolbar</p>
 *
 * <p>Description: easAcctToolbar for account info</p>
 *
 */
public class easAcctToolbar
    extends JToolBar {
  private JButton btnView;
  private JButton btnAdd;
  private JButton btnFind;
  private JButton btnEdit;
  private JButton btnDel;
  private JButton btnHelp;
  private Frame frame;

  /**
   * The listener is typed as Object and is passed only into the JEventListener instances, one per
   * button. Nothing here checks that it offers the named methods, such as viewAccounts or OnHelp.
   */
  public easAcctToolbar(Frame frame, Object listener) {

    this.frame = frame;
    init(listener);
  }

  private void init(Object listener) {
    this.setFloatable(false);
    // Passes this toolbar, a single Boolean.TRUE argument and the name setRollover to
    // Conditional.run instead of calling setRollover directly.
    Conditional.run(this, new Object[] {Boolean.TRUE}, "setRollover", null, false);

    // View Item
    btnView = ImageFactory.createImageButton("View.eas.gif");
    btnView.setToolTipText(UtilI18N.getText("Tip.ViewAcct"));
    // The string viewAccounts names the method on the listener that this button targets; the other
    // buttons follow the same pattern with their own names.
    btnView.addActionListener(new JEventListener(listener
                                                 , "viewAccounts"
                                                 , "actionPerformed"));

    // Add Item
    btnAdd = ImageFactory.createImageButton("Add1.eas.gif");
    btnAdd.setToolTipText(UtilI18N.getText("Tip.AddAcct"));
    btnAdd.addActionListener(new JEventListener(listener,
                                                "addAccounts",
                                                "actionPerformed"));

    // Delete Item
    btnDel = ImageFactory.createImageButton("Delete1.eas.gif");
    btnDel.setToolTipText(UtilI18N.getText("Tip.DelAcct"));
    btnDel.addActionListener(new JEventListener(listener,
                                                "delAccounts",
                                                "actionPerformed"));

    // Find Item
    btnFind = ImageFactory.createImageButton("Find2.eas.gif");
    btnFind.setToolTipText(UtilI18N.getText("Tip.FindAcct"));
    btnFind.addActionListener(new JEventListener(listener,
                                                 "findAccounts",
                                                 "actionPerformed"));

    // Edit Item: the associations of the selected accounts
    btnEdit = ImageFactory.createImageButton("EditPrinter.eas.gif");
    btnEdit.setToolTipText(UtilI18N.getText("Tip.EditAcct"));
    btnEdit.addActionListener(new JEventListener(listener,
                                                 "editAcctAssoc",
                                                 "actionPerformed"));

    // help button
    btnHelp = ImageFactory.createImageButton("HelpButton.gif");
    btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
    // OnHelp uses the same capitalized name as easAcctlMainDlg.OnHelp, which forwards the event to
    // its south panel.
    btnHelp.addActionListener(new JEventListener(listener,
                                                 "OnHelp",
                                                 "actionPerformed"));

    // The on-screen order is View, Add, Delete, Find, Edit, which differs from the creation order above.
    // The separator sets Help apart from the account actions.
    this.add(btnView);
    this.add(btnAdd);
    this.add(btnDel);
    this.add(btnFind);
    this.add(btnEdit);
    this.addSeparator();
    this.add(btnHelp);
  }

}
