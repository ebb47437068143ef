package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.authoring.PresenterTacticChild;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;

/**
 * The DTC tool of one ECU (its DtcItem child): reads the ECU's DTCs, once or cyclically (every
 * readingDelay ms while playActive), and clears them. The last read result is kept (container).
 * On a presenter tactic's page it is shown by DtcEcuToolSwingComponentPresenter.
 */
public class DtcEcuTool extends DtcReadingTool implements PresenterTacticChild
{
	public static final long DEFAULT_READING_DELAY = 1000;

	private volatile DtcContainer container;
	/**
	 * The tool's setting names are the inherited SETTINGS plus the three keys that the accessors
	 * below read and write.
	 */
	private static final String[] ECU_TOOL_SETTINGS = join(SETTINGS, "disableClearDtcsButton", "playActive", "readingDelay");
	private volatile boolean readerServiceUpdateNecessary;

	protected String[] getSettingNames()
	{
		return ECU_TOOL_SETTINGS;
	}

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
		return settings().getBoolean("disableClearDtcsButton", false);
	}

	public void setDisableClearDtcsButton(boolean disable)
	{
		settings().set("disableClearDtcsButton", String.valueOf(disable));
	}

	/** Whether cyclic reading is on when the tool opens. */
	public boolean getPlayActiveAsBoolean()
	{
		return settings().getBoolean("playActive", false);
	}

	public void setPlayActive(boolean playActive)
	{
		settings().set("playActive", String.valueOf(playActive));
	}

	public Long getReadingDelay()
	{
		String v = settings().get("readingDelay");
		// An unset value gives null. A stored value that is not a whole number makes Long.valueOf
		// throw NumberFormatException.
		return v == null ? null : Long.valueOf(v);
	}

	public void setReadingDelay(Long ms)
	{
		// A null delay is passed on as null, not as the text "null".
		settings().set("readingDelay", ms == null ? null : ms.toString());
	}

	/** The pause between two cyclic reads in ms (DEFAULT_READING_DELAY when not set). */
	public long getResolvedReadingDelay()
	{
		Long delay = getReadingDelay();
		// Negative values fall back to the default, but zero is kept. For example, -5 gives 1000
		// ms and 0 gives 0 ms, which means no pause between reads.
		return delay == null || delay < 0 ? DEFAULT_READING_DELAY : delay;
	}

	public void setReaderServiceUpdateNecessary(boolean necessary)
	{
		this.readerServiceUpdateNecessary = necessary;
	}
}
