/*
 * Holds the service target for an AttachmentServiceFile and persists it with the model.
 * writeObject writes the base state first and then the target, and readObject reads them in that
 * same order, so the two methods must stay in step.
 */
package com.pelrelix.ds.gradex.value.file;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class AttachmentServiceFileNucleus extends Nucleus {
  private Object serviceTarget;
  
  public Object getServiceTarget() {
    return serviceTarget;
  }
  
  /**
   * Returns the replaced value so the atom can report it as the change event's old value.
   */
  public Object setServiceTarget(Object serviceTarget) {
    Object old = this.serviceTarget;
    this.serviceTarget = serviceTarget;
    return old;
  }

  // override of Nucleus
  public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
    super.writeObject(out, owner);
    writeReference(out, owner, serviceTarget);
  }

  // override of Nucleus
  public void readObject(ModelInput in, GrAtom owner) throws IOException {
    super.readObject(in, owner);
    serviceTarget = in.readObject();
  }

}
