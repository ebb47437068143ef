package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.textblock.util.ArrayHelper;
import com.pelrelix.ds.gradex.textblock.util.MarkupHelper;
import com.pelrelix.ds.gradex.textblock.util.MarkupHelperException;
import com.pelrelix.ds.gradex.textblock.util.ObjectHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * Data container holding all information about a {@link TextBlockAtom}. This is a design-time container. The
 * {@link TextBlockAtom} holds a reference to a text block.
 */
public class TextBlockDesignTime implements TextBlock, Serializable {

	/** class id, resource key */
	private static final int CLSID = 1603;

	/** state strings */
	private static final String[] STATE_STRINGS = { Res.get(CLSID, 1), Res.get(CLSID, 2), Res.get(CLSID, 3), Res.get(CLSID, 4), Res.get(CLSID, 5) };

	/** maximum display message size */
	private static final int MAX_DISPLAY_MESSAGE_SIZE = 512;

	/** Error resource keys */
	private static final int RES_FAULTY_MESSAGE = 6;
	private static final int RES_MESSAGE_LENGTH_TOO_LONG = 7;
	
	/** The unique database identifier. */
	private String primaryKey;

	/** The client-defined ID of the text block */
	private String id;

	/** The author (NT user name) who created this text block. */
	private String author;

	/** The language that the original message (in 'authorMessage' field) was created in */
	private Locale authorLanguage;

	/** The original message created by the author. */
	private String authorMessage;

	/** The original message created by the author - without any markups */
	private String displayAuthorMessage;

	/** The comments about the message */
	private String comment;

	/** Optional user supplied comment to be included with a text block's notification mail. */
	private String blockComment;

	/** The text block's status following the last check. */
	private int checkState;

	/** The keywords to associate with this message. */
	private String[] categories;

	/** The text block's current status. */
	private int state;

	/** The date that this text block was last updated in the database. */
	private Date lastUpdated;

	/** The date that a text block was emailed to the TBT. */
	private Date tbtSentDate;

	/** The set of translations of the message. */
	private Translation[] translations;

	/** the masterTextBlockPK */
	private String masterTextBlockPK;

	/** Flag for indicating memory-only or database persisted beans. */
	private boolean isPersistent;

	/**
	 * Creates an empty text block.
	 */
	public TextBlockDesignTime() {
		// A new block has an empty author message and an empty category array, but null
		// translations and null dates.
		initialise();
	}

	/**
	 * Sets all current attributes to default values.
	 */
	public final void initialise() {
		primaryKey = null;
		id = null;
		author = null;
		authorLanguage = null;
		authorMessage = "";
		displayAuthorMessage = "";
		categories = new String[0];
		comment = null;
		blockComment = null;
		checkState = 0;
		state = 0;
		tbtSentDate = null;
		lastUpdated = null;
		translations = null;
		masterTextBlockPK = null;
		isPersistent = false;
	}

	/**
	 * Initialises this text block's fields using the given text block.
	 * 
	 * @param aOther
	 *        the original text block to copy info from
	 */
	public void initialise(TextBlock aOther) {
		// Categories are duplicated, while translations and dates are shared with the source
		// object, so later changes to those affect both.
		primaryKey = aOther.getPrimaryKey();
		id = aOther.getId();
		author = aOther.getAuthor();
		authorLanguage = aOther.getAuthorLanguage();
		authorMessage = aOther.getAuthorMessage();
		displayAuthorMessage = aOther.getDisplayAuthorMessage();
		categories = ArrayHelper.duplicateArray(aOther.getCategories());
		comment = aOther.getComment();
		blockComment = aOther.getBlockComment();
		checkState = aOther.getCheckState();
		state = aOther.getState();
		tbtSentDate = aOther.getTBTSentDate();
		lastUpdated = aOther.getLastUpdated();
		translations = aOther.getTranslations();
		masterTextBlockPK = aOther.getMasterTextBlockPK();
		isPersistent = aOther.isPersistent();
	}

	/**
	 * Compares that each bean's persistence and content are equal. Does not check whether the translations are equal,
	 * or that the beans have the same non-persisted fields.
	 * 
	 * @return true if each of the persisted fields match; otherwise, false
	 */
	public boolean equals(Object aOther) {
		// Return false if other object is null
		if (aOther == null) {
			return false;
		}

		// Return false if other object is incorrect class
		if (!(aOther instanceof TextBlock)) {
			return false;
		}

		// Return true if the primary key of the other text block is the same
		TextBlock other = (TextBlock) aOther;
		// When this block has a primary key, only keys are compared. Without one, author, language
		// and message decide. This can be asymmetric with a keyed block compared against an
		// unkeyed one.
		if (primaryKey != null) {
			return primaryKey.equals(other.getPrimaryKey());
		}

		// Return true if the other text block has same author, language and author message
		if (ObjectHelper.objectEquals(author, other.getAuthor())
				&& ObjectHelper.objectEquals(authorLanguage, other.getAuthorLanguage())
				&& ObjectHelper.objectEquals(authorMessage, other.getAuthorMessage())) {
			return true;
		}

		// Otherwise return false
		return false;
	}

	/**
	 * Generates a hash code for this text block.
	 * 
	 * @return hash code for this text block
	 */
	public int hashCode() {
		int hcode = 17;

		// Must follow the same branches as equals. With a key, only the key is hashed; without
		// one, the three content fields are hashed.
		if (primaryKey != null) {
			hcode = 37 * hcode + primaryKey.hashCode();
		} else {
			hcode = 37 * hcode + ObjectHelper.getHashCode(author);
			hcode = 37 * hcode + ObjectHelper.getHashCode(authorLanguage);
			hcode = 37 * hcode + ObjectHelper.getHashCode(authorMessage);
		}

		return hcode;
	}

	/**
	 * Generates a debugging string representation of this class. Note: this string is only subset of the class
	 * 
	 * @return string representation of this <CODE>TextBlockDesignTime</CODE>
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("author=[");
		sb.append(getAuthor());
		sb.append("], authoredLanguage=[");
		sb.append(getAuthorLanguage());
		sb.append("], authorMessage=[");
		sb.append(getDisplayAuthorMessage());
		sb.append("], comment=[");
		sb.append(getComment());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Checks whether the text block passes text block central message rules.
	 * 
	 * @return true if this text block has passed the message rules; otherwise, false
	 */
	public boolean hasPassedCheck() {
		// Check state 2 means the check passed. Any value above 0 means a check has run.
		if (checkState == 2) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the text block has ever been run through text block central's checker.
	 * 
	 * @return true if this text block has been checked; otherwise, false
	 */
	public boolean hasRunCheck() {
		if (checkState > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the text block has been approved for use by an authorised user.
	 * 
	 * @return true if this text block has been approved; otherwise, false
	 */
	public boolean isApproved() {
		// State codes read here are 0 for not approved, 2 for approved and 3 for deprecated.
		if (state == 2) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the text block has been deprecated.
	 * 
	 * @return true if this text block is deprecated; otherwise, false
	 */
	public boolean isDeprecated() {
		if (state == 3) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the text block is a duplicate of another message.
	 * 
	 * @return true if this text block is a duplicate (of another text block); otherwise, false
	 */
	public boolean isDuplicate() {
		if (masterTextBlockPK != null) {
			return true;
		}

		return false;
	}

	/**
	 * Returns whether this text block's state is NOT APPROVED.
	 * 
	 * @return true if the text block is not approved, false otherwise
	 */
	public boolean isNotApproved() {
		if (state == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether this text block is owned by a user.
	 * 
	 * @param aUser
	 *        the network ID to verify
	 * @return true if the given user is the owner of this text block; otherwise, false
	 */
	public boolean isOwnedBy(String aUser) {
		// A null user is never the owner.
		return (aUser != null) ? aUser.equals(author) : false;
	}

	/**
	 * Returns whether this text block is a persistent text block or a memory-only text block.
	 * 
	 * @return true is this text block is persistent; false if text block is memory-only
	 */
	public boolean isPersistent() {
		return isPersistent;
	}

	/**
	 * Specifies whether this text block is a persistent text block or a memory-only text block.
	 * 
	 * @param aFlag
	 *        true for a persistent text block; false for a memory-only text block
	 */
	public void setIsPersistent(boolean aFlag) {
		isPersistent = aFlag;
	}

	/**
	 * Gets the unique database identifier.
	 * 
	 * @return the unique database identifier
	 */
	public String getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * Sets the unique database identifier.
	 * 
	 * @param aPK
	 *        the unique database identifier
	 */
	public void setPrimaryKey(String aPK) {
		primaryKey = aPK;
	}

	/**
	 * Gets the client-defined ID of the text block.
	 * 
	 * @return the client-defined ID of the text block
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the client-defined ID of the text block.
	 * 
	 * @param aID
	 *        The client-defined ID of the text block
	 */
	public void setId(String aID) {
		id = aID;
	}

	/**
	 * Gets the author (NT user name) who created this text block.
	 * 
	 * @return the author (NT user name) who created this text block
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * Sets the author (NT user name) who created this text block.
	 * 
	 * @param aAuthor
	 *        the author (NT user name) who created this text block
	 */
	public void setAuthor(String aAuthor) {
		author = aAuthor;
	}

	/**
	 * Gets the language that the original message (in 'authorMessage' field) was created in.
	 * 
	 * @return the language that the original message (in 'authorMessage' field) was created in
	 */
	public Locale getAuthorLanguage() {
		return authorLanguage;
	}

	/**
	 * Sets the language that the original message (in 'authorMessage' field) was created in.
	 * 
	 * @param aLanguage
	 *        indicates the language that the original message (in 'authorMessage' field) was created in
	 */
	public void setAuthorLanguage(Locale aLanguage) {
		authorLanguage = aLanguage;
	}

	/**
	 * Gets the original message created by the author.
	 * 
	 * @return the original message created by the author
	 */
	public String getAuthorMessage() {
		return authorMessage;
	}

	/**
	 * Sets the original message created by the author.
	 * 
	 * @param aMessage
	 *        The original message created by the author
	 * @exception TextBlockException
	 *            if the message is too long or has faulty markup.
	 */
	public void setAuthorMessage(String aMessage) throws TextBlockException {
		// The raw message is stored before validation, so a thrown exception still leaves the new
		// message in place.
		authorMessage = aMessage;
		setDisplayAuthorMessage();
	}

	/**
	 * Gets the keywords to associate with this message.
	 * 
	 * @return the keywords to associate with this message
	 */
	public String[] getCategories() {
		return categories;
	}

	/**
	 * Sets the keywords to associate with this message.
	 * 
	 * @param aList
	 *        the keywords to associate with this message
	 */
	public void setCategories(String[] aList) {
		categories = ArrayHelper.duplicateArray(aList);
	}

	/**
	 * Gets the comments about the message.
	 * 
	 * @return comments about the message
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Sets the comments about the message.
	 * 
	 * @param aComment
	 *        the comments about the message.
	 */
	public void setComment(String aComment) {
		comment = aComment;
	}

	/**
	 * Gets the optional user supplied comment to be included with a text block's notification mail.
	 * 
	 * @return a comment to be included in notification email.
	 */
	public String getBlockComment() {
		return blockComment;
	}

	/**
	 * Sets the optional user supplied comment to be included with a text block's notification mail.
	 * 
	 * @param aComment
	 *        a comment to include with a TBT notification email
	 */
	public void setBlockComment(String aComment) {
		blockComment = aComment;
	}

	/**
	 * Returns the text block's current status.
	 * 
	 * @return the state of this text block
	 */
	public int getState() {
		return state;
	}

	/**
	 * Returns the text block's current status as a string.
	 * 
	 * @return the state of this text block as a string
	 */
	public String getStateAsString() {
		// The state indexes STATE_STRINGS, so only values 0 to 4 are valid. setState does not
		// check this, and any other value throws ArrayIndexOutOfBoundsException here.
		return STATE_STRINGS[state];
	}

	/**
	 * Sets the text block's status to the given value.
	 * 
	 * @param aState
	 *        the state to set for this text block
	 */
	public void setState(int aState) {
		state = aState;
	}

	/**
	 * Returns the text block's status following the last check.
	 * 
	 * @return the state of this text block following the last check
	 */
	public int getCheckState() {
		return checkState;
	}

	/**
	 * Sets the text block's check status to the given value.
	 * 
	 * @param aState
	 *        the state to set for this text block following the last check
	 */
	public void setCheckState(int aState) {
		checkState = aState;
	}

	/**
	 * Gets the date that a text block was emailed to the TBT.
	 * 
	 * @return date that this text block was last emailed to the TBT
	 */
	public Date getTBTSentDate() {
		return tbtSentDate;
	}

	/**
	 * Sets the date that a text block was emailed to the TBT.
	 * 
	 * @param aDate
	 *        the date to set as the last emailing date
	 */
	public void setTBTSentDate(Date aDate) {
		if (aDate == null) {
			tbtSentDate = null;
		} else {
			// Stores a copy, so later changes to the caller's Date do not affect this block. The
			// getter returns the internal instance.
			tbtSentDate = new Date(aDate.getTime());
		}
	}

	/**
	 * Returns the date that this text block was last updated in the database.
	 * 
	 * @return date this text block was last updated
	 */
	public Date getLastUpdated() {
		return lastUpdated;
	}

	/**
	 * Sets the date that this text block was last updated in the database. <br>
	 * <em> Note: the given date is copied, NOT its reference.</em>
	 * 
	 * @param aDate
	 *        the date to set as the last updated date
	 */
	public void setLastUpdated(Date aDate) {
		if (aDate == null) {
			lastUpdated = null;
		} else {
			lastUpdated = new Date(aDate.getTime());
		}
	}

	/**
	 * Returns the primary key of the master text block, if this is a duplicate.
	 * 
	 * @return the primary key of the master text block if this is a duplicate otherwise, null
	 */
	public String getMasterTextBlockPK() {
		return masterTextBlockPK;
	}

	/**
	 * Sets the primary key of the master text block, if this is a duplicate.
	 * 
	 * @param aPK
	 *        the primary key of the master text block
	 */
	public void setMasterTextBlockPK(String aPK) {
		masterTextBlockPK = aPK;
	}

	/**
	 * Gets the set of translations of the message.
	 * 
	 * @return the set of translations of the message
	 */
	public Translation[] getTranslations() {
		return translations;
	}

	/**
	 * Sets the set of translations of the message.
	 * 
	 * @param aList
	 *        the set of translations to associate with this message
	 */
	public void setTranslations(Translation[] aList) {
		translations = (Translation[]) ArrayHelper.duplicateArray(aList);
	}

	/**
	 * Returns the matching translation for this text block.
	 * 
	 * @param locale
	 *        The language of the required translation
	 * @return The translation selected, or null if no translation for this language could be found
	 */
	public Translation getTranslation(Locale locale) {
		if (translations != null) {
			for (int i = 0; i < translations.length; i++) {
				Translation t = translations[i];
				Locale tlang = t.getLocale();
				// Matches on the language only, ignoring country, and returns the first match. A
				// null locale, or a translation with a null locale, throws.
				if (tlang.getLanguage().equals(locale.getLanguage())) {
					return t;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Gets the display language for a specified logical language. If no translation for this language could be found,
	 * the author language is returned.
	 * 
	 * @param aRequired
	 *            indicates language whose display language should be acquired
	 * @return the display language for a specified logical language
	 */
	public Locale getDisplayLanguage(Locale aRequired) {
		Locale result = null;
		if (translations != null) {
			for (int i = 0; i < translations.length; i++) {
				Translation t = translations[i];
				Locale tlang = t.getLocale();
				if (tlang.getLanguage().equals(aRequired.getLanguage())) {
					result = t.getLocale();
					break;
				}
			}
		}
		// Falls back to the author language, which may itself be null.
		if (result == null) {
			result = authorLanguage;
		}
		return result;
	}

	/**
	 * Gets the display text for a selected translation.
	 * 
	 * @param aRequired
	 *            indicates language whose display message should be acquired
	 * @return the display text for a selected translation
	 */
	public String getDisplayMessage(Locale aRequired) {
		String translatedMessage = getDisplayTranslatedMessage(aRequired);

		// An empty or missing translation falls back to the author text without markup.
		if (translatedMessage.length() < 1) {
			return getDisplayAuthorMessage();
		}

		return translatedMessage;
	}

	/**
	 * Gets the display text for the author language if no translation is available.
	 * 
	 * @return the display text for the author language if no translation is available
	 */
	public String getDisplayAuthorMessage() {
		return displayAuthorMessage;
	}

	/**
	 * Gets the display text for a translation.
	 * 
	 * @param aRequired
	 *            indicates language whose display translation should be acquired
	 * @return the display text for a translation
	 */
	public String getDisplayTranslatedMessage(Locale aRequired) {
		Translation t = getTranslation(aRequired);

		if (t != null) {
			return t.getDisplayTranslation();
		} else {
			return "";
		}
	}

	/** @see com.pelrelix.ds.gradex.textblock.TextBlock#getLocalisedText(Locale) */
	public String getLocalisedText(Locale l) {
		// An exact locale match returns the raw author message with markup. Any other locale
		// returns the display translation, or "" when none exists.
		if (l.equals(getAuthorLanguage())) {
			return getAuthorMessage();
		}
		return getDisplayTranslatedMessage(l);
	}

	/**
	 * Returns the number of arguments required by the translation.
	 * 
	 * @return the number of argument required by the translation
	 */
	public int countRequiredMessageArguments() {
		int i;
		int argCount = 0;
		char c;
		boolean inSpaceFiller = false;
		String msg = getDisplayAuthorMessage();

		// Counts placeholders of the form {digits}. "{0} of {1}" gives 2, and "{}" also counts.
		// "{a}" does not count, because a non-digit resets the state.
		for (i = 0; i < msg.length(); i++) {
			c = msg.charAt(i);
			if (c == '{') {
				inSpaceFiller = true;
			} else if (c == '}') {
				if (inSpaceFiller) {
					argCount++;
				}
				inSpaceFiller = false;
			} else {
				if (!Character.isDigit(c)) {
					inSpaceFiller = false;
				}
			}
		}
		return argCount;
	}

	/**
	 * Not used.
	 */
	public boolean hasTagData() {
		return false;
	}

	/**
	 * Sets the display author message to the author message without any markups.
	 * 
	 * @exception TextBlockException
	 *            if the message is too long or has faulty markup.
	 */
	private void setDisplayAuthorMessage() throws TextBlockException {
		try {
			// The length limit applies to the text without markup. 512 visible characters pass
			// even if the markup makes the raw text longer.
			String displayMessage = MarkupHelper.getMessageWithoutMarkups(authorMessage);
			// The display text is assigned before the length check, so an over-long message is
			// stored even though the call throws.
			displayAuthorMessage = displayMessage;
			// Reject messages exceeding the maximum display size
			if (displayMessage != null && displayMessage.length() > MAX_DISPLAY_MESSAGE_SIZE) {
				throw new TextBlockException(Res.get(CLSID, RES_MESSAGE_LENGTH_TOO_LONG));
			}
		} catch (MarkupHelperException e) {
			throw new TextBlockException(Res.get(CLSID, RES_FAULTY_MESSAGE), e);
		}
	}
}
