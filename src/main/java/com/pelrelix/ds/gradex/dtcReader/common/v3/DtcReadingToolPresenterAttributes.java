package com.pelrelix.ds.gradex.dtcReader.common.v3;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;

/**
 * Helperclass to store the attributes of the DtcReadingTool w/ regard to the 
 * presentation of the DTCs.
 */
public class DtcReadingToolPresenterAttributes {

    private final boolean showEnvData;
    private final boolean showPriorities;
    private final Session session;
    
    /**
     * Constructor called with a DtcReadingTool. Values for <code>showEnvData</code> and
     * <code>showPriorities</code> are taken from there. 
     * @param tool
     */
    public DtcReadingToolPresenterAttributes(final DtcReadingTool tool) {
        // A missing value from the tool means environment data is shown by default.
        Boolean showEnvDataBoolean = tool.getShowEnvDataAsBoolean();
        this.showEnvData = showEnvDataBoolean != null ? showEnvDataBoolean.booleanValue() : true;
        this.showPriorities = tool.isShowPriorities(); 
        this.session = tool.getSession();
    }
    
    /**
     * Constructor called w/ values for <code>showEnvData</code> and
     * <code>showPriorities</code>.
     * @param showEnvData
     * @param showPriorities
     */
    public DtcReadingToolPresenterAttributes(final boolean showEnvData, final boolean showPriorities, final Session session) {
        this.showEnvData = showEnvData;
        this.showPriorities = showPriorities;
        this.session = session;
    }

    /**
     * @return Returns the showEnvData.
     */
    public boolean isShowEnvData() {
        return showEnvData;
    }

    /**
     * @return Returns the showPriorities.
     */
    public boolean isShowPriorities() {
        return showPriorities;
    }

    /**
     * @return Returns the session.
     */
    public Session getSession() {
        return session;
    }

}
