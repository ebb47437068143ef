/*
 * Label that applies the standard font, a 2-pixel empty border and the tooltip font from
 * SwingDeliveryUI in every constructor, and that can pin its preferred height to a fixed value.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;

public class BrowserLabelInDia extends BrowserLabel {

	/**
	 * 0 means no override, and getPreferredSize then returns the natural height.
	 */
	private int labelHeight = 0;

	public BrowserLabelInDia() {
		init();
	}

	public BrowserLabelInDia(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		init();
	}
	public BrowserLabelInDia(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
		init();
	}
	public BrowserLabelInDia(String name) {
		super(name);
		init();
	}
	public BrowserLabelInDia(Icon icon) {
		super(icon);
		init();
	}
	public BrowserLabelInDia(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		init();
	}
	/**
	 * Sets no text or icon; init runs first, then the fixed height is stored.
	 */
	public BrowserLabelInDia(int height){
		init();
		labelHeight=height;
	}
	public BrowserLabelInDia(int height, String text) {
		super(text);
		init();
		labelHeight = height;
	}
	protected void init() {
		setFont(SwingDeliveryUI.getStandardFont());
		setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		setToolTipFont(SwingDeliveryUI.getTooltipFont());
	}
	
	/**
	 * Only the height is replaced. For example, a natural size of 80x18 with labelHeight 24 gives
	 * 80x24.
	 */
	public Dimension getPreferredSize(){
		Dimension dim = super.getPreferredSize();
		if (labelHeight!=0) dim.height=labelHeight;
		return dim;
		}
	public void setLabelHeight (int height) {
		labelHeight = height;
		}
	}
