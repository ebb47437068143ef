/*
 * Holds the selector's access key and default logical link name and streams them after the base
 * nucleus data. Each setter returns the previous value, so the atom can fire a property change
 * carrying the old and new values.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Asam3dLogicalLinkSelectorNucleus extends Nucleus {

  private String accessKey;
  private String defaultLogicalLink;
  
  public String getAccessKey() {
    return accessKey;
  }
  
  public String setAccessKey(String value) {
    String old = accessKey;
    accessKey = value;
    return old;
  }
  
  public String getDefaultLogicalLinkName() {
    return defaultLogicalLink;
  }
  
  public String setDefaultLogicalLinkName(String value) {
    String old = defaultLogicalLink;
    defaultLogicalLink = value;
    return old;
  }

	/**
	 * The order must match readObject: base data, access key, then default link.
	 */
	public void writeObject(ModelOutput out, GrAtom atom) throws IOException {
		super.writeObject(out, atom);
		out.writeString(accessKey);
		out.writeString(defaultLogicalLink);
	}

	public void readObject(ModelInput in, GrAtom atom) throws IOException {
		super.readObject(in, atom);
		accessKey = in.readString();
		defaultLogicalLink = in.readString();
	}
}
