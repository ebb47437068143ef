package com.pelrelix.ds.gradex.ordnungstitel;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Nucleus for the OrdnungstitelLink.
 *  
 * @see com.pelrelix.ds.gradex.ordnungstitel.OrdnungstitelLink
 */
public class OrdnungstitelLinkNucleus extends TacticSupportNucleus 
{
  /** Parameter of the link. */
  private String parameter = "";

  /** Name of the Ordnungstitel. */
  private String ordnungstitel = "";
  /**
   * Get Ordnungstitel of Link.
   * @return Ordnungstitel
   */
  public String getOrdnungstitel() 
  {
    return ordnungstitel;
  }

  /**
   * Set Ordnungstitel of Link
   * @param ordnungstitel - Ordnungstitel to set
   * @return previous Ordnungstitel
   */
  public String setOrdnungstitel(String ordnungstitel) 
  {
    // Returns the previous value for the caller's property change event.
    String old = this.ordnungstitel;
    this.ordnungstitel = ordnungstitel;
    return old;
  }
  
  /**
   * Get parameter of Link.
   * @return parameter
   */
  public String getParameter() 
  {
    return parameter;
  }

  /**
   * Set parameter of Link
   * @param parameter - parameter to set
   * @return previous parameter
   */
  public String setParameter(String parameter) 
  {
    String old = this.parameter;
    this.parameter = parameter;
    return old;
  }

  /** Write instance data to the model output: Ordnungstitel and parameter. */
  public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
	  // Field order here must match readObject: superclass data, Ordnungstitel, then parameter.
	  super.writeObject(out, owner);
	  out.writeString(getOrdnungstitel());
	  out.writeString(getParameter());
  }

  /** Read instance data from the model input: Ordnungstitel and parameter. */
  public void readObject(ModelInput in, GrAtom owner) throws IOException {
	  super.readObject(in, owner);
	  // Reads in the same order as writeObject; changing either side breaks stored models.
	  ordnungstitel = in.readString();
	  parameter = in.readString();
  }
}
