/*
 * Mutable bag of search criteria that callers fill in and pass to a text block search such as
 * listTextBlockByFilter. The constructor runs clear(), so a new filter starts with no author, ID
 * or message pattern, no categories, every state, case-sensitive matching, duplicate removal on
 * and no result limit. Two fields carry results back to the caller rather than criteria:
 * maxResultsLimitExceeded, and stopped, which another thread can set to ask for a search to end.
 */
package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.textblock.TextBlock;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Locale;

public class TextBlockSearchFilter {

	public static enum Matching {
		PREFIX,
		EXACT,
		ANY_OCCURENCE
	}

	/**
	 * Marks maxResultsSize as unset; hasMaxResultsSize only compares against it, so any other
	 * value, including 0, counts as a limit.
	 */
	public static final int NULL_VALUE = -1;

	private String author;
	private String currentAuthor;

	private String[] categories;
	private String idPattern;

	private Locale language;
	private String messagePattern;

	/**
	 * The constructor's clear() replaces this empty set with all states, so a new filter matches
	 * every state.
	 */
	private EnumSet<TextBlock.State> states = EnumSet.noneOf(TextBlock.State.class);

	private boolean isCaseSensitive;
	private Matching matchingBehaviour = Matching.ANY_OCCURENCE;

	private boolean removeDuplicatesById;

	private int maxResultsSize;
	private boolean maxResultsLimitExceeded;

	private boolean coAuthor;

	/**
	 * Defaults to true and is not touched by clear(), so only setOrderByTextLength changes it.
	 */
	private boolean orderByTextLength = true;

	private boolean useIndexSearch = false;

	public boolean isOrderByTextLength() {
		return orderByTextLength;
	}

	public boolean isUseIndexSearch() {
		return useIndexSearch;
	}

	/**
	 * Read and written only through the synchronized isStopped/setStopped pair.
	 */
	private boolean stopped;

	public TextBlockSearchFilter() {
		clear();
	}

	public boolean hasMaxResultsSize() {
		if (maxResultsSize != NULL_VALUE) {
			return true;
		}
		return false;
	}

	/**
	 * Leaves currentAuthor, matchingBehaviour, coAuthor, orderByTextLength and stopped as they
	 * are, so those keep their values across a reset.
	 */
	public void clear() {
		this.author = null;
		this.idPattern = null;
		this.messagePattern = null;
		this.categories = new String[0];
		this.language = null;
		this.removeDuplicatesById = true;
		this.maxResultsSize = NULL_VALUE;
		this.states = EnumSet.allOf(TextBlock.State.class);
		this.isCaseSensitive = true;
		this.maxResultsLimitExceeded = false;
		this.useIndexSearch = false;
	}

	/**
	 * @param aState
	 * 			the ordinal of the state in {@link TextBlock.State}.
	 * 
	 * @deprecated Use excludeAllStatesExcept(State)
	 */
	@Deprecated
	public void excludeAllStatesExcept(int aState) {
		// The int is an index into State.values(); an ordinal outside that array throws
		// ArrayIndexOutOfBoundsException.
		excludeAllStatesExcept(TextBlock.State.values()[aState]);
	}
	
	/**
	 * Drops every state first, so afterwards the filter holds exactly aState.
	 */
	public void excludeAllStatesExcept(TextBlock.State aState) {
		states.clear();
		states.add(aState);
	}

	/**
	 * @param aState
	 * 			the ordinal of the state in {@link TextBlock.State}.
	 * 
	 * @deprecated Use includeAllStatesExcept(State)
	 */
	@Deprecated
	public void includeAllStatesExcept(int aState) {
		includeAllStatesExcept(TextBlock.State.values()[aState]);
	}

	/**
	 * Refills with all states and then removes one, so the result holds every state except aState
	 * whatever was selected before.
	 */
	public void includeAllStatesExcept(TextBlock.State aState) {
		states.clear();
		states.addAll(EnumSet.allOf(TextBlock.State.class));
		states.remove(aState);
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCurrentAuthor() {
		return currentAuthor;
	}

	public void setCurrentAuthor(String author) {
		this.currentAuthor = author;
	}

	public String[] getCategories() {
		return categories;
	}

	/**
	 * Keeps the caller's array reference, so later changes to that array alter this filter.
	 */
	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public String getIdPattern() {
		return idPattern;
	}

	public void setIdPattern(String idPattern) {
		this.idPattern = idPattern;
	}

	public Locale getLanguage() {
		return language;
	}

	public void setLanguage(Locale language) {
		this.language = language;
	}

	public String getMessagePattern() {
		return messagePattern;
	}

	public void setMessagePattern(String messagePattern) {
		// An empty pattern is stored as null, so "" and null are treated the same by anything
		// reading getMessagePattern.
		if("".equals(messagePattern)) {
			messagePattern = null;
		}
		this.messagePattern = messagePattern;
	}

    public void addState(TextBlock.State state)
    {
        this.states.add(state);
    }

    /**
     * Adds the given states to the filter.
     * 
     * @param statesToAdd
     *            The states to add.
     */
    public void addStates(Collection<? extends TextBlock.State> statesToAdd)
    {
        states.addAll(statesToAdd);
    }

    /**
     * Clears before adding, so the result is exactly the given states; an empty collection leaves
     * no state selected.
     */
    public void setStates(Collection<? extends TextBlock.State> statesToSet)
    {
        states.clear();
        states.addAll(statesToSet);
    }

	/**
	 * @param state
	 *            the ordinal of the state to add, see 
	 * 				{@link TextBlock.State}
	 * @deprecated 
	 * 			use addState(State)
	 */
	@Deprecated
	public void addState(int state) {
		states.add(TextBlock.State.values()[state]);
	}

	public void removeState(TextBlock.State state) {
		states.remove(state);
	}

	/**
	 * @deprecated 
	 * 		use removeState(State)
	 */
	@Deprecated
	public void removeState(int state) {
		states.remove(TextBlock.State.values()[state]);
	}

	public boolean isCaseSensitive() {
		return isCaseSensitive;
	}

	public void setCaseSensitive(boolean isCaseSensitive) {
		this.isCaseSensitive = isCaseSensitive;
	}

	public TextBlockSearchFilter.Matching getMatchingBehaviour() {
		return matchingBehaviour;
	}

	public void setMatchingBehaviour(TextBlockSearchFilter.Matching matchingBehaviour) {
		this.matchingBehaviour = matchingBehaviour;
	}

	public boolean isRemoveDuplicatesById() {
		return removeDuplicatesById;
	}

	public void setRemoveDuplicatesById(boolean removeDuplicatesById) {
		this.removeDuplicatesById = removeDuplicatesById;
	}

	public int getMaxResultsSize() {
		return maxResultsSize;
	}

	public void setMaxResultsSize(int maxResultsSize) {
		this.maxResultsSize = maxResultsSize;
	}

	/**
	 * Also resets the exceeded flag, since without a limit it can no longer apply.
	 */
	public void clearMaxResultsSizeLimit() {
		this.maxResultsSize = NULL_VALUE;
		this.maxResultsLimitExceeded = false;
	}

	public boolean isMaxResultsLimitExceeded() {
		return maxResultsLimitExceeded;
	}

	/**
	 * Set from outside this class; clear() and clearMaxResultsSizeLimit are the only methods here
	 * that reset it.
	 */
	public void setMaxResultsLimitExceeded(boolean maxResultsLimitExceeded) {
		this.maxResultsLimitExceeded = maxResultsLimitExceeded;
	}

	public void setCoAuthor(boolean coAuthor) {
		this.coAuthor = coAuthor;
	}

	public boolean isCoAuthor() {
		return coAuthor;
	}

	public void setOrderByTextLength(boolean orderByTextLength) {
		this.orderByTextLength = orderByTextLength;
	}

	public void setUseIndexSearch(boolean useIndexSearch) {
		this.useIndexSearch = useIndexSearch;
	}

	/**
	 * Returns the live set, not a copy, so adding or removing through it changes this filter.
	 */
	public EnumSet<TextBlock.State> getStates() {
		return states;
	}

	@Override
	public String toString() {
		return new StringBuilder("TextBlockSearchFilter [author=").append(author).append(", currentAuthor=")
				.append(currentAuthor).append(", categories=").append(Arrays.toString(categories)).append(", idPattern=")
				.append(idPattern).append(", language=").append(language).append(", messagePattern=").append(messagePattern)
				.append(", states=").append(states).append(", isCaseSensitive=").append(isCaseSensitive)
				.append(", matchingBehaviour=").append(matchingBehaviour).append(", removeDuplicatesById=")
				.append(removeDuplicatesById).append(", maxResultsSize=").append(maxResultsSize)
				.append(", maxResultsLimitExceeded=").append(maxResultsLimitExceeded).append(", coAuthor=").append(coAuthor)
				.append(", orderByTextLength=").append(orderByTextLength).append(", useIndexSearch=").append(useIndexSearch)
				.append("]").toString();
	}

	/**
	 * Synchronized so a stop flag set on one thread is seen by a thread running the search; no
	 * method here sets it back to false.
	 */
	public synchronized boolean isStopped() {
		return stopped;
	}

	public synchronized void setStopped() {
		this.stopped = true;
	}
}
