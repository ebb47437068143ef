package com.pelrelix.ds.gradex.passthru;

import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.ShortTestNavigatable;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * Shows the ECUs (DtcItem children) for selection; OK navigates to the selected ECU's target.
 */
public class EcuListTactic extends ContainerTacticSupport
{
	/**
	 * Hands this tactic to the presentation as its model. The SimplePresenterListener wraps the
	 * given tactic listener.
	 */
	public void execute(TacticContext context, TacticListener listener) throws Exception
	{
		Presentation p = context.getPresentation();
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}

	public ShortTestNavigatable[] getEcusForDisplay()
	{
		// Only enabled DtcItem contents are listed. The result can be an empty array but is never
		// null.
		return getEnabledContents(DtcItem.class).toArray(new ShortTestNavigatable[0]);
	}
}
