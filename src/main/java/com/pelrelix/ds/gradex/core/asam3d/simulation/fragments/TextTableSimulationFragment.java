/*
 * Simulation fragment whose string value is chosen from the identifiers of a text table.
 * initializeFromParameter lets the base class initialize, then adds one TextTableElementSimulation
 * child per TextTableElement of the parameter. getValues later reads back the enabled children as
 * the list of choices, and the BeanInfo wires that map into the editor for "stringValue". The
 * chosen string itself sits in the inherited value slot like the other fragments.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.BoundParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.TextTableElement;
import com.pelrelix.ds.gradex.core.asam3d.simulation.TextTableElementSimulation;
import com.pelrelix.ds.gradex.core.asam3d.simulation.TextTableSimulationParameter;
import com.pelrelix.ds.gradex.value.StringVariable;

import java.awt.Image;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TextTableSimulationFragment
	extends Asam3dSimulationFragmentSupport
	implements StringVariable, BoundParameter
{

	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-TEXTTABLE";
	}

	// >>> StringVariable >>>

	public String getStringValue() {
		return (String) getSimulationValueObject();
	}

	@Override
	public void setStringValue(String value) {
		// Stores first, then fires "stringValue" with the returned object as the old value.
		firePropertyChange("stringValue", setSimulationValueObject(value), value);
	}

	// <<< StringVariable <<<


	/**
	 * Initialize this fragment from the specified parameter, adding a
	 * simulation child for each of its text table elements.
	 */
	@Override
	public void initializeFromParameter(Asam3dParameter param) {
		super.initializeFromParameter(param);

		// The parameter must also be a ContainerAtom or this cast throws ClassCastException; an
		// empty element list adds no children.
		List<TextTableElement> elements = ((ContainerAtom) param).getContents(TextTableElement.class);
		for (TextTableElement entry : elements) {
			TextTableElementSimulation child = new TextTableElementSimulation();
			// The child copies the element's identifier, which is the string getValues later
			// offers as a choice.
			child.setIdentifier(entry.getIdentifier());
			child.setPersistent(true);
			child.setIgnoreParentEnable(true);
			add(child);
		}
	}

	/**
	 * Maps the identifier of each enabled text table element to itself.
	 */
	public Map getValues() {
		// Only enabled children are read, so a disabled child drops out of the choices.
		Collection<TextTableElementSimulation> elements = getEnabledContents(TextTableElementSimulation.class); 
		// The child count serves as the initial capacity.
		Map<String,String> values = new Hashtable<String, String>(elements.size());
		for (TextTableElementSimulation tte : elements) {
			// Key and value are both the identifier, e.g. children A and B give {A=A, B=B}; a
			// repeated identifier keeps one entry, and a null identifier throws
			// NullPointerException because Hashtable rejects nulls.
			values.put(tte.getIdentifier(), tte.getIdentifier());
		}
		return values;
	}


 /**
	 * Get the default icon for this bean.
	 */
	protected Image getDefaultIcon(int kind) {
		return BeanUtilities.getIcon(TextTableSimulationParameter.class, kind);
	}

}
