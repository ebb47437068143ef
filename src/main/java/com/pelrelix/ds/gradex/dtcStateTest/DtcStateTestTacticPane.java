/*
 * Lays out the state-test dialog body: a progress label and a hidden result label at the top, and
 * a scroll pane holding a headerless DTC table below. The constructor hands the model to the table
 * support before building the GUI. fillTable loads the rows and swaps the progress text, and
 * setResultLabel then reveals the result label.
 */
package com.pelrelix.ds.gradex.dtcStateTest;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTableInDia;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel for the Show Short Test DTC Tactic.
 */
public class DtcStateTestTacticPane extends JPanel {

    /** CLSID. */
    private static final int CLSID = 3814;

    /** ProgressLabel. */
    private BrowserLabel progressLabel = null;

    /** ResultLabel. */
    private BrowserLabel resultLabel = null;

    /** Utility Class to display the DTCs. */
    private DtcStateTestTableSupport.DtcTableRenderer dtcTable = null;

    /** utility to support dtc table. */
    private DtcStateTestTableSupport dtcTableUtility = new DtcStateTestTableSupport();

    /**
     * Constructor.
     * @param context PresenterContext
     * @param model Model.
     */
    public DtcStateTestTacticPane(PresenterContext context, PresenterModel model) {
        super();

        // This must happen before fillTable, because the renderer reads the model from this
        // support instance.
        dtcTableUtility.setDtcStateTestTactic(model);
        createGui();
    }

    /**
     * Creates the GUI.
     */
    private void createGui() {

        AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();

        progressLabel = factory.createBrowserLabel(Res.get(CLSID, 1));
        resultLabel = factory.createBrowserLabel(Res.get(CLSID, 2));
        this.setBackground(SwingDeliveryUI.getPresenterBackgroundColor());
        this.setLayout(new BorderLayout());

        // The qualified creation binds the renderer to dtcTableUtility, the instance that holds
        // the model.
        dtcTable = dtcTableUtility.new DtcTableRenderer();
        ((BrowserTableInDia) dtcTable.getDisplay()).setTableHeader(null);
        BrowserScrollPane scrollPane = factory.createBrowserScrollPane(dtcTable.getDisplay());
        scrollPane.setViewportView(dtcTable.getDisplay());
        scrollPane.setBackground(SwingDeliveryUI.getColumnHeadingBackground());
        scrollPane.getViewport().setBackground(SwingDeliveryUI.getPresenterBackgroundColor());

        // It stays hidden until setResultLabel is called.
        resultLabel.setVisible(false);
        JPanel upperPanel = new JPanel(new BorderLayout());
        // The result line sits above the progress line inside the top panel.
        upperPanel.add(resultLabel, BorderLayout.NORTH);
        upperPanel.add(progressLabel, BorderLayout.CENTER);

        this.add(upperPanel, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Set the ResultLabel for the Dialog. 
     * @param positiveResult containing the short test result.
     */
    public void setResultLabel(boolean positiveResult) {
        // Only a negative result changes the text; a positive one keeps the initial text from key
        // 2 and just shows the label.
        if (!positiveResult) {
            resultLabel.setText(Res.get(CLSID, 3));
        }
        resultLabel.setVisible(true);
    }

    /**
     * fills the table with the dtc and state to display.
     */
    public void fillTable() {
        // The progress text switches to key 4 only after the table is filled and repainted.
        dtcTable.fillTable();
        dtcTable.getDisplay().repaint();
        progressLabel.setText(Res.get(CLSID, 4));
    }

}
