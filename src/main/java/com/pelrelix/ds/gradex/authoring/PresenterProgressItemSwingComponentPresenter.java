package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.tactic.TacticModel;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Shows a PresenterProgressItem: a progress bar that follows the item's progress source.
 */
public class PresenterProgressItemSwingComponentPresenter extends AbstractSwingComponentPresenter implements ProgressListener {

    private PresenterProgressItem bean;
    private ContainedProgressBar progressBar;

    public void setObject(Object object) {
        bean = (PresenterProgressItem) object;
    }

    protected PresenterProgressItem getBean() {
        return bean;
    }

    protected boolean isDisplayUserText() {
        return true;
    }

    protected boolean isDisplayProgressText() {
        return true;
    }

    /**
     * Subclasses override this to build another bar. The two display flags come from the
     * overridable methods above.
     */
    protected ContainedProgressBar createProgressBar(int max, int step, Boolean ppc, String browserLabel, boolean indeterminate) {
        return new ContainedProgressBar(max, step, indeterminate, browserLabel, isDisplayUserText(), isDisplayProgressText());
    }

    public JComponent getContent(TacticModel requester) {
        ProgressSource source = bean == null ? null : bean.getProgressSourceAsProgressSource();
        String label = bean == null || bean.getName() == null ? null : bean.getName().getLocalisedString();
        // Without a progress source the bar is indeterminate with a maximum of 100. Otherwise it
        // starts at the source's current step of its number of steps.
        progressBar = source == null ? createProgressBar(100, 0, null, label, true)
                : createProgressBar(source.getNumberOfSteps(), source.getCurrentStep(), null, label, false);
        if (source != null) {
            source.addProgressListener(this);
        }
        return progressBar;
    }

    public void progressChanged(final ProgressSource source) {
        // Step, maximum and text are read on the calling thread. Only the bar update runs on the
        // Swing event thread.
        final int step = source.getCurrentStep();
        final int max = source.getNumberOfSteps();
        // bean is non-null here because this listener is added only when the bean gave a source.
        final String text = bean.getProgressSourceText() ? source.getProgressString() : null;
        SwingUtilities.invokeLater(() -> {
            if (text != null) {
                progressBar.updateBar(step, max, text);
            } else {
                progressBar.getBar().setMaximum(max);
                progressBar.getBar().setValue(step);
            }
        });
    }
}
