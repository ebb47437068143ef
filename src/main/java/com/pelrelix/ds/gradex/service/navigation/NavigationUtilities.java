package com.pelrelix.ds.gradex.service.navigation;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.component.ComponentView;
import com.pelrelix.ds.gradex.component.InformationElement;
import com.pelrelix.ds.gradex.component.InformationType;

/**
 * Finds views in the component structure.
 */
public final class NavigationUtilities {
	private NavigationUtilities() {
	}

	/**
	 * The view to show for an object: the object itself when it is an information element (of the
	 * given type, when a type is given), else the nearest such element among its owners; null if none.
	 */
	public static InformationElement getPreferredView(Object view, InformationType type) {
		Object o = view;
		while (o != null) {
			// A null type accepts the first information element found, whatever its type.
			if (o instanceof InformationElement && (type == null || type.equals(((InformationElement) o).getInformationType()))) {
				return (InformationElement) o;
			}
			// Only atoms have owners, so any other object ends the climb.
			o = o instanceof GrAtom ? ((GrAtom) o).getOwner() : null;
		}
		// No element of the type was found among the owners, so fall back to the object itself
		// when it is an element, ignoring the type.
		return view instanceof InformationElement ? (InformationElement) view : null;
	}

	/**
	 * The nearest information element above the given view (among its owners), preferring one of
	 * the given type; null at the top.
	 */
	public static InformationElement getParentView(ComponentView view, InformationType type) {
		// Starts at the owner so the view itself is never returned; a view that is not an atom has
		// no parent.
		Object owner = view instanceof GrAtom ? ((GrAtom) view).getOwner() : null;
		return owner == null ? null : getPreferredView(owner, type);
	}
}
