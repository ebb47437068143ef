/*
 * Holds the display relation and automatic printout values for IndiaTwoPanePresenterTactic and
 * persists them after the base two-pane fields. Both values are kept as untyped objects. They
 * start at the tactic's default relation of 50 and at false.
 */
package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class IndiaTwoPanePresenterTacticNucleus extends TwoPanePresenterTacticNucleus
{
	private Object displayRelation;
	private Object automaticPrintoutOfScreen;

    public IndiaTwoPanePresenterTacticNucleus()
    {
        // initialize the defaults
        displayRelation = IndiaTwoPanePresenterTactic.DEFAULT_DISPLAY_RELATION;
        automaticPrintoutOfScreen = false;
    }
    
	public Object getPaneDisplayRelation()
	{
		return displayRelation;
	}
	
	public Object setPaneDisplayRelation( Object displayRelation)
	{
		// Returns the previous value so that the tactic can fire a property change carrying both
		// the old and the new value.
		Object oldDisplayRelation = this.displayRelation;
		this.displayRelation = displayRelation;		
		return oldDisplayRelation;
	}

    public Object getAutomaticPrintoutOfScreen()
    {
        return automaticPrintoutOfScreen;
    }
    
    public Object setAutomaticPrintoutOfScreen( Object automaticPrintoutOfScreen)
    {
        Object oldAutomaticPrintoutOfScreen = this.automaticPrintoutOfScreen;
        this.automaticPrintoutOfScreen = automaticPrintoutOfScreen;
        return oldAutomaticPrintoutOfScreen;
    }

    public void writeObject( ModelOutput out, GrAtom owner ) throws IOException
    {
        super.writeObject( out, owner );
        // The field order here must match readObject: base fields first, then the display
        // relation, then the printout flag.
        writeReference( out, owner, getPaneDisplayRelation() );  
        writeReference( out, owner, automaticPrintoutOfScreen);
    }

    public void readObject( ModelInput in, GrAtom owner ) throws IOException
    {
        super.readObject( in, owner );
        // older schemas stored the display relation as a plain integer
        if( in.getSchema() >= 272)
            displayRelation = in.readObject();
        else
            displayRelation = in.readInteger();

        // Below this schema the printout flag is not read and keeps its current value, which is
        // false on a newly constructed nucleus, although writeObject always writes it.
        if (in.getSchema() >= 1002) {
            automaticPrintoutOfScreen = in.readObject();
        }
    }
}
