/*
 * A plain BorderLayout panel into which the block dialog places its table's scroll pane.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class easBlockPanel extends JPanel {
	
	public easBlockPanel(Object listener) {
		initialize(listener);
	}
	private void initialize(Object listener){
		this.setLayout(new BorderLayout());
    }

}
