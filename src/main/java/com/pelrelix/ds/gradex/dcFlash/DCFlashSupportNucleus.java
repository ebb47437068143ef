/*
 * Keeps the ASAM link object as persistent state of a flashing tactic, with an accessor pair and
 * model stream read and write that round-trip the link after the base class state.
 */
package com.pelrelix.ds.gradex.dcFlash;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class DCFlashSupportNucleus extends ContainerTacticSupportNucleus {

  public DCFlashSupportNucleus() {    
  }

  ///////////////////////////////////////////////////////////////////////////
  // Instance Fields
  ///////////////////////////////////////////////////////////////////////////

  /** ASAM link to be used */
  private Object asamLink;

  public Object getAsamLink() {
    return asamLink;
  }

  /**
   * Returns the previous link so the caller can fire a property change carrying both the old and
   * new value.
   */
  public Object setAsamLink(Object link) {
    Object old = asamLink;
    asamLink = link;
    return old;
  }

  public void readObject(ModelInput in, GrAtom owner)
    throws IOException {
    // Base state is read before the link, mirroring writeObject; swapping either order would
    // misalign the stream.
    super.readObject(in, owner);
    asamLink = in.readObject();
  }

  public void writeObject(ModelOutput out, GrAtom owner)
    throws IOException {
    super.writeObject(out, owner);
    writeReference(out, owner, getAsamLink());
  }
}
