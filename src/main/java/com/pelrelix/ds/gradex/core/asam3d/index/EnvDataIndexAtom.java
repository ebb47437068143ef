/*
 * Builds and persists an index of environmental-data references for the enclosing Asam3dDcxDtc
 * template. For each child folder of the template's environmental data, every quantity source
 * contributes its first and last quantity references. Each reference path, cut to start at the
 * env-data folder identifier, maps to a sorted map from group order to the source's identifier.
 * saveXml rebuilds this index and then writes it as child elements, and loadSaxChild reads those
 * elements back. The maps and the text-table flag live in the nucleus, which also serialises them
 * in binary form.
 */
package com.pelrelix.ds.gradex.core.asam3d.index;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataQuantitySource;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolder;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.ClassRegistry;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxDtc;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dEnvironmentalDataFolder;
import com.pelrelix.ds.gradex.exception.ApplicationDataException;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.XmlSaveContext;
import com.pelrelix.ds.xml.sax.SaxChildHandler;
import com.pelrelix.ds.xml.sax.SaxElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Element;

public class EnvDataIndexAtom extends GrAtom implements SaxChildHandler {
	public static final String IDENTIFIER = "Env-data Index";

	private static final int CLSID = 6441;
	private static final int RES_FIRST_NOTSUPPORTED_DATA = 0;
	private static final int RES_LAST_NOTSUPPORTED_DATA = 1;

	private static final String XML_TAG = "DTC-INDEX-ATOM";

	/**
	 * Resolved lazily from the ClassRegistry by XML tag and shared by all instances, so a
	 * registered subclass can be created instead of this class.
	 */
	private static Class<? extends EnvDataIndexAtom> indexClass;

	public static final String PROPERTY_INCLUDE_TEXT_TABLE_ELEMENTS = "includeTextTableElements";

	public EnvDataIndexAtom() {
		simpleSetIdentifier(IDENTIFIER);
	}

	public boolean getIncludeTextTableElements() {
		return getNucleus().getIncludeTextTableElements();
	}

	public void setIncludeTextTableElements(boolean aIncludeTextTableElements) {
		// The nucleus returns the previous value, which is passed on as the old value of the
		// change event.
		boolean old = getNucleus().setIncludeTextTableElements(
				aIncludeTextTableElements);
		firePropertyChange(PROPERTY_INCLUDE_TEXT_TABLE_ELEMENTS, old,
				aIncludeTextTableElements);
	}

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}

	@Override
	protected Nucleus createNucleus() {
		return new EnvDataIndexAtomNucleus();
	}

	@Override
	public EnvDataIndexAtomNucleus getNucleus() {
		return (EnvDataIndexAtomNucleus) super.getNucleus();
	}

	/**
	 * Anything that is not a ContainerAtom is ignored without error.
	 */
	public static void createInstanceIn(Object dtcTemplate) {
		if (!(dtcTemplate instanceof ContainerAtom)) {
			return;
		}

		EnvDataIndexAtom index = createIdexObject();
		index.setPersistent(true);
		index.setScope(3);
		((ContainerAtom) dtcTemplate).add(index);
	}

	@Override
	public boolean isAutoNamed() {
		return true;
	}

	@Override
	public Element saveXml(XmlSaveContext context) throws Exception {
		// create the index
		createIndex();

		Element el = super.saveXml(context);

		saveIndex(el, context);
		return el;
	}

	@Override
	public boolean handleTag(String tag) {
		// Only index storage elements are claimed; a null tag is declined.
		if (tag != null
				&& EnvDataIndexAtomStorageHandler.TAG_INDEX.compareTo(tag) == 0) {
			return true;
		}
		return false;
	}

	@Override
	public void loadSaxChild(XmlLoadContext context, SaxElement child) {
		EnvDataIndexAtomStorageHandler.loadIndexMap(child, this);
	}

	public void setFolderMap(String folderId,
			Map<String, Map<Integer, String>> folderMap) {
		getNucleus().setFolderMap(folderId, folderMap);
	}

	public Map<String, Map<Integer, String>> getFolderMap(String folderId) {
		return getNucleus().getFolderMap(folderId);
	}

	/**
	 * Hidden atoms and atoms without an env-data container keep whatever maps they already hold.
	 */
	private void createIndex() throws ApplicationDataException {
		if (isHidden()) {
			return;
		}
		ContainerAtom dtcEnvDataFolder = getEnvDataContainer();
		if (dtcEnvDataFolder == null) {
			return;
		}

		Collection<EnvDataTemplateChildFolder> folders = dtcEnvDataFolder
				.getContents(EnvDataTemplateChildFolder.class);
		if (folders != null) {
			// One counter is shared across all folders, so orders keep counting: if folder A has
			// two sources they get 0 and 1, and the first source of folder B gets 2.
			AtomicInteger groupIndex = new AtomicInteger(0);
			for (EnvDataTemplateChildFolder folder : folders) {
				Map<String, Map<Integer, String>> folderMap = createFolderMap(
						folder, groupIndex);
				setFolderMap(folder.getIdentifier(), folderMap);
			}
		}
	}

	/**
	 * Returns an empty map when the folder is not a ContainerAtom; that empty map is still stored
	 * for the folder.
	 */
	private Map<String, Map<Integer, String>> createFolderMap(
			EnvDataTemplateChildFolder folder, AtomicInteger groupIndex)
			throws ApplicationDataException {
		Map<String, Map<Integer, String>> folderMap = new HashMap<String, Map<Integer, String>>();
		ContainerAtom container = Base.getInstanceOf(folder,
				ContainerAtom.class);
		if (container != null) {
			for (EnvDataQuantitySource quantitySource : container
					.getContents(EnvDataQuantitySource.class)) {
				// Each quantity source is cast to ContainerAtom to obtain its identifier.
				String groupIdentifier = ((ContainerAtom) quantitySource)
						.getIdentifier();
				addValueIntoMap(folderMap, groupIdentifier,
						quantitySource.getFirstAsQuantityValueObject(),
						RES_FIRST_NOTSUPPORTED_DATA, groupIndex.get());
				addValueIntoMap(folderMap, groupIdentifier,
						quantitySource.getLastAsQuantityValueObject(),
						RES_LAST_NOTSUPPORTED_DATA, groupIndex.get());
				// Incremented once per source, so a source's first and last references share one
				// order, and if both point to the same path they yield a single entry.
				groupIndex.incrementAndGet();
			}
			return folderMap;
		}
		return folderMap;
	}

	private void addValueIntoMap(
			Map<String, Map<Integer, String>> folderMap,
			String groupIdentifier, QuantityValueObject value, int errorRes, int groupIndex)
			throws ApplicationDataException {
		// A missing first or last quantity adds nothing.
		if (value != null) {
			String urlString = ((GrAtom) value).getUrlString();
			int pos = urlString.indexOf(Asam3dEnvironmentalDataFolder
					.getMyIdentifier());
			// References outside the env-data folder are logged and thrown, which aborts
			// createIndex and therefore saveXml.
			if (pos == -1) {
				ApplicationDataException ex = new ApplicationDataException(
						value, Res.get(CLSID, errorRes));
				ApplicationLogger
						.getLogger(EnvDataIndexAtom.class)
						.error("XENTRY.ASAM3DGALCORE.0025",
								"Data outside Env-Data referenced for environment data in first/last occurence Quantity: "
										+ urlString, ex);
				throw ex;
			} else {
				// Cuts the path so it starts at the folder identifier, so "prefix/<id>/q" becomes
				// "<id>/q" and serves as the map key.
				urlString = urlString.substring(pos);
				addIntoMapString(folderMap, urlString, groupIdentifier, groupIndex);
			}
		}
	}

	private void addIntoMapString(Map<String, Map<Integer, String>> mapString,
			String key, String value, int groupIndex) {
		// A TreeMap keeps group orders ascending; a second put with the same order replaces the
		// earlier group.
		Map<Integer, String> strings = mapString.get(key);
		if (strings == null) {
			strings = new TreeMap<Integer, String>();
			mapString.put(key, strings);
		}
		strings.put(groupIndex, value);
	}

	private void saveIndex(Element el, XmlSaveContext context) {
		ContainerAtom dtcEnvDataFolder = getEnvDataContainer();
		if (dtcEnvDataFolder == null) {
			return;
		}

		// Folders without a stored map are skipped by storeIndexMap, which writes nothing for a
		// null map.
		for (EnvDataTemplateChildFolder folder : dtcEnvDataFolder
				.getContents(EnvDataTemplateChildFolder.class)) {
			EnvDataIndexAtomStorageHandler.storeIndexMap(el, context,
					folder.getIdentifier(),
					getFolderMap(folder.getIdentifier()));
		}
	}

	private ContainerAtom getEnvDataContainer() {
		// Looks up the nearest Asam3dDcxDtc ancestor; null when the atom is not under one.
		Asam3dDcxDtc dtcTemplate = (Asam3dDcxDtc) getParent(Asam3dDcxDtc.class);
		if (dtcTemplate != null) {
			return dtcTemplate.getEnvironmentalData();
		}
		return null;
	}
	/**
	 * Falls back to a plain EnvDataIndexAtom when reflective creation fails with
	 * InstantiationException or IllegalAccessException, logging the cause only at debug level.
	 */
	private static EnvDataIndexAtom createIdexObject() {
		Exception ex = null;
		if (indexClass == null)
			indexClass = (Class<? extends EnvDataIndexAtom>) ClassRegistry
					.findClassFromTag(XML_TAG);
		try {
			return indexClass.newInstance();
		} catch (InstantiationException e) {
			ex = e;
		} catch (IllegalAccessException e) {
			ex = e;
		}
		ApplicationLogger.getLogger(EnvDataIndexAtom.class).debug(
				ex.getMessage(), ex);
		return new EnvDataIndexAtom();
	}
}
