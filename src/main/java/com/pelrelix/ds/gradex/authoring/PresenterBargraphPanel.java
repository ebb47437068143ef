package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One signal as a bar graph: its name (with its units, if asked) and value above a bar that is
 * filled from the start of the display range to the value, in the OK colour when the value is
 * good, the not-OK colour when it is not, and the unvalidated colour where there is nothing to
 * judge; targets and limits are marked on the bar.
 */
public class PresenterBargraphPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel nameLabel = new JLabel();
	private final JLabel valueLabel = new JLabel();
	private final Bar bar = new Bar();
	/**
	 * Never null: setValueName stores null as an empty string.
	 */
	private String valueName = "";
	private boolean showUnitsOnName;
	private SignalData signalData;

	public PresenterBargraphPanel() {
		super(new BorderLayout(4, 2));
		JPanel top = new JPanel(new BorderLayout());
		top.setOpaque(false);
		top.add(nameLabel, BorderLayout.CENTER);
		top.add(valueLabel, BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
		add(bar, BorderLayout.CENTER);
	}

	public void setValueName(String valueName) {
		this.valueName = valueName == null ? "" : valueName;
		updateLabels();
	}

	public void setShowUnitsOnName(boolean showUnitsOnName) {
		this.showUnitsOnName = showUnitsOnName;
		updateLabels();
	}

	public SignalData getSignalData() {
		return signalData;
	}

	public void setSignalData(SignalData signalData) {
		this.signalData = signalData;
		updateLabels();
		bar.repaint();
	}

	private void updateLabels() {
		String units = signalData != null ? signalData.getUnits() : null;
		// Units go on the name only when asked for and non-empty, e.g. "Speed [km/h]"; the value
		// text then carries none.
		boolean withUnits = showUnitsOnName && units != null && !units.isEmpty();
		nameLabel.setText(withUnits ? valueName + " [" + units + "]" : valueName);
		valueLabel.setText(signalData == null ? "" : signalData.getNominalValueText(!showUnitsOnName));
		valueLabel.setForeground(signalData == null ? Color.BLACK : signalData.getValueColour());
	}

	/**
	 * Fraction of the display range, clamped to 0..1: with a range of 10 to 20, value 15 gives 0.5
	 * and value 25 gives 1; an empty or inverted range gives 0. Needs signalData set.
	 */
	private double ratio(double value) {
		double span = signalData.getMaxRange() - signalData.getMinRange();
		return span > 0 ? Math.max(0, Math.min(1, (value - signalData.getMinRange()) / span)) : 0;
	}

	private class Bar extends JComponent {
		private static final long serialVersionUID = 1L;

		Bar() {
			setPreferredSize(new Dimension(200, 16));
		}

		@Override
		protected void paintComponent(Graphics g) {
			// One less than the size, so the border drawn by drawRect, which covers w + 1 pixels,
			// stays inside.
			int w = getWidth() - 1;
			int h = getHeight() - 1;
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);
			if (signalData != null && signalData.isDisplayableGraphically()) {
				Color fill = !signalData.isDecidableGoodBad() ? SwingDeliveryUI.getBargraphUnvalidatedColor()
						: signalData.isValueGood() ? SwingDeliveryUI.getBargraphOkColor() : SwingDeliveryUI.getBargraphNotOkColor();
				g.setColor(fill);
				// E.g. width 201 gives w 200, and a ratio of 0.5 fills 100 pixels.
				g.fillRect(0, 0, (int) (w * ratio(signalData.getNominalValue())), h);
				g.setColor(Color.BLACK);
				for (SignalData.ScaleItem item : signalData.getScaleItems(true)) {
					int x = (int) (w * item.getMarkRatio());
					g.drawLine(x, 0, x, h);
				}
				// Limits are marked only when there are no targets; a NaN limit is absent and is
				// skipped.
				if (!signalData.hasTargets()) {
					for (double limit : new double[] { signalData.getLowLimit(), signalData.getHighLimit() }) {
						if (!Double.isNaN(limit)) {
							int x = (int) (w * ratio(limit));
							g.drawLine(x, 0, x, h);
						}
					}
				}
			}
			g.setColor(Color.GRAY);
			g.drawRect(0, 0, w, h);
		}
	}
}
