/*
 * Shows a progress view with a top heading, a progress bar with a count label, and a scrolling
 * list of ECU names, plus a Cancel action. The Swing parts are built lazily by getter methods on
 * first use, all through one browser factory. A caller sets the total with setNumEcus, moves the
 * bar with setProgress or increaseProgress, and appends names with addEcuName; each progress call
 * rewrites the label as value and total. Cancel replaces the count label, sets wasCanceled and
 * notifies the registered ProgressDialogCancelListeners. show adds the presenter to the
 * presentation with a listener that removes it again and forwards the outcome to the calling
 * presenter.
 */
package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ProgressDialogCancelListener;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.BusySwingPresenter;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.swing.SimpleAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class displays a progress bar and a list of started ECUs.
 */
public class EcuListProgressPresenter extends PresenterSupport implements PresenterModel,
        BusySwingPresenter {

    /**
     * Resource class id passed to Res.get together with the RES_ keys below to look up this
     * presenter's localized texts.
     */
    private static final int CLSID = 2450;

    private static final int RES_PROCESSING = 100;
    /**
     * The RES_ECUS_OF text is looked up with two arguments, the current bar value and numEcus.
     */
    private static final int RES_PROGRESS = 101;
    private static final int RES_PROCESSED_ECUS = 102;
    private static final int RES_CANCEL = 103;
    private static final int RES_ECUS_OF = 104;

    /**
     * Icon key handed to the cancel action through its ActionProviderIconKey value.
     */
    private static final String SHORTTEST_CANCEL_ICON_KEY = "shorttest.cancel";//$NON-NLS-1$

    /**
     * Contentpane of GUI
     */
    private JPanel jContentPane = null;

    /**
     * Panel with the progress bar
     */
    private JPanel progressPanel = null;
    /**
     * Panel with the ecu list
     */
    private JPanel ecuListPanel = null;

    private JLabel progressHeadingLabel = null;
    private JProgressBar progressBar = null;
    private JLabel progressLabel = null;
    private JLabel ecuListHeading = null;
    private JLabel shortTestRunningLabel = null;
    private JScrollPane ecuListScrollpane = null;
    private JList ecuList = null;

    /**
     * Factory obtained once when the presenter is created and used by every lazy getter to create
     * the labels, bar, list and scroll pane.
     */
    private AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider
            .getFactory();

    /**
     * Listeners notified on Cancel; add, remove and fire all synchronize on this presenter.
     * dispose sets the field to null.
     */
    private ArrayList<ProgressDialogCancelListener> dialogCancelListeners = new ArrayList<ProgressDialogCancelListener>();

    /**
     * Total shown as the second number of the progress label; setNumEcus also copies it into the
     * bar maximum.
     */
    private int numEcus = 0;

    /**
     * Set only by fireProgressDialogCancelled and never reset; read through the synchronized
     * wasCanceled().
     */
    private boolean wasCanceled = false;

    /**
     * The model of the list of all processed ECUs.
     */
    private EcuListModel ecuListModel = new EcuListModel();

    /**
     * Caller-supplied text for the top heading label, applied when the content pane is first
     * built.
     */
    private String progressPresenterHeadingText;

    /**
     * Constructor.
     * 
     * @param context
     * @param progressPresenterHeadlineText
     */
    public EcuListProgressPresenter(PresenterContext context, String progressPresenterHeadlineText) {
        // context is the inherited field that present, show and hide later use to reach the
        // presentation.
        this.context = context;
        this.progressPresenterHeadingText = progressPresenterHeadlineText;
        setObject(this);
    }

    /**
     * Shows a message at the progress bar.
     * 
     * @param message
     */
    public void showMessage(final String message) {
        // Posted to the event thread so worker threads can call it; progressLabel is created by
        // getProgressPanel, so that must have run before the posted task executes.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                EcuListProgressPresenter.this.progressLabel.setText(message);
            }
        });

    }

    /**
     * Returns the panel with the progressbar and the processing text.
     */
    private JPanel getProgressPanel() {
        // Built once; this also creates progressLabel, which the progress setters rely on, and
        // starts it with the processing text.
        if (progressPanel == null) {
            progressLabel = factory.createBrowserLabel();
            progressLabel.setText(Res.get(CLSID, RES_PROCESSING) + ""); //$NON-NLS-1$
            JProgressBar myProgressBar = getProgressBar();
            // Pinning minimum and maximum to the preferred size keeps BoxLayout from stretching or
            // shrinking the bar along the X axis.
            myProgressBar.setMinimumSize(myProgressBar.getPreferredSize());
            myProgressBar.setMaximumSize(myProgressBar.getPreferredSize());
            progressPanel = new JPanel();
            progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));
            progressPanel.setOpaque(false);
            // A strut 5 px wide and as tall as the bar plus 16 px gives the row its height and a
            // left margin.
            progressPanel.add(Box.createRigidArea(new Dimension(5, myProgressBar
                    .getPreferredSize().height + 16)));

            progressPanel.add(myProgressBar);
            progressPanel.add(Box.createRigidArea(new Dimension(5, 0)));
            progressPanel.add(progressLabel);
        }
        return progressPanel;
    }

    /**
     * Returns the panel with the ecu list controls.
     */
    private JPanel getEcuListPanel() {
        if (ecuListPanel == null) {
            ecuListPanel = new JPanel();
            ecuListPanel.setLayout(new BorderLayout());
            ecuListPanel.setOpaque(false);
            // BorderLayout CENTER lets the scroll pane take all the space the panel gets from its
            // grid row.
            ecuListPanel.add(getEcuListScrollpane(), BorderLayout.CENTER);
        }
        return ecuListPanel;
    }

    /**
     * Returns the progress bar, creating it on first use.
     */
    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = factory.createBrowserProgressBar();
        }
        return progressBar;
    }

    /**
     * Returns the scroll pane containing the list of all processed ecus.
     */
    private JScrollPane getEcuListScrollpane() {
        if (ecuListScrollpane == null) {
            ecuListScrollpane = factory.createBrowserScrollPane();
            ecuListScrollpane.setViewportView(getEcuList());
        }
        return ecuListScrollpane;
    }

    /**
     * Scrolls the scrollpane containing the ecu list to the end. This ensures that the partially visible ecu
     * entries on the list end are visible.
     */
    private void scrollpaneScrollToEnd() {
        // Deferred with invokeLater so the scroll runs on the event thread, after events that are
        // already queued.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (ecuList != null) {
                    Rectangle r = ecuList.getVisibleRect();
                    // Moves the visible rectangle to the last screenful: a list 400 px high with a
                    // 100 px viewport gives y = 300, showing 300 to 400.
                    r.y = ecuList.getHeight() - r.height;
                    ecuList.scrollRectToVisible(r);
                }
            }
        });
    }

    /**
     * Returns the list containing the processed ecus.
     */
    private JList getEcuList() {
        if (ecuList == null) {
            ecuList = factory.createBrowserList();
            // The list shows ecuListModel directly, so names added to the model appear without
            // further wiring.
            ecuList.setModel(this.ecuListModel);
        }
        return ecuList;
    }

    /**
     * Returns the contentpane of this presenter.
     */
    private JPanel getJContentPane() {
        // Single-column GridBag with rows 0 to 4: top heading, progress heading, progress panel,
        // list heading, list panel. Each init helper creates its label and returns that row's
        // constraints, so the helpers must run before the labels are added.
        if (jContentPane == null) {
            GridBagConstraints constrLine0 = initShorttestRunningLabel();
            GridBagConstraints constrLine1 = initProgressHeadingLabel();

            GridBagConstraints constrLine2 = new GridBagConstraints();
            // No fill on this row, so the progress panel keeps its preferred width and stays at
            // the left edge.
            constrLine2.anchor = GridBagConstraints.WEST;
            constrLine2.gridx = 0;
            constrLine2.gridy = 2;

            GridBagConstraints constrLine3 = initEcuListHeading();
            GridBagConstraints constrLine4 = new GridBagConstraints();
            constrLine4.anchor = GridBagConstraints.WEST;
            // Only this last row has weights, so it takes all extra space in both directions and
            // the list grows with the window.
            constrLine4.fill = GridBagConstraints.BOTH;
            constrLine4.gridx = 0;
            constrLine4.gridy = 4;
            constrLine4.weightx = 1.0;
            constrLine4.weighty = 1.0;
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.setBackground(Color.white);
            jContentPane.add(shortTestRunningLabel, constrLine0);
            jContentPane.add(progressHeadingLabel, constrLine1);
            jContentPane.add(getProgressPanel(), constrLine2);
            jContentPane.add(ecuListHeading, constrLine3);
            jContentPane.add(getEcuListPanel(), constrLine4);
        }
        return jContentPane;
    }

    /**
     * Creates the top heading label with the caller's text on the toolbar color and returns its
     * row 0 constraints.
     */
    private GridBagConstraints initShorttestRunningLabel() {
        GridBagConstraints constrLine0 = new GridBagConstraints();
        constrLine0.anchor = GridBagConstraints.WEST;
        constrLine0.fill = GridBagConstraints.HORIZONTAL;
        constrLine0.gridx = 0;
        constrLine0.gridy = 0;

        shortTestRunningLabel = factory.createBrowserWindowLabel();
        shortTestRunningLabel.setText(this.progressPresenterHeadingText);
        shortTestRunningLabel.setBackground(SwingDeliveryUI.getToolBarColor());
        shortTestRunningLabel.setForeground(Color.BLACK);
        return constrLine0;
    }

    /**
     * Creates the progress heading label and returns its row 1 constraints.
     */
    private GridBagConstraints initProgressHeadingLabel() {
        GridBagConstraints constrLine1 = new GridBagConstraints();
        constrLine1.anchor = GridBagConstraints.WEST;
        constrLine1.fill = GridBagConstraints.HORIZONTAL;
        constrLine1.gridx = 0;
        constrLine1.gridy = 1;

        progressHeadingLabel = factory.createBrowserWindowLabel();
        progressHeadingLabel.setText(Res.get(CLSID, RES_PROGRESS));
        return constrLine1;
    }

    /**
     * Creates the processed-ECU heading label and returns its row 3 constraints.
     */
    private GridBagConstraints initEcuListHeading() {
        GridBagConstraints constrLine3 = new GridBagConstraints();
        constrLine3.anchor = GridBagConstraints.WEST;
        constrLine3.fill = GridBagConstraints.HORIZONTAL;
        constrLine3.gridx = 0;
        constrLine3.gridy = 3;

        ecuListHeading = factory.createBrowserWindowLabel();
        ecuListHeading.setText(Res.get(CLSID, RES_PROCESSED_ECUS));
        return constrLine3;
    }

    /**
     * List model backed by a synchronized list, so each single add, size or get call runs under
     * the list's lock.
     */
    private static class EcuListModel extends AbstractListModel {

        private final List startedEcus;

        public EcuListModel() {
            this.startedEcus = Collections.synchronizedList(new ArrayList());
        }

        @Override
        public int getSize() {
            return startedEcus.size();
        }

        @Override
        public Object getElementAt(int index) {
            // An index outside the current size returns null instead of throwing.
            if (index >= 0 && index < startedEcus.size()) {
                return startedEcus.get(index);
            } else {
                return null;
            }
        }

        /**
         * Adds a new ECU to the ecu list.
         * 
         * @param ecu
         */
        public void addEcu(String ecu) {
            startedEcus.add(ecu);
            // Reports the range from 0 to the size as changed, so views refresh the whole list
            // rather than only the new row.
            fireContentsChanged(this, 0, this.getSize());
        }
    }

    protected void present() {
        // Wraps the content pane in the factory's control pane, passing -1 to the OK and Back
        // visibility setters, adds the Cancel action and hands the pane to the inherited
        // addContent.
        BrowserPresenterControlPaneInDia controlPane = (BrowserPresenterControlPaneInDia) factory
                .createBrowserPresenterControlPane(this);
        controlPane.setOkVisible(-1);
        controlPane.setBackVisible(-1);
        controlPane.add(getJContentPane());
        controlPane.add(new CancelAction(context.getPresentation()));
        addContent(controlPane);
    }

    /**
     * This presenter supplies no description, icon or name; these model methods return null.
     */
    public MessageModel getDescription() {
        return null;
    }

    public Image getIcon(int spec) {
        return null;
    }

    public MessageModel getName() {
        return null;
    }

    /**
     * Adds this presenter to the presentation; the ClosePresenterListener removes it again and
     * forwards the outcome to currentPresenter.
     */
    public void show(SwingPresenter currentPresenter) {
        context.getPresentation().addPresenterModel(this,
                new ClosePresenterListener(currentPresenter));

    }

    public void hide() {
        // remove all steps back, if a progress dialog was
        // started for the step back.
        context.getPresentation().removeStepbacksIncluding(getModel());

        // now remove this presenter
        context.getPresentation().removePresenterModel(this, null);
    }

    /**
     * Synchronized like fireProgressDialogCancelled, so a worker polling this sees the flag once
     * Cancel has been handled.
     */
    public synchronized boolean wasCanceled() {
        return wasCanceled;
    }

    /**
     * Shows the current progress
     */
    public void setProgress(int value) {
        // Forces the lazy build so that progressBar and progressLabel are non-null even if the
        // content pane was never shown.
        getProgressPanel();
        getProgressBar();
        progressBar.setValue(value);
        // The label reads the value back from the bar, which clamps it to its range: after
        // setNumEcus(5), setProgress(7) shows 5 of 5.
        progressLabel.setText(Res.get(CLSID, RES_ECUS_OF, new Object[] {
                Integer.toString(progressBar.getValue()), Integer.toString(numEcus) }));
    }

    /**
     * Increases the progress bar.
     * 
     * @param incrementor
     */
    public void increaseProgress(int incrementor) {
        getProgressPanel();
        getProgressBar();
        // Adds to the bar's current value: with the value at 2, increaseProgress(1) makes the
        // label show 3 of numEcus.
        progressBar.setValue(progressBar.getValue() + incrementor);
        progressLabel.setText(Res.get(CLSID, RES_ECUS_OF, new Object[] {
                Integer.toString(progressBar.getValue()), Integer.toString(numEcus) }));
    }

    /**
     * Sets the total number of ecus to be read completely.
     */
    public void setNumEcus(int value) {
        getProgressPanel();
        getProgressBar();
        this.numEcus = value;
        // If the current value is above the new maximum, the bar's model lowers it to that
        // maximum, and the label shows the lowered value.
        progressBar.setMaximum(value);
        progressLabel.setText(Res.get(CLSID, RES_ECUS_OF, new Object[] {
                Integer.toString(progressBar.getValue()), Integer.toString(numEcus) }));
    }

    /**
     * Adds a new ecu to the list of ecu entries.
     * 
     * @param ecuName
     *            the ecu name to add
     */
    public void addEcuName(String ecuName) {
        // The model update comes first and the scroll request second, so the scroll acts on the
        // grown list.
        this.ecuListModel.addEcu(ecuName);
        scrollpaneScrollToEnd();
    }

    public synchronized void addProgressDialogCancelListener(ProgressDialogCancelListener l) {
        dialogCancelListeners.add(l);
    }

    public synchronized boolean removeProgressDialogCancelListener(ProgressDialogCancelListener l) {
        return dialogCancelListeners.remove(l);
    }

    /**
     * Called when user hits "Cancel" button.
     */
    @SuppressWarnings("unchecked")
    private synchronized void fireProgressDialogCancelled() {
        // The flag is set before any listener runs, so a listener that checks wasCanceled already
        // sees true.
        this.wasCanceled = true;
        // Iterates over a clone, so a listener may add or remove listeners during its callback
        // without disturbing this loop.
        Iterator<ProgressDialogCancelListener> i = ((ArrayList<ProgressDialogCancelListener>)dialogCancelListeners
                .clone()).iterator();
        while (i.hasNext()) {
            (i.next()).dialogCancelled();
        }
    }

    /**
     * Removes this presenter after the kid was finished with its acting.
     * 
     */
    private class ClosePresenterListener implements PresenterListener {
        /**
         * Presenter that showed this one; it receives the forwarded exception or result.
         */
        private SwingPresenter parent;

        ClosePresenterListener(SwingPresenter parent) {
            this.parent = parent;
        }

        public void presenterException(ExceptionEvent exc) {
            // Removes the progress view before passing the exception on, so the parent is notified
            // after this presenter is gone.
            context.getPresentation().removePresenterModel(EcuListProgressPresenter.this, null);
            parent.presenterException(exc);
        }

        public void notifyResult(PresenterResultEvent event) {
            // Same order for a normal result: remove this presenter, then notify the parent.
            context.getPresentation().removePresenterModel(EcuListProgressPresenter.this, null);
            parent.notifyResult(event);
        }
    } // end class ClosePresenterListener

    /**
     * Cleanup on going action. This cancels off all current reading.
     * 
     */
    private final class CancelAction extends SimpleAction {

        private CancelAction(SwingPresentation presentation) {
            super(Res.get(CLSID, RES_CANCEL));
            // The mergeOrder value comes from the stCancelPos property, with a default of 2.
            final int position = PropertyManager.getIntProperty("stCancelPos", 2);
            putValue("mergeOrder", position);
            putValue("ActionProviderIconKey", SHORTTEST_CANCEL_ICON_KEY);
        }

        public void actionPerformed(ActionEvent e) {
            // Disabled first, so a second click cannot fire the listeners again.
            setEnabled(false);
            // Swaps the count label for a cancel text with "..." appended. Later progress calls
            // only update the removed progressLabel, so the panel keeps showing this text.
            progressPanel.remove(progressLabel);
            BrowserLabel cancelLabel = AbstractBrowserFactoryProvider.getFactory()
                    .createBrowserLabel();
            cancelLabel.setText(new StringBuilder(Res.get(CLSID, 0) + "").append("...")
                    .toString()); //$NON-NLS-1$
            progressPanel.add(cancelLabel, null);
            // revalidate and repaint are needed because components were removed and added after
            // the panel was laid out.
            progressPanel.revalidate();
            progressPanel.repaint();

            // Listeners run last, on the thread that handled the click.
            fireProgressDialogCancelled();
        }
    } // end class CancelAction

    @Override
    public void dispose() {
        // Clears and drops the listener list before the superclass disposal; the null check lets a
        // second dispose call skip this step.
        if (this.dialogCancelListeners != null) {
            dialogCancelListeners.clear();
            dialogCancelListeners = null;
        }
        super.dispose();
    }
} // end class EcuListProgressPresenter
