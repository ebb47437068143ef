/*
 * Models the environmental-data folder of a DTC and keeps two references in its nucleus: an
 * env-data multiplexer and a snapshot multiplexer. Most MCD work goes to a behaviour that is built
 * lazily. Its type depends on whether the env-data multiplexer resolves to a
 * MultiplexerResponseParameter. A snapshot folder child appears only when both multiplexers
 * resolve. Setting either reference fires a property change and, when the folder is attached,
 * rebuilds children and drops the cached behaviour. While response parameters are applied, a
 * cached DtcEnvironmentalDataIndex records the leaf parameter URLs each DTC uses and later maps
 * them to groups through the index atom.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDResponseParameter;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolder;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.atom.AbstractFolder;
import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.ModelStructureChange;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.atom.UpdateContext;
import com.pelrelix.ds.gradex.authoring.quantity.ConverterBeanSupport;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.AbstractMultiplexerFolderBehaviour;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.EnvData;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.EnvDataFolderBehaviour;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.MultiplexerEnvDataFolderBehaviour;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.StructureEnvDataFolderBehaviour;
import com.pelrelix.ds.gradex.core.asam3d.index.EnvDataIndexAtom;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.MultiplexerResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.TextTableResponseParameter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.ArrayUtils;

import java.awt.Image;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implements ODX-F 'ENV-DATA'
 */
public class Asam3dDcxEnvironmentalDataFolder extends Asam3dMCDContainerAtom {
	

	
	
	
	
	//variables
	private EnvDataFolderBehaviour behaviour;
	//final
	private static final String KEY_EVN_INDEX_CACHE_STRING = "envDataIndexCache";
	
	/**
	 * property name for envDataMultiplexer
	 */
	public static final String ENV_DATA_MULTIPLEXER = "envDataMultiplexer";
	
	/**
	 * property name for snapshotData
	 */
	public static final String PROPERTY_SNAPSHOT_MULTIPLEXER = "snapshotDataMultiplexer"; 
	
	
	//static
	private static Method getEnvDataMultiplexerMethod;
	private static Method getMultiplexer;
	static {
		try {
			getEnvDataMultiplexerMethod = Asam3dDcxEnvironmentalDataFolder.class.getMethod("getEnvDataMultiplexer");
			getMultiplexer = Asam3dDcxEnvironmentalDataFolder.class.getMethod("getSnapshotDataMultiplexer");
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * A helper class which holds an DTC to parameter group mapping.
	 */
	public class DtcEnvironmentalDataIndex {
		/**
		 * Stored keys are URL suffixes starting at the first occurrence of this marker; a URL
		 * without it gives indexOf -1 and substring then throws StringIndexOutOfBoundsException.
		 */
		private static final String ENV_DATA_IDENTIFIER = "Env-data";
		//variables
		private Map<String, Set<String>> dtcToParameter;
		/**
		 * Supplies the parameter-to-group maps and the text-table-elements flag.
		 */
		private EnvDataIndexAtom index;
		
		/**
		 * Constructor.
		 * @param indexAtom the index atom.
		 */
		public DtcEnvironmentalDataIndex(EnvDataIndexAtom indexAtom) {
			this.index = indexAtom;
		}

		/**
		 * Tries the template folder identifier first, then the folder type's enum name, and falls
		 * back to an empty map, so callers never get null.
		 */
		private Map<String, Map<Integer, String>> getGroupForParameterMap(EnvDataTemplateChildFolder templateFolder) {
			Map<String, Map<Integer, String>> retVal = index.getFolderMap(templateFolder.getIdentifier());
			if(retVal == null){
				retVal = index.getFolderMap(templateFolder.getEnvDataFolderType().name());
			}
			if(retVal == null){
				retVal = new HashMap<String, Map<Integer, String>>();
			}
			return retVal;
		}

		/**
		 * Add parameter to DTC relations.
		 * Only the leaf parameters (and converters) are stored, not their group names.
		 * 
		 * @param dtcIdentifier the dtc identifier
		 * @param childResponseParameter the parent TR of a group.
		 * @param clearFirst clear dtc mapping before adding.
		 */
		public void addParameterForDtc(String dtcIdentifier, Asam3dResponseParameter childResponseParameter, boolean clearFirst) {

			Set<String> dtcParameterList = getParameterForDtcMap().get(dtcIdentifier);

			// A true clearFirst replaces the DTC's set instead of appending; the caller passes
			// true only for its first matched child, so one pass rebuilds the set and later
			// children add to it.
			if(clearFirst || dtcParameterList == null) {
				dtcParameterList = new LinkedHashSet<String>();
				getParameterForDtcMap().put(dtcIdentifier, dtcParameterList);				
			}
			ContainerAtom rp = Base.getInstanceOf(childResponseParameter, ContainerAtom.class);
			// Only the children of the given parameter are walked, so the parameter's own URL is
			// never stored.
			Collection<Asam3dResponseParameterSupport> allDesc = rp.getChildren(Asam3dResponseParameterSupport.class);
			addChildIdentifiers(allDesc, dtcParameterList);
		}

		private void addChildIdentifiers(Collection<Asam3dResponseParameterSupport> allDesc, Set<String> dtcParameterList) {
			for (Asam3dResponseParameterSupport child : allDesc) {
				
				// Text tables are recorded as a whole and not descended into.
				if(child instanceof TextTableResponseParameter){
					addTextTableResponseIds(dtcParameterList, child);
				} else {
					Collection<Asam3dResponseParameterSupport> descendants = child.getContents(Asam3dResponseParameterSupport.class);
					// A child with no nested response parameters counts as a leaf: its URL and
					// each converter URL under it are stored, e.g. ".../Env-data/G/P" becomes
					// "Env-data/G/P".
					if(descendants.isEmpty()){
						String paramUrl = Base.getInstanceOf(child, GrAtom.class).getUrlString();
						dtcParameterList.add(paramUrl.substring(paramUrl.indexOf(ENV_DATA_IDENTIFIER)));
						Collection<ConverterBeanSupport> converters = child.getContents(ConverterBeanSupport.class);
						for (ConverterBeanSupport converter : converters) {
							paramUrl = Base.getInstanceOf(converter, GrAtom.class).getUrlString();
							dtcParameterList.add(paramUrl.substring(paramUrl.indexOf(ENV_DATA_IDENTIFIER)));
						}
					} else {
						// Group nodes are only recursed into; their own URLs are never added.
						addChildIdentifiers(descendants, dtcParameterList);
					}
				}
			}
		}

		private void addTextTableResponseIds(Set<String> dtcParameterList, Asam3dResponseParameterSupport child) {
			
			String paramUrl = Base.getInstanceOf(child, GrAtom.class).getUrlString();
			String paramUrlBase = paramUrl.substring(paramUrl.indexOf(ENV_DATA_IDENTIFIER));
			dtcParameterList.add(paramUrlBase);
			
			// With the flag set, each root child id is added below the table, e.g. base
			// "Env-data/T" with ids A and B adds "Env-data/T/A" and "Env-data/T/B".
			if (index.getIncludeTextTableElements()) {
				paramUrlBase = paramUrlBase + "/";
				for (String id: child.getRootChildIdentifiers()) {
					dtcParameterList.add(paramUrlBase + id);
				}
			}
		}

		private Map<String, Set<String>> getParameterForDtcMap() {
			if(dtcToParameter == null) {
				dtcToParameter = new HashMap<String, Set<String>>();
			}
			return dtcToParameter;
		}

		/**
		 * Returns the list of groups registered for the given DTC.
		 * @param templateFolder the environmental data folder type.
		 * @param dtcIdentifier the DTC identifier.
		 * @return the collection of groups for the given DTC in the given list.
		 */
		public Collection<String> getGroupsForDtc(EnvDataTemplateChildFolder templateFolder, String dtcIdentifier) {

			// A TreeMap orders groups by their integer key and merges duplicates: if two
			// parameters both map key 3, the later parameter's group wins.
			Map<Integer, String> retVal = new TreeMap<Integer, String>();
			Set<String> params = getParameterForDtcMap().get(dtcIdentifier);
			Map<String, Map<Integer, String>> groups = getGroupForParameterMap(templateFolder);
			
			// A DTC with no registered parameters yields an empty collection.
			if(params != null) {
				for (String param : params) {
					Map<Integer, String> groupList = groups.get(param);
					if(groupList != null) {
						retVal.putAll(groupList);
					}
				}
			}
			return retVal.values();
		}
	}

	/**
	 * @return the DTC this folder is related to or <code>null</code>.
	 */
	public Asam3dDtc getAsam3dDtc() {
		// The cast relies on getParent returning an Asam3dDtc or null.
		return (Asam3dDtc)getParent(Asam3dDtc.class);
	}
	
	/**
	 * @return the envDataMultiplexer
	 */
	public Object getEnvDataMultiplexer() {
		return getNucleus().getEnvDataMultiplexer();
	}
	
	/**
	 * @return the envDataMultiplexer as MultiplexerResponseParameter
	 */
	public MultiplexerResponseParameter getEnvDataMultiplexerAsMultiplexer() {

		return getRefObject(getEnvDataMultiplexerMethod, MultiplexerResponseParameter.class);
	}
	
	/**
	 * @return snapshotDataMultiplexer
	 */
	public Object getSnapshotDataMultiplexer() {
		
		return getNucleus().getEnvDataSnapshotMultiplexer();
	}

	/**
	 * @return snapshotDataMultiplexer as MultiplexerResponseParameter
	 */
	public MultiplexerResponseParameter getSnapshotDataMultiplexerAsMultiplexer() {

		return getRefObject(getMultiplexer, MultiplexerResponseParameter.class);
	
	}
	
	@Override
	public IAsam3dLink getIAsam3dLink() {
		// The link comes from the owning DTC; without one there is none.
		return getAsam3dDtc() == null ? null : getAsam3dDtc().getIAsam3dLink();
	}

	@Override
	public MCDNamedCollection getMCDNamedChildren(String variantShortName) throws MCDException {
		return getBehaviour().getMCDNamedChildren(variantShortName);
	}

	@Override
	public Object getInspectableMCDResponse() {
		return getBehaviour().getInspectableMCDResponse();
	}

	@Override
	public Image getMyIcon(int type)  {
		
		return Base.getIcon(AbstractFolder.class, type);
	}

	@Override
	public String getMyXmlTag() {
		
		return "ASAM3D-ENV-DATA";
	}
	@Override
	public Asam3dDcxEnvironmentalDataFolderNucleus getNucleus() {
	
		// The cast relies on createNucleus creating this nucleus type.
		return (Asam3dDcxEnvironmentalDataFolderNucleus)super.getNucleus();
	}

	@Override
	public Asam3dObjectType getObjectType() {
		
		return getBehaviour().getObjectType();
	}
	public void resetInternal() {
		// getBehaviour may build a behaviour just to reset it; resetBehaviour then drops it so the
		// next access rebuilds from the current multiplexers.
		getBehaviour().reset();
		resetBehaviour();
		
	}
	
	/**
	 * Sets the envDataMultiplexer
	 * @param newEnvDataMultiplexer the new value
	 */
	public void setEnvDataMultiplexer(Object newEnvDataMultiplexer) {
		// The nucleus hands back the previous value so the event carries old and new.
		Object oldEnvDataMultiplexer = getNucleus().setEnvDataMultiplexer(newEnvDataMultiplexer);
		firePropertyChange(ENV_DATA_MULTIPLEXER,oldEnvDataMultiplexer, newEnvDataMultiplexer);
		// A detached folder only stores the value; the structure is rebuilt once it is attached.
		if (isAttached()) {
			updateStructure();
		}
		
	}
	
	/**
	 * Sets the snapshotMultiplexer
	 * @param newMultiplexer the new value
	 */
	public void setSnapshotDataMultiplexer(Object newMultiplexer) {

		Object oldMultiplexer = getNucleus().setEnvDataSnapshotMultiplexer(newMultiplexer);
		firePropertyChange(PROPERTY_SNAPSHOT_MULTIPLEXER, oldMultiplexer, newMultiplexer);
		if (isAttached()) {
			// Removes the old snapshot folder, unloads children and drops behaviour and caches.
			// Calling findChild again lets loadRootChild recreate the folder if both multiplexers
			// now resolve, before listeners get the structure change.
			remove(findChild(Asam3dDcxSnapshotDataFolder.getMyIdentifier()));
			unloadChildren();
			resetBehaviour();
			clearCache();
			findChild(Asam3dDcxSnapshotDataFolder.getMyIdentifier());
			fireModelEvent(new ModelStructureChange(this, getTreePath()));
		}
	}

	@Override
	public String[] getRootChildIdentifiers() {
		// Must agree with loadRootChild: the snapshot identifier is listed only under the same
		// condition that lets it load.
		if (allowSnapshotData()) {
			return ArrayUtils.concat(super.getRootChildIdentifiers(), new String[] { Asam3dDcxSnapshotDataFolder.getMyIdentifier() });
		}
		return super.getRootChildIdentifiers();
	}
	
	@Override
	protected Object loadRootChild(String pathElement) {
		if (Asam3dDcxSnapshotDataFolder.getMyIdentifier().equals(pathElement)) {
			if (allowSnapshotData()) {
				// The snapshot folder is created from its tag and attached under the requested
				// path element.
				Asam3dDcxSnapshotDataFolder snapshotFolder = (Asam3dDcxSnapshotDataFolder) Asam3dMCDContainerSupport.getAsam3dObjectForTag("ASAM3d-SNAPSHOT-DATA");
				Asam3dMCDContainerSupport.add(this, snapshotFolder, pathElement);
				return snapshotFolder;
			}
			return null;
		}
		return super.loadRootChild(pathElement);
	}
	
	private boolean allowSnapshotData() {
		MultiplexerResponseParameter snapshot = getSnapshotDataMultiplexerAsMultiplexer();
		MultiplexerResponseParameter envData = getEnvDataMultiplexerAsMultiplexer();
		// Snapshot data needs both multiplexers; one alone is not enough.
		if (snapshot != null && envData != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param variant the variant
	 * @param mcdResponseParameterDtc the DTC MCD response parameter.
	 * @param observerAttributes the param for observer
	 * @param rowForTableMap the rowForTableMap.
	 * @throws MCDException in case of an error.
	 */
	public void handleDtcMCDResponseParameter(String variant, MCDResponseParameter mcdResponseParameterDtc,
			ObserverAttributes observerAttributes, RowForTableMap rowForTableMap) throws MCDException {

		getBehaviour().handleDtcMCDResponseParameter(variant, mcdResponseParameterDtc, observerAttributes, rowForTableMap);
	}

	/**
	 * Set MCDResponseParameter on all children.
	 * @param variant the variant
	 * @param responseParameters the list of the TR children
	 * @param observerAttributes the param for observer
	 * @param rowForTableMap the rowForTableMap.
	 * @throws MCDException in case of an error.
	 */
	public void setChildrenMCDResponseParameterEnvData(String variant, Iterable<MCDResponseParameter> responseParameters, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap)
			throws MCDException {

		// Starts as the loaded children; each matched child is removed, and those left are cleared
		// afterwards with a null response parameter.
		final Collection<?> stale = getLoadedChildren();
			if (responseParameters != null) {

				IAsam3dIdMapper iAsam3dIdMapper = getIAsam3dIdMapper();
				DtcEnvironmentalDataIndex edI = null;

				edI = getDtcEnvironmentalDataIndex();

				// Set to false after the first matched child, so the DTC's parameter set is
				// replaced once per call. If no child matches, the previous set stays.
				boolean clearFirst = true;


				for (MCDResponseParameter childMCDResponseParameter : responseParameters) {

					// The MCD short name is mapped to the child identifier per variant before
					// lookup.
					String mappedId = iAsam3dIdMapper.getId(variant, childMCDResponseParameter.getShortName());
					Asam3dResponseParameter childResponseParameter = (Asam3dResponseParameter) findChild(mappedId);
					if(childResponseParameter != null) {
						stale.remove(childResponseParameter);
						childResponseParameter.setMCDResponseParameter(variant, childMCDResponseParameter, observerAttributes, rowForTableMap);

						if(edI != null) {
							edI.addParameterForDtc(getOwner().getIdentifier(), childResponseParameter, clearFirst);
							clearFirst = false;
						}
					} else {
						// An unmatched name is logged with a new Exception for its stack trace;
						// processing continues.
						ApplicationLogger.getLogger(this.getClass()).warn("XENTRY.ASAM3DGALCORE.0013", "No child named: " + mappedId, new Exception());
					}
				}
			}
			// children without a matching response parameter get their data cleared
			for (Object child : stale) {
				if(child instanceof Asam3dResponseParameter) {
					Asam3dResponseParameter responseParameter = (Asam3dResponseParameter)child;
					responseParameter.setMCDResponseParameter(variant, null, observerAttributes, rowForTableMap);
				}
			}
	}

	/**
	 * Returns the dtc environmental data index.
	 * @return the dtc environmental data index.
	 */
	public DtcEnvironmentalDataIndex getDtcEnvironmentalDataIndex() {

		// A folder with a base delegates, so the index and its cache come from the base folder.
		if(base != null) {
			return ((Asam3dDcxEnvironmentalDataFolder)base).getDtcEnvironmentalDataIndex();
		}

		EnvDataIndexAtom indexAtom = null;
		// The index atom is the owner's enabled content item "Env-data Index"; an AtomException is
		// ignored and leads to a null return.
		Asam3dDcxDtc parent = Base.getInstanceOf(this.getOwner(), Asam3dDcxDtc.class);
		if (parent != null) {
			try {
				indexAtom = parent.getEnabledContentItem(
						"Env-data Index", EnvDataIndexAtom.class, false);
			} catch (AtomException e) {
				//ok
			}
		}

		if(indexAtom == null) {
			return null;
		}
		return getDtcEnvironmentalDataIndex(indexAtom);
	}


	/**
	 * Returns the dtc environmental data index.
	 * @param indexAtom the index atom.
	 * @return the dtc environmental data index.
	 */
	protected DtcEnvironmentalDataIndex getDtcEnvironmentalDataIndex(EnvDataIndexAtom indexAtom) {
		// Cached in the value store; once cached, the passed indexAtom is ignored until
		// updateChildren clears the key.
		DtcEnvironmentalDataIndex index = (DtcEnvironmentalDataIndex)getValue(KEY_EVN_INDEX_CACHE_STRING);

		if(index == null) {
			index = new DtcEnvironmentalDataIndex(indexAtom);
			setValue(KEY_EVN_INDEX_CACHE_STRING, index);
		}
		return index;
	}
	
	private void updateStructure() {

		// Clears the shared MCD db object cache and this folder before updateChildren rebuilds,
		// which also resets behaviour and index.
		Asam3dMCDContainerSupport.clearMCDDbObjectCache();
		clear();
		updateChildren();
	}

	@Override
	public void updateChildren(UpdateContext updateContext) {
		// Behaviour and cached index are dropped before the children are rebuilt, so neither keeps
		// state from the old children.
		resetBehaviour();
		setValue(KEY_EVN_INDEX_CACHE_STRING, null);
		super.updateChildren(updateContext);
	}
	
	/**
	 * Returns the env data.
	 * @param params the template folder types
	 * @return the env data.
	 * @throws MCDException in case of an error.
	 */
	public Collection<EnvData> getEnvironmentalData(Set<EnvDataTemplateChildFolderType> params) throws MCDException {
		return getBehaviour().getEnvironmentalData(params);
	}

	protected synchronized EnvDataFolderBehaviour createBehaviour() {

		// A resolving env-data multiplexer selects the multiplexer behaviour, given the snapshot
		// behaviour if present; otherwise the structure-based behaviour is used.
		MultiplexerResponseParameter multiplexer = getEnvDataMultiplexerAsMultiplexer();
		if (multiplexer != null) {
			return new MultiplexerEnvDataFolderBehaviour(this, multiplexer, getSnapshotDataBehaviour());
		}
		return new StructureEnvDataFolderBehaviour(this);
	}

	private synchronized AbstractMultiplexerFolderBehaviour getSnapshotDataBehaviour() {
		// findChild may load the snapshot folder through loadRootChild; a missing or disabled
		// folder gives no snapshot behaviour.
		GrAtom atom = findChild(Asam3dDcxSnapshotDataFolder.getMyIdentifier());
		Asam3dDcxSnapshotDataFolder snapshotFolder = Base.getInstanceOf(atom, Asam3dDcxSnapshotDataFolder.class);
		if (snapshotFolder != null && Base.isEnabled(snapshotFolder)) {
			// The cast assumes a snapshot folder's behaviour is always multiplexer-based.
			return (AbstractMultiplexerFolderBehaviour) snapshotFolder.getBehaviour();
		}
		return null;
	}

	@Override
	protected Nucleus createNucleus() {
		return new Asam3dDcxEnvironmentalDataFolderNucleus();
	}
	
	
	/**
	 * @return The behaviour (lazy)
	 */
	public synchronized EnvDataFolderBehaviour getBehaviour() {
		// Built once on demand; synchronized so concurrent callers share one instance.
		if (behaviour == null) {
			behaviour = createBehaviour();
		}
		return behaviour;
	}
	
	/**
	 * Reset our behaviour
	 */
	protected synchronized void resetBehaviour() {
		// The next getBehaviour call builds a fresh behaviour.
		behaviour = null;
	}
}
