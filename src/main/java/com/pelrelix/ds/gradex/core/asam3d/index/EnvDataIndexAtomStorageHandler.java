/*
 * Converts environmental-data index maps to and from XML and a binary model stream. Each folder
 * map is keyed by a response path and holds an ordered map from group order to group identifier.
 * Both formats store the groups and the orders as separate comma-joined lists and pair them again
 * by position when reading. XML written without group orders is read through a fallback that
 * assigns orders by first appearance. The class is static-only.
 */
package com.pelrelix.ds.gradex.core.asam3d.index;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.xml.XmlSaveContext;
import com.pelrelix.ds.xml.sax.SaxElement;
import com.pelrelix.ds.xml.sax.SaxElementElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;

public final class EnvDataIndexAtomStorageHandler {
	public static final String TAG_INDEX = "envDataIndexStorage";

	private static final String ATTR_FOLDER_TYPE = "folderType";
	private static final String TAG_MAP_ELEMENT = "mapElement";
	private static final String ATTR_RESPONSE = "response";
	private static final String ATTR_GROUP_ORDERS = "groupOrders";
	/**
	 * Groups and orders are joined with this separator, so an entry reads back as written only if
	 * no identifier contains a comma.
	 */
	private static final String URL_SEPARATOR = ",";

	/**
	 * A null map writes nothing; otherwise one storage element per folder gets one mapElement per
	 * response.
	 */
	public static void storeIndexMap(Element parent, XmlSaveContext context,
			String folderId, Map<String, Map<Integer, String>> folderMap) {
		if (folderMap != null) {
			Element storage = context.createElement(TAG_INDEX);
			storage.setAttribute(ATTR_FOLDER_TYPE, folderId);
			for (Map.Entry<String, Map<Integer,String>> e : folderMap.entrySet()) {
				Element mapElement = context.createElement(TAG_MAP_ELEMENT);
				mapElement.setAttribute(ATTR_RESPONSE, e.getKey());
				// Keys and values come from the same TreeMap in ascending key order, so position i
				// in both lists matches; for example, {0:G1, 2:G3} writes groupOrders "0,2" and
				// CDATA "G1,G3".
				mapElement.setAttribute(ATTR_GROUP_ORDERS, joinIntegers(e.getValue().keySet()));
				CDATASection cData = parent.getOwnerDocument().createCDATASection(
						joinStrings(e.getValue().values()));
				mapElement.appendChild(cData);
				storage.appendChild(mapElement);
			}
			parent.appendChild(storage);
		}
	}

	public static void loadIndexMap(SaxElement child,
			EnvDataIndexAtom dtcIndexAtom) {
		// Elements with any other tag are left alone.
		if (TAG_INDEX.compareTo(child.getTag()) != 0) {
			return;
		}
		Map<String, Map<Integer, String>> folderMap = new HashMap<String, Map<Integer,String>>();
		AtomicInteger fallbackOrder = new AtomicInteger(0);
		Map<String, Integer> fallbackMap = new HashMap<String, Integer>();
		for (Object o : child.getElements()) {
			if (o instanceof SaxElementElement) {
				SaxElementElement mapElement = (SaxElementElement) o;
				String groupsString = mapElement.getCdata();
				String orders = mapElement
						.getAttribute(ATTR_GROUP_ORDERS);
				// Elements without a groupOrders attribute are read through the fallback.
				if (orders != null) {
					folderMap.put(mapElement.getAttribute(ATTR_RESPONSE),
							createOrderedMap(groupsString, orders));
				} else {
					folderMap.put(mapElement.getAttribute(ATTR_RESPONSE),
							createFallbackMap(groupsString, fallbackMap, fallbackOrder));
				}
			}
		}
		String folderType = child.getAttribute(ATTR_FOLDER_TYPE);
		// The folderType attribute chooses which folder map the atom replaces.
		dtcIndexAtom.setFolderMap(folderType, folderMap);
	}

	/**
	 * The order map and counter are shared by all mapElements of one storage element, so a group
	 * keeps one order everywhere: response A "G1,G2" gives 0:G1, 1:G2, and response B "G2,G3" then
	 * gives 1:G2, 2:G3.
	 */
	private static Map<Integer, String> createFallbackMap(String groupsString,
			Map<String, Integer> fallbackMap, AtomicInteger fallbackOrder) {
		// each group keeps the order in which it was first seen
		Map<Integer, String> result = new TreeMap<Integer, String>();
		List<String> groupList = splitString(groupsString);
		for (String group : groupList) {
			Integer order = fallbackMap.get(group);
			if (order == null) {
				order = fallbackOrder.getAndIncrement();
				fallbackMap.put(group, order);
			}
			result.put(order, group);
		}
		return result;
	}

	/**
	 * Pairs values by position, driven by the count of orders: extra groups are dropped, fewer
	 * groups than orders throws IndexOutOfBoundsException, and a repeated order keeps the later
	 * group.
	 */
	private static Map<Integer, String> createOrderedMap(String groups,
			String orders) {
		Map<Integer, String> result = new TreeMap<Integer, String>();
		List<String> groupList = splitString(groups);
		List<Integer> integers = splitIntegers(orders);
		for (int i=0;i<integers.size();i++) {
			result.put(integers.get(i), groupList.get(i));
		}
		return result;
	}

	/**
	 * A null index writes a zero count. Keys are sorted so the output does not depend on HashMap
	 * order.
	 */
	public static void writeIndex(
			Map<String/* folder */, Map<String/* response */, Map<Integer/* group order */, String/* group */>>> index,
			ModelOutput out) throws IOException {
		if (index != null) {
			out.writeInteger(index.size());
			for (String key : sortSet(index.keySet())) {
				out.writeString(key);
				writeFolderMap(index.get(key), out);
			}
		} else {
			out.writeInteger(0);
		}
	}

	private static void writeFolderMap(
			Map<String/* response */, Map<Integer/* group order */, String/* group */>> map,
			ModelOutput out) throws IOException {
		if (map != null) {
			out.writeInteger(map.size());
			for (String respKey : sortSet(map.keySet())) {
				out.writeString(respKey);
				// Groups are written before orders, matching the two reads in readIndex.
				out.writeString(joinStrings(map.get(respKey).values()));
				out.writeString(joinIntegers(map.get(respKey).keySet()));
			}
		} else {
			out.writeInteger(0);
		}
	}

	/**
	 * Compares String.valueOf forms, so keys of any type sort as text, with a null key sorting as
	 * "null".
	 */
	private static <K> Collection<K> sortSet(Set<K> aSet) {
		ArrayList<K> result = new ArrayList<K>(aSet);
		Collections.sort(result, new Comparator<K>() {
			@Override
			public int compare(K o1, K o2) {
				return String.valueOf(o1).compareTo(String.valueOf(o2));
			}
		});
		return result;
	}

	/**
	 * Never returns null. Folders with a zero response count, including those written from a null
	 * map, are left out of the result.
	 */
	public static Map<String/* folder */, Map<String/* response */, Map<Integer/* group order */, String/* group */>>> readIndex(
			ModelInput in) throws IOException {
		Map<String, Map<String, Map<Integer, String>>> result = new HashMap<String, Map<String, Map<Integer, String>>>();
		int folderCount = in.readInteger();
		for (int i = 0; i < folderCount; i++) {
			String folderId = in.readString();
			int responsesCount = in.readInteger();
			if (responsesCount > 0) {
				Map<String, Map<Integer, String>> responsesToGroups = new HashMap<String, Map<Integer, String>>();
				for (int j = 0; j < responsesCount; j++) {
					String response = in.readString();
					String groupsString = in.readString();
					String orders = in.readString();
					responsesToGroups.put(response, createOrderedMap(groupsString, orders));
				}
				result.put(folderId, responsesToGroups);
			}
		}
		return result;
	}
	
	/**
	 * An empty collection yields an empty string.
	 */
	private static String joinStrings(Collection<String> col) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<String> it = col.iterator(); it.hasNext(); ) {
			sb.append(it.next());
			if (it.hasNext()) sb.append(URL_SEPARATOR);
		}
		return sb.toString();
	}
	
	/**
	 * StringTokenizer skips empty tokens, so "" gives an empty list and "a,,b" gives [a, b].
	 */
	private static List<String> splitString(String string) {
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(string, URL_SEPARATOR);
		while (st.hasMoreTokens()) {
			result.add(st.nextToken());
		}
		return result;
	}
	
	private static String joinIntegers(Set<Integer> integers) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<Integer> it = integers.iterator(); it.hasNext(); ) {
			sb.append(it.next());
			if (it.hasNext()) sb.append(URL_SEPARATOR);
		}
		return sb.toString();
	}
	
	private static List<Integer> splitIntegers(String string) {
		List<Integer> result = new ArrayList<Integer>();
		StringTokenizer st = new StringTokenizer(string, URL_SEPARATOR);
		while (st.hasMoreTokens()) {
			// A non-numeric token throws NumberFormatException.
			result.add(Integer.valueOf(st.nextToken()));
		}
		return result;
	}
	
	/**
	 * Private so the class cannot be instantiated.
	 */
	private EnvDataIndexAtomStorageHandler() {
		super();
	}
}
