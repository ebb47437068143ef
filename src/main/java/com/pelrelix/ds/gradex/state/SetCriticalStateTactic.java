/*
 * A tactic that switches the session's state service between critical and normal for a fixed key.
 * execute reads the stored boolean: true marks the state critical, false marks it normal, and the
 * listener is told of completion in every case. handleException applies the opposite of the stored
 * value. The value itself lives in SetCriticalStateTacticNucleus; the accessors here cast it, and
 * the setter fires a property change.
 */
package com.pelrelix.ds.gradex.state;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.service.state.StateService;
import com.pelrelix.ds.gradex.tactic.DefaultResultType;
import com.pelrelix.ds.gradex.tactic.ExceptionHandler;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

public class SetCriticalStateTactic extends TacticSupport implements ExceptionHandler
{
	/**
	 * All instances pass this same key to the state service.
	 */
	private static final String STATE_SERVICE_KEY = "SSKEY";
	public static final String PROPERTY_BOOLEAN_VALUE = "booleanValue";

	protected Nucleus createNucleus()
	{
		return new SetCriticalStateTacticNucleus();
	}

	public String getXmlTag()
	{
		return "SET-CRITICAL-STATE-TACTIC";
	}

	public void execute(TacticContext context, TacticListener listener) throws Exception
	{
		StateService stateService =
			(StateService) context.getSession().getService(StateService.SERVICE_SELECTOR);

		// With no state service, or no value set, nothing changes, but the tactic still completes
		// with the default result.
		if ((stateService != null) && (getBooleanValue() != null))
		{
			boolean set = getBooleanValue().booleanValue();

			if (set)
			{
				stateService.setStateCritical(STATE_SERVICE_KEY);
			}
			else
			{
				stateService.setStateNormal(STATE_SERVICE_KEY);
			}
		}

		listener.tacticComplete(new SimpleTacticResult(DefaultResultType.defaultResultType));
	}

	public MessageModel getDefaultDescription()
	{
		// Example: with the value true the description is the class name followed by ":true"; when
		// unset it ends in ":null".
		return new SimpleMessage(getClassName() + ":" + getBooleanValue());
	}

	public void setBooleanValue(Boolean b)
	{
		Object old = ((SetCriticalStateTacticNucleus) getNucleus()).setBooleanValue(b);
		// old is the value the nucleus held before, so listeners receive the real previous value.
		firePropertyChange(PROPERTY_BOOLEAN_VALUE, old, b);
	}

	public Boolean getBooleanValue()
	{
		return (Boolean) ((SetCriticalStateTacticNucleus) getNucleus()).getBooleanValue();
	}

    public boolean handleException(
        TacticContext context,
        TacticListener listener,
        TacticResult result,
        ExceptionEvent ee)
        throws Exception
    {

		StateService stateService =
			(StateService) context.getSession().getService(StateService.SERVICE_SELECTOR);

		if ((stateService != null) && (getBooleanValue() != null))
		{
			// The value is inverted: a stored true sets the state to normal, and a stored false
			// sets it to critical.
			boolean set = !getBooleanValue().booleanValue();

			if (set)
			{
				stateService.setStateCritical(STATE_SERVICE_KEY);
			}
			else
			{
				stateService.setStateNormal(STATE_SERVICE_KEY);
			}
		}

		// Always returns false, whether or not the state was changed.
		return false;
    }
}
