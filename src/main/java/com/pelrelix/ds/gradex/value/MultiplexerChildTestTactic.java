/*
 * Checks whether a chosen response parameter is the one currently selected by its enclosing
 * multiplexer and reports pass or fail to a TacticListener. The child is stored as an untyped
 * reference in MultiplexerChildTestTacticNucleus and resolved to ICAsam3dResponseParameter on each
 * use. The multiplexer is found through the child's getAncestor lookup. With refresh on, execute
 * first asks the multiplexer to observe and completes from the ObservationListener callback;
 * otherwise it tests the current state at once.
 */
package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.authoring.QuantityObserverBean;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICMultiplexerResponseParameter;
import com.pelrelix.ds.gradex.interactor.observer.QuantityListener;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.protocol.QuantityObserverAttributes;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

public class MultiplexerChildTestTactic extends ValueTestTactic
{
	public static final String PROPERTY_MULTIPLEXER_CHILD = "multiplexerChild";

	/**
	 * Get the XML tag that identifies this object
	 * 
	 * @return the XML tag
	 */
	public String getXmlTag()
	{
	    return "MULTIPLEXOR-TEST-TACTIC";
	}

	public Boolean getBooleanValue()
	{
		return test( getMultiplexerChildAsResponseParameter() );
	}

    public void execute( TacticContext context, TacticListener listener ) throws Exception
    {
        ICAsam3dResponseParameter child = getMultiplexerChildAsResponseParameter();
		ICMultiplexerResponseParameter mul = getMultiplexer(child);
		// Observation starts only for an enabled multiplexer that was found. A missing or disabled
		// multiplexer, or refresh being off, goes straight to test, which applies the
		// disabled-target rule.
		if( getRefresh() && mul!=null && Base.isEnabled( mul ) )
		{
			mul.observe( new QuantityObserverAttributes( context, this ), new ObservationListener( listener ) );
		}
		else
		{
        	listener.tacticComplete( test( child ) ? passResult : failResult );
		}
    }	
	
	public Object getTargetObject()
	{
		return getMultiplexerChildAsResponseParameter();
	}
	
	protected Nucleus createNucleus()
	{
	    return new MultiplexerChildTestTacticNucleus();
	}
	
	public MultiplexerChildTestTacticNucleus getNucleus()
	{
	    return (MultiplexerChildTestTacticNucleus)super.getNucleus();
	}

	public Object getMultiplexerChild()
	{
		return getNucleus().getMultiplexerChild();
	}

	public ICAsam3dResponseParameter getMultiplexerChildAsResponseParameter()
	{
		return getRefObject( getMultiplexerChild(), ICAsam3dResponseParameter.class );		
	}

	public void setMultiplexerChild( Object child )
	{
		// The nucleus setter returns the old child, which becomes the old value of the change
		// event.
		firePropertyChange( PROPERTY_MULTIPLEXER_CHILD, getNucleus().setMultiplexerChild( child ), child );
	}
	
	private boolean test( ICAsam3dResponseParameter child )
	{
		// A null child is not a GrAtom, so this yields null rather than throwing before the null
		// check below.
		ICMultiplexerResponseParameter mux = getMultiplexer( child );
		if (child == null) {
			return false;
		}
		else if( !Base.isEnabled( mux ) )
		{
			// A whenTargetDisabledReturn of 1 makes a disabled multiplexer pass, and any other
			// value makes it fail.
			if (getWhenTargetDisabledReturn() == 1) {
				return true;
			} else {
				return false;
			}
		}
		else if( mux != null ) {
			QuantityObserverBean qob = mux.getQuantityObserverBean();
			// This is an identity comparison, so the test passes only when the multiplexer's
			// observer bean is this very child object, not merely an equal one.
			if(qob == child) {
				return true;
			} else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	private ICMultiplexerResponseParameter getMultiplexer( ICAsam3dResponseParameter child )
	{
		// A child that is not a GrAtom has no ancestor lookup and is treated as having no
		// multiplexer.
		if( child instanceof GrAtom )
		{
			return ((GrAtom)child).getAncestor( ICMultiplexerResponseParameter.class );
		}
		return null;
	}
	
	private class ObservationListener implements QuantityListener
	{
		private TacticListener listener;

		public ObservationListener( TacticListener listener )
		{
			this.listener = listener;
		}

		public void observation( QuantityObservation observation )
		{
			if( observation.getException() == null )
			{
				// The child is resolved again here rather than captured at execute time, so the
				// test uses the property value at callback time.
				listener.tacticComplete( test( getMultiplexerChildAsResponseParameter() ) ? passResult : failResult );
			}
			else
			{
				// An observation exception is reported instead of a pass or fail result.
				listener.tacticException( new ExceptionEvent( MultiplexerChildTestTactic.this, observation.getException() ) );
			}
		}
	}

}
