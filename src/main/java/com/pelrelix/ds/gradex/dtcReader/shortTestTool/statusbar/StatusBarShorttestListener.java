/*
 * A status-bar panel with a progress bar and a text label that follows a short test, and also
 * serves as its TacticListener. updateProgress, updateStatus and notifyFinished may be called from
 * any thread; each posts its Swing work to the event dispatch thread with invokeLater. The run
 * ends either in notifyFinished or in tacticException, and both set StatusBar navigation back to
 * allowed.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserProgressBarInDia;
import com.pelrelix.ds.gradex.statusbar.StatusBar;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class StatusBarShorttestListener extends JPanel implements TacticListener {
    /**
     * CLSID and the RES_ keys select texts through Res.get: the initial label, a progress pattern
     * with two arguments, and the error text.
     */
    private static final int CLSID = 6733;
    private static final int RES_INITIALIZING = 1;
    private static final int RES_PROGRESS = 2;
    private static final int RES_ERROR = 3;

    private JProgressBar progress;
    private JLabel label;
    private ShortTestToolStatusBarSwingComponentPresenter shortTestToolStatusBarSwingComponentPresenter;

    public StatusBarShorttestListener(ShortTestToolStatusBarSwingComponentPresenter shortTestToolStatusBarSwingComponentPresenter) {
        super(new BorderLayout());
        this.shortTestToolStatusBarSwingComponentPresenter = shortTestToolStatusBarSwingComponentPresenter;
        setOpaque(false);
        progress = new BrowserProgressBarInDia();
        // Pinning the minimum and maximum size to the preferred size keeps the layout from
        // stretching or shrinking the bar.
        progress.setMinimumSize(progress.getPreferredSize());
        progress.setMaximumSize(progress.getPreferredSize());
        JPanel p = new JPanel(new BorderLayout());
        p.setOpaque(false);
        p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        p.add(progress);
        label = new BrowserLabelInDia(Res.get(CLSID, RES_INITIALIZING));
        add(p, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
    }

    public void updateProgress(final int value, final int max) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The maximum is set before the value because JProgressBar clamps the value to its
                // range; with an old maximum of 0, a value of 3 would become 0.
                progress.setMaximum(max);
                progress.setValue(value);
                // The pattern's arguments are value and max, so reading 3 of 12 ECUs fills them
                // with 3 and 12.
                label.setText(MessageFormat.format(Res.get(CLSID, RES_PROGRESS), value, max));
            }});
    }

    public void updateStatus(final String status) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                label.setText(status);
            }});
    }

	/**
	 * Left empty; a normal finish reaches the panel through notifyFinished instead.
	 */
	@Override
	public void tacticComplete(TacticResult result) {
	}

	@Override
	public void tacticException(ExceptionEvent event) {
		// The progress bar keeps its last value; only the label switches to the error text after
		// the exception is logged.
		ApplicationLogger.getLogger(StatusBarShorttestListener.class).error("XENTRY.SHORTTESTUI.0091", "Error executing shorttest", event.getException());
		updateStatus(Res.get(CLSID, RES_ERROR));
		StatusBar.setNavigationallowed(true);
	}
	
	public void notifyFinished() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The component presenter refreshes its state first, and only then is navigation
				// allowed again.
				shortTestToolStatusBarSwingComponentPresenter.updateState();
				StatusBar.setNavigationallowed(true);
			}});
	}
}
