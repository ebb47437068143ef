package com.pelrelix.ds.gradex.dtctips;

/**
 * A technical tips (TIPS) document that concerns a DTC: its tips number, title and date of change.
 */
public class TipsTopicDocument
{
	/**
	 * All three values are kept as given; a null is not replaced.
	 */
	private final String tips;
	private final String title;
	private final String modificationDate;

	public TipsTopicDocument(String tips, String title, String modificationDate)
	{
		this.tips = tips;
		this.title = title;
		this.modificationDate = modificationDate;
	}

	public String getTips()
	{
		return tips;
	}

	public String getTitle()
	{
		return title;
	}

	public String getModificationDate()
	{
		return modificationDate;
	}
}
