package xes.eas.easAcct;

/**
 * Moves in layout order; subclasses supply getComponentAfter.
 */
public class easFocusTraversalPolicy extends javax.swing.LayoutFocusTraversalPolicy
{
	// Base type for the local focus traversal policies of the dialogs.
}
