// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDError
{
	private final int code;
	private final String description;

	public MCDError(int code, String description)
	{
		this.code = code;
		this.description = description;
	}

	public int getCode()
	{
		return code;
	}

	public int getVendorCode()
	{
		return 0;
	}

	public String getCodeDescription()
	{
		return description;
	}
}
