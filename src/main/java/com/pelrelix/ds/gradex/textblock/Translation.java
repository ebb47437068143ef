/*
 * Holds one language's text for a text block, keeping both the text as given and a copy with
 * thesaurus markups removed by MarkupHelper. setTranslation derives the display copy every time
 * the text is set, so the two fields stay in step. Equality and hashing use only the text block
 * id, the language and the marked-up text, not the display copy or the update date.
 */
package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.textblock.util.MarkupHelper;
import com.pelrelix.ds.gradex.textblock.util.MarkupHelperException;
import com.pelrelix.ds.gradex.textblock.util.ObjectHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class Translation implements Serializable {
  private static final int CLSID = 2245;
  private static final int RES_FAULTY_TRANSLATION = 1;

  private String textBlockId;
  private Locale language;
  private String translation;
  private String displayTranslation;
  private Date lastUpdated;

  public Translation() {
  }

  /**
   * Goes through the setters so the display copy is derived here as well; throws
   * TextBlockException when the text has malformed markup.
   */
  public Translation(String aTextBlockId, Locale aLanguage, String aTrans) throws TextBlockException {
    setTextBlockId(aTextBlockId);
    setLanguage(aLanguage);
    setTranslation(aTrans);
  }

  public Date getLastUpdated() {
    return lastUpdated;
  }

  public void setLastUpdated(Date aDate) {
    if (aDate == null) {
      lastUpdated = null;
    } else {
      // Date is mutable, so a copy is stored and later changes to the caller's Date do not alter
      // this object.
      lastUpdated = new Date(aDate.getTime());
    }
  }

  public Locale getLocale() {
    return language;
  }

  public void setLanguage(Locale aLanguage) {
    language = aLanguage;
  }

  public String getTextBlockId() {
    return textBlockId;
  }

  public void setTextBlockId(String aId) {
    textBlockId = aId;
  }

  public String getTranslation() {
    return translation;
  }

  public void setTranslation(String aTranslation) throws TextBlockException {
    translation = aTranslation;
    // Create a version of the message without markups
    try {
      // A null text gives a null display copy; for example "see <th thesid=\"x\">block</th>" gives
      // "see block".
      displayTranslation = MarkupHelper.getMessageWithoutMarkups(aTranslation);
    } catch (MarkupHelperException e) {
      // The MarkupHelperException is kept as the cause, so the underlying parse message is not
      // lost.
      throw new TextBlockException(Res.get(CLSID, RES_FAULTY_TRANSLATION), e);
    }
  }

  public String getDisplayTranslation() {
    return displayTranslation;
  }

  public boolean equals(Object aOther) {
    if (aOther == null) return false;
    if (!(aOther instanceof Translation)) return false;
    Translation other = (Translation) aOther;
    if (ObjectHelper.objectEquals(textBlockId, other.textBlockId)
        && ObjectHelper.objectEquals(language, other.language)
        && ObjectHelper.objectEquals(translation, other.translation)) return true;
    return false;
  }

  /**
   * Null fields add 0 through getHashCode; the same three fields as equals are used, so equal
   * objects get equal hash codes.
   */
  public int hashCode() {
    int hcode = 17;
    hcode = 37 * hcode + ObjectHelper.getHashCode(textBlockId);
    hcode = 37 * hcode + ObjectHelper.getHashCode(language);
    hcode = 37 * hcode + ObjectHelper.getHashCode(translation);
    return hcode;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("textBlockId=[");
    sb.append(textBlockId);
    sb.append("], language=[");
    sb.append(language);
    sb.append("], translation=[");
    sb.append(translation);
    sb.append("]");
    return sb.toString();
  }
}
