// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <textTableElement shortName [longName]>: one value of a text table parameter (its text is the long name).
package asam.d;

public class MCDTextTableElement extends MCDNamedObject
{
	MCDTextTableElement(MCDSimulation.SimNode node)
	{
		super(node);
	}
}
