package com.pelrelix.ds.gradex.authoring.icvg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.dcScantool.DCQuantityDisplayProxy;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * The user's own groups of current values of a scan tool. The current values to choose from are the
 * display proxies below the scan tool that holds this control; the groups are kept, by name, in the
 * user settings of the global settings service ("icvg.&lt;id&gt;.groups" lists the names,
 * "icvg.&lt;id&gt;.group.&lt;name&gt;" the identifiers of a group's values). In a navigation tree the
 * control shows as the creation of a new group followed by the display of each group.
 */
public class IndividualCVGroupControl extends ContainerAtom {

	/** How the current values are ordered for choosing. */
	public enum SortType {
		ID_SORTING, NAME_SORTING
	}

	/**
	 * Joins the names and identifiers in the settings. A name or identifier containing it would be
	 * read back as several.
	 */
	private static final String SEPARATOR = "|";

	protected Nucleus createNucleus() {
		return new IndividualCVGroupControlNucleus();
	}

	private IndividualCVGroupControlNucleus nucleus() {
		return (IndividualCVGroupControlNucleus) getNucleus();
	}

	public boolean getDisplayECUShortName() {
		return nucleus().getDisplayECUShortName();
	}

	public void setDisplayECUShortName(boolean value) {
		// The nucleus setter returns the old value, which becomes the event's old value.
		firePropertyChange("displayECUShortName", nucleus().setDisplayECUShortName(value), value);
	}

	/** The cache time handed to the observers of the displayed values. */
	public int getCaesarCacheTime() {
		return nucleus().getCaesarCacheTime();
	}

	public void setCaesarCacheTime(int value) {
		firePropertyChange("caesarCacheTime", nucleus().setCaesarCacheTime(value), value);
	}

	public SortType getSortType() {
		// The stored number must be a SortType ordinal; any other number throws here.
		return SortType.values()[nucleus().getSortType()];
	}

	public void setSortType(SortType sortType) {
		firePropertyChange("sortType", SortType.values()[nucleus().setSortType(sortType.ordinal())], sortType);
	}

	/** The current values below the scan tool (the owner of this control), in model order. */
	public Set<DCQuantityDisplayProxy> getAvailableCurrentValues() {
		Set<DCQuantityDisplayProxy> values = new LinkedHashSet<DCQuantityDisplayProxy>();
		// Without a parent, only this control's own contents are searched.
		ContainerAtom scope = getParent() != null ? getParent() : this;
		collect(scope, values);
		return values;
	}

	/**
	 * Depth-first, in content order. A display proxy is taken without looking inside it, and the
	 * set keeps a proxy reached twice only once.
	 */
	private static void collect(ContainerAtom container, Set<DCQuantityDisplayProxy> values) {
		for (Object o : container.getContents(Object.class)) {
			if (o instanceof DCQuantityDisplayProxy) {
				values.add((DCQuantityDisplayProxy) o);
			} else if (o instanceof ContainerAtom) {
				collect((ContainerAtom) o, values);
			}
		}
	}

	private static GlobalSettingsService getSettings() throws ServiceNotFoundException {
		return (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
	}

	private String groupsKey() {
		return "icvg." + getIdentifier() + ".groups";
	}

	private String groupKey(String groupName) {
		return "icvg." + getIdentifier() + ".group." + groupName;
	}

	private static List<String> split(String s) {
		List<String> l = new ArrayList<String>();
		if (s != null && !s.isEmpty()) {
			// The separator is escaped because split takes a regular expression. For example,
			// "a|b" gives [a, b]; null or "" gives an empty list.
			l.addAll(Arrays.asList(s.split("\\" + SEPARATOR)));
		}
		return l;
	}

	/** The names of the saved groups, in the order they were first saved. */
	public List<String> getGroupNames() throws ServiceNotFoundException {
		return split(getSettings().getCurrentUserSettings(groupsKey()));
	}

	public boolean containsGroup(String groupName) throws ServiceNotFoundException {
		return getGroupNames().contains(groupName);
	}

	/**
	 * The available current values of the group, in the order they were saved; values no longer
	 * available are left out; none without the user settings.
	 */
	public Collection<DCQuantityDisplayProxy> getGroupCurrentValues(String groupName) {
		// Without the settings service the group is treated as empty rather than failing.
		List<String> ids;
		try {
			ids = split(getSettings().getCurrentUserSettings(groupKey(groupName)));
		} catch (ServiceNotFoundException e) {
			ApplicationLogger.getLogger(IndividualCVGroupControl.class).warn("XENTRY.SCANTOOLUI.0013", "Global user settings not available.", e);
			ids = new ArrayList<String>();
		}
		List<DCQuantityDisplayProxy> values = new ArrayList<DCQuantityDisplayProxy>();
		Set<DCQuantityDisplayProxy> available = getAvailableCurrentValues();
		// Follows the saved order. An identifier saved twice yields its proxy twice.
		for (String id : ids) {
			for (DCQuantityDisplayProxy p : available) {
				if (id.equals(p.getDisplayQuantityIdentifier())) {
					values.add(p);
					break;
				}
			}
		}
		return values;
	}

	/** Saves the group (a new one or one of the same name) with the given values. */
	public void updateGroupCurrentValues(String groupName, Collection<DCQuantityDisplayProxy> values) throws ServiceNotFoundException {
		GlobalSettingsService settings = getSettings();
		List<String> ids = new ArrayList<String>();
		for (DCQuantityDisplayProxy p : values) {
			ids.add(p.getDisplayQuantityIdentifier());
		}
		// The values are written before the name is listed, so a listed group always has its
		// values entry.
		settings.setCurrentUserSettings(groupKey(groupName), String.join(SEPARATOR, ids));
		List<String> names = getGroupNames();
		// A group that is already listed keeps its place; only its values change.
		if (!names.contains(groupName)) {
			names.add(groupName);
			settings.setCurrentUserSettings(groupsKey(), String.join(SEPARATOR, names));
		}
	}

	public void deleteGroup(String groupName) throws ServiceNotFoundException {
		GlobalSettingsService settings = getSettings();
		List<String> names = getGroupNames();
		if (names.remove(groupName)) {
			settings.setCurrentUserSettings(groupsKey(), String.join(SEPARATOR, names));
		}
		// The values entry is cleared even when the name was not listed.
		settings.setCurrentUserSettings(groupKey(groupName), null);
	}

	/** The tactic that shows the group in the navigation tree. */
	public IndividualCVGroupTactic getGroupDisplayTactic(NavigationTree navigationTree, String groupName) {
		return new IndividualCVGroupDisplay(this, navigationTree, groupName);
	}

	/** The tactic that edits the group (a new group for a null name). */
	public IndividualCVGroupTactic getGroupEditTactic(NavigationTree navigationTree, String groupName) {
		return new IndividualCVGroupCreation(this, navigationTree, groupName);
	}

	/**
	 * The tactics the control shows as in a navigation tree: the creation of a new group, then the
	 * display of each saved group. Without the user settings only the creation is shown.
	 */
	public Collection<IndividualCVGroupTactic> getTreeItems(NavigationTree navigationTree) {
		List<IndividualCVGroupTactic> items = new ArrayList<IndividualCVGroupTactic>();
		// A null name stands for a new group; it is always the first item, even when the settings
		// are missing.
		items.add(getGroupEditTactic(navigationTree, null));
		try {
			for (String name : getGroupNames()) {
				items.add(getGroupDisplayTactic(navigationTree, name));
			}
		} catch (ServiceNotFoundException e) {
			ApplicationLogger.getLogger(IndividualCVGroupControl.class).warn("XENTRY.SCANTOOLUI.0013", "Global user settings not available.", e);
		}
		return items;
	}

	/** As getTreeItems(NavigationTree), for the scan tool's choice tree. */
	public Collection<IndividualCVGroupTactic> getTreeItems(NavigationTree navigationTree, Object scantoolModel) {
		// The scan tool model is not used; the items are the same as for the navigation tree
		// alone.
		return getTreeItems(navigationTree);
	}
}
