/*
 * Keeps the rows of a scan tool display: proxies are queued with add, and initialize wakes the
 * communication links behind their values, gives each proxy a row index and builds one cached
 * signal entry per row. Property change listeners on every value object a row uses map each change
 * back to its rows through a value-to-rows table, rebuild the cached entries and notify data
 * listeners. A display filter narrows the active rows, which drive updateSignals and the
 * scope-time query, and its observers go to the subclass hooks and the cache coordinator.
 * Subclasses supply scanning; initialize must run before the getters, and dispose detaches every
 * listener.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.bosch.gradex.quantity.service.Quantities;
import com.ixtatia.activeschematic.viewer.ActiveSchematicViewerLink;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.Asam3dLink;
import com.pelrelix.ds.gradex.asam3d.common.Asam3dUtility;
import com.pelrelix.ds.gradex.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.authoring.AbstractSignalData;
import com.pelrelix.ds.gradex.authoring.BooleanSignalData;
import com.pelrelix.ds.gradex.authoring.EnumerationSignalData;
import com.pelrelix.ds.gradex.authoring.EnumerationStateSignalData;
import com.pelrelix.ds.gradex.authoring.ExceptionSignalData;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.authoring.QuantityFloatRange;
import com.pelrelix.ds.gradex.authoring.QuantityObserverBean;
import com.pelrelix.ds.gradex.authoring.QuantityTestBean;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataChangeEvent;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataListener;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.interactor.observer.QuantityTest;
import com.pelrelix.ds.gradex.protocol.ProtocolVariantChangedException;
import com.pelrelix.ds.gradex.protocol.QuantityObserverAttributes;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.value.Value;
import com.pelrelix.ds.gradex.value.list.EnumerationValue;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.StateUnitType;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Concrete subclasses are chosen by createQuantityStorage from the tool's scanning strategy and
 * implement scanning and the display-filter hooks.
 */
public abstract class DCScantoolQuantityStorage {
	public static final int INITIAL_LIST_CAPACITY = 100;
	private static final int CLSID = 3752;
	@SuppressWarnings("boxing")
	private static final int INITIAL_HASHTABLE_CAPACITY = 3 * INITIAL_LIST_CAPACITY;
	private static final int INITIAL_LISTENERS_CAPACITY = 5;
	private static final int RES_NO_VALUE = 1;
	/**
	 * Update states of a cache row, ordered so a queued refresh can compare them with <: 0 means a
	 * refresh was requested, 1 that only the signal data was rebuilt, 2 that the whole entry
	 * including names was rebuilt.
	 */
	private static final int CACHE_UPDATE_REQUESTED = 0;
	private static final int CACHE_VALUE_UPDATED = 1;
	private static final int CACHE_ALL_UPDATED = 2;
	/**
	 * Empty row list installed by dispose, so updateSignals and the scope-time query find no rows.
	 */
	private static final int[] NO_ACTIVE_SIGNALS = new int[0];

	private static ApplicationLogger logger;

	/**
	 * Registered proxies; the position of a proxy in this list is its row index in every cache
	 * array and event.
	 */
	private final List<DCQuantityDisplayProxy> qdpStorageList;
	/**
	 * Proxies queued by add until initialize registers them.
	 */
	private final List<DCQuantityDisplayProxy> preInitializationStorageList;
	/**
	 * Maps each value object used by a row to the set of rows using it, so a value shared by
	 * several rows is listened to only once.
	 */
	private final HashmappedIndexLists<Value> valueObjectToIndexReference;

	private boolean isDisposed;
	private volatile boolean isInitialised;
	private boolean allLinksStarted;

	/**
	 * valueListener rebuilds a whole cached entry on 'enabled' changes; valueUpdateListener
	 * rebuilds only the signal data on value changes.
	 */
	private final ValueListener valueListener;
	private final ValueListener valueUpdateListener;

	private final List<DCScantoolDataListener> dcScantoolDataUpdateListeners;

	private final QuantityObserverAttributes quantObsAttrs;

	/**
	 * Rows that updateSignals refreshes: all rows when no filter is set, otherwise a copy of the
	 * filter.
	 */
	private volatile int[] currentActiveSignals;
	private int[] noFilterActiveSignals;
	private final DCScantoolModel tool;
	private final TacticContext context;
	private final ScantoolCaesarCacheCoordinator cacheCoordinator;
	private final boolean evaluateLimits;

	/**
	 * Per-row caches sized by initialize: the entry, its update state for queued refreshes, and
	 * whether its data was merged with earlier data rather than built fresh.
	 */
	private volatile AtomicReferenceArray<SignalDataEx> signalCache;
	private volatile AtomicIntegerArray signalCacheUpdateState;
	private boolean[] signalCacheMergeState;

	protected static class HashmappedIndexLists<K> extends Hashtable<K, Set<Integer>> {
		public HashmappedIndexLists() {
			super();
		}

		public HashmappedIndexLists(final int initialSize) {
			super(initialSize);
		}

		/**
		 * The row set is created on first use of a key; a duplicate index for the same key is
		 * absorbed by the set.
		 */
		public void addIndex(final K key, final int index) {
			Set<Integer> lst;
			if (containsKey(key)) {
				lst = get(key);
				lst.add(Integer.valueOf(index));
			} else {
				lst = new HashSet<Integer>();
				lst.add(Integer.valueOf(index));
				put(key, lst);
			}
		}

		/**
		 * Unknown keys yield an empty iterator, so change events from unregistered sources touch
		 * no rows.
		 */
		@SuppressWarnings("boxing")
		public Iterator<Integer> getIntegerIteratorForKey(final Object key) {
			Iterator<Integer> retVal;
			if (containsKey(key)) {
				retVal = get(key).iterator();
			} else {
				retVal = new LinkedList<Integer>().iterator();
			}
			return retVal;
		}

		/**
		 * Swaps two row numbers in every set holding exactly one of them; a set holding both or
		 * neither is unchanged. Example: exchangeIndexes(1, 2) turns {1, 4} into {2, 4} but leaves
		 * {1, 2} as it is.
		 */
		@SuppressWarnings("boxing")
		public void exchangeIndexes(final int i1, final int i2) {
			Integer index1 = i1;
			Integer index2 = i2;
			Iterator<Set<Integer>> indexLists = values().iterator();
			while (indexLists.hasNext()) {
				Set<Integer> indexList = indexLists.next();
				boolean contains1 = indexList.contains(index1);
				boolean contains2 = indexList.contains(index2);
				if ((contains1) && (!contains2)) {
					indexList.remove(index1);
					indexList.add(index2);
				} else {
					if ((contains2) && (!contains1)) {
						indexList.remove(index2);
						indexList.add(index1);
					}
				}
			}
		}
	}

	/**
	 * Callback that lets registerValuesOfProxy feed the same walk over a proxy's values either
	 * into full registration or into a plain collection.
	 */
	private static interface ValuesRegistrator {
		public void register(Value valueObject, int qdpIndex, boolean watchValidity);
	}

	/**
	 * Only sets up empty structures; no listener is attached and no link is started until
	 * initialize.
	 */
	public DCScantoolQuantityStorage(TacticContext context, DCScantoolModel tool, int cacheTime, boolean evaluateLimits) {
		this.valueListener = new ValueListener();
		this.valueUpdateListener = new ValueUpdateListener();
		this.context = context;
		this.tool = tool;
		this.evaluateLimits = evaluateLimits;
		this.cacheCoordinator = new ScantoolCaesarCacheCoordinator(cacheTime);
		this.quantObsAttrs = new QuantityObserverAttributes(context, (GrAtom) tool);
		this.quantObsAttrs.setUseWorkManager(true);
		this.qdpStorageList = new ArrayList<DCQuantityDisplayProxy>(INITIAL_LIST_CAPACITY);
		this.preInitializationStorageList = new ArrayList<DCQuantityDisplayProxy>(INITIAL_LIST_CAPACITY);
		this.valueObjectToIndexReference = new HashmappedIndexLists<Value>(
			INITIAL_HASHTABLE_CAPACITY);
		this.dcScantoolDataUpdateListeners = new ArrayList<DCScantoolDataListener>(
			INITIAL_LISTENERS_CAPACITY);
	}

	protected abstract void doStartScanning();

	protected abstract void doStopScanning();

	public abstract boolean isScanning();

	protected abstract void registerObserver(QuantityObserverBean quantityObserverBean);

	protected abstract void clearDisplayQuantityFilter();

	protected abstract void preSetNewDisplayQuantityFilter();

	protected abstract void addToDisplayQuantityFilter(QuantityObserverBean quantityObserverBean);

	protected abstract void postSetNewDisplayQuantityFiler();

	private static ApplicationLogger getLogger() {
		if (logger == null) {
			logger = ApplicationLogger.getLogger(DCScantoolQuantityStorage.class);
		}
		return logger;
	}

	public void setDisplayQuantityFilter(int[] filter) {
		WorkUtilities.checkWorkThread();
		// A null or empty filter restores all rows and clears the filters in the subclass and in
		// the cache coordinator.
		if ((filter != null) && (filter.length != 0)) {
			// The filter is copied so later changes to the caller's array do not alter the active
			// rows.
			this.currentActiveSignals = new int[filter.length];
			System.arraycopy(filter, 0, this.currentActiveSignals, 0, filter.length);
			// The subclass hooks run in the order pre, zero or more add calls, then post.
			preSetNewDisplayQuantityFilter();
			Set<QuantityObserverBean> filteredObservers = new HashSet<QuantityObserverBean>(128);
			Set<Map.Entry<Value,Set<Integer>>> entries = this.valueObjectToIndexReference.entrySet();
			Iterator<Map.Entry<Value,Set<Integer>>> it = entries.iterator();
			// Alle Values in denen ein Indize der Filterliste vorkommt, müssen
			// beobachtet werden. Registriere dazu diesen Observer.
			while (it.hasNext()) {
				Map.Entry<Value,Set<Integer>> e = it.next();
				// Only observer beans are forwarded; other value objects of a row are not part of
				// the display filter. Example: for filter {2, 5}, an observer mapped to rows {1,
				// 5} is added once and the loop breaks, while one mapped to {3} is skipped.
				if (e.getKey() instanceof QuantityObserverBean) {
					QuantityObserverBean qob = (QuantityObserverBean) e.getKey();
					Set<Integer> affectedRows = e.getValue();
					for (int i = 0; i < filter.length; i++) {
						if (affectedRows.contains(Integer.valueOf(filter[i]))) {
							addToDisplayQuantityFilter(qob);
							filteredObservers.add(qob);
							break;
						}
					}
				}
			}
			postSetNewDisplayQuantityFiler();
			this.cacheCoordinator.setFilter(filteredObservers);
		} else {
			this.currentActiveSignals = this.noFilterActiveSignals;
			clearDisplayQuantityFilter();
			this.cacheCoordinator.setFilter(null);
		}
	}

	/**
	 * Only queues the proxy; calls after dispose are ignored and calls after initialize throw.
	 */
	public void add(DCQuantityDisplayProxy o) {
		WorkUtilities.checkWorkThread();

		if (this.isDisposed) {
			return;
		}

		if (this.isInitialised) {
			throw new IllegalStateException(
				"No proxies can be added after initialization has been done.");
		}

		this.preInitializationStorageList.add(o);
	}

	/**
	 * Appends the proxy so its row index is the list size minus one, then registers each of its
	 * value objects under that index.
	 */
	private void addAndRegister(DCQuantityDisplayProxy o) {
		if (this.isDisposed) {
			return;
		}

		this.qdpStorageList.add(o);
		int objectIndex = this.qdpStorageList.size() - 1;
		registerValuesOfProxy(o, objectIndex, new ValuesRegistrator() {
			@Override
			public void register(Value valueObject, int qdpIndex, boolean watchValidity) {
				registerAndListenToValueObject(qdpIndex, valueObject, watchValidity);
			}
		});
	}

	/**
	 * Primary and secondary values and the observer beans of quantity test targets are registered
	 * with validity watching, while range and value limits get no 'enabled' listener. Null values
	 * are passed on; each registrator decides how to handle them.
	 */
	@SuppressWarnings("unchecked")
	private static void registerValuesOfProxy(DCQuantityDisplayProxy proxy, int index,
			ValuesRegistrator registrator) {
		registrator.register(proxy.getPrimaryValueObjectAsValue(), index, true);
		registrator.register(proxy.getSecondaryValueObjectAsValue(), index, true);
		registrator.register(proxy.getRangeMinAsValue(), index, false);
		registrator.register(proxy.getRangeMaxAsValue(), index, false);
		registrator.register(proxy.getValueMinAsValue(), index, false);
		registrator.register(proxy.getValueMaxAsValue(), index, false);
		Collection<QuantityTest> targets = proxy.getTargets();
		Iterator<QuantityTest> iterator = targets.iterator();
		while (iterator.hasNext()) {
			QuantityTest quantityTest = iterator.next();
			if (quantityTest instanceof QuantityTestBean) {
				QuantityTestBean qtb = (QuantityTestBean) quantityTest;
				QuantityObserverBean qob = qtb.getRefObject(qtb.getTargetValueObject(),
					QuantityObserverBean.class);
				if (qob != null) {
					registrator.register(qob, index, true);
				}
			}
		}
	}

	public void initialize() throws CommunicationException, ControlFlowException {
		WorkUtilities.checkWorkThread();

		if (this.isDisposed) {
			return;
		}
		// Links are woken before any listener is attached; findLinks reads the queued proxies here
		// because the registration table is still empty.
		ensureLinksHaveBeenStarted();
		for (DCQuantityDisplayProxy proxy : this.preInitializationStorageList) {
			Object qob = proxy.getDisplayValueObject();
			// Proxies without a display value object get no row, so row indexes can be lower than
			// queue positions: with queue A, B (null), C, proxy C gets row 1.
			if (qob == null) {
				continue;
			}
			addAndRegister(proxy);

		}
		int size = getSize();
		this.signalCache = new AtomicReferenceArray<SignalDataEx>(size);
		this.signalCacheUpdateState = new AtomicIntegerArray(size);
		this.signalCacheMergeState = new boolean[size];
		this.noFilterActiveSignals = new int[size];

		for (int index = 0; index < size; index++) {
			// With resetMerging true each entry is built without earlier data, so nothing is read
			// from the still empty cache slot.
			updateCachedSignalDataEx(index, true);
			this.noFilterActiveSignals[index] = index;
		}
		this.currentActiveSignals = this.noFilterActiveSignals;
		// Set only after the caches exist, because add() relies on this flag to reject late
		// proxies and the value listeners registered above to skip values read before then.
		this.isInitialised = true;
		this.preInitializationStorageList.clear();
	}

	private void registerAndListenToValueObject(int qdpIndex, Value valueObject,
			boolean watchValidity) {
		if (valueObject != null) {
			// Listeners are attached only on the first registration of a value; later rows only
			// add their index. The instanceof order decides what is watched: observer beans
			// 'quantityObservation', quantity value objects 'quantityValue', other GrAtom
			// instances every property, anything else 'value'.
			if (!this.valueObjectToIndexReference.containsKey(valueObject)) {
				if (valueObject instanceof QuantityObserverBean) {
					valueObject.addPropertyChangeListener(
						"quantityObservation", this.valueUpdateListener);
					// Observer beans are also handed to the cache coordinator and to the subclass.
					this.cacheCoordinator.registerObserver((QuantityObserverBean) valueObject);
					registerObserver((QuantityObserverBean) valueObject);
				} else if (valueObject instanceof QuantityValueObject) {
					valueObject.addPropertyChangeListener(
						"quantityValue", this.valueUpdateListener);
				} else if (valueObject instanceof GrAtom) {
					((GrAtom) valueObject).addPropertyChangeListener(this.valueUpdateListener);
				} else {
					valueObject.addPropertyChangeListener("value",
						this.valueUpdateListener);
				}
				if (watchValidity) {
					valueObject.addPropertyChangeListener("enabled", this.valueListener);
				}
			}
			this.valueObjectToIndexReference.addIndex(valueObject, qdpIndex);
		}
	}

	/**
	 * Detaches listeners with the same type dispatch used when attaching them and releases each
	 * observer's trigger held for this storage. Queued refreshes check isDisposed and then do
	 * nothing, and the empty active-row list stops new ones from being queued. The signal caches
	 * are left in place.
	 */
	public void dispose() {
		this.isDisposed = true;
		for (Value object : this.valueObjectToIndexReference.keySet()) {
			if (object instanceof QuantityObserverBean) {
				QuantityObserverBean observer = (QuantityObserverBean) object;
				observer.relinquishTrigger(this);
				observer.removePropertyChangeListener(
					"quantityObservation", this.valueUpdateListener);
			} else if (object instanceof QuantityValueObject) {
				object.removePropertyChangeListener("quantityValue",
					this.valueUpdateListener);
			} else if (object instanceof GrAtom) {
				((GrAtom) object).removePropertyChangeListener(this.valueUpdateListener);
			} else {
				object.removePropertyChangeListener("value", this.valueUpdateListener);
			}
			object.removePropertyChangeListener("enabled", this.valueListener);
		}
		this.dcScantoolDataUpdateListeners.clear();
		this.cacheCoordinator.dispose();
		this.currentActiveSignals = NO_ACTIVE_SIGNALS;
		this.qdpStorageList.clear();
		this.valueObjectToIndexReference.clear();
	}

	public void addDCScantoolDataUpdateListener(DCScantoolDataListener sdl) {
		this.dcScantoolDataUpdateListeners.add(sdl);
	}

	public boolean removeDCScantoolDataUpdateListener(DCScantoolDataListener sdl) {
		return this.dcScantoolDataUpdateListeners.remove(sdl);
	}

	/**
	 * Iterates over a copy, so a listener may add or remove listeners while being notified without
	 * disturbing this loop.
	 */
	private void fireDCScantoolDataChangeEvent(DCScantoolDataChangeEvent chEvt) {
		List<DCScantoolDataListener> listeners = new ArrayList<DCScantoolDataListener>(
			this.dcScantoolDataUpdateListeners);
		Iterator<DCScantoolDataListener> it = listeners.iterator();
		while (it.hasNext()) {
			DCScantoolDataListener sdl = it.next();
			sdl.scantoolDataChanged(chEvt);
		}
	}

	public void startScanning() throws CommunicationException, ControlFlowException {
		WorkUtilities.checkWorkThread();
		// Links are woken again only if an earlier attempt failed, because
		// ensureLinksHaveBeenStarted returns at once after one full success.
		ensureLinksHaveBeenStarted();

		// ensure that virgin signals are at least updated once before displaying
		// them as merged.
		// this is time critical and thus has to be done in working thread.
		for (int index = 0; index < getSize(); index++) {
			// Before initialize the row count is zero, so this loop does not run. A row flagged as
			// merged is rebuilt with resetMerging true, which drops the carried min/max and range
			// and clears the flag.
			if (this.signalCacheMergeState[index]) {
				updateCachedSignalData(index, true);
			}
		}
		doStartScanning();
	}

	public void stopScanning() {
		WorkUtilities.checkWorkThread();
		doStopScanning();
	}

	/**
	 * Marks each active row as requested, then queues one refresh per row via
	 * WorkUtilities.runLater. A queued refresh is skipped when a listener already brought the row
	 * to the target state. With invalidateNameCache false the target is 1, so a value change that
	 * moved the row from 0 to 1 makes the refresh redundant. With true the target is 2, which only
	 * a full rebuild reaches, so the refresh still runs and rebuilds the names too.
	 */
	public void updateSignals(final boolean invalidateNameCache) {
		final int targetCacheState = invalidateNameCache ? CACHE_ALL_UPDATED : CACHE_VALUE_UPDATED;

		for (@SuppressWarnings("hiding")
		final int index : this.currentActiveSignals) {
			this.signalCacheUpdateState.set(index, CACHE_UPDATE_REQUESTED);
			WorkUtilities.runLater(new Runnable() {
				@Override
				public void run() {
					if ((!isDisposed)
						&& (signalCacheUpdateState.get(index) < targetCacheState)) {
						if (invalidateNameCache) {
							updateCachedSignalDataEx(index, false);
						} else {
							updateCachedSignalData(index, false);
						}
						fireDCScantoolDataChangeEvent(new DCScantoolDataChangeEvent(index,
							getQDP(index), null));
					}
				}
			});
		}
	}

	public int getSize() {
		return this.qdpStorageList.size();
	}

	public DCQuantityDisplayProxy getQDP(int index) {
		return this.qdpStorageList.get(index);
	}

	/**
	 * Reads the cached entry; like the other signal getters it is valid only after initialize and
	 * for 0 <= index < getSize().
	 */
	public SignalData getSignalData(int index) {
		return this.signalCache.get(index).signalData;
	}

	public String getSignalName(int index) {
		return this.signalCache.get(index).signalName;
	}

	public String getSignalEcuName(int index) {
		return this.signalCache.get(index).signalEcuName;
	}

	public String getSignalId(int index) {
		return this.signalCache.get(index).signalId;
	}

	public PresenterTactic getSignalDetailsPresenter(int index) {
		return this.signalCache.get(index).signalDetailsPresenter;
	}

	public ActiveSchematicViewerLink getSignalActiveSchematic(int index) {
		return this.signalCache.get(index).signalActiveSchematic;
	}

	protected QuantityObserverAttributes getQuantityObserverAttributes() {
		return this.quantObsAttrs;
	}

	/**
	 * Limits are evaluated only when the storage was created with evaluateLimits; otherwise this
	 * and getMinValueDisplayQuantity return null and getTargets returns an empty list.
	 */
	private Quantity getMaxValueDisplayQuantity(int index) {
		if (this.evaluateLimits) {
			DCQuantityDisplayProxy qdp = getQDP(index);
			return qdp.getQuantityForQuantityLikeObject(qdp.getValueMax());
		}
		return null;
	}

	private Quantity getMinValueDisplayQuantity(int index) {
		if (this.evaluateLimits) {
			DCQuantityDisplayProxy qdp = getQDP(index);
			return qdp.getQuantityForQuantityLikeObject(qdp.getValueMin());
		}
		return null;
	}

	private Collection<QuantityTest> getTargets(int index) {
		if (this.evaluateLimits) {
			return getQDP(index).getEnabledContents(QuantityTest.class);
		}
		return Collections.emptyList();
	}

	/**
	 * Picks the signal data type from the display value. A missing quantity gives exception data
	 * with a resource text, and a unit type equal to the 'Strings-Error' type gives exception data
	 * with the quantity's own text. Enumeration and boolean values get their own types, a state
	 * unit type gives enumeration state data, and everything else becomes a float range with
	 * range, limits and tests.
	 */
	private SignalData createSignalData(int index, SignalData oldValue) {
		SignalData sd = null;
		DCQuantityDisplayProxy qdp = getQDP(index);
		Value qob = qdp.getDisplayValueObject();
		Quantity nominal = qdp.getQuantityForQuantityLikeObject(qob);
		if (nominal == null) {
			sd = new ExceptionSignalData(Res.get(CLSID, RES_NO_VALUE));
		} else if (nominal.getUnitType().equals(Quantities.get("Strings-Error"))) {
			sd = new ExceptionSignalData(nominal.getNominalValueAsString());
		} else if (qob instanceof EnumerationValue) {
			sd = new EnumerationSignalData((EnumerationValue) qob, getTargets(index));
		} else if (qob instanceof BooleanValue) {
			sd = new BooleanSignalData((BooleanValue) qob, getTargets(index));
		} else if (nominal.getUnitType() instanceof StateUnitType) {
			sd = new EnumerationStateSignalData(nominal, getTargets(index), qdp.getSession());
		} else {
			sd = new QuantityFloatRange(qdp.getQuantityForQuantityLikeObject(qdp.getRangeMin()),
				getMinValueDisplayQuantity(index), nominal, getMaxValueDisplayQuantity(index),
				qdp.getQuantityForQuantityLikeObject(qdp.getRangeMax()), getTargets(index),
				qdp.getAutoRangeExtension());
		}
		((AbstractSignalData) sd).setShowMinMax(qdp.getShowMinMax());
		// Earlier data is carried over only if it is not exception data; its range is merged only
		// with automatic range extension, while min/max is always merged.
		if ((oldValue != null) && (!(oldValue instanceof ExceptionSignalData))) {
			if (qdp.getAutoRangeExtension()) {
				sd.mergeRange(oldValue);
			}
			sd.mergeMinMax(oldValue);
		}
		return sd;
	}

	/**
	 * Builds a full entry from the localised name, ECU short name, identifier, fresh signal data
	 * and the enabled presenter and schematic items.
	 */
	private SignalDataEx createSignalDataEx(int index, SignalData oldValue) {
		DCQuantityDisplayProxy proxy = getQDP(index);
		SignalDataEx signal = new SignalDataEx(
			proxy.getName().getLocalisedHtml(null),
			proxy.getECUShortName(),
			proxy.getDisplayQuantityIdentifier(),
			createSignalData(index, oldValue),
			proxy.getEnabledContentItem(PresenterTactic.class),
			proxy.getEnabledContentItem(ActiveSchematicViewerLink.class));
		return signal;
	}

	/**
	 * Full rebuild that marks the row as all updated. Without resetMerging it reads the current
	 * entry, so the slot must already be filled.
	 */
	private void updateCachedSignalDataEx(int index, boolean resetMerging) {
		this.signalCacheUpdateState.set(index, CACHE_ALL_UPDATED);
		this.signalCache.set(index, createSignalDataEx(index,
			(resetMerging) ? null : this.signalCache.get(index).signalData));
		this.signalCacheMergeState[index] = !resetMerging;
	}

	/**
	 * Rebuilds only the signal data and copies name, ECU name, id, presenter and schematic from
	 * the current entry. The state moves to 1 only from 0, so a row already at 2 keeps that state.
	 */
	private void updateCachedSignalData(int index, boolean resetMerging) {
		this.signalCacheUpdateState.compareAndSet(index, CACHE_UPDATE_REQUESTED,
			CACHE_VALUE_UPDATED);
		this.signalCache.set(
			index,
			new SignalDataEx(this.signalCache.get(index).signalName,
				this.signalCache.get(index).signalEcuName, this.signalCache.get(index).signalId,
				createSignalData(index, (resetMerging) ? null
					: this.signalCache.get(index).signalData),
				this.signalCache.get(index).signalDetailsPresenter, this.signalCache.get(index).signalActiveSchematic));
		this.signalCacheMergeState[index] = !resetMerging;
	}

	/**
	 * Example: active rows with scope times 0 and 4.5 give 4.5; no active rows, or only
	 * non-positive times, give 10.
	 */
	public float getMaximumScopeTimeForFilteredValues() {
		float maxTime = -1.0f;
		for (int index : this.currentActiveSignals) {
			maxTime = Math.max(maxTime, getQDP(index).getScopeViewTime());
		}
		// take 10s for graph max if maximum could not be determined.
		return (maxTime > 0.0f) ? maxTime : 10.0f;
	}

	/**
	 * Before initialize the values come from walking the queued proxies with a collecting
	 * registrator, which ignores the passed index; afterwards the keys of the registration table
	 * are used. Links are keyed in a map, so each one is woken once even when many values use it.
	 */
	private Collection<LinkAutoStartComm> findLinks() {
		Map<ICAsam3dLink, LinkAutoStartComm> links = new HashMap<ICAsam3dLink, LinkAutoStartComm>();
		Set<Value> values;
		if (!this.isInitialised) {
			final Set<Value> valuesRegistrySet = new HashSet<Value>();
			ValuesRegistrator registrator = new ValuesRegistrator() {
				@Override
				public void register(Value valueObject, int qdpIndex, boolean watchValidity) {
					if (valueObject != null) {
						valuesRegistrySet.add(valueObject);
					}
				}
			};
			for (DCQuantityDisplayProxy qdp : this.preInitializationStorageList) {
				registerValuesOfProxy(qdp, 0, registrator);
			}
			values = valuesRegistrySet;
		} else {
			values = this.valueObjectToIndexReference.keySet();
		}
		for (Value v : values) {
			Object obs = Asam3dUtility.getSourceAsam3dResponseParameterFor(v);
			if (obs instanceof Asam3dResponseParameter) {
				Asam3dLink link = ((Asam3dResponseParameter) obs).getAsam3dService().getAsam3dLink();
				if (link != null) {
					// Links of this kind are reduced to their root base before keying, so values
					// on derived links share one entry.
					link = (Asam3dLink) link.getRootBase();
					links.put(link, new CaesarLinkAutoStartComm(link));
				}
			} else if (obs instanceof com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter) {
				com.pelrelix.ds.gradex.core.asam3d.Asam3dLink link
					= ((com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter) obs)
						.getIAsam3dLink().getAsam3dLink();
				if (link != null) {
					links.put(link, new CoreLinkAutoStartComm(link));
				}
			}
		}
		return links.values();
	}

	/**
	 * The flag is set only after every wakeUp returned; an exception leaves it false, so the next
	 * initialize or startScanning tries all links again.
	 */
	private void ensureLinksHaveBeenStarted() throws CommunicationException, ControlFlowException {
		if (this.allLinksStarted) {
			return;
		}
		Collection<LinkAutoStartComm> links = findLinks();
		for (LinkAutoStartComm link : links) {
			link.wakeUp();
		}
		this.allLinksStarted = true;
	}

	/**
	 * Continuous reading also takes the tool's repeat time; sequence reading and read-once share
	 * the singular storage, and any other strategy throws.
	 */
	public static DCScantoolQuantityStorage createQuantityStorage(
		TacticContext context,
		DCScantoolModel tool,
		int cacheTime,
		boolean evaluateLimits) {
		DCScantoolModel.ScanningStrategy strategy = tool.getScanningStrategy();
		switch (strategy) {
			case CONTINUOUS_READING:
				return new DCScantoolContinuousReadingQuantityStorage(context, tool, cacheTime,
					evaluateLimits, tool.getRepeatTime());
			case SEQUENCE_READING:
			case READ_ONCE:
				return new DCScantoolSingularReadingQuantityStorage(context, tool, cacheTime,
					evaluateLimits);
			default:
				throw new UnsupportedOperationException("Unsupported DCScantool scanning strategy: "
					+ strategy);
		}
	}

	/**
	 * Used for value changes: rebuilds only the signal data of each affected row and keeps the
	 * cached names.
	 */
	private class ValueUpdateListener extends ValueListener {
		private ValueUpdateListener() {
		}

		@Override
		protected void updateSignalCache(int index) {
			DCScantoolQuantityStorage.this.updateCachedSignalData(index, false);
		}
	}

	/**
	 * Used for 'enabled' changes and as the base of ValueUpdateListener; by default it rebuilds
	 * whole entries.
	 */
	private class ValueListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent changeEvt) {
			// Looks up every row that uses the changed value object, refreshes each cached entry
			// and fires one event per row. A value read before initialize has filled the caches is
			// skipped: the cache entry is built from the value itself.
			if (DCScantoolQuantityStorage.this.isInitialised && !DCScantoolQuantityStorage.this.isDisposed) {
				Iterator<Integer> it = DCScantoolQuantityStorage.this.valueObjectToIndexReference
					.getIntegerIteratorForKey(changeEvt.getSource());
				while (it.hasNext()) {
					int index = it.next().intValue();
					updateSignalCache(index);
					DCScantoolQuantityStorage.this
						.fireDCScantoolDataChangeEvent(new DCScantoolDataChangeEvent(index,
							DCScantoolQuantityStorage.this.getQDP(index), changeEvt));
				}
				// For observer beans the cache coordinator is notified once per event, after all
				// rows have been refreshed.
				if (changeEvt.getSource() instanceof QuantityObserverBean) {
					DCScantoolQuantityStorage.this.cacheCoordinator
						.fireObserverUpdated((QuantityObserverBean) changeEvt.getSource());
				}
			}
		}

		protected void updateSignalCache(int index) {
			DCScantoolQuantityStorage.this.updateCachedSignalDataEx(index, false);
		}
	}

	/**
	 * Immutable cache entry; updates replace the whole entry in the atomic array rather than
	 * changing its fields.
	 */
	private static class SignalDataEx {
		private final String signalName;
		private final String signalEcuName;
		private final String signalId;
		private final SignalData signalData;
		private final PresenterTactic signalDetailsPresenter;
		private final ActiveSchematicViewerLink signalActiveSchematic;

		public SignalDataEx(String signalName, String signalEcuName, String signalId,
			SignalData signalData, PresenterTactic signalDetailsPresenter,
			ActiveSchematicViewerLink signalActiveSchematic) {
			this.signalName = signalName;
			this.signalEcuName = signalEcuName;
			this.signalId = signalId;
			this.signalData = signalData;
			this.signalDetailsPresenter = signalDetailsPresenter;
			this.signalActiveSchematic = signalActiveSchematic;
		}
	}

	/**
	 * Starts communication on one link if it has not been started yet.
	 */
	private static interface LinkAutoStartComm {
		public void wakeUp() throws CommunicationException, ControlFlowException;
	}

	private class CoreLinkAutoStartComm implements LinkAutoStartComm {
		private com.pelrelix.ds.gradex.core.asam3d.Asam3dLink link;

		public CoreLinkAutoStartComm(com.pelrelix.ds.gradex.core.asam3d.Asam3dLink link) {
			this.link = link;
		}

		
		/**
		 * A communication exception is rethrown only when the tool's propagateException returns
		 * true; otherwise the failed start is dropped and wakeUp returns normally.
		 */
		@Override
		public void wakeUp() throws CommunicationException, ControlFlowException {
			try {
				if (this.link.isCommunicationStarted(getQuantityObserverAttributes())) {
					getLogger().debug("ignored waking up link: " + this.link.getUrl());
				} else {
					getLogger().debug("starting link: " + this.link.getUrl());
					Asam3dUtility.startComms(this.link, DCScantoolQuantityStorage.this.context,
						DCScantoolQuantityStorage.this.tool, true);
				}
			} catch (CommunicationException ce) {
				if (DCScantoolQuantityStorage.this.tool.propagateException(ce)) {
					throw ce;
				}
			}
		}
	}


	private class CaesarLinkAutoStartComm implements LinkAutoStartComm {
		private static final int MAX_PROTOCOL_VARIANT_EXCEPTION_COUNT = 5;
		private Asam3dLink link;

		public CaesarLinkAutoStartComm(Asam3dLink link) {
			this.link = link;
		}

		
		@Override
		public void wakeUp() throws CommunicationException, ControlFlowException {
			if (this.link.isCommunicationStarted(getQuantityObserverAttributes())) {
				getLogger().debug("ignored waking up link: " + this.link.getUrl());
			} else {
				// Retries startComms after each ProtocolVariantChangedException. The counter is
				// tested before it is decremented, so starting from 5 the check fails for 5 down
				// to 1 and passes at 0: at most six attempts, after which the exception is logged
				// and the loop gives up without throwing.
				int protocolVariantExceptionCount = MAX_PROTOCOL_VARIANT_EXCEPTION_COUNT;
				do {
					try {
						getLogger().debug("starting link: " + this.link.getUrl());
						try {
							Asam3dUtility.startComms(this.link, DCScantoolQuantityStorage.this.context,
								DCScantoolQuantityStorage.this.tool, true);
						} catch (CommunicationException ce) {
							if (DCScantoolQuantityStorage.this.tool.propagateException(ce)) {
								throw ce;
							}
						}
						// Leaves the loop after a start, or after a communication exception that
						// propagateException chose to drop.
						break;
					} catch (ProtocolVariantChangedException pvce) {
						if (protocolVariantExceptionCount-- < 1) {
							getLogger().debug("not waking up: " + this.link.getUrl(), pvce);
							break;
						}
					}
				} while (true);
			}
		}
	}
}
