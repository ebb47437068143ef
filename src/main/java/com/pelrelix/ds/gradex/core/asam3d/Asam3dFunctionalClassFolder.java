package com.pelrelix.ds.gradex.core.asam3d;

/**
 * A folder of a logical link with the services of one functional class (for example "Flash_Jobs").
 */
public class Asam3dFunctionalClassFolder extends Asam3dFolder
{
	/**
	 * Its own tag, so these folders persist apart from plain folders.
	 */
	public String getMyXmlTag()
	{
		return "FUNCTIONAL-CLASS-FOLDER";
	}
}
