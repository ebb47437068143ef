package com.pelrelix.ds.gradex.presentation.swing.presenters.protocol;

import com.pelrelix.ds.gradex.authoring.ProgressListener;
import com.pelrelix.ds.gradex.authoring.ProgressSource;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Base of the presenters of a long-running job: a progress bar with the job's progress text. When
 * the model is a ProgressSource, every progress it reports moves the bar.
 */
public abstract class ProtocolPresenterSupport extends PresenterSupport implements ProgressListener {

    /**
     * The range 0 to 100 is only the starting range. Each progress report replaces the maximum
     * with the source's number of steps.
     */
    private final JProgressBar bar = new JProgressBar(0, 100);
    private final JLabel text = new JLabel();

    public void present(PresenterContext context, PresenterListener listener) {
        this.context = context;
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(text, BorderLayout.NORTH);
        pane.add(bar, BorderLayout.CENTER);
        addContent(pane);
        // The listener is added before super.present, so reports sent while presenting already
        // move the bar. dispose removes this same listener.
        if (model instanceof ProgressSource) {
            ((ProgressSource) model).addProgressListener(this);
        }
        super.present(context, listener);
    }

    public void progressChanged(final ProgressSource source) {
        final int max = source.getNumberOfSteps();
        final int step = source.getCurrentStep();
        final String progressText = source.getProgressString();
        // The three values are read on the reporting thread, so the bar shows the state at the
        // time of the report. The Swing components are then changed only on the event thread.
        SwingUtilities.invokeLater(() -> {
            bar.setMaximum(max);
            bar.setValue(step);
            text.setText(progressText);
        });
    }

    /**
     * The listener is removed before super.dispose, so no later report reaches this presenter.
     */
    public void dispose() {
        if (model instanceof ProgressSource) {
            ((ProgressSource) model).removeProgressListener(this);
        }
        super.dispose();
    }
}
