/*
 * Maps trouble codes read from ECUs onto the nodes of a function tree, acting as an ECU read
 * listener. The constructor builds two lookups from the tree. dtcIndex, loaded from the root
 * node's symptom, maps an ECU id, or an ECU id joined to a DTC identifier, to function
 * identifiers. functionIndex maps each function identifier to its tree node. Each readComplete
 * batch is stored and its DTCs are matched: candidate functions are collected, filtered by
 * validity values loaded from session content, and kept only when that function's enabled DTC
 * group items for the ECU allow the DTC. The first exception stops later batches; at
 * ecuReadTaskComplete it is reported before completion is still signalled.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.functionEcuTool.FunctionECUTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.LazyFunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcGroupItem;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxLink;
import com.pelrelix.ds.gradex.shorttest.FunctionMappingSupport;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;
import com.pelrelix.ds.util.threadlogger.ThreadLoggerFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class IndexFunctionMapper implements EcuReadTaskListener {
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(IndexFunctionMapper.class);
	private static final String GMF = ".gmf";
	private static final String XML = ".xml";
	private static final String GMF_REGEX = ".(g|G)(m|M)(f|F)";
	private static final String XML_REGEX = ".(x|X)(m|M)(l|L)";
	private final DtcFunctionMapperListener listener;
	private final FunctionTreeModel treeModel;
	/**
	 * Every container from every mapped batch, in arrival order, handed to the listener when the
	 * read task completes.
	 */
	private final ArrayList<DtcContainer> dtcContainers = new ArrayList();
	/**
	 * Keys are either a bare ECU id, meaning the functions apply to every DTC of that ECU, or an
	 * ECU id directly followed by a DTC identifier.
	 */
	private Map<String, Collection<String>> dtcIndex;
	private final Map<String, LazyFunctionTreeNode> functionIndex;
	/**
	 * Holds the first exception thrown while mapping; once set, later batches are ignored so the
	 * failure is not overwritten.
	 */
	private Exception errorHappened;

	public IndexFunctionMapper(FunctionTreeModel treeModel, DtcFunctionMapperListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("The listener cannot be null");
		}
		this.treeModel = treeModel;
		this.listener = listener;

		loadDtcIndex();

		this.functionIndex = new HashMap();
		loadFunctionIndex((LazyFunctionTreeNode) treeModel.getRoot());

		// The null check runs only after the whole tree has been walked into functionIndex, so a
		// missing index fails after that work rather than before it.
		if (this.dtcIndex == null) {
			throw new IllegalStateException(
					"Cannot use the index function mapper as the index could not be loaded.");
		}
		this.errorHappened = null;
	}

	private void loadDtcIndex() {
		LazyFunctionTreeNode rootNode = (LazyFunctionTreeNode) this.treeModel.getRoot();
		this.dtcIndex = FunctionMappingSupport.loadFunctionIndex(rootNode.getUserSymptom());
	}

	/**
	 * Walks searchable children depth-first; if two nodes share an identifier, the one visited
	 * later replaces the earlier entry.
	 */
	private void loadFunctionIndex(LazyFunctionTreeNode node) {
		String id = node.getUserSymptom().getIdentifier();
		this.functionIndex.put(id, node);
		Iterator children = node.getSearchableChildren().iterator();
		while (children.hasNext())
			loadFunctionIndex((LazyFunctionTreeNode) children.next());
	}

	public void ecuReadTaskCancelled() {
	}

	@Override
	public void ecuReadTaskComplete() {
		if (this.errorHappened != null) {
			this.listener.functionMappingFailed(this.errorHappened);
		}
		// Runs even after functionMappingFailed, so the listener receives both calls and gets
		// whatever containers were gathered before the error.
		this.listener.functionMappingComplete(this, this.dtcContainers,
				this.treeModel);
		LOGGER.debug("Function mapping finished");
	}

	@Override
	public void readComplete(DtcContainer[] results, int progressIncrementor) {
		if (this.errorHappened != null) {
			return;
		}
		try {
			doTheMapping(results);
		} catch (Exception e) {
			this.errorHappened = e;
		}
	}

	private void doTheMapping(DtcContainer[] results) {
		for (int i = 0; i < results.length; i++) {
			DtcContainer container = results[i];
			ThreadLoggerFactory.getInstance().startLogItem("FunctionMapper-processResults", container.getName());

			// The container is kept even if none of its DTCs maps to a function.
			this.dtcContainers.add(container);
			String ecuId = container.getDiogenesName();

			Iterator<DtcResult> dtcIter = container.getDtcs().iterator();
			while (dtcIter.hasNext()) {
				DtcResult dtc = dtcIter.next();
				ICAsam3dDcxDtc dtcAtom = dtc.getDtcAtom();
				// DTCs without a defined atom cannot form an index key and are skipped.
				if ((dtcAtom == null) || (dtcAtom.isUndefined())) {
					continue;
				}
				// The ECU id and DTC identifier are joined with no separator, e.g. "ME" and
				// "P0100" give "MEP0100"; a null ECU id becomes "null".
				String ecuDtcId = new StringBuilder(String.valueOf(ecuId)).append(dtcAtom.getIdentifier()).toString();
				HashSet functionSet = new HashSet();
				// Functions mapped to this specific DTC are merged with those mapped to the whole
				// ECU; the set removes duplicates so each function is checked once per DTC.
				collectFunctions(ecuId, ecuDtcId, functionSet);
				setFunctionsAffected(ecuId, dtc, dtcAtom, functionSet);
			}

			ThreadLoggerFactory.getInstance().stopLogItem("FunctionMapper-processResults");
		}
	}

	// Valid when there are no validities, or when at least one of them is true.
	private boolean isDtcValid(Collection<BooleanValue> validities) {
		if ((validities != null) && (!validities.isEmpty())) {
			Iterator validityIter = validities.iterator();
			while (validityIter.hasNext()) {
				BooleanValue b = (BooleanValue) validityIter.next();
				// A BooleanValue whose value is null counts as not true.
				if ((b.getBooleanValue() != null) && (b.getBooleanValue().booleanValue()))
					return true;
			}
			return false;
		}
		return true;
	}

	private void setFunctionsAffected(String ecuId, DtcResult dtc, ICAsam3dDcxDtc dtcAtom,
			HashSet<String> functionSet) {
		Iterator funcIter = functionSet.iterator();
		while (funcIter.hasNext()) {
			String funcId = (String) funcIter.next();
			String dtcId = dtcAtom.getIdentifier();
			// The validity key extends the DTC key with the function id, e.g. "MEP0100" plus "F12"
			// gives "MEP0100F12".
			Collection validities = getDtcFunctionValidity(new StringBuilder(String.valueOf(ecuId))
					.append(dtcId).append(funcId).toString(), dtcAtom.asContainerAtom().getSession());
			if (!isDtcValid(validities)) {
				LOGGER.info("XENTRY.SHORTTESTUI.0072",
						new StringBuilder("Skipping DTC ").append(dtcId).append(" for function ").append(funcId)
								.toString());
			} else {
				// Function ids from the index that have no node in the tree are ignored, as are
				// nodes without a navigation target or an enabled FunctionECUTool.
				LazyFunctionTreeNode functionNode = this.functionIndex.get(funcId);
				if (functionNode != null) {
					Component fn = functionNode.getNavigationTarget();
					if (fn == null) {
						continue;
					}
					FunctionECUTool tool = fn.getEnabledContentItem(FunctionECUTool.class);
					if (tool == null) {
						continue;
					}
					Iterator groupItems = tool.getEnabledContents(DtcGroupItem.class).iterator();

					boolean foundEnabled = findDtc(ecuId, dtcId, groupItems);
					if (foundEnabled)
						functionNode.addDtcResult(dtc);
				}
			}
		}
	}

	// Only the first group item belonging to the ECU decides the result.
	private boolean findDtc(String ecuId, String dtcAtomId, Iterator<DtcGroupItem> groupItems) {
		while (groupItems.hasNext()) {
			DtcGroupItem groupItem = groupItems.next();
			ICAsam3dDcxLink asam3dLink = groupItem.getAsam3dLinkBean();
			String ecu = null;
			if (asam3dLink != null) {
				ecu = asam3dLink.getMCDShortId();
			}
			// Items with no link or no short id are skipped; the ECU match ignores case.
			if ((ecu != null) && (ecu.equalsIgnoreCase(ecuId))) {
				// A displayAll item accepts every DTC of the ECU; otherwise the DTC identifier
				// must name an enabled content item.
				if ((groupItem.getDisplayAll())
						|| (groupItem.getEnabledContentItem(dtcAtomId, false) != null)) {
					return true;
				}
				break;
			}
		}

		return false;
	}

	private void collectFunctions(String ecuId, String ecuDtcId, HashSet<String> functionSet) {
		Collection dtcMaps = (Collection) this.dtcIndex.get(ecuDtcId);
		if (dtcMaps != null) {
			functionSet.addAll(dtcMaps);
		}
		Collection ecuMaps = (Collection) this.dtcIndex.get(ecuId);
		if (ecuMaps != null)
			functionSet.addAll(ecuMaps);
	}

	/**
	 * An empty list is returned when no paths are registered, and paths that load nothing are
	 * dropped, so in both cases isDtcValid treats the DTC as valid.
	 */
	private Collection<BooleanValue> getDtcFunctionValidity(String dtcFunctionId, Session session) {
		HashMap dtcFunctionValidities = FunctionMappingSupport.getDtcFunctionValidities();
		Collection validityPaths = (Collection) dtcFunctionValidities.get(dtcFunctionId);
		if (validityPaths != null) {
			Collection result = new ArrayList(validityPaths.size());

			Iterator pathIter = validityPaths.iterator();
			while (pathIter.hasNext()) {
				String validityPath = (String) pathIter.next();
				BooleanValue v = getBooleanValue(validityPath, session);
				if (v != null) {
					result.add(v);
				}
			}
			return result;
		}
		return new ArrayList(0);
	}

	/**
	 * Both attempts rewrite the original path relative to the session root: "v.gmf" is first tried
	 * unchanged and then as "v.xml", while "v.XML" is first tried as "v.gmf" and then unchanged. A
	 * malformed URL is logged and yields null.
	 */
	private BooleanValue getBooleanValue(String validityPath, Session session) {
		if (StringUtilities.isEmptyString(validityPath)) {
			return null;
		}

		BooleanValue validity = null;
		try {
			Object loadedFromUrl = Base.getContent(session,
					new URL(session.getRoot(), validityPath.replaceFirst(".(x|X)(m|M)(l|L)", ".gmf")), null);
			validity = Base.getInstanceOf(loadedFromUrl, BooleanValue.class);

			if (validity == null) {
				loadedFromUrl = Base.getContent(session,
						new URL(session.getRoot(), validityPath.replaceFirst(".(g|G)(m|M)(f|F)", ".xml")), null);
				validity = Base.getInstanceOf(loadedFromUrl, BooleanValue.class);
			}
		} catch (MalformedURLException e) {
			LOGGER.warn("XENTRY.SHORTTESTUI.0071", e);
		}
		return validity;
	}

	/**
	 * The mapping is driven only by readComplete and ecuReadTaskComplete; the remaining callbacks
	 * do nothing apart from the start log.
	 */
	@Override
	public void readDtcsCompleted(boolean sucessful, DtcContainer results) {
	}

	public void readException(DtcItem item, Exception e) {
	}

	@Override
	public void ecuReadTaskError(DtcItem dtcItem, Throwable cause) {
	}

	public void ecuReadTaskStarted(int numberOfEcus) {
		LOGGER.debug("Function mapping started");
	}

	public void updateStatus(String status) {
	}

	public void readDtcsStarted(DtcItem dtcContainer) {
	}

	public void readIdComplete(DtcItem dtcContainer, Collection ecuId) {
	}

	public void readIdStarted(DtcItem dtcContainer) {
	}

	public void readStarted(DtcItem dtcContainer) {
	}
}
