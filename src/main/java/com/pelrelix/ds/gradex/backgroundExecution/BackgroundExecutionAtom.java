package com.pelrelix.ds.gradex.backgroundExecution;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.message.MessageModel;

/**
 * The tactics the background execution runs (its children), with the message shown while it is
 * paused.
 */
public class BackgroundExecutionAtom extends ContainerAtom
{
	/**
	 * May be null; callers of getWaitMessageAsMessage must handle a null message.
	 */
	private MessageModel waitMessage;

	public MessageModel getWaitMessageAsMessage()
	{
		return waitMessage;
	}
}
