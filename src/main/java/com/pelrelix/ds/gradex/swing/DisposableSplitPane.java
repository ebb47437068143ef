package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Split pane that cleans up after itself
 */
public class DisposableSplitPane extends JSplitPane implements Disposable {

	/**
	 * Split pane whose dispose releases both of its side components.
	 */
	private static final long serialVersionUID = -2105258967300707501L;

	/**
	 * Creates a new DisposableSplitPane object.
	 */
	public DisposableSplitPane() {
		super();
	}

	/**
	 * Creates a new DisposableSplitPane object.
	 */
	public DisposableSplitPane(int newOrientation) {
		super(newOrientation);
	}

	/**
	 * Creates a new DisposableSplitPane object.
	 */
	public DisposableSplitPane(int newOrientation, boolean newContinuousLayout) {
		super(newOrientation, newContinuousLayout);
	}

	/**
	 * Creates a new DisposableSplitPane object.
	 */
	public DisposableSplitPane(int newOrientation, Component newLeftComponent,
			Component newRightComponent) {
		super(newOrientation, newLeftComponent, newRightComponent);
	}

	/**
	 * Creates a new DisposableSplitPane object.
	 */
	public DisposableSplitPane(int newOrientation,
			boolean newContinuousLayout, Component newLeftComponent,
			Component newRightComponent) {
		super(newOrientation, newContinuousLayout, newLeftComponent,
				newRightComponent);
	}

	/**
	 * Either side may be unset; Base.dispose is handed whatever is present, including null.
	 */
	public void dispose() {
		Base.dispose(getLeftComponent());
		Base.dispose(getRightComponent());
	}

}
