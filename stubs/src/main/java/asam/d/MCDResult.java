// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

import java.util.Collections;

public class MCDResult extends MCDObject
{
	private final int negativeResponseCode;

	MCDResult(MCDSimulation.SimNode response, int negativeResponseCode)
	{
		super(response);
		this.negativeResponseCode = negativeResponseCode;
	}

	public MCDResponses getResponses() throws MCDException
	{
		return new MCDResponses(Collections.singletonList(node));
	}

	/** The negative response code (0..255) of a refused execution, -1 for a positive response. */
	public int getNegativeResponseCode()
	{
		return negativeResponseCode;
	}
}
