package xes.eas.easAssoc;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * This class is the toolbar for displaying the JTable with printer association information.
 */
public class easEditAssocToolbar extends JToolBar
{
  /**
   * Apply Button
   */
  protected JButton btnApply;

  /**
   * Add Association Button
   */
  private JButton btnAdd;

  /**
   * Delete Association Button
   */
  private JButton btnDel;

  /**
   * Help Button
   */
  private JButton btnHelp;

  /**
   * Authorize Printers/Userids Button
   */
  private JButton btnUpdateAuth;

  /**
   * This is the class constructor.
   * @param listener reference to calling program
   */
  public easEditAssocToolbar( Object listener )
  {
    // init creates every button, so once construction returns the enable methods below can rely on
    // non-null button fields.
    init( listener );
  } // constructor

  /**
   * Generates the buttons for the JToolbar.<br><br>
   * The buttons are created with an image using method
   * {@link xes.javalib.window.ImageFactory#createImageButton(String) ImageFactory.createImageButton}.<br><br>
   * The action listener needs to be added to these buttons so the appropiate action can be taken
   * when the button is pressed.
   * @param listener reference to calling program, the object where
   *                 the corresponding action listener methods are located
   * @see  xes.javalib.window.ImageFactory
   * @see  xes.javalib.com.donthy.javax.swing.event.JEventListener
   */
  private void init( Object listener )
                                      // initialize button(s)
    {
    // Not floatable, so the user cannot drag the toolbar out of its container.
    this.setFloatable( false );
                                      // make all buttons roll on mouse over
    Conditional.run( this, new Object[]{ Boolean.TRUE }, "setRollover", null, false );

    btnAdd = ImageFactory.createImageButton( "Add1.eas.gif" );
    btnAdd.setToolTipText( UtilI18N.getText( "Tip.AddAssoc" ));
    // Handlers are bound by method name, and the listener is a plain Object, so the compiler
    // cannot check the names. The listener must provide addAssocToList, removeAssocFromDB,
    // applyChangesToDatabase, setPrinterAuthorization and OnHelp, and a rename on either side must
    // be matched on the other.
    btnAdd.addActionListener( new JEventListener( listener, "addAssocToList", "actionPerformed" ));

    btnDel = ImageFactory.createImageButton( "Delete1.eas.gif" );
    btnDel.setToolTipText( UtilI18N.getText( "Tip.DelAssoc" ));
    btnDel.addActionListener( new JEventListener( listener, "removeAssocFromDB", "actionPerformed" ));

    btnApply = ImageFactory.createImageButton( "ApplyDatabase.eas.gif" );
    btnApply.setToolTipText( UtilI18N.getText( "Tip.ApplyAssoc" ));
    btnApply.addActionListener( new JEventListener( listener, "applyChangesToDatabase", "actionPerformed" ));

    btnUpdateAuth = ImageFactory.createImageButton( "UpdateAuth.eas.gif" );
    btnUpdateAuth.setToolTipText( UtilI18N.getText( "SendAssocToPrinters" ));
    btnUpdateAuth.addActionListener( new JEventListener( listener, "setPrinterAuthorization", "actionPerformed" ));

    btnHelp = ImageFactory.createImageButton( "HelpButton.gif" );
    btnHelp.setToolTipText( UtilI18N.getText( "Tip.Help" ));
    btnHelp.addActionListener( new JEventListener( listener, "OnHelp", "actionPerformed" ));

    // The add order sets the left-to-right layout, and the separator keeps Help apart from the
    // association buttons.
    add( btnAdd );
    add( btnDel );
    add( btnApply );
    add( btnUpdateAuth );
    addSeparator();
    add( btnHelp );
    } // init

  /**
   * Enable/Disable the Apply Changes Button
   * @param state <tt>true</tt> - enable button;
   *              <tt>false</tt> - disable button
   */
  public void enableApplyButton(boolean state){
    btnApply.setEnabled(state);
  }

  /**
   * Enable/Disable the Delete Association Button
   * @param state <tt>true</tt> - enable button;
   *              <tt>false</tt> - disable button
   */
  public void enableDelButton(boolean state){
    btnDel.setEnabled(state);
  }

  /**
   * Enable/Disable the Authorize Printer Button
   * @param state <tt>true</tt> - enable button;
   *              <tt>false</tt> - disable button
   */
  public void enableAuthButton(boolean state){
    btnUpdateAuth.setEnabled(state);
  }

  /**
   * Enable/Disable the Add Association Button
   * @param state <tt>true</tt> - enable button;
   *              <tt>false</tt> - disable button
   */
  public void enableAddButton(boolean state){
    btnAdd.setEnabled(state);
  }

} // easEditAssocToolbar
