package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dObject;

/** Find the ID mapper of a ICAsam3dObject instance. Usually this is the inherited ID 
 *  mapper from the service. 
 */

public interface Asam3dIdMapperFinder {

  /**
   * May return null when no mapper is found.
   */
  IAsam3dIdMapper findMapper(ICAsam3dObject obj);

}
