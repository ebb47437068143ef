package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;

/**
 * The DTC tool of one ECU (its DtcItem child): reads the ECU's DTCs, once or cyclically (every
 * readingDelay ms while playActive), and clears them. The last read result is kept (container).
 */
public class DtcEcuTool extends DtcReadingTool
{
	public static final long DEFAULT_READING_DELAY = 1000;

	private volatile DtcContainer container;
	private boolean disableClearDtcsButton;
	private boolean playActive;
	private Long readingDelay;
	private volatile boolean readerServiceUpdateNecessary;

	/** The ECU of the tool. */
	public DtcItem getDtcItem()
	{
		return getEnabledContentItem(DtcItem.class);
	}

	public DtcContainer getContainer()
	{
		return container;
	}

	public void setContainer(DtcContainer container)
	{
		this.container = container;
	}

	public boolean getDisableClearDtcsButtonAsBoolean()
	{
		return disableClearDtcsButton;
	}

	public void setDisableClearDtcsButton(boolean disable)
	{
		this.disableClearDtcsButton = disable;
	}

	/** Whether cyclic reading is on when the tool opens. */
	public boolean getPlayActiveAsBoolean()
	{
		return playActive;
	}

	public void setPlayActive(boolean playActive)
	{
		this.playActive = playActive;
	}

	public Long getReadingDelay()
	{
		return readingDelay;
	}

	public void setReadingDelay(Long ms)
	{
		this.readingDelay = ms;
	}

	/** The pause between two cyclic reads in ms (DEFAULT_READING_DELAY when not set). */
	public long getResolvedReadingDelay()
	{
		return readingDelay == null || readingDelay < 0 ? DEFAULT_READING_DELAY : readingDelay;
	}

	public boolean isReaderServiceUpdateNecessary()
	{
		return readerServiceUpdateNecessary;
	}

	public void setReaderServiceUpdateNecessary(boolean necessary)
	{
		this.readerServiceUpdateNecessary = necessary;
	}
}
