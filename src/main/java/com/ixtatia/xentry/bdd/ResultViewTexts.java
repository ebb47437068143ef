package com.ixtatia.xentry.bdd;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.message.MessageModel;

/**
 * The authored texts shown above and below a result view (BDD proposals or instructions).
 */
public class ResultViewTexts extends ContainerAtom
{
	private MessageModel topText;
	private MessageModel bottomText;

	/**
	 * Null unless a top text has been set.
	 */
	public MessageModel getResultViewTopTextAsMessageModel()
	{
		return topText;
	}

	public MessageModel getResultViewBottomTextAsMessageModel()
	{
		return bottomText;
	}
}
