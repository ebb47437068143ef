package com.pelrelix.ds.gradex.hierarchicalSymptoms;

import java.util.List;

import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.value.BooleanVariable;

/**
 * A node of a hierarchical symptom tree: a symptom a customer may report, with the more specific
 * symptoms below it. Its Boolean value tells whether the symptom is selected; clearing it clears the
 * whole subtree.
 */
public interface HierarchicalSymptomModel extends BooleanVariable, Named, HasUrl {

	/**
	 * The node's identifier in the model; the symptom's catalogue id comes from getSpassIdentifier
	 * instead.
	 */
	String getIdentifier();

	/** The symptom's id in the symptom catalogue (SPASS). */
	String getSpassIdentifier();

	/** The function that diagnoses the symptom; null if the symptom has none of its own. */
	HierarchicalSymptom getFunction();

	/** True when the symptom has a function to run. */
	boolean isRunnable();

	/** The enabled symptoms directly below this one. */
	List<HierarchicalSymptomModel> getChildSymptoms();
}
