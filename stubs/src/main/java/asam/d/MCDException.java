// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDException extends Exception
{
	private final MCDError error;

	public MCDException(int code, String message)
	{
		super(message);
		this.error = new MCDError(code, message);
	}

	public MCDError getError()
	{
		return error;
	}
}
