package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.swing.NamedDialogPane;

import java.awt.Image;
import java.net.URL;
import java.util.Collection;
import java.util.List;

/**
 * A place in a container where objects can be inserted, pasted or dropped.
 */
public interface InsertPoint {

	EditContext getContext();

	/** The class every inserted object must have. */
	Class<? extends Model> getRequiredClass();

	/** The class offered first when creating a new object. */
	Class<? extends Model> getPreferredClass();

	/** The classes that can be inserted here. */
	Collection<Class<? extends Model>> getClasses();

	/** The classes offered by the add commands. */
	Collection<Class<? extends Model>> getAddClasses();

	/** The classes offered through a short-cut submenu. */
	Collection<Class<? extends Model>> getShortcutClasses();

	/**
	 * Called with the insert dialog, so the point can build its new and browse panes through it.
	 */
	List<NamedDialogPane> getDialogPanes(IInsertContext context);

	int getPreferredPane();

	boolean allowMove(Model source);

	boolean allowCopy(Model source);

	boolean allowBasedOn(Model source);

	boolean isValidResult(Object result);

	/** Throws when the identifier cannot be used here (for example, it is taken). */
	void checkIdentifier(String id) throws Exception;

	/**
	 * DefaultPaster calls this before insert(o, null), so the atom already holds an identifier
	 * that is free here when it is inserted.
	 */
	void createUniqueName(GrAtom atom);

	String getName();

	Image getIcon(int type);

	/** Inserts the object here, under the given identifier (null keeps its own). */
	void insert(Object o, String id) throws Exception;

	/** A paster for the clipboard contents; flags are the PasteJob action flags. */
	Paster getPaster(Collection<?> clipboard, int flags) throws Exception;

	/** The URL of an object relative to this insert point's container. */
	URL getUrl(Object to);

	boolean isReadOnly();

	/** Makes this insert point the paste context of the selection. */
	void selectInserted();
}
