package com.ixtatia.xentry.ui.common;

import com.pelrelix.ds.gradex.dtcReader.common.FindPanelAutomatic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Search listener of a FindPanelAutomatic over a list of results: each search collects the results
 * that contain the text (ignoring case) and selects the first; next and previous step through them
 * in a ring.
 *
 * @param <T> the type of a result
 */
public abstract class AbstractSearchActionListener<T> implements FindPanelAutomatic.SearchActionListener {

	protected final List<T> searchResult = new ArrayList<T>();
	private final FindPanelAutomatic searchComponent;
	private int current;

	protected AbstractSearchActionListener(FindPanelAutomatic searchComponent) {
		this.searchComponent = searchComponent;
	}

	/** Adds the results that the pattern finds to searchResult. */
	protected abstract void fillSearchResult(Pattern searchPattern);

	/** Shows the result at the index of searchResult. */
	protected abstract void selectSearchResult(int cur);

	public void startSearch(String searchText) {
		searchResult.clear();
		// Resetting to 0 makes the first selection after each new search the first result.
		current = 0;
		// Null or empty text leaves the list empty, so the panel is told nothing was found.
		if (searchText != null && !searchText.isEmpty()) {
			// Quoting makes regex characters in the text match literally.
			fillSearchResult(Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
		}
		// The panel learns whether anything was found before the first result is shown.
		searchComponent.notifySearchResults(!searchResult.isEmpty());
		if (!searchResult.isEmpty()) {
			selectSearchResult(current);
		}
	}

	public void selectNextResult() {
		if (!searchResult.isEmpty()) {
			// Stepping on from the last result wraps to 0.
			current = (current + 1) % searchResult.size();
			selectSearchResult(current);
		}
	}

	public void selectPreviousResult() {
		if (!searchResult.isEmpty()) {
			// Adding the size first keeps the index non-negative: with 3 results, going back from
			// 0 gives (0 + 3 - 1) % 3 = 2.
			current = (current + searchResult.size() - 1) % searchResult.size();
			selectSearchResult(current);
		}
	}
}
