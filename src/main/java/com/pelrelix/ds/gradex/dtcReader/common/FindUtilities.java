package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;

import java.awt.Component;

/**
 * Collection of utility methods.
 */
public final class FindUtilities {

    /**
     * Resource class id; index 1 supplies the dialog's first text argument and index 0 the second.
     */
    private static final int CLSID = 2941;

    private FindUtilities() {
        // Utility class - hide default ctor.
    }

    /**
     * Shows the common result dialog.
     * @param parent the parent component
     */
    public static void showResultDialog(Component parent) {
        BrowserOptionPane pane = AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(parent, Res.get(CLSID, 1),
                Res.get(CLSID, 0), 1);
        pane.showDlg();
    }

}
