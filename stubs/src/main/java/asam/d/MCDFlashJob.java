// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// The flash job of a logical link: it programs one <flashSession>, going over its <dataBlock>s and their <segment>s
// in order; writing a segment takes a millisecond per byte of its uncompressedSize (at most a second), in tenths.
// Its progress (0..100) is the share of the session's bytes written so far.
package asam.d;

public class MCDFlashJob extends MCDNamedObject
{
	private volatile int progress;

	MCDFlashJob(MCDDbFlashSession session)
	{
		super(session.node);
	}

	public int getProgress() throws MCDException
	{
		return progress;
	}

	public MCDResult executeSync() throws MCDException
	{
		long total = 0;
		for (MCDSimulation.SimNode block : node.all("dataBlock"))
		{
			for (MCDSimulation.SimNode segment : block.all("segment"))
			{
				total += segment.getLong("uncompressedSize", 0);
			}
		}
		long written = 0;
		progress = 0;
		for (MCDSimulation.SimNode block : node.all("dataBlock"))
		{
			for (MCDSimulation.SimNode segment : block.all("segment"))
			{
				long size = segment.getLong("uncompressedSize", 0);
				for (int tenth = 1; tenth <= 10; tenth++)
				{
					try
					{
						Thread.sleep(Math.min(size, 1000) / 10);
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
						throw new MCDException(9, "flashing " + getShortName() + " was interrupted");
					}
					progress = total == 0 ? 100 : (int) (100 * (written + size * tenth / 10) / total);
				}
				written += size;
			}
		}
		progress = 100;
		return new MCDResult(new MCDSimulation.SimNode("response", node), -1);
	}
}
