/*
 * Base tool bar toggle button built from a SimpleAction. When the tool bar is a GrToolBar, the
 * constructor takes icon kind, text visibility, rollover and inverted-selection settings from it,
 * then decides whether the label shows. That decision is stored in the hideActionText client
 * property before setAction runs, and setText reads it on every call, so text the action pushes
 * stays suppressed while the property is true.
 */
package com.pelrelix.ds.swing;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JToolBar;

public abstract class AbstractGrActionToggleButton extends GrToggleButton {

	/**
	 * If the client property of this key is set to true or false, it will
	 * override default text labeling.
	 */
	protected final String PROPERTY_HIDE_TEXT = "hideActionText";

	public AbstractGrActionToggleButton(SimpleAction action,JToolBar toolBar) {
		super();
		setAllowHelpToolTips(action.allowHelpToolTips());
		setHorizontalAlignment(AbstractButton.LEFT);
		if (toolBar instanceof GrToolBar) {
			GrToolBar g = (GrToolBar) toolBar;
			iconKind = g.getIconKind();
			showText = g.getShowText();
			setRolloverEnabled(g.isRollover());
			if (g.getShowInvertSelection()) {
				setShowInvertSelection(true);
				setBorder(null);
			}
		}
		Icon icon = action.getIcon(iconKind);
		
		// Text shows when there is no icon or the tool bar asks for text, and a showText value on
		// the action overrides both; for example, a null icon with showText set to Boolean.FALSE
		// hides the label.
		boolean show = icon == null || showText;
		Boolean userShowText = (Boolean) action.getValue("showText");
		if (userShowText != null) {
			show = userShowText.booleanValue();
		}

		action.copyClientProperties(this);
		putClientProperty(PROPERTY_HIDE_TEXT, show?Boolean.FALSE:Boolean.TRUE);
		setAction(action);
		if (!show) {
			setMnemonic(0);
		}
		super.setIcon(icon);
		
		Icon selectedIcon = (Icon)action.getValue("selectedIcon");
		if (selectedIcon != null) {
			setSelectedIcon(selectedIcon);
		}
				
		setMargin(new Insets(2,2,2,2));
		setFont(toolBar.getFont());
		setToolTipText(action.getShortDescription());
	}

	public void setText(String s) {
		Object o = getClientProperty(PROPERTY_HIDE_TEXT);
		if (o instanceof Boolean) {
			if (((Boolean) o).booleanValue() == true) {
				s = null;
			}
		}
		super.setText(s);
	}

	int iconKind = 1;
	boolean showText = false;

	private static final long serialVersionUID = 8779455714453071134L;
}
