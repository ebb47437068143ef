package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.util.workmanager.ModalLock;
import com.pelrelix.ds.gradex.util.workmanager.WorkManager;

import java.lang.reflect.InvocationTargetException;

/**
 * Runs a tactic and waits (modally, so that work posted by the tactic still runs) until it has
 * finished.
 */
public final class BlockingTactic
{
	private BlockingTactic()
	{
	}

	/**
	 * @return the tactic's result
	 * @throws Exception the exception the tactic reported
	 */
	public static TacticResult execute(final TacticContext context, final TacticModel tactic) throws Exception
	{
		final WorkManager workManager = WorkUtilities.getInstance();
		final ModalLock lock = workManager.getPeekLock();
		// A one-element array, so the anonymous listener can store the result.
		final TacticResult[] result = new TacticResult[1];
		try
		{
			workManager.runModal(new Runnable()
			{
				public void run()
				{
					try
					{
						tactic.execute(context, new TacticListener()
						{
							public void tacticComplete(TacticResult r)
							{
								result[0] = r;
								// Releases the modal wait; result[0] is set before this, so the
								// return below sees it.
								workManager.modalComplete(lock);
							}

							public void tacticException(ExceptionEvent event)
							{
								workManager.modalComplete(lock, event.getException());
							}
						});
					}
					catch (Exception e)
					{
						workManager.modalComplete(lock, e);
					}
				}
			});
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof Exception)
			{
				throw (Exception) cause;
			}
			throw e;
		}
		return result[0];
	}
}
