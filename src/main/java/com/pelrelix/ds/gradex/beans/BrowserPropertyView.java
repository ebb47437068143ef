/*
 * Base Swing view for a property that is edited next to a browse button: subclasses add their own
 * field and implement browse. The button is visible only while the view is editable, and any
 * exception from browse is shown with showPropertyError rather than escaping the button's action
 * listener.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.beans.AbstractPropertyView;
import com.pelrelix.ds.gradex.swing.BrowseButton;
import com.pelrelix.ds.gradex.swing.BrowserLayoutManager;

import java.awt.BorderLayout;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.UIManager;

public abstract class BrowserPropertyView extends AbstractPropertyView {
	private static final long serialVersionUID = -43859230203668900L;
	
	private final JButton browseButton = new BrowseButton();

	public BrowserPropertyView(PropertyEditor editor) {
		super(editor);

		// Takes the border the look and feel defines for combo boxes.
		setBorder(UIManager.getBorder("ComboBox.border"));

		setLayout(new BrowserLayoutManager());

		add(browseButton, BorderLayout.EAST);
		// The read-only state is read once at construction; setReadOnly keeps the button in step
		// afterwards.
		browseButton.setVisible(!isReadOnly());

		browseButton.addActionListener(event -> {
			try {
				browse();
			} catch (Exception exception) {
				showPropertyError(exception);
			}
		});
	}

	public void setReadOnly(boolean b) {
		super.setReadOnly(b);
		browseButton.setVisible(!isReadOnly());
	}

	protected abstract void browse() throws Exception;
}
