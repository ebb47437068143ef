/*
 * Scroll pane whose dispose passes only the viewport's current view to Base.dispose; no other
 * child is passed on.
 */
package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;

import javax.swing.JScrollPane;

public class DisposableScrollPane extends JScrollPane implements Disposable {

	public DisposableScrollPane() {
		super();
	}

	public DisposableScrollPane(Component view) {
		super(view);
	}

	public void dispose() {
		Base.dispose( getViewport().getView() );
	}

}
