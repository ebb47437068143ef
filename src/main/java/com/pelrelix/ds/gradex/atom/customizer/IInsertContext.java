package com.pelrelix.ds.gradex.atom.customizer;

import java.util.Collection;

/**
 * The insert dialog, as seen by an insert point choosing its panes.
 */
public interface IInsertContext {

	/** The pane that creates a new object. */
	Object createNewPane();

	/** The panes that browse for existing objects. */
	Collection<? extends com.pelrelix.ds.gradex.swing.NamedDialogPane> createBrowsePanes();
}
