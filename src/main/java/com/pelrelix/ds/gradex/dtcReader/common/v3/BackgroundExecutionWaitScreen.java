/*
 * Wait screen shown while work runs in the background: a header, a message and a white filler that
 * takes the remaining space. The screen is its own presenter model. show() registers it with the
 * presentation, using a listener that logs exceptions as warnings and ignores results, and hide()
 * removes it again. When presented it builds its content once, hides the OK and back buttons, and
 * clears the stepback entries up to and including its model. Call setAuthoredMessage before the
 * first present(), because the content pane is built only once.
 */
package com.pelrelix.ds.gradex.dtcReader.common.v3;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.BusySwingPresenter;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Wait screen with a header and a message, shown while work runs in the
 * background. It acts as its own presenter model.
 */
public class BackgroundExecutionWaitScreen extends PresenterSupport implements
        PresenterModel, BusySwingPresenter {

    private BrowserPresenterControlPaneInDia controlPane;

    private JPanel jContentPane;


    private BrowserLabel waitScreenLabel;


    private BrowserLabel waitScreenMessage;

    /**
     * Taken from AbstractBrowserFactoryProvider when the screen is constructed, and used for every
     * control created afterwards.
     */
    private AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();

    private final String headerText;

    private String authoredMessage;

    public BackgroundExecutionWaitScreen(final PresenterContext context, final String string) {
        super();
        this.context = context;
        headerText = string;

        // The screen registers itself as the object it presents, which matches the
        // self-registration in show().
        setObject(this);
    }

    /**
     * Only read when the content pane is first built, so changes made after that are not shown.
     */
    public void setAuthoredMessage(final String authoredMessage) {
        this.authoredMessage = authoredMessage;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport#
     * present
     * ()
     */
    @Override
    protected void present() {
        controlPane = (BrowserPresenterControlPaneInDia) factory.createBrowserPresenterControlPane(this);
        controlPane.setOkVisible(-1);
        controlPane.setBackVisible(-1);
        controlPane.add(getJContentPane());
        addContent(controlPane);

        // This runs on every present(), so stepback entries for this model never stay behind it.
        context.getPresentation().removeStepbacksIncluding(getModel());

    }

    public void show() {

        // The listener only logs exceptions at warning level; result events are ignored, so
        // callers learn nothing from it.
        context.getPresentation().addPresenterModel(this, new PresenterListener() {

            @Override
            public void presenterException(final ExceptionEvent event)
            {
                ApplicationLogger.getLogger(BackgroundExecutionWaitScreen.class)
                        .warn("XENTRY.SHORTTESTUI.0084",
                                "Error while showing waitscreen",
                                event.getException());
            }

            @Override
            public void notifyResult(final PresenterResultEvent event) {
                // ignore
            }
        });
    }

    public void hide() {
        // Passes null as the listener when removing the model.
        context.getPresentation().removePresenterModel(this, null);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.pelrelix.ds.gradex.presentation.PresenterModel#getIcon(int)
     */
    @Override
    public Image getIcon(final int flags) {
        // Icon, name and description are all absent for this model.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.pelrelix.ds.gradex.presentation.PresenterModel#getName()
     */
    @Override
    public MessageModel getName() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.pelrelix.ds.gradex.presentation.PresenterModel#getDescription()
     */
    @Override
    public MessageModel getDescription() {
        return null;
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Built once: later calls reuse the same panel and labels, so the header and message are
        // fixed at first presentation.
        if (jContentPane == null) {
            waitScreenLabel = factory.createBrowserWindowLabel();
            waitScreenLabel.setText(headerText);
            waitScreenLabel.setBackground(SwingDeliveryUI.getToolBarColor());
            waitScreenLabel.setForeground(Color.BLACK);

            waitScreenMessage = factory.createBrowserWindowLabel();
            waitScreenMessage.setText(authoredMessage);

            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.setBackground(Color.white);
            jContentPane.add(waitScreenLabel, getWaitScreenLabelConstraints());
            jContentPane.add(waitScreenMessage,
                    getWaitScreenMessageConstraints());
            final JPanel filler = new JPanel();
            filler.setBackground(Color.white);
            // The filler in row 2 takes weight 1.0 in both directions and absorbs the spare space,
            // which keeps the header and message at the top.
            jContentPane.add(filler, getContentConstraints());
        }
        return jContentPane;
    }

    private GridBagConstraints getWaitScreenLabelConstraints() {
        final GridBagConstraints constrLine0 = new GridBagConstraints();
        constrLine0.anchor = GridBagConstraints.WEST;
        constrLine0.fill = GridBagConstraints.HORIZONTAL;
        constrLine0.gridx = 0;
        constrLine0.gridy = 0;
        return constrLine0;
    }

    private GridBagConstraints getWaitScreenMessageConstraints() {
        final GridBagConstraints constrLine1 = new GridBagConstraints();
        constrLine1.anchor = GridBagConstraints.WEST;
        constrLine1.fill = GridBagConstraints.HORIZONTAL;
        constrLine1.gridx = 0;
        constrLine1.gridy = 1;
        return constrLine1;
    }

    private GridBagConstraints getContentConstraints() {
        final GridBagConstraints constrLine2 = new GridBagConstraints();
        constrLine2.anchor = GridBagConstraints.WEST;
        constrLine2.fill = GridBagConstraints.BOTH;
        constrLine2.gridx = 0;
        constrLine2.gridy = 2;
        constrLine2.weightx = 1.0;
        constrLine2.weighty = 1.0;
        return constrLine2;
    }
}
