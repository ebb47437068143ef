/*
 * Keeps favorite tab IDs in memory, grouped by viewer URL, so they are lost when the instance goes
 * away. The map is a plain HashMap with no synchronization. At startup, a property can schedule
 * this service's own removal from the session.
 */
package com.ixtatia.xentry.ui.tabs;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.SimpleServiceDescriptor;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.services.ServiceException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DUMMY Implementation of the "{@link FavoriteTabService}" interface, keeping the favorites in memory only.
 *
 * @see FavoriteTabService
 */
public class FavoriteTabServiceDummy extends AbstractService implements FavoriteTabService
{
	private static final Logger LOGGER = LogManager.getLogger(FavoriteTabServiceDummy.class);

	private Map<String, Set<String>> favoritesTabsMap = new HashMap<>();

	@Override
	public boolean isFavoriteTab(String viewerUrl, String tabId)
	{
		// A URL that has never been added falls back to an empty set, so the answer is false.
		Set<String> tabs = favoritesTabsMap.getOrDefault(viewerUrl, Collections.emptySet());
		return tabs.contains(tabId);
	}

	@Override
	public void addFavorite(String viewerUrl, String tabId)
	{
		// The set for a URL is created on its first add; adding the same tab ID again leaves the
		// set unchanged.
		Set<String> tabSet = favoritesTabsMap.computeIfAbsent(viewerUrl, key -> new HashSet<>());
		tabSet.add(tabId);

		LOGGER.info("\nAction: add favorite\nURL: {}\nID: {}\n", viewerUrl, tabId);
	}

	@Override
	public void removeFavorite(String viewerUrl, String tabId)
	{
		// Expects the URL to have been added at least once. Removing an absent tab ID from a known
		// URL does nothing, and an emptied set stays in the map.
		favoritesTabsMap.get(viewerUrl).remove(tabId);

		LOGGER.info("\nAction: remove favorite\nURL: {}\nID: {}\n", viewerUrl, tabId);
	}

	@Override
	protected void startService() throws ServiceException
	{
		// The removal is deferred with runLater, so super.startService still runs first and the
		// service starts normally before it is unregistered.
		if (PropertyManager.getBooleanProperty("removeFavoriteTabsDummyService"))
		{
			// unregister this dummy service from the session once startup has finished
			WorkUtilities.runLater(() -> getSession().remove(new SimpleServiceDescriptor(FavoriteTabService.class)));
		}

		super.startService();
	}
}
