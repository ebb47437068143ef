/*
 * Runs a Swing presentation inside a JDialog. setDialog stores the dialog and, when the dialog's
 * content pane is a PresentationPane, adopts that pane as this presentation's pane.
 * removePresenter disposes the dialog once no presenters remain, so the dialog lives as long as
 * its last presenter. Title, icons, a dispose listener and a panel UI are kept as plain properties
 * for other code to read.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.presentation.Presenter;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;

import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.plaf.basic.BasicPanelUI;

public class OverLayPresentation extends SwingPresentation {

    /**
     * Set only through setDialog; while it is null, removing the last presenter disposes nothing.
     */
    protected JDialog dialog;

    protected String overlayTitle;

    protected ImageIcon overlayTitleIcon;

    protected ImageIcon overlayOptionalIcon;

    protected ActionListener overLayCustomActionOnDispose;

    protected BasicPanelUI optionalUI;


    protected OverLayPresentation(SwingPresentation parent) {
        super(parent);
    }


    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.swing.SwingPresentation#initAsChildPresentation(java.lang.String, boolean, boolean, boolean, int)
     */
    @Override
    protected void initAsChildPresentation(String anIdentifier, boolean enableControlPane, boolean abortRequired,
            boolean allowStepbackToParent, int providesScrolling) {
        // the requested presentation style is ignored; always -1
        super.initAsChildPresentation(anIdentifier, enableControlPane, abortRequired, allowStepbackToParent, -1);
    }

    /**
     * A null argument is ignored, so the earlier dialog and pane stay in place. If the new
     * dialog's content pane is not a PresentationPane, the dialog is still stored but
     * presentationPane keeps its previous value, and the two can then refer to different
     * containers.
     */
    public void setDialog(JDialog dialog) {
        if (dialog != null) {
            this.dialog = dialog;

            Container content = dialog.getContentPane();
            if (content instanceof PresentationPane) // guard that we *have* a presentation pane
            {
                presentationPane = (PresentationPane) content;
            }
        }
    }

    public JDialog getDialog() {
        return dialog;
    }


    public String getOverlayTitle() {
        return overlayTitle;
    }


    public void setOverlayTitle(String overlayTitle) {
        this.overlayTitle = overlayTitle;
    }


    public ImageIcon getOverlayOptionalIcon() {
        return overlayOptionalIcon;
    }


    public void setOverlayOptionalIcon(ImageIcon overlayOptionalIcon) {
        this.overlayOptionalIcon = overlayOptionalIcon;
    }


    public ActionListener getOverLayCustomActionOnDispose() {
        return overLayCustomActionOnDispose;
    }


    public void setOverLayCustomActionOnDispose(ActionListener overLayCustomActionOnDispose) {
        this.overLayCustomActionOnDispose = overLayCustomActionOnDispose;
    }


    public BasicPanelUI getOptionalUI() {
        return optionalUI;
    }


    public void setOptionalUI(BasicPanelUI optionalUI) {
        this.optionalUI = optionalUI;
    }


    /**
     * Disposes the dialog once the last presenter has been removed.
     */
    @Override
    public void removePresenter(Presenter presenter, Object result) {
        super.removePresenter(presenter, result);
        // The count is read after super.removePresenter, so the presenter just removed is no
        // longer counted. For example, removing the only presenter gives a count of 0 and closes
        // the dialog, while removing one of two leaves the dialog open.
        if (getPresenterCount() == 0 && dialog != null) {
            dialog.dispose();
        }
    }


    public ImageIcon getOverlayTitleIcon() {
        return overlayTitleIcon;
    }


    public void setOverlayTitleIcon(ImageIcon icon) {
        overlayTitleIcon = icon;
    }

}
