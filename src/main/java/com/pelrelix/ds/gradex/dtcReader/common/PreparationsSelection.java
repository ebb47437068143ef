package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * Lets the user edit the request parameters of the DTC reading services of an ECU (its DtcItem child).
 */
public class PreparationsSelection extends ContainerTacticSupport
{
	/**
	 * The caller's listener is wrapped and passed to the presentation together with this tactic,
	 * which becomes the presenter model.
	 */
	public void execute(TacticContext context, TacticListener listener) throws Exception
	{
		Presentation p = context.getPresentation();
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}

	/**
	 * The presenter reads the DTC reader services from this enabled DtcItem child.
	 */
	public DtcItem getDtcItem()
	{
		return getEnabledContentItem(DtcItem.class);
	}
}
