/*
 * Lets a bean property of type BooleanPair be edited through two check boxes, one per value.
 * setValue admits only BooleanPair instances. Each call to getCustomEditor builds a fresh panel
 * whose boxes start from the current value and write changes back through setValue with a new
 * pair.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.Res;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * PropertyEditor for BooleanPair, edited with two check boxes.
 */
public class BooleanPairPropertyEditor extends PropertyEditorSupport {
	/**
	 * Resource group for the two check box labels, looked up with keys 1 and 2.
	 */
	private static final int CLSID = 446;

	// ..........................................................................
	public BooleanPairPropertyEditor() {
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public void setValue(Object o) {
		// Null or any other type is rejected, which lets the panel cast getValue without checks.
		if (o instanceof BooleanPair) {
			super.setValue(o);
		} else {
			throw new IllegalArgumentException();
		}
	}

	// ..........................................................................
	/**
	 * Return a component containing two check boxes. Provide listeners that
	 * transfer events to this containing PropertyEditor.
	 */
	@Override
	public Component getCustomEditor() {
		return new BooleanPairCustomEditor(this);
	}

	// ..........................................................................
	private class BooleanPairCustomEditor extends JPanel {
		private static final long serialVersionUID = 8386731082218940947L;

		BooleanPairCustomEditor(PropertyEditor p) {
			BoxLayout layout = new BoxLayout(this, BoxLayout.X_AXIS);
			setLayout(layout);

			// Read once: the boxes show the value at creation, and a later setValue from outside
			// does not update them.
			BooleanPair b = (BooleanPair) p.getValue();

			// Editor side checkbox
			final JCheckBox editBox = new JCheckBox(Res.get(CLSID, 1));
			editBox.setBorder(null);
			editBox.setSelected(b.getEditorValue());
			editBox.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					BooleanPair bp = (BooleanPair) p.getValue();
					// Change events also fire for rollover and press, so a new pair is set only
					// when the ticked state differs; for example, value (false,true) with the box
					// now ticked becomes (true,true).
					if (bp.getEditorValue() != editBox.isSelected()) {
						p.setValue(new BooleanPair(editBox.isSelected(), bp.getViewerValue()));
					}
				}
			});
			add(editBox);

			// Viewer side checkbox
			final JCheckBox viewBox = new JCheckBox(Res.get(CLSID, 2));
			viewBox.setSelected(b.getViewerValue());
			viewBox.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					BooleanPair bp = (BooleanPair) p.getValue();
					if (bp.getViewerValue() != viewBox.isSelected()) {
						p.setValue(new BooleanPair(bp.getEditorValue(), viewBox.isSelected()));
					}
				}
			});
			add(viewBox);
		}
	}

}
