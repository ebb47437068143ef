package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.bosch.ds.gradex.shorttest.results.XmlShorttestResultGenerator;
import com.ixtatia.xentry.bdd.BddContainer;
import com.ixtatia.xentry.bdd.instructions.InstructionsContainer;
import com.pelrelix.ds.gradex.backgroundExecution.BackgroundExecutionAtom;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.function.FunctionModel;
import com.pelrelix.ds.gradex.stateMachine.StateAtom;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;
import com.pelrelix.ds.gradex.dtcReader.common.ShortTestNavigatable;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.ImportInformation;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.service.configuration.ConfigurableAdapter;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The short test: reads the DTCs of all ECUs of the vehicle (DtcItem children, directly or in
 * EcuGroupingFolders that name their main group), keeps the initial (entry), the current and the
 * prediagnosis result, and the settings of its screens (view, groupings, tactics run around the test).
 * The version of the session's symptom tree, which the short test and the customer complaints share,
 * is kept in the session's Configuration.
 */
public class ShortTestTool extends DtcReadingTool
{
	/** Which result the screens show. */
	public enum ShorttestResultMode
	{
		NOT_DEFINED, INITIAL, CURRENT, PREDIAGNOSIS
	}

	/** The presenter listener of the short test, which hands on the tactic listener it reports to. */
	public static class ShortTestPresenterListener extends SimplePresenterListener
	{
		public ShortTestPresenterListener(Presentation presentation, ShortTestTool model, TacticListener listener)
		{
			super(presentation, model, listener);
		}

		public TacticListener getTacticListener()
		{
			return getListener();
		}
	}

	public static final int VIEW_ECUS = 0;
	public static final int VIEW_FUNCTIONS = 1;
	public static final int VIEW_AUTOMATIC = 2;
	public static final int VIEW_STATUSBAR = 3;

	/**
	 * Setting keys of this tool on top of the inherited SETTINGS; getSettingNames returns exactly
	 * this list.
	 */
	private static final String[] SHORT_TEST_SETTINGS = join(SETTINGS, "view", "defaultViewToUse", "displayOfGroups",
			"displayOfErrortypes", "displayOfMil", "resetServer", "autoStart", "hidePrediagnosisShorttestDisplay",
			"noResult", "autoPrint", "autoPrintEnvData", "autoPrintToPaper", "printAfterRun", "reasonDtcLogging",
			"tipsTopicSearch");

	/**
	 * One static instance serves as the Configuration key, so every tool and screen in the JVM
	 * reads and writes the same entries.
	 */
	private static final ConfigurableAdapter CONFIG_KEY = new ConfigurableAdapter();
	private static final String SYMPTOM_TREE_VERSION = "symptomTreeVersion";

	private volatile ShortTestToolResult entryResult = ShortTestToolResult.notAvailable();
	private volatile ShortTestToolResult currentResult = ShortTestToolResult.notAvailable();
	private volatile ShortTestToolResult prediagResult = ShortTestToolResult.notAvailable();
	private volatile boolean displayEntryShortTest;
	private volatile ShorttestResultMode showResultInMode = ShorttestResultMode.NOT_DEFINED;
	private int numberOfShortTest;
	private int numberOfShortTestRuns;
	private volatile long startTime = System.currentTimeMillis();
	private volatile long endTime;
	private volatile boolean errorOccured;
	private volatile Exception functionMappingFailure;
	private volatile Component lastNavigationTarget;
	private TacticModel preTree;
	private TacticModel asamServiceParser;
	private TacticModel shortInfoButtonTree;
	private TacticModel continueButtonCallbackTree;
	private FunctionTreeNode functionTree;
	private FunctionTreeNode entryFunctionTree;

	/** The key under which the short test screens keep their shared settings in the Configuration. */
	public static Object getSharedConfigurationKey()
	{
		return CONFIG_KEY;
	}

	/** @return the version of the session's symptom tree, or null while none is known */
	public static String getSymptomTreeVersion(Session session)
	{
		Configuration c = session == null ? null : session.getService(Configuration.class);
		// Null without a session or a Configuration service, and while nothing has been stored
		// under the key.
		return c == null ? null : (String) c.getValue(CONFIG_KEY, SYMPTOM_TREE_VERSION);
	}

	/**
	 * Keeps the version of the symptom tree at treeUrl, as its import information names it (ctx is
	 * the model that asks).
	 */
	public static void setSymptomTreeVersion(Session session, ImportInformation importInformation, URL ctx, URL treeUrl)
	{
		Configuration c = session == null ? null : session.getService(Configuration.class);
		// Without a Configuration or import information nothing is stored, and an earlier version
		// stays in place.
		if (c != null && importInformation != null)
		{
			c.setValue(CONFIG_KEY, SYMPTOM_TREE_VERSION, importInformation.getVersion());
		}
	}

	protected String[] getSettingNames()
	{
		return SHORT_TEST_SETTINGS;
	}

	private boolean flag(String name, boolean def)
	{
		return settings().getBoolean(name, def);
	}

	private void setFlag(String name, boolean value)
	{
		// Stored as the text "true" or "false".
		settings().set(name, String.valueOf(value));
	}

	public void execute(TacticContext context, TacticListener listener) throws Exception
	{
		Presentation p = context.getPresentation();
		// The caller's tactic listener travels inside the presenter listener; getTacticListener
		// hands it back.
		p.addPresenterModel(this, new ShortTestPresenterListener(p, this, listener));
	}

	/** The ECUs: the DtcItems of the tool and of its group folders. */
	protected List<DtcItem> getDtcItems()
	{
		// Direct ECUs come first, then those of each enabled folder in folder order.
		List<DtcItem> l = new ArrayList<>(getEnabledContents(DtcItem.class));
		for (EcuGroupingFolder folder : getEnabledContents(EcuGroupingFolder.class))
		{
			l.addAll(folder.getEnabledContents(DtcItem.class));
		}
		return l;
	}

	public ShortTestNavigatable[] getEcusForDisplay()
	{
		return getDtcItemsToRead().toArray(new ShortTestNavigatable[0]);
	}

	/** ECU name (without blanks) to the name of its main group (EcuGroupingFolder). */
	public Map<String, MessageModel> getEcuGroupingLookupTable()
	{
		Map<String, MessageModel> map = new LinkedHashMap<>();
		for (EcuGroupingFolder folder : getEnabledContents(EcuGroupingFolder.class))
		{
			for (DtcItem item : folder.getEnabledContents(DtcItem.class))
			{
				// Key: doubled single quotes become one and all blanks go, e.g. "Door ''L'' Front"
				// gives "Door'L'Front". An ECU in two folders maps to the later folder.
				map.put(item.getName().getLocalisedString().replace("''", "'").replace(" ", ""), folder.getName());
			}
		}
		return map;
	}

	// ---- results ----------------------------------------------------------------------------

	/**
	 * Stores the result of a short test as the current one; the first available result of the
	 * session is the initial (entry) result as well.
	 */
	public void setResults(List<DtcContainer> containers, FunctionTreeNode tree, boolean mapped,
			ShortTestToolResult.Status status)
	{
		// Set on every call, also for canceled or failed results.
		endTime = System.currentTimeMillis();
		ShortTestToolResult result = new ShortTestToolResult(containers, tree, mapped, status, endTime, null);
		// Only the first AVAILABLE result becomes the entry result; later runs, errors and cancels
		// never replace it. Right after that first run, entry and current are the same object.
		if (status == ShortTestToolResult.Status.AVAILABLE && !entryResult.isAvailable())
		{
			entryResult = result;
			entryFunctionTree = tree;
		}
		// The current result is replaced on every call, whatever its status.
		currentResult = result;
		functionTree = tree;
		// Set on failure but not cleared by a later success; only setErrorOccured clears it.
		if (status == ShortTestToolResult.Status.ERROR || status == ShortTestToolResult.Status.COMMUNICATION_ERROR)
		{
			errorOccured = true;
		}
	}

	public ShortTestToolResult getShortTestToolResult()
	{
		return currentResult;
	}

	public ShortTestToolResult getEntryShortTestToolResult()
	{
		return entryResult;
	}

	public ShortTestToolResult getPrediagShortTestToolResult()
	{
		return prediagResult;
	}

	public DtcContainerList<DtcContainer> getDtcContainerList()
	{
		return currentResult.getDtcContainerList();
	}

	public DtcContainerList<DtcContainer> getEntryDtcContainerList()
	{
		return entryResult.getDtcContainerList();
	}

	public DtcContainerList<DtcContainer> getPreDiagDtcContainerList()
	{
		return prediagResult.getDtcContainerList();
	}

	/** The containers of the result shown: the initial one while it is displayed, else the current. */
	public List<DtcContainer> getAppropriateDtcContainer()
	{
		// Also falls back to the entry list when the current result is not available, e.g. after a
		// canceled run; that list is empty until a run succeeds.
		return displayEntryShortTest || !currentResult.isAvailable() ? getEntryDtcContainerList() : getDtcContainerList();
	}

	/** The containers of the initial and of the current result. */
	public List<DtcContainer> getCombinedContainerLists()
	{
		List<DtcContainer> l = new ArrayList<>(getEntryDtcContainerList());
		// Identity check: while both fields hold the same result, adding it again would list every
		// ECU twice.
		if (currentResult != entryResult)
		{
			l.addAll(getDtcContainerList());
		}
		return l;
	}

	/** The ECUs of the current result that could not be read. */
	public List<DtcContainer> getNotTestedECUs()
	{
		DtcContainerList<DtcContainer> l = new DtcContainerList<>();
		for (DtcContainer c : getDtcContainerList())
		{
			// An ECU with a recorded exception counts as not tested.
			if (c.getException() != null)
			{
				l.add(c);
			}
		}
		return l;
	}

	public boolean containsNotTestedEcus()
	{
		return !getNotTestedECUs().isEmpty();
	}

	public FunctionTreeNode getFunctionTree()
	{
		return functionTree;
	}

	public FunctionTreeNode getEntryFunctionTree()
	{
		return entryFunctionTree;
	}

	public boolean wasCurrentShorttestExecuted()
	{
		// False until a result other than the entry result is stored; a canceled or failed run
		// counts as executed.
		return currentResult != entryResult && currentResult.getStatus() != ShortTestToolResult.Status.NOTAVAILABLE;
	}

	public void setDisplayEntryShortTest(boolean display)
	{
		this.displayEntryShortTest = display;
	}

	public ShorttestResultMode getShowResultInMode()
	{
		return showResultInMode;
	}

	public void setShowResultInMode(ShorttestResultMode mode)
	{
		this.showResultInMode = mode;
	}

	/** Whether the screen shows no result (instead of the ECU list) while no short test has run. */
	public boolean getNoResult()
	{
		return flag("noResult", false);
	}

	public void setNoResult(boolean noResult)
	{
		setFlag("noResult", noResult);
	}

	/** Whether the screens hide the prediagnosis result. */
	public boolean hidePrediagnosisShorttestDisplay()
	{
		return flag("hidePrediagnosisShorttestDisplay", false);
	}

	public void setHidePrediagnosisShorttestDisplay(boolean hide)
	{
		setFlag("hidePrediagnosisShorttestDisplay", hide);
	}

	// ---- counters and times -----------------------------------------------------------------

	public synchronized int getNumberOfShortTest()
	{
		return numberOfShortTest;
	}

	public synchronized void updateNumberOfShortTest()
	{
		// The lock keeps concurrent increments from being lost; the getters read under the same
		// lock.
		numberOfShortTest++;
	}

	public synchronized int getNumberOfShortTestRuns()
	{
		return numberOfShortTestRuns;
	}

	public synchronized void updateNumberOfShortTestRuns()
	{
		numberOfShortTestRuns++;
	}

	public void resetTime()
	{
		// Zero rather than the current time; getStartTime reads 0 until executeBeforeShortTest
		// runs again.
		startTime = 0;
		endTime = 0;
	}

	public void setEndTime(long time)
	{
		this.endTime = time;
	}

	public void setErrorOccured(boolean error)
	{
		this.errorOccured = error;
	}

	public void setFunctionMappingFailed(Exception e)
	{
		this.functionMappingFailure = e;
	}

	public boolean hasFunctionMappingFailed()
	{
		return functionMappingFailure != null;
	}

	public void setLastNavigationTarget(Component target)
	{
		this.lastNavigationTarget = target;
	}

	// ---- settings ---------------------------------------------------------------------------

	/** The screen: 0 ECUs, 1 functions, 2 automatic (headless), 3 status bar. */
	public int getView()
	{
		// VIEW_ECUS when unset; the value is not checked against the four VIEW_ constants.
		return settings().getInt("view", VIEW_ECUS);
	}

	public void setView(int view)
	{
		settings().set("view", String.valueOf(view));
	}

	public int getDefaultViewToUse()
	{
		// Default 0, the value of VIEW_ECUS.
		return settings().getInt("defaultViewToUse", 0);
	}

	public void setDefaultViewToUse(int mode)
	{
		settings().set("defaultViewToUse", String.valueOf(mode));
	}

	public boolean getDisplayOfGroupsAsBoolean()
	{
		return flag("displayOfGroups", false);
	}

	public void setDisplayOfGroups(boolean display)
	{
		setFlag("displayOfGroups", display);
	}

	public boolean getDisplayOfErrortypesAsBoolean()
	{
		return flag("displayOfErrortypes", false);
	}

	public void setDisplayOfErrortypes(boolean display)
	{
		setFlag("displayOfErrortypes", display);
	}

	public boolean getDisplayOfMilAsBoolean()
	{
		// On by default, like autoStart; the other flags default to off.
		return flag("displayOfMil", true);
	}

	public void setDisplayOfMil(boolean display)
	{
		setFlag("displayOfMil", display);
	}

	public boolean canAutoStart()
	{
		return flag("autoStart", true);
	}

	public void setAutoStart(boolean autoStart)
	{
		setFlag("autoStart", autoStart);
	}

	/** Whether the diagnostic server is reset before each short test. */
	public boolean getResetServer()
	{
		return flag("resetServer", false);
	}

	public void setResetServer(boolean reset)
	{
		setFlag("resetServer", reset);
	}

	public TacticModel getPreTreeAsTacticModel()
	{
		return preTree;
	}

	/** The factory tool behind the hidden Ctrl+Alt+S shortcut. */
	public TacticModel getAsamServiceParser()
	{
		return asamServiceParser;
	}

	public TacticModel getShortInfoButtonTreeAsTacticModel()
	{
		return shortInfoButtonTree;
	}

	public TacticModel getContinueButtonCallbackTreeAsTacticModel()
	{
		return continueButtonCallbackTree;
	}

	// ---- run hooks, printing, logging --------------------------------------------------------

	private Object execPrep;
	/**
	 * Volatile so isRunning sees the change from other threads without locking.
	 */
	private volatile boolean running;
	private FunctionModel postTree;

	/** Marks the start of a run. */
	public void executeBeforeShortTest()
	{
		startTime = System.currentTimeMillis();
		// startTime is written before running, so a thread that sees running true also sees the
		// new start time.
		running = true;
	}

	/** Marks the end of a run. */
	public void executeAfterShortTest()
	{
		endTime = System.currentTimeMillis();
		running = false;
	}

	public boolean isRunning()
	{
		return running;
	}

	public long getStartTime()
	{
		return startTime;
	}

	/** Resets the diagnostic server (its logical links) that the ECUs' links belong to. */
	public void resetServer() throws CommunicationException
	{
		// Stops at the first ECU whose link lies under an Asam3dServer and resets only that
		// server; nothing happens when no ECU has one.
		for (DtcItem item : getDtcItemsToRead())
		{
			Object link = item.getAsam3dLinkBean();
			// Only links that are GrAtoms can name their server; other link types are skipped.
			Asam3dServer server = link instanceof com.pelrelix.ds.gradex.atom.GrAtom
					? ((com.pelrelix.ds.gradex.atom.GrAtom) link).getAncestor(Asam3dServer.class) : null;
			if (server != null)
			{
				server.resetRuntime();
				return;
			}
		}
	}

	public StateAtom getIgnitionOnStateAsStateAtom()
	{
		return getEnabledContentItem(StateAtom.class);
	}

	/** The BDD part of the short test, or null when it sends nothing to the BDD. */
	public BddContainer getBddContainerAsBddContainer()
	{
		return getEnabledContentItem(BddContainer.class);
	}

	/** The instructions part of the short test, or null. */
	public InstructionsContainer getInstructionsContainerAsInstructionsContainer()
	{
		return getEnabledContentItem(InstructionsContainer.class);
	}

	public BackgroundExecutionAtom getBackgroundAtomAsAtom()
	{
		return getEnabledContentItem(BackgroundExecutionAtom.class);
	}

	public XmlShorttestResultGenerator getXmlResultTacticAsTactic()
	{
		return getEnabledContentItem(XmlShorttestResultGenerator.class);
	}

	public FunctionModel getPostTreeAsFunctionModel()
	{
		return postTree;
	}

	/** What the background execution prepares before it runs (handed to it unchanged). */
	public Object getExecPrep()
	{
		return execPrep;
	}

	public boolean canAutoPrint()
	{
		return flag("autoPrint", false);
	}

	public void setAutoPrint(boolean autoPrint)
	{
		setFlag("autoPrint", autoPrint);
	}

	public boolean canAutoPrintEnvData()
	{
		return flag("autoPrintEnvData", false);
	}

	public void setAutoPrintEnvData(boolean print)
	{
		setFlag("autoPrintEnvData", print);
	}

	public boolean autoPrintToPaper()
	{
		return flag("autoPrintToPaper", false);
	}

	public void setAutoPrintToPaper(boolean paper)
	{
		setFlag("autoPrintToPaper", paper);
	}

	public boolean printAfterRun()
	{
		return flag("printAfterRun", false);
	}

	public void setPrintAfterRun(boolean print)
	{
		setFlag("printAfterRun", print);
	}

	public boolean isReasonDtcLoggingEnabled()
	{
		return flag("reasonDtcLogging", false);
	}

	public boolean isTipsTopicSearchEnabled()
	{
		return flag("tipsTopicSearch", false);
	}
}
