package xes.eas.easAcct;

/**
 * Holds no behaviour of its own. Subclasses supply getComponentAfter.
 */
public class easFocusTraversalPolicy 
{
	// Base type for the local focus traversal policies of the dialogs.
}
