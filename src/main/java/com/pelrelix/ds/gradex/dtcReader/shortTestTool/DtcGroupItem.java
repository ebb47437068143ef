package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An ECU of the function-specific ECU tool: it shows either all DTCs of the ECU (displayAll) or only
 * the DTCs it lists (references to DTC atoms as its children).
 */
public class DtcGroupItem extends DtcItem
{
	private TacticModel preparationTreeForTestSteps;

	public boolean getDisplayAll()
	{
		String v = ((com.pelrelix.ds.gradex.dtcReader.common.DtcItemNucleus) getNucleus()).getDisplayAll();
		// The nucleus keeps the flag as text. No value means true; any text other than "true"
		// (ignoring case) means false.
		return v == null || Boolean.parseBoolean(v);
	}

	public void setDisplayAll(boolean displayAll)
	{
		((com.pelrelix.ds.gradex.dtcReader.common.DtcItemNucleus) getNucleus()).setDisplayAll(String.valueOf(displayAll));
	}

	public List<ICAsam3dDcxDtc> getAllEnabledDtcs()
	{
		// A new list, so callers may change it without touching the item's contents.
		return new ArrayList<>(getEnabledContents(ICAsam3dDcxDtc.class));
	}

	public TacticModel getPreparationTreeForTestStepsAsTacticModel()
	{
		return preparationTreeForTestSteps;
	}
}
