package com.pelrelix.ds.gradex.authoring.icvg;

import javax.swing.JComponent;

import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.tactic.TacticModel;

/**
 * A tree of tactics shown beside the screen of the selected one (a menu tree, the scan tool's choice
 * tree); the tactics shown ask it to move the selection, to rebuild itself or to show their title.
 */
public interface NavigationTree {

	/** Selects the target tactic in place of the requesting one and runs it. */
	void navigate(TacticModel requestorTactic, TacticModel target);

	/** Selects the tactic selected before the requesting one. */
	void navigateBack(TacticModel requestorTactic);

	/** Rebuilds the tree, e.g. after a group was added or deleted. */
	void refreshTree(TacticModel requestorTactic);

	/** Shows the title component of the requesting tactic. */
	void setTacticTitle(TacticModel requestorTactic, JComponent title);

	/** True when the tree is no longer shown. */
	boolean isDisposed();

	/** The control pane that the shown tactics put their actions in; null if they use their own. */
	BrowserPresenterControlPane getExternalControlPane();
}
