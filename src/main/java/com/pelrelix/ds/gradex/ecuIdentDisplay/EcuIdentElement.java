package com.pelrelix.ds.gradex.ecuIdentDisplay;

/**
 * One identification value of an ECU (hardware/software number, supplier, ...).
 */
public class EcuIdentElement
{
	/**
	 * Both values are shown as given, null included.
	 */
	private final String name;
	private final String value;

	public EcuIdentElement(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
