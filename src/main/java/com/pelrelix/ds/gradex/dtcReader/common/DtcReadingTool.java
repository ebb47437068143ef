package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.asam3d.DtcStatusFilter;
import com.pelrelix.ds.gradex.asam3d.DtcStatusMaskFilter;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tools that read and clear the DTCs of ECUs (DtcItem children). Its settings (tactics
 * before and after clearing, display filter, ...) are the atom's properties.
 */
public abstract class DtcReadingTool extends ContainerTacticSupport
{
	private TacticModel preClearAction;
	private TacticModel postClearAction;
	/** The settings every DTC tool keeps in its model file. */
	protected static final String[] SETTINGS = { "ignorePreClearException", "showEnvData", "showPriorities",
			"maxIgnitionWait", "orderingMode" };
	/**
	 * The default until setFilter is called. It is not among the settings, so it is not kept in
	 * the model file.
	 */
	private DtcStatusFilter filter = new DtcStatusMaskFilter((short) 0, (short) 0);

	protected com.pelrelix.ds.gradex.atom.Nucleus createNucleus()
	{
		// The setting names are fixed when the nucleus is created; subclasses add theirs by
		// overriding getSettingNames, for example with join.
		return new SettingsNucleus(getSettingNames());
	}

	/** The names of the settings of the tool (SETTINGS and those of the subclass). */
	protected String[] getSettingNames()
	{
		return SETTINGS;
	}

	protected static String[] join(String[] a, String... b)
	{
		// join({"a","b"}, "c") gives {"a","b","c"}: the names of a first, then those of b.
		String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	protected SettingsNucleus settings()
	{
		return (SettingsNucleus) getNucleus();
	}

	/** Shows the tool's screen (found from the model by its class name); its result ends the tactic. */
	public void execute(TacticContext context, TacticListener listener) throws Exception
	{
		Presentation p = context.getPresentation();
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}

	/** The ECUs to read, each LIN slave after its master. */
	public List<DtcItem> getDtcItemsToRead()
	{
		List<DtcItem> l = new ArrayList<>();
		for (DtcItem item : getDtcItems())
		{
			addWithSlaves(item, l);
		}
		return l;
	}

	/** The ECUs to clear; the same as those read. */
	public List<DtcItem> getDtcItemsToClear()
	{
		return getDtcItemsToRead();
	}

	/** The top level ECUs of the tool. */
	protected List<DtcItem> getDtcItems()
	{
		return getEnabledContents(DtcItem.class);
	}

	private static void addWithSlaves(DtcItem item, List<DtcItem> into)
	{
		// Depth first: the master, then each slave with its own slaves, e.g. A, A1, A1a, A2, B.
		into.add(item);
		for (DtcItem slave : item.getLinSlaves())
		{
			addWithSlaves(slave, into);
		}
	}

	public DtcStatusFilter getFilter()
	{
		return filter;
	}

	public void setFilter(DtcStatusFilter filter)
	{
		this.filter = filter;
	}

	public TacticModel getPreClearActionAsTacticModel()
	{
		return preClearAction;
	}

	public TacticModel getPostClearActionAsTacticModel()
	{
		return postClearAction;
	}

	public boolean getIgnorePreClearExceptionAsBoolean()
	{
		// Defaults when a setting is missing: ignorePreClearException false, showEnvData true,
		// showPriorities false.
		return settings().getBoolean("ignorePreClearException", false);
	}

	public void setIgnorePreClearException(boolean ignore)
	{
		settings().set("ignorePreClearException", String.valueOf(ignore));
	}

	public boolean getShowEnvDataAsBoolean()
	{
		return settings().getBoolean("showEnvData", true);
	}

	public void setShowEnvData(boolean show)
	{
		settings().set("showEnvData", String.valueOf(show));
	}

	public boolean isShowPriorities()
	{
		return settings().getBoolean("showPriorities", false);
	}

	public void setShowPriorities(boolean show)
	{
		settings().set("showPriorities", String.valueOf(show));
	}

	/** Seconds to wait for the ignition after clearing, or null for no ignition dialog. */
	public Integer getMaxIgnitionWait()
	{
		String v = settings().get("maxIgnitionWait");
		// A stored value that is not a number makes Integer.valueOf throw NumberFormatException.
		return v == null ? null : Integer.valueOf(v);
	}

	public void setMaxIgnitionWait(Integer seconds)
	{
		settings().set("maxIgnitionWait", seconds == null ? null : seconds.toString());
	}

	public int getOrderingMode()
	{
		// 0 is DtcContainer.ORDER_READ and 1 DtcContainer.ORDER_IDENTIFIER.
		return settings().getInt("orderingMode", 0);
	}

	public void setOrderingMode(int mode)
	{
		settings().set("orderingMode", String.valueOf(mode));
	}
}
