package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/**
 * Passes the end of a tactic's presenter on to the tactic's listener: a TacticResult as it is, any other
 * result as the tactic's result whose type has it as its script value (else the default result), an
 * exception as it is.
 */
public class SimplePresenterListener implements PresenterListener
{
	private final Presentation presentation;
	private final PresenterModel model;
	private final TacticListener listener;

	public SimplePresenterListener(Presentation presentation, PresenterModel model)
	{
		// Without a listener, results and exceptions are dropped.
		this(presentation, model, null);
	}

	public SimplePresenterListener(Presentation presentation, PresenterModel model, TacticListener listener)
	{
		this.presentation = presentation;
		this.model = model;
		this.listener = listener;
	}

	public Presentation getPresentation()
	{
		return presentation;
	}

	public PresenterModel getModel()
	{
		return model;
	}

	public TacticListener getListener()
	{
		return listener;
	}

	public void notifyResult(PresenterResultEvent event)
	{
		if (listener != null)
		{
			Object result = event.getResult();
			// A TacticResult passes through as it is; otherwise the default result applies unless
			// a match is found below.
			TacticResult tacticResult = result instanceof TacticResult ? (TacticResult) result : TacticModel.defaultResult;
			// A null result, or a model that is not a TacticModel, keeps the default.
			if (model instanceof TacticModel && result != null && !(result instanceof TacticResult))
			{
				// The loop does not stop at the first match, so if several results have the same
				// script value, the last one wins.
				for (TacticResult r : ((TacticModel) model).getResults())
				{
					if (r != null && r.getTacticResultType() != null && result.equals(r.getTacticResultType().getScriptValue()))
					{
						tacticResult = r;
					}
				}
			}
			listener.tacticComplete(tacticResult);
		}
	}

	public void presenterException(ExceptionEvent event)
	{
		if (listener != null)
		{
			listener.tacticException(event);
		}
	}
}
