/*
 * Base panel for status icons: subclasses build the content in setupPanel(). setSelected and
 * updateStatusIcons both rebuild it, and the add helpers append the MIL and tips labels from
 * DtcStatusGuiUtilities, each under a fixed accessible name.
 */
package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;

import javax.swing.JPanel;

public abstract class StatusIconPanel extends JPanel {
    
    protected abstract void setupPanel();
    
    /**
     * The flag is stored before setupPanel() runs, so subclasses can read isSelected() while
     * rebuilding.
     */
    public void setSelected(boolean selected) {
    	this.selected = selected;
    	setupPanel();
    }

    public boolean isSelected() {
        return this.selected;
    }
    
    protected void addMilLabel(boolean showEnvData, DtcResultStatus status){
        // Nothing is added when environment data is hidden or when no label is returned for the
        // status.
        if (!showEnvData){
            return;
        }
        BrowserLabel milLabel = DtcStatusGuiUtilities.getMilLabel(status);
        if (milLabel != null){
            milLabel.getAccessibleContext().setAccessibleName("mil");
            add(milLabel);
        }
    }
    
    protected void addTipsLabel(DtcResultStatus status, boolean includeConscode){
        BrowserLabel tipsLabel = DtcStatusGuiUtilities.getTipsDocLabel(status, includeConscode);
        if (tipsLabel != null){
            tipsLabel.getAccessibleContext().setAccessibleName("tips-doc");
            add(tipsLabel);
        }
    }
    
    private boolean selected;

	public void updateStatusIcons() {
		setupPanel();		
	}

}
