package com.bosch.ds.gradex.beans;

import java.util.ArrayList;
import java.util.List;

import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * Serves the dynamic properties of a container: they are the fields of its dynamic-properties
 * folders, which are rebuilt for a new target (e.g. the service whose request parameters they show).
 */
public class NewDynamicPropertiesSupport {

	protected final ContainerAtom container;

	public NewDynamicPropertiesSupport(ContainerAtom container) {
		this.container = container;
	}

	/** The object the dynamic properties belong to; none here, subclasses resolve it. */
	public Object getTarget() {
		// The base class has no target, so this is always null here.
		return null;
	}

	/** Rebuilds the container's folders for the given target reference, dropping fields it no longer has. */
	public void updateDynamicProperties(Object ref) {
		// Each folder is bound to this support and rebuilt with clearExisting set. With no
		// folders, nothing happens.
		for (DynamicPropertiesFolder folder : container.getContents(DynamicPropertiesFolder.class)) {
			folder.setDynamicPropertySupport(this);
			folder.updateDynamicProperties(ref, true);
		}
	}

	/** The fields of all the container's folders, in folder order. */
	public DynamicPropertyField[] getDynamicPropertyFields() {
		List<DynamicPropertyField> fields = new ArrayList<DynamicPropertyField>();
		for (DynamicPropertiesFolder folder : container.getContents(DynamicPropertiesFolder.class)) {
			fields.addAll(folder.getDynamicPropertyFields());
		}
		// With no folders, or only empty ones, the result is an empty array, never null.
		return fields.toArray(new DynamicPropertyField[fields.size()]);
	}
}
