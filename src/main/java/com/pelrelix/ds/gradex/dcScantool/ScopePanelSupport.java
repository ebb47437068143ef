/*
 * Base Swing panel for signal panes. It puts a SignalTitlePane at the top and a transparent
 * display panel below it, and passes signal data and the value name on to the title pane. Time
 * range and playing state do nothing here, so subclasses override them when they need them.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.SignalData;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Base panel for signal panes: a title pane on top and a display panel
 * that subclasses fill in.
 */
public abstract class ScopePanelSupport extends JPanel implements SignalPane {
   
    private SignalTitlePane titlePane;
    private JPanel displayPanel;

    public ScopePanelSupport() {
        super();
        setLayout(new BorderLayout());
        // Runs after the BorderLayout is set, so the two add calls in init place the title at
        // NORTH and the display panel at CENTER.
        init();
    }

    private void init() {
        setOpaque(false);
        titlePane = new SignalTitlePane();
        displayPanel = new JPanel();
        displayPanel.setOpaque(false);
        add(titlePane, BorderLayout.NORTH);
        // Without a constraint, BorderLayout puts the display panel in CENTER, so it fills all the
        // space under the title.
        add(displayPanel);
    }

    public void setGraphTimeRange(long scopeTime) {}
    
    public void setPlaying(boolean playing) {}
    
    public void setSignalData(SignalData graphData) {
        titlePane.setSignalData(graphData);
    }

    public void setValueName(String valueName) {
        titlePane.setValueName(valueName);
    }

    /**
     * Subclasses put their content into this panel rather than into the outer panel.
     */
    protected JPanel getDisplayPanel() {
        return displayPanel;
    }
}
