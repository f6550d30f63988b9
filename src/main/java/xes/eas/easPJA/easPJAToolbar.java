/*
 * Builds the main window's fixed toolbar of image buttons, each of which forwards its click to a
 * named method on the listener passed in. Every button gets an icon from ImageFactory, a localized
 * tooltip from UtilI18N, and a JEventListener that binds the button's actionPerformed event to a
 * handler on the listener by its method name. The buttons are then added in groups split by
 * separators: viewing, configuration and collection, database work, back and forward, and help. No
 * state is kept after construction apart from the button fields and the frame.
 */
package xes.eas.easPJA;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class easPJAToolbar extends JToolBar {

    private JButton btnViewRaw;
    private JButton btnViewTallied;
    private JButton btnSetJobOptions;
    private JButton btnUpdateConfig;
    private JButton btnSetConfig;
    private JButton btnUpdateAuth;
    private JButton btnPurge;
    private JButton btnGetAcctData;
    private JButton btnTallyRawData;
    private JButton btnDelRec;
    private JButton btnImportDB;
    private JButton btnExportDB;
    private JButton btnHelp;
    private JButton btnBack;
    private JButton btnForward;
    private Frame frame;

    /**
     * The listener is typed as Object because each handler is found by the method name given to
     * JEventListener, so it must have public methods with those names, such as viewRaw or
     * getRawJAData.
     */
    public easPJAToolbar(Frame frame, Object listener) {
        this.frame = frame;
        init(listener);
    }

    private void init(Object listener) {

        // A fixed toolbar cannot be dragged out of the frame, so the separator groups always stay
        // in the order built below.
        setFloatable(false);
        // Turns on rollover by calling setRollover(true) through Conditional.run, which takes the
        // method name as a string, rather than by calling it directly.
        Conditional.run(this, new Object[] { Boolean.TRUE }, "setRollover", null, false);

        // Each button follows the same three steps: icon, localized tooltip, then a listener bound
        // by name, for example a click on this button calls viewRaw on the listener. A misspelled
        // handler string is not caught when this compiles.
        btnViewRaw = ImageFactory.createImageButton("View.eas.gif");
        btnViewRaw.setToolTipText(UtilI18N.getText("ViewRawData"));
        btnViewRaw.addActionListener(new JEventListener(listener, "viewRaw", "actionPerformed"));

        btnViewTallied = ImageFactory.createImageButton("Find3.eas.gif");
        btnViewTallied.setToolTipText(UtilI18N.getText("ViewTalliedData"));
        btnViewTallied.addActionListener(new JEventListener(listener, "viewTallied", "actionPerformed"));

        // This button's field is btnSetConfig, but its tooltip key and its handler,
        // setJobAccountOptions, are about job account options.
        btnSetConfig = ImageFactory.createImageButton("JobAccountOptions1.eas.gif");
        btnSetConfig.setToolTipText(UtilI18N.getText("Tip.SetJOpt"));
        btnSetConfig.addActionListener(new JEventListener(listener, "setJobAccountOptions", "actionPerformed"));

        btnGetAcctData = ImageFactory.createImageButton("UpdateAccountDatabase.eas.gif");
        btnGetAcctData.setToolTipText(UtilI18N.getText("CollectRawData"));
        btnGetAcctData.addActionListener(new JEventListener(listener, "getRawJAData", "actionPerformed"));

        btnTallyRawData = ImageFactory.createImageButton("TallyDatabase.eas.gif");
        btnTallyRawData.setToolTipText(UtilI18N.getText("TallyRawAcctgData"));
        btnTallyRawData.addActionListener(new JEventListener(listener, "tallyRawJAData", "actionPerformed"));

        btnDelRec = ImageFactory.createImageButton("Delete1.eas.gif");
        btnDelRec.setToolTipText(UtilI18N.getText("DeleteDataDB"));
        btnDelRec.addActionListener(new JEventListener(listener, "delRecords", "actionPerformed"));

        btnImportDB = ImageFactory.createImageButton("ImportDatabase.eas.gif");
        btnImportDB.setToolTipText(UtilI18N.getText("ImportFile..."));
        btnImportDB.addActionListener(new JEventListener(listener, "importAccXESFile", "actionPerformed"));

        btnExportDB = ImageFactory.createImageButton("ExportDatabase.eas.gif");
        btnExportDB.setToolTipText(UtilI18N.getText("WriteToFile"));
        btnExportDB.addActionListener(new JEventListener(listener, "exportFile", "actionPerformed"));

        btnBack = ImageFactory.createImageButton("pageup.gif");
        btnBack.setToolTipText(UtilI18N.getText("Previous"));
        btnBack.addActionListener(new JEventListener(listener, "back", "actionPerformed"));

        btnForward = ImageFactory.createImageButton("pagedown.gif");
        btnForward.setToolTipText(UtilI18N.getText("Next"));
        btnForward.addActionListener(new JEventListener(listener, "forward", "actionPerformed"));

        btnHelp = ImageFactory.createImageButton("HelpButton.gif");
        btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
        // The handler name starts with an upper-case letter, so the listener's method must be
        // named exactly OnHelp.
        btnHelp.addActionListener(new JEventListener(listener, "OnHelp", "actionPerformed"));

        // Only the buttons added from here on appear in the toolbar, and the order of add and
        // addSeparator calls is the order shown from left to right.
        add(btnViewRaw);
        add(btnViewTallied);

        addSeparator();
        add(btnSetConfig);
        add(btnGetAcctData);

        addSeparator();
        add(btnExportDB);
        add(btnTallyRawData);
        add(btnDelRec);
        add(btnImportDB);
        add(btnExportDB);

        addSeparator();
        add(btnBack);
        add(btnForward);

        addSeparator();
        add(btnHelp);

    }

}
