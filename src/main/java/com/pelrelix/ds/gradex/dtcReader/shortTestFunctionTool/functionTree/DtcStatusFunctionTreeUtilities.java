package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree;

import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusUtilities;

/**
 * A utility class for functions related to test fail, fault and event flags.
 * 
 */
public class DtcStatusFunctionTreeUtilities extends DtcStatusUtilities {
    /**
     * Returns the DTC status to be displayed for given combined status.
     * 
     * 
     * @param combinedStatus
     *            the combined DTC status
     * @return the single DTC status to display, 0 if the status is not known
     */
    public static final short getSingleDisplayStatus(final DtcResultStatus combinedStatus) {
        // Maps the combined status id to one display bit: 0 gives 4, 1 gives 2, 2 gives 32, 3
        // gives 1, 4 gives 64. Any other id gives 0.
        final int statusID = DtcStatusUtilities.getDtcCombinedStatusId(combinedStatus);
        switch (statusID) {
            case 0:
                // Event
                return 4;
            case 1:
                // Fault
                return 2;
            case 2:
                // Test Failed
                return 32;
            case 3:
                // test passed
                return 1;
            case 4:
                // test not completed
                return 64;
            default:
                // test status not retrieved
                return 0;
        }
    }
}
