/*
 * Common base for short-test tree panels: each holds an EcuTitlePanel whose expanded state it
 * reports, and subclasses supply the content area, expand handling and status icon refresh.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.ContainerChildEventReceiver;
import com.pelrelix.ds.util.Disposable;

import javax.swing.JPanel;

public abstract class ItemShortTestPanel extends JPanel implements ContainerChildEventReceiver, Disposable {

	protected EcuTitlePanel titlePanel;
	protected JPanel ecuRootSpace = null;

	protected abstract JPanel getEcuRootSpace();

	protected abstract void setExpanded(boolean expanded, boolean spreadEvent, boolean scroll);

	public EcuTitlePanel getTitlePanel() {
		return titlePanel;
	}

	public boolean isExpanded() {
		return titlePanel.isExpanded();
	}

	protected abstract void updateStatusIcons();
}
