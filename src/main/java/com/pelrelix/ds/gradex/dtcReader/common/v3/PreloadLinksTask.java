/*
 * Pre-loads ASAM links for the DTC reading tool's contents in the background. run() collects the
 * enabled DtcItems of every enabled EcuGroupingFolder and queues one RealLoadTask per item through
 * WorkUtilities. Each RealLoadTask fetches the link bean for the item and for its LIN slaves.
 * cancel() sets a shared flag that both run methods check first, and it removes the tasks queued
 * under this task.
 */
package com.pelrelix.ds.gradex.dtcReader.common.v3;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.EcuGroupingFolder;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Task for pre-loading ASAM links for all of the DTC Reading tool's contents.
 */
public class PreloadLinksTask implements Runnable {

    /**
     * Static and created lazily on first use, so every instance shares one logger.
     */
    private static ApplicationLogger logger;

    private boolean cancelled;
    
    private final DtcReadingTool dtcTool;

    public PreloadLinksTask(DtcReadingTool dtcTool) {
        super();
        this.dtcTool = dtcTool;
    }

    public void cancel() {
        cancelled = true;
        // Removes the queued work; a RealLoadTask already running still stops at its own cancelled
        // check only if it has not passed it.
        WorkUtilities.removeAllTasks(this);
    }

    public void run() {

        if (cancelled) {
            return;
        }

        List<DtcItem> ecus = new ArrayList<DtcItem>();
        for (EcuGroupingFolder egf : dtcTool.getEnabledContents(EcuGroupingFolder.class)) {
            // Items are collected first and queued afterwards.
            ecus.addAll(egf.getEnabledContents());
        }
        for (DtcItem ecu : ecus) {
            // Each item gets its own task under this owner, so cancel() can remove them all.
            WorkUtilities.runLater(this, new RealLoadTask(ecu), 4, false);
        }

    }

    private ApplicationLogger getLogger() {
        if (logger == null) {
            logger = ApplicationLogger.getLogger(PreloadLinksTask.class);
        }
        return logger;
    }

    private class RealLoadTask implements Runnable {

        private final DtcItem ecu;

        public RealLoadTask(DtcItem ecu) {
            this.ecu = ecu;
        }

        public void run() {
            // Checked again because cancel() may happen after this task was queued.
            if (cancelled) {
                return;
            }

            if (getLogger().isDebugEnabled()) {
                getLogger().debug("Pre-loading Asam link for: " + ecu.getName().getLocalisedString());
            }
            // The getter is called only for its side effect; the returned bean is not used.
            ecu.getAsam3dLinkBean(); // just getting should cache it
            for (DtcItem linEcu : ecu.getLinSlaves()) {
                if (getLogger().isDebugEnabled()) {
                    getLogger().debug(
                        "Pre-loading Asam link for: " + linEcu.getName().getLocalisedString());
                }
                linEcu.getAsam3dLinkBean(); // just getting should cache it
            }

        }

    }

}
