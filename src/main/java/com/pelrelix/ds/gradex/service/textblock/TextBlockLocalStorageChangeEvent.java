package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.textblock.TextBlock;

import java.util.Locale;

/**
 * A text block change event.
 */
public class TextBlockLocalStorageChangeEvent {

	/** Indicates that text block was loaded. */
	public static final int LOADED = 0;
	
	/** Indicates that text block was created. */
	public static final int CREATED = 1;
	
	/** Indicates that text block data was updated. */
	public static final int UPDATED = 2;
	
	/** Indicates that text block was removed. */
	public static final int REMOVED = 3;
	
	/** The text block. */
	private TextBlock textBlock;
	
	/** The change type. */
	private int changeType;
	
	/** The previous author language. May be null. */
	private Locale prevAuthorLang;
	
	/**
	 * Constructor.
	 */
	public TextBlockLocalStorageChangeEvent(TextBlock aTBlock, int aChangeType,
			Locale aPrevAuthorLang) {
		textBlock = aTBlock;
		// The value is stored unchecked, so any int is kept, not only LOADED to REMOVED.
		changeType = aChangeType;
		prevAuthorLang = aPrevAuthorLang;
	}
	
	/**
	 * Returns the change type.
	 * @return the change type.
	 */
	public int getChangeType() {
		return changeType;
	}

	/**
	 * Returns the text block.
	 * @return the text block
	 */
	public TextBlock getTextBlock() {
		return textBlock;
	}
	
	/**
	 * Returns the previous author language.
	 * @return the previous author language. May be null.
	 */
	public Locale getPreviousAuthorLanguage() {
		return prevAuthorLang;
	}
	
	/**
	 * Checks whether author language was changed.
	 * @return true if author language was changed and false otherwise.
	 */
	public boolean isAuthorLanguageChanged() {
		// A null previous language always counts as unchanged, even when the block now has a
		// language.
		if (prevAuthorLang != null &&
				!prevAuthorLang.equals(textBlock.getAuthorLanguage())) {
			return true;
		}
		return false;
	}
}
