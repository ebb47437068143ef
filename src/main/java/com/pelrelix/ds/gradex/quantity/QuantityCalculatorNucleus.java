/*
 * Holds the persistent state of a quantity calculator: an algorithm id, two quantity references
 * and two refresh flags. Each setter stores the new value and returns the previous one, so a
 * caller can report the change. readObject and writeObject must stay in step: both handle the
 * inherited state first, then the algorithm id, quantity A, quantity B, refresh A and refresh B.
 */
package com.pelrelix.ds.gradex.quantity;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class QuantityCalculatorNucleus extends TacticSupportNucleus 
{
	
	/** The reference to Quantity A */
	private Object quantityA; 
	/** The reference to Quantity B */
	private Object quantityB;
	/** The id to the algorithm that will be executed */
	private String alogrithmId;
	/** True if the quantity A be refresh before executing the algorithm */
	private Boolean refreshA;
	/** True if the quantity B be refresh before executing the algorithm */
	private Boolean refreshB;
	
	public Object getQuantityA()
	{
		return quantityA;
	}
	
	/**
	 * Replaces quantityA and returns the value it held, which is null if none was set.
	 */
	public Object setQuantityAEnabled( Object value )
	{
		Object old = quantityA;
		quantityA = value;
		return old;
	}

	public Object getQuantityB()
	{
		return quantityB;
	}
	
	public Object setQuantityB( Object value )
	{
		Object old = quantityB;
		quantityB = value;
		return old;
	}	
	
	public String getAlogrithmId()
	{
		return alogrithmId;
	}
		
	public String setAlogrithmId( String value )
	{
		String old = alogrithmId;
		alogrithmId = value;
		return old;
	}	
	
	public Boolean getRefreshAEnabled()
	{
		return refreshA;
	}
	
	public Boolean setRefreshAEanabled( Boolean value )
	{
		Boolean old = refreshA;
		refreshA = value;
		return old;
	}

    public Boolean getRefreshBEnabled()
    {
        return refreshB;
    }
    
    public Boolean setRefreshBEnabled( Boolean value )
    {
        Boolean old = refreshB;
        refreshB = value;
        return old;
    }
    
	
	public void readObject( ModelInput in, GrAtom owner ) throws IOException
	{
		super.readObject( in, owner);
		alogrithmId = in.readString();
		quantityA = in.readObject();
		quantityB = in.readObject();
		// A null read stays null; any non-Boolean object at these positions throws
		// ClassCastException.
		refreshA = (Boolean)in.readObject();
		refreshB = (Boolean)in.readObject();		
	}

	public void writeObject( ModelOutput out, GrAtom owner ) throws IOException
	{
		super.writeObject( out, owner);	
		
		out.writeString( alogrithmId );
		// Quantities are written through the inherited writeReference, which also takes the owner,
		// rather than through out.writeObject.
		writeReference( out, owner, quantityA );
		writeReference( out, owner, quantityB );
		out.writeObject( refreshA );
		out.writeObject( refreshB );

	}
}
