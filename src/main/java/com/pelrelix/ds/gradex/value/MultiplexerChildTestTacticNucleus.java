/*
 * Stores the multiplexer child reference for MultiplexerChildTestTactic. It persists that
 * reference together with the when-disabled return value after the base value test fields.
 */
package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class MultiplexerChildTestTacticNucleus extends ValueTestTacticNucleus
{
	private Object muxChild;

	public Object getMultiplexerChild()
	{
		return muxChild;
	}

	public Object setMultiplexerChild( Object child )
	{
		Object old = muxChild;
		muxChild = child;
		return old;
	}
	
	public void readObject( ModelInput in, GrAtom owner ) throws IOException
	{
		super.readObject( in, owner );
		// Reads in the same order that writeObject writes: the child reference first, then the
		// when-disabled integer.
		muxChild = in.readObject();
		whenTargetDisabledReturn = in.readInteger();
	}

	public void writeObject( ModelOutput out, GrAtom owner ) throws IOException
	{
		super.writeObject( out, owner );
		writeReference( out, owner, muxChild );
		out.writeInteger( getWhenTargetDisabledReturn() );
	}
}
