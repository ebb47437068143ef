package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that disposes its child components.
 */
public class DisposablePanel extends JPanel implements Disposable {

	private static final long serialVersionUID = 1210756838627495557L;

	/**
	 * Creates a new DisposablePanel object.
	 */
	public DisposablePanel() {
		super();
	}

	/**
	 * Creates a new DisposablePanel object.
	 * 
	 * @param layout
	 *            layout manager of the panel
	 */
	public DisposablePanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Disposes only direct children; nested containers are reached only if Base.dispose recurses
	 * into them.
	 */
	public void dispose() {
		disposeChildren(this);
	}

	private void disposeChildren(Container c) {
		// The count is read on every pass, so children removed while disposing shift the indices.
		for ( int i = 0; i < c.getComponentCount(); ++i ) {
			disposeComponent(c.getComponent( i ));
		}
	}

	private void disposeComponent(Component c) {
		Base.dispose( c );
	}

}
