package com.pelrelix.ds.gradex.atom.customizer.action;

import com.pelrelix.ds.gradex.atom.customizer.SimpleActivateableAction;
import com.pelrelix.ds.gradex.atom.customizer.UserCancelException;
import com.pelrelix.ds.gradex.service.reporting.ReportingUtilities;
import com.pelrelix.ds.swing.MenuDescriptor;

import java.awt.event.ActionEvent;

/**
 * Basic error handling for actions. Errors are shown to the user; a
 * cancellation by the user is ignored.
 */
public class ErrorReportAction extends SimpleActivateableAction {

    private static final long serialVersionUID = -1285003050062586617L;

    protected ErrorReportAction() {
        // Constructor for master actions which are only available from the
        // main menu bar or popup menus.
    }

    protected ErrorReportAction(
        String name,
        int mergeOrder) {
        // Constructor for general actions which appear in a menu under given
        // label and with a given priority relative to all other actions in
        // that menu.
        super(name);
        putValue("mergeOrder", new Integer(mergeOrder));
    }

    protected ErrorReportAction(
        String name,
        int mergeOrder,
        MenuDescriptor menu) {
        // Constructor for actions with a specific "parent menu".
        this(name, mergeOrder);
        putValue("menu", menu);
    }

    protected void setOnContextMenu() {
        putValue("contextMenu", this);
    }

    protected void actionPerformed() throws Exception {
        throw new UnsupportedOperationException(); // abstract
    }

    /**
     * Errors are shown with no parent component; UserCancelException is swallowed silently.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            actionPerformed();
        } catch (UserCancelException t) {
            // cancelled by the user; nothing to report
        } catch (Throwable t) {
            ReportingUtilities.showError(null, getName(), t);
        }
    }
    
    /**
     * No activation behaviour; activation has no visible effect on these actions.
     */
    protected void setActive(boolean active) {
    }
}
