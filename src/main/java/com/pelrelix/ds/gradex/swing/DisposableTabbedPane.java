/*
 * Tabbed pane whose dispose hands every tab's component, in tab order, to Base.dispose; the tabs
 * stay in place.
 */
package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.util.Disposable;

import javax.swing.JTabbedPane;

public class DisposableTabbedPane extends JTabbedPane implements Disposable {

	private static final long serialVersionUID = -7123035686847436863L;

	public void dispose() {
		for ( int i = 0; i < getTabCount(); ++i ) {
			Base.dispose( getComponentAt( i ) );
		}
	}

}
