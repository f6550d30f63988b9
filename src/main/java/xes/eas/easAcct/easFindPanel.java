/*
 * Lays out a titled text field above Search and Cancel buttons, with clicks sent to the listener's
 * searchDb and cancelSearch methods. A document listener keeps Search enabled only while the field
 * holds text, and a local focus policy makes Tab skip the disabled Search button. The field is
 * public so the owning dialog can read the entered text directly, and resetDefaults clears and
 * refocuses it before each showing.
 */
package xes.eas.easAcct;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;

public class easFindPanel extends JPanel
{
	private JButton btnSearch;
	private JButton btnCancel;

	public xes.javalib.window.AlphaNumericTextField findField;

	public easFindPanel(final Object listener,final String label,int field_len)
	{
		init(listener,label,field_len);
	}

	private void init(final Object listener,final String label,int field_len)
	{
		JPanel mainFindPanel = new JPanel(new BorderLayout());
		JPanel findPanel = new JPanel();
		findField = new xes.javalib.window.AlphaNumericTextField(field_len);
		findField.getDocument().addDocumentListener(new FindDocumentListener());
		findPanel.setBorder(BorderFactory.createTitledBorder(label));
		findPanel.add(findField);
		JPanel fieldPanel = new JPanel(new BorderLayout());
		fieldPanel.add(findPanel,BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new BorderLayout());
		btnSearch = new JButton(UtilI18N.getText("Search"));
		// Starts disabled because the field starts empty; FindDocumentListener enables it once the
		// first character is inserted.
		btnSearch.setEnabled(false);
		btnSearch.addActionListener(new JEventListener(listener,"searchDb","actionPerformed"));
		buttonPanel.add(btnSearch,BorderLayout.WEST);
		btnCancel = new JButton(UtilI18N.getText("Cancel"));
		btnCancel.addActionListener(new JEventListener(listener,"cancelSearch","actionPerformed"));
		buttonPanel.add(btnCancel,BorderLayout.EAST);
		mainFindPanel.add(fieldPanel,BorderLayout.CENTER);
		mainFindPanel.add(buttonPanel,BorderLayout.SOUTH);

		// Both calls are made on mainFindPanel with LocalFocusPolicy, so the order among the field
		// and the two buttons comes from that policy rather than from the dialog's default order.
		Conditional.run(mainFindPanel, new Object[]{Boolean.TRUE}, "setFocusCycleRoot", null, false);
		Conditional.run(mainFindPanel, new Object[]{new LocalFocusPolicy()}, "setFocusTraversalPolicy", null, false);

		this.setLayout(new BorderLayout());
		this.add(mainFindPanel,BorderLayout.CENTER);
	}

	private class LocalFocusPolicy extends easFocusTraversalPolicy
	{
	    LocalFocusPolicy(){}

	    /**
	     * Orders the cycle as field, Search, Cancel, then back to the field. From the field it
	     * goes straight to Cancel when the document is empty, because Search is then disabled, and
	     * any component other than the field or Search leads back to the field.
	     */
	    public java.awt.Component getComponentAfter(java.awt.Container focusCycleRoot, java.awt.Component aComponent)
	    {
	        java.awt.Component c = null;

	        if((aComponent == findField) && ((findField.getDocument().getLength()) > 0))
	        {
	        	c = btnSearch;
	        }
	        else if(aComponent == findField && ((findField.getDocument().getLength()) <= 0)){
	        	c = btnCancel;
	        }
	        else if(aComponent == btnSearch)
	        {
	        	c = btnCancel;
	        }
	        else
	        {
	        	//gets applied for btnCancel
	        	c = findField;
	        }
	        return(c);
	    }
	}

	/**
	 * Resets the default values for the find panel, which is just the text
	 * field at this moment.
	 */
	public void resetDefaults()
	{
		// Clearing fires removeUpdate when text was present, which disables Search again.
		this.findField.setText("");
		this.findField.requestFocus();
	}

	private class FindDocumentListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			// The length is read after the change, so typing "A" into an empty field gives 1 and
			// enables Search.
			btnSearch.setEnabled(e.getDocument().getLength() > 0);
		}

		public void removeUpdate(DocumentEvent e)
		{
			btnSearch.setEnabled(e.getDocument().getLength() > 0);
		}

		/**
		 * Attribute changes do not alter the text length, so the Search state is left as it is.
		 */
		public void changedUpdate(DocumentEvent e)
		{
		}
	}

}
