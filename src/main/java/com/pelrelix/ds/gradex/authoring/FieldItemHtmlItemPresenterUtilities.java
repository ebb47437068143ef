package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.authoring.quantity.ConverterBean;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.constraint.Asam3dConstraint;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.constraint.Asam3dConstraintsFolder;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;

/**
 * Miscellaneous utility methods for field item HTML presenters.
 */
public final class FieldItemHtmlItemPresenterUtilities {
	private FieldItemHtmlItemPresenterUtilities() {
	}

	/**
	 * Retrieves the name of the constraints associated with the specified field item.
	 * 
	 * @param item The field item.
	 * @return The selected constraints' name or "" if there are no constraints associated with the item.
	 */
	public static String getConstraint(PresenterFieldItem item) {
		// A converter's value leads to its parent response parameter's container; a container atom
		// is used directly; any other atom gives "".
		GrAtom targetAtom = item.getValueAtom();
		ContainerAtom targetContainer;

		targetContainer = null;

		if ((Object) targetAtom instanceof ConverterBean) {
			ICAsam3dResponseParameter parent =
			    (ICAsam3dResponseParameter) (targetAtom).getParent(ICAsam3dResponseParameter.class);
			// The parent is used only when it is also a container atom.
			if (parent instanceof ContainerAtom) {
				targetContainer = (ContainerAtom) parent;
			}
		} else if ((Object) targetAtom instanceof ContainerAtom) {
			targetContainer = (ContainerAtom) (Object) targetAtom;
		}

		if (targetContainer != null) {
			Asam3dConstraintsFolder constraintsFolder =
			    targetContainer.getEnabledContentItem(Asam3dConstraintsFolder.class);
			// A missing folder or no selected constraint also yields "".
			if (constraintsFolder != null) {
				Asam3dConstraint constraint = constraintsFolder.getSelectedConstraint();
				if (constraint != null) {
					return constraint.getName().getLocalisedString();
				}
			}
		}

		return "";
	}

}
