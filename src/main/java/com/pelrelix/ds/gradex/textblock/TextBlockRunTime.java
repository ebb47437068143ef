package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.gradex.message.SimpleMessage;

import java.util.Date;
import java.util.Locale;

/**
 * TextBlockRunTime is a lightweight facade implementation of the {@link TextBlock}
 * interface that is suitable for use in runtime environments that simply require access
 * to safe and display messages.
 */
public class TextBlockRunTime implements TextBlock {

  /**
   * Held for use in retrieving Locale-specific user messages
   */
  private SimpleMessage textBlockMessage;

  /**
   * Does nothing.
   */
  public void initialise(TextBlock other) {
  }

  /**
   * Used for TextBlock authoring
   * */
  public void setAuthorMessage(String text) throws TextBlockException {
    // The message is rebuilt on every call, so only the most recent text is kept; any failure from
    // SimpleMessage leaves the previous message in place.
    textBlockMessage =
        new SimpleMessage(text);
  }

  /**
   * Returns the same text as {@link #getDisplayAuthorMessage}.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getAuthorMessage}
   */
  public String getAuthorMessage() {
    // Ignores any locale and returns the default localisation, so callers needing a given language
    // must use getDisplayMessage instead.
    return getDisplayAuthorMessage();
  }
  
	/**
	 * Used at runtime to get the plain text in the nominated language
	 * Refer to {@link com.pelrelix.ds.gradex.textblock.TextBlock#getDisplayMessage} for
	 * more details
	 * @param required Locale specifying the language required
	 * @return String containing the text in the required language
	 */
	public String getDisplayMessage(Locale required) {
		// Display and translated lookups share one path here, so both return the same text for the
		// same locale.
		return getLocalisedText(required);
	}

  /**
   * Used for TextBlock authoring
   * */
  public String getDisplayAuthorMessage() {
    // Starting from an empty string means callers never receive null before a message has been
    // set.
    String message = "";
    if (textBlockMessage != null) {
      // Uses the no-argument lookup, which differs from getLocalisedText by not naming a locale.
      message = textBlockMessage.getLocalisedString();
    }
    return message;
  }

  /**
   * Used at runtime to get the plain text in the nominated language
   * Refer to {@link com.pelrelix.ds.gradex.textblock.TextBlock#getDisplayTranslatedMessage} 
   * for more details
   * @param required Locale specifying the language required
   * @return String containing the text in the required language
   */
	public String getDisplayTranslatedMessage(Locale required) {
		return getLocalisedText(required);
	}

  /**
   * Returns the locale-specifc text or an empty string if no message exists.
   */
  public String getLocalisedText(Locale l) {
    // Empty string rather than null is the rule for a missing message, matching
    // getDisplayAuthorMessage and toString.
    String message = "";
    if(textBlockMessage != null) {
      // The locale is handed on unchanged; what happens with a null locale is decided by
      // SimpleMessage.
      message = textBlockMessage.getLocalisedString(l);
    }
    return message;
  }

  /**
   * Returns the underlying message as a string, or an empty string if no message exists
   */
  public String toString() {
    // Keeps toString null-free so it can be concatenated or logged before any message is set.
    String message = "";
    if (textBlockMessage != null) {
      message = textBlockMessage.toString();
    }
    return message;
  }

  /*=================================================*
   * Do Nothing Methods From Required Interfacing
   *=================================================*/

  /**
   * Returns true.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#hasPassedCheck}
   */
  public boolean hasPassedCheck() {
    // Always reports a passed check so runtime callers never treat this block as failing
    // validation.
    return true;
  }

  /**
   * Returns true.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#isApproved}
   */
  public boolean isApproved() {
  	// Always approved, so approval filters let runtime blocks through.
  	return true;
  }

  /**
   * Returns false.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#isDeprecated}
   */
  public boolean isDeprecated() {
  	// Never deprecated, so runtime text is never hidden on that basis.
  	return false;
  }

  /**
   * Returns false.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#isNotApproved}
   */
  public boolean isNotApproved() {
  	// Kept consistent with isApproved returning true.
  	return false;
  }

  /**
   * Returns false.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#isOwnedBy}
   */
  public boolean isOwnedBy(String user) {
  	// No ownership is held, so every user is refused.
  	return false;
  }

  /**
   * Returns false.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#isPersistent}
   */
  public boolean isPersistent() {
  	// Runtime blocks are never stored, so persistence logic skips them.
  	return false;
  }

  /*=================================================*
   * Do Nothing Methods From Required Interfacing
   *=================================================*/

  /**
   * Returns the null string.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getPrimaryKey}
   */
  public String getPrimaryKey() {
  	// Null, not empty, so callers must null-check before using the key.
  	return null;
  }

  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setPrimaryKey}
   */
  public void setPrimaryKey(String primaryKey) {
  }

  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setIsPersistent}
   */
  public void setIsPersistent(boolean persistent) {
  }

  /**
   * Returns the null string.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getId}
   */
  public String getId() {
    // No identifier is held; callers must handle null.
    return null;
  }

  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setId}
   */
  public void setId(String id) {
  }

  
  /**
   * Returns the null string.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getAuthor}
   */
  public String getAuthor() {
  	// No author is recorded at runtime.
  	return null;
  } 
  
  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setAuthor}
   */
  public void setAuthor(String author) {
  }

  /**
   * Returns null.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getAuthorLanguage}
   */
  public Locale getAuthorLanguage() {
  	// Null, so callers cannot infer the authored language from this facade.
  	return null;
  }
  
  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setAuthorLanguage}
   */
  public void setAuthorLanguage(Locale language) {
  }

  /**
   * Returns null.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getCategories}
   */
  public String[] getCategories() {
  	// Null rather than an empty array, so iterating callers must check first.
  	return null;
  }
  
  /**
   * Does nothing.
   * This method should never be used.
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setCategories}
   */
  public void setCategories(String[] cats) {
  } 

  /**
   * Returns the null string.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getComment}
   */
  public String getComment() {
  	// No comment is held at runtime.
  	return null;
  }
  
  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setComment}
   */
  public void setComment(String comment) {
  }

  /**
   * Returns the null string.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getBlockComment}
   */
  public String getBlockComment() {
  	// No block comment is held at runtime.
  	return null;
  }
  
  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setBlockComment}
   */
  public void setBlockComment(String blockComment) {
  }
  
  /**
   * Returns 0.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getState}
   */
  public int getState() {
  	// Zero is returned whatever setState was given, since no state is stored.
  	return 0;
  }

  /**
   * Returns the null string.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getStateAsString}
   */
  public String getStateAsString() {
  	// No state text is available; callers must handle null.
  	return null;
  }
  
  /**
   * Does nothing. 
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setState}
   */
  public void setState(int status) {
  }
  
  /**
   * Returns 0. 
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getCheckState}
   */
  public int getCheckState() {
  	// Zero is returned whatever setCheckState was given.
  	return 0;
  }
  
  /**
   * Does nothing. 
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setCheckState}
   */
  public void setCheckState(int checkState) {
  }
  
  /**
   * Returns null.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getTBTSentDate}
   */
  public Date getTBTSentDate() {
  	// No sent date is stored.
  	return null;
  }
  
  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setTBTSentDate}
   */
  public void setTBTSentDate(Date sent) {
  }
  
  /**
   * Returns null.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getLastUpdated}
   */
  public Date getLastUpdated() {
  	// No update date is stored.
  	return null;
  }
  
  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setLastUpdated}
   */
  public void setLastUpdated(Date updated) {
  }
  
  /**
   * Returns null.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getMasterTextBlockPK}
   */
  public String getMasterTextBlockPK() {
  	// No master key is stored.
  	return null;
  }
  
  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setMasterTextBlockPK}
   */
  public void setMasterTextBlockPK(String pk) {
  }
  
  /**
   * Returns null.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getTranslations}
   */
  public Translation[] getTranslations() {
  	// Null rather than an empty array; the single message is reached through getLocalisedText.
  	return null;
  }
  
  /**
   * Returns null.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getTranslation}
   */
  public Translation getTranslation(Locale locale) {
		// Individual translations are not held; use getDisplayTranslatedMessage for text.
		return null;
	}
  
  /**
   * Does nothing.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#setTranslations}
   */
  public void setTranslations(Translation[] translations) {
  }

  /**
   * Returns null.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#getDisplayLanguage}
   */
	public Locale getDisplayLanguage(Locale required) {
		// Null, so callers cannot learn which locale produced the text.
		return null;
	}
  
  /**
   * Returns 0.
   * This method should never be used.
   * 
   * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#countRequiredMessageArguments}
   */
	public int countRequiredMessageArguments() {
		// Reports no arguments, so callers supply none when formatting.
		return 0;
	}
	
	/**
 	 * Returns false.
	 * This method should never be used.
	 * 
	 * See {@link com.pelrelix.ds.gradex.textblock.TextBlock#hasTagData}
	 */
  public boolean hasTagData() {
    // Reports no tag data for runtime blocks.
    return false;
  }

}
