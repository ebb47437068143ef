/*
 * Exposes two bean properties on a two-pane presenter tactic: a pane display relation and an
 * automatic printout flag. Their values live in the IndiaTwoPanePresenterTacticNucleus that
 * createNucleus supplies. Each setter stores the new value in the nucleus, takes back the old one
 * and fires a property change with both. The plain getters return the raw stored objects.
 * getPaneDisplayRelationValue and canAutomaticPrintoutOfScreen read the properties through the
 * descriptor helpers and turn them into primitives with fallbacks.
 */
package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntegerObjectPropertyDescriptor;

public class IndiaTwoPanePresenterTactic extends TwoPanePresenterTactic
{
	public static final int DEFAULT_DISPLAY_RELATION = 50;
	private static final int DISPLAY_RELATION_MIN = 0;
	private static final int DISPLAY_RELATION_MAX = 100;
    protected static final String PROPERTY_PANE_DISPLAY_RELATION = "paneDisplayRelation";  
    protected static final String PROPERTY_AUTOMATIC_PRINTOUT_OF_SCREEN = "automaticPrintoutOfScreen";   
    
	protected Nucleus createNucleus()
	{
		return new IndiaTwoPanePresenterTacticNucleus();
	}

	/**
	 * Get the display relation between panes
	 * 
	 * @return the display relation as a percent
	 */
	public int getPaneDisplayRelationValue()
	{
		// A null result or any value outside 0 to 100 inclusive falls back to 50. For example, 150
		// and -5 both return 50, while 30 returns 30.
		Integer displayRelation = IntegerObjectPropertyDescriptor.getInteger( this, PROPERTY_PANE_DISPLAY_RELATION );
		if( displayRelation == null )
		{
			return DEFAULT_DISPLAY_RELATION;
		}
		else if( displayRelation.intValue() > DISPLAY_RELATION_MAX )
		{
			return DEFAULT_DISPLAY_RELATION;
		}
		else if( displayRelation.intValue() < DISPLAY_RELATION_MIN )
		{
			return DEFAULT_DISPLAY_RELATION;
		}
		return displayRelation.intValue();
	}
	
	/**
	 * Set the display relation between panes
	 * 
	 * @param displayRelation the percent display relation;  must range between zero and one
	 *                        hundred
	 */
	public void setPaneDisplayRelation( Object displayRelation)
	{
		// No range check happens here, so an out-of-range value is stored and only replaced by the
		// default when read through getPaneDisplayRelationValue. The cast relies on createNucleus
		// returning this nucleus type.
		Object oldDisplayRelation = ((IndiaTwoPanePresenterTacticNucleus) getNucleus()).setPaneDisplayRelation( displayRelation );
		firePropertyChange( PROPERTY_PANE_DISPLAY_RELATION, oldDisplayRelation, displayRelation);
	}

	public Object getPaneDisplayRelation()
	{
		return ((IndiaTwoPanePresenterTacticNucleus) getNucleus()).getPaneDisplayRelation();
	}

    public void setAutomaticPrintoutOfScreen( Object automaticPrintoutOfScreen )
    {
        Object oldAutomaticPrintoutOfScreen = ((IndiaTwoPanePresenterTacticNucleus) getNucleus()).setAutomaticPrintoutOfScreen( automaticPrintoutOfScreen );
        firePropertyChange( PROPERTY_AUTOMATIC_PRINTOUT_OF_SCREEN, oldAutomaticPrintoutOfScreen, automaticPrintoutOfScreen );        
    }
    
    public Object getAutomaticPrintoutOfScreen()
    {
    	return ((IndiaTwoPanePresenterTacticNucleus) getNucleus()).getAutomaticPrintoutOfScreen();
    }
    
    public boolean canAutomaticPrintoutOfScreen()
    {
        Boolean ret = BooleanObjectPropertyDescriptor.getBoolean( this, PROPERTY_AUTOMATIC_PRINTOUT_OF_SCREEN );
        // A null result counts as false.
        return ret != null ? ret.booleanValue() : false;
    }     

}
