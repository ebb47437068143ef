package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.interactor.RepeatTriggers;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a PresenterObserverItem: its signal as a bar graph or as a digital value, fed by a signal data
 * provider that starts observing once the content is made.
 */
public class PresenterObserverItemSwingComponentPresenter extends AbstractSwingComponentPresenter
		implements PresenterObserverFrontend {

	protected PresenterObserverItem bean;

	/** What draws the signal; null while the item is hidden. */
	protected SwingDisplayRenderer display;

	private SignalDataProvider provider;

	public void setObject(Object object) {
		bean = (PresenterObserverItem) object;
	}

	public PresenterObserverItem getObserverItem() {
		return bean;
	}

	public JComponent getContent(TacticModel requester) {
		return getContent(requester, null);
	}

	/**
	 * Creates a new provider on each call, before the content, so that doObserve finds it.
	 */
	public JComponent getContent(TacticModel requester, Component lastComponent) {
		provider = createSignalDataProvider();
		return doCreateContent(requester);
	}

	protected SignalDataProvider createSignalDataProvider() {
		// Without a presenter context, the tactic context passed is null.
		return new SignalDataProvider(this, getPresenterContext(), getParentSwingPresenter(),
				getPresenterContext() == null ? null : getPresenterContext().getTacticContext(), new RepeatTriggers(1), bean);
	}

	protected JComponent doCreateContent(TacticModel requester) {
		// Any display type other than DISPLAY_BARGRAPH gets the digital renderer.
		if (bean.getDisplayType() == PresenterObserverItem.DISPLAY_BARGRAPH) {
			display = new BargraphRenderer(this, bean);
		} else {
			display = new DigitalRenderer(bean);
		}
		// Observation is started through runLater, not directly; display is already set by then,
		// so provider updates find a renderer.
		WorkUtilities.runLater(new Runnable() {
			public void run() {
				doObserve();
			}
		}, false);
		return display.getDisplay();
	}

	/** Starts observing. */
	protected void doObserve() {
		provider.start();
	}

	public void update(final SignalData data) {
		// The renderer is changed only on the Swing event thread; null data or a missing display
		// is skipped.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (display != null && data != null) {
					display.setValue(data);
				}
			}
		});
	}

	/**
	 * An item without a name gets an empty label.
	 */
	private static String getLabel(PresenterObserverItem item) {
		MessageModel name = Base.getName(item);
		return name == null ? "" : name.getLocalisedString();
	}

	/** The item's name beside its value. */
	private static class DigitalRenderer implements SwingDisplayRenderer {

		private final JPanel panel = new JPanel(new BorderLayout());
		private final JLabel value = new JLabel();

		DigitalRenderer(PresenterObserverItem item) {
			panel.setOpaque(false);
			panel.add(new JLabel(getLabel(item)), BorderLayout.WEST);
			panel.add(value, BorderLayout.EAST);
		}

		public void setValue(SignalData signal) {
			// Both the text and the colour come from the signal on every update.
			value.setText(signal.getNominalValueText(true));
			value.setForeground(signal.getValueColour());
		}

		public JComponent getDisplay() {
			return panel;
		}
	}

	/** The item's signal as a bar graph (a PresenterBargraphPanel). */
	public static class BargraphRenderer implements SwingDisplayRenderer {

		private final PresenterBargraphPanel panel = new PresenterBargraphPanel();

		public BargraphRenderer(PresenterObserverItemSwingComponentPresenter presenter, PresenterObserverItem item) {
			panel.setOpaque(false);
			panel.setValueName(getLabel(item));
		}

		public void setValue(SignalData signal) {
			panel.setSignalData(signal);
		}

		public JComponent getDisplay() {
			return panel;
		}
	}
}
