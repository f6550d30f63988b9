/*
 * Builds a small search form: a titled text field above a Search and a Cancel button, wired so
 * that clicks call searchDb and cancelSearch on the object passed as listener. Search stays
 * disabled until the field holds at least one character, and FindDocumentListener keeps that in
 * step on each insert or removal. LocalFocusPolicy makes Tab go from the field to Search when text
 * is present and to Cancel when it is not, then on to Cancel and back to the field. The owner
 * reads findField directly and calls resetDefaults to clear it and take focus before each showing.
 */
package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import xes.eas.easAcct.easFocusTraversalPolicy;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumTextField;

public class easFindPrinterPanel extends JPanel {
	
	private JButton btnSearch;
	private JButton btnCancel;
	/**
	 * Public so the owning dialog can read the typed text straight from the field.
	 */
	public AlphaNumTextField findField;
	
	//Constructor
	public easFindPrinterPanel( Object listener, String label, int field_len ){
		init( listener, label, field_len );
	}
	
	private void init ( Object listener, String label, int field_len){
		
		JPanel mainFindPanel = new JPanel( new BorderLayout() );
		JPanel findPanel = new JPanel();
		findField = new AlphaNumTextField( field_len );
		findField.getDocument().addDocumentListener( new FindDocumentListener() );
		
		findPanel.setBorder( BorderFactory.createTitledBorder( label ) );
		findPanel.add( findField );
		
		JPanel fieldPanel = new JPanel( new BorderLayout() );
		fieldPanel.add( findPanel, BorderLayout.CENTER );
		
		JPanel buttonPanel = new JPanel( new BorderLayout() );
		btnSearch = new JButton( UtilI18N.getText("Search" ) );
		// Starts disabled because the new field is empty; the document listener turns it on at the
		// first typed character.
		btnSearch.setEnabled( false );
		// The handler is looked up by its string name, so renaming searchDb or cancelSearch on the
		// listener class means changing these strings too.
		btnSearch.addActionListener( new JEventListener( listener, "searchDb", "actionPerformed" ) );
		buttonPanel.add( btnSearch, BorderLayout.WEST );
		
		btnCancel = new JButton( UtilI18N.getText( "Cancel" ) );
		btnCancel.addActionListener( new JEventListener( listener, "cancelSearch", "actionPerformed" ) );
		buttonPanel.add( btnCancel, BorderLayout.EAST );
		
		mainFindPanel.add( fieldPanel, BorderLayout.CENTER );
		mainFindPanel.add( buttonPanel, BorderLayout.SOUTH );
		
		// Tab order comes from LocalFocusPolicy on mainFindPanel, the focus cycle root. Both are
		// set by method name through Conditional.run.
		Conditional.run( mainFindPanel, new Object[]{ Boolean.TRUE }, "setFocusCycleRoot", null, false );
		Conditional.run( mainFindPanel, new Object[]{ new LocalFocusPolicy() }, "setFocusTraversalPolicy", null, false );
		
		//add stuff to the panel
		setLayout( new BorderLayout() );
		add( mainFindPanel, BorderLayout.CENTER );
	}
	
	// Policy to handle keyboard events
	private class LocalFocusPolicy extends easFocusTraversalPolicy {

	    LocalFocusPolicy() {
	    }

	    /**
	     * Returns the component into which the user wants to switch
	     * 
	     */
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent){
	        Component c;
	        // Example: with "P1" typed, the length is 2 and Tab goes to Search; with the field
	        // empty, Search is disabled, so Tab skips to Cancel. Any other component, Cancel
	        // included, wraps back to the field, which closes the cycle.
	        if ( (aComponent == findField) && (findField.getDocument().getLength() > 0) ){
	            // go to search button since find has text
	        	c = btnSearch;
	        }else if ( (aComponent == findField) && (findField.getDocument().getLength() <= 0) ){
	        	// goto cancel button since nothing is in find field
	        	c = btnCancel;
	        }else if(aComponent == btnSearch) {
	        	c = btnCancel;
	        }else{
	        	// goto find
	        	c = findField;
	        }
	        return c;
	    }
	}
	
	public void resetDefaults() {
		// Clearing fires removeUpdate when there was text, which disables Search again.
		findField.setText("");
		findField.requestFocus();
	}
	
	private class FindDocumentListener implements DocumentListener{
		public void insertUpdate( DocumentEvent e ){
			// Any length above zero enables Search, so spaces alone also enable it; the dialog's
			// searchDb trims the text and alerts on a blank entry.
			btnSearch.setEnabled( e.getDocument().getLength() > 0 );
		}
		
		public void removeUpdate( DocumentEvent e ){
			btnSearch.setEnabled( e.getDocument().getLength() > 0 );
		}
		
		/**
		 * Attribute changes leave the length as it is, so there is nothing to update.
		 */
		public void changedUpdate( DocumentEvent e ){}
	}
}
