package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

/**
 * The state of the short test screen that survives its presenter (kept in the session's
 * Configuration): the selected ECU.
 */
public class ShortTestUIData
{
	/**
	 * Final and set only in the constructor, so the selection cannot change later.
	 */
	private final String selectedEcu;

	public ShortTestUIData(String selectedEcu)
	{
		this.selectedEcu = selectedEcu;
	}

	public String getSelectedEcu()
	{
		return selectedEcu;
	}
}
