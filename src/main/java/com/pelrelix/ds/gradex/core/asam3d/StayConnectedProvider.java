package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dEcu;

/**
 * This interface provides methods for the stay connected property.
 */
public interface StayConnectedProvider extends ICAsam3dEcu
{
	/**
     * @return Returns true if the stay connected property is set to true.
	 */
	boolean isStayConnected();
}
