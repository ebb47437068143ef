package com.pelrelix.ds.gradex.authoring;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A progress bar with its text, in a panel of its own; subclasses lay the two out
 * (createProgressContainer).
 */
public class ContainedProgressBar extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JProgressBar bar;
    private final JLabel label;
    private final boolean displayUserText;

    public ContainedProgressBar(int max, int step, boolean indeterminate, String userText, boolean displayUserText,
            boolean displayProgressText) {
        super(new BorderLayout());
        this.displayUserText = displayUserText;
        bar = new JProgressBar(0, max);
        bar.setValue(step);
        bar.setIndeterminate(indeterminate);
        bar.setStringPainted(displayProgressText);
        // With displayUserText false no label exists, so later updateText calls drop their text.
        label = displayUserText ? new JLabel(userText) : null;
        // This runs from the constructor. An override therefore runs before the subclass's own
        // fields are set and may rely only on bar and label.
        createProgressContainer();
    }

    protected JProgressBar getBar() {
        return bar;
    }

    /** @return the label of the user text, or null when no user text is shown */
    protected JLabel getLabel() {
        return label;
    }

    /** Lays out the label and the bar. */
    protected void createProgressContainer() {
        JPanel container = new JPanel(new BorderLayout());
        if (label != null) {
            container.add(label, BorderLayout.NORTH);
        }
        container.add(bar, BorderLayout.CENTER);
        setProgressBarContainer(container);
    }

    protected void setProgressBarContainer(JPanel container) {
        // Clearing first makes a later call replace the container rather than add a second one.
        removeAll();
        add(container, BorderLayout.CENTER);
    }

    public void updateBar(int value, int max, String userText) {
        // The maximum goes first because the bar clamps its value to the current maximum. For
        // example, with old max 10, new max 20 and value 15, setting the value first would leave
        // it at 10.
        bar.setMaximum(max);
        bar.setValue(value);
        updateText(userText);
    }

    public void updateText(String userText) {
        if (displayUserText && label != null) {
            label.setText(userText);
        }
    }
}
