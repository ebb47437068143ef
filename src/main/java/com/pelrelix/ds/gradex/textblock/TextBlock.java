package com.pelrelix.ds.gradex.textblock;

import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;

/*******************************************************
 * Interface implemented by all TextBlock classes *
 ********************************************************/
public interface TextBlock {
    /** The overall approval state of this Text Block */
    @SuppressWarnings("javadoc")
    enum State { NOT_APPROVED, BEING_APPROVED, APPROVED, DEPRECATED, REMOVED }

    /** @deprecated use the State enum instead */
    @Deprecated
    int NOT_APPROVED = 0;

    /** @deprecated use the State enum instead */
    @Deprecated
    int BEING_APPROVED = 1;

    /** @deprecated use the State enum instead */
    @Deprecated
    int APPROVED = 2;

    /** @deprecated use the State enum instead */
    @Deprecated
    int DEPRECATED = 3;

    /** @deprecated use the State enum instead */
    @Deprecated
    int REMOVED = 4;

    /** The States in which it is permitted for text blocks to be locally referenced by Authors */
    EnumSet<State> AUTHOR_VISIBLE_STATES = EnumSet.of(State.APPROVED, State.DEPRECATED);

    /** The States in which it is permitted for text blocks to be locally referenced by Co-Authors */
    EnumSet<State> CO_AUTHOR_VISIBLE_STATES = EnumSet.of(State.NOT_APPROVED);

    /** The States in which it is permitted for text blocks to be locally referenced by the PSK author */
    EnumSet<State> PSK_AUTHOR_VISIBLE_STATES = EnumSet.of(State.BEING_APPROVED);

    /**
     * The check state of a TextBlock, to indicate if it has yet to be checked
     */
    int NOT_CHECKED = 0;

    /**
     * The check state of a TextBlock, to indicate if it failed it's check
     */
    int FAILED_CHECK = 1;

    /**
     * The check state of a TextBlock, to indicate if it passed it's check
     */
    int PASSED_CHECK = 2;

    /** The user id of the PSK author. */
    String PSK_AUTHOR = "sys_psk";

    /**
     * Copies the attributes of the given block into this one, so callers holding this instance see
     * the new values without the reference being replaced.
     */
    void initialise(TextBlock tb);

    boolean hasPassedCheck();

    boolean isApproved();

    boolean isDeprecated();

    boolean isNotApproved();

    /**
     * Ownership is decided by comparing the given user id against the block's author.
     */
    boolean isOwnedBy(String aUserId);

    boolean isPersistent();

    void setIsPersistent(boolean aIsPersistent);


    /* Persistence key (database primary key). */

    String getPrimaryKey();

    /**
     * The primary key is the identity used by TextBlockAtom for equals, hashCode, getIdentifier
     * and text block references, so it should be set before the block is attached to an atom.
     */
    void setPrimaryKey(String aPrimaryKey);


	String getId();

    void setId(String aId);

    String getAuthor();

    void setAuthor(String aAuthor);

    Locale getAuthorLanguage();

    void setAuthorLanguage(Locale aLanguage);

    String getAuthorMessage();

    /**
     * Unlike the other setters this one may reject its input with a TextBlockException.
     */
    void setAuthorMessage(String aMessage) throws TextBlockException;

    String[] getCategories();

    void setCategories(String[] aCategories);

    String getComment();

    void setComment(String aComment);

    /**
     * The block comment is quite similar to the general comment, but it is
     * mainly intended for human-human interaction (e.g. between text block
     * authors). The general comment is used to store automatically generated
     * information (such as migration status), the block comment carries
     * arbitrary text that users could enter when they interact.
     */
    String getBlockComment();

    void setBlockComment(String blockComment);

    /**
     * Returns one of the deprecated integer constants, 0 to 4, in the same order as the State
     * enum.
     */
    int getState();

    /**
     * A (probably) temporary getter until we can get rid of all of the old State
     * integer constants
     */
    String getStateAsString();

    /**
     * Expects one of the integer state constants; callers compare the stored value against
     * literals 0 to 4.
     */
    void setState(int aState);

    int getCheckState();

    /**
     * Takes NOT_CHECKED, FAILED_CHECK or PASSED_CHECK, not a State value.
     */
    void setCheckState(int aState);

    Date getTBTSentDate();

    void setTBTSentDate(Date aTBTSentDate);

    Date getLastUpdated();

    void setLastUpdated(Date aLastUpdated);

    String getMasterTextBlockPK();

    /**
     * A non-null master key marks this block as a duplicate of another block.
     */
    void setMasterTextBlockPK(String aMasterTBLPK);

    /**
     * Get all the translations of this TextBlock.
     *
     * @return An array of translations.
     */
    Translation[] getTranslations();

    /**
     * May return null when no translation for the locale is loaded; TextBlockAtom uses that to
     * decide whether to fetch one.
     */
    Translation getTranslation(Locale aLocale);

    void setTranslations(Translation[] translations);

    /**
     * Returns the best matching locale, for the locales that we actually have a
     * translation for.
     *
     * @param locale
     *            the requested locale
     * @return the best matching locale
     */
    Locale getDisplayLanguage(Locale locale);

    /**
     * Returns the message in the best matching locale.
     *
     * @param locale
     *            the requested locale.
     * @return the best matching message.
     */
    String getDisplayMessage(Locale locale);

    /**
     * Returns the original textblock message as authored.
     *
     * @return The message in the author language.
     */
    String getDisplayAuthorMessage();

    /**
     * Returns the translated text for the locale, as opposed to the author-language text from
     * getDisplayAuthorMessage.
     */
    String getDisplayTranslatedMessage(Locale locale);

    /**
     * Fetch the best matching message for a particular language.
     *
     * @param aLocale
     * @return the best matching message.
     */
    String getLocalisedText(Locale aLocale);

    /**
     * Determine how many arguments are in the text block.  This method is
     * needed, since 'plain' substitutions in the text block, without any
     * ChangeRequest pair may possible be present.
     *
     * @return The number of arguments accepted by the text block, or -1 if there
     * is no text to parse.
     */
    int countRequiredMessageArguments();
    
    /**
     * Determine whether this text block consists of exactly one argument, 
     * thus forming a pure tag wrapper.
     * 
     * @return {@code true} if this is a tag wrapper, else false.
     */
    boolean hasTagData();

}
