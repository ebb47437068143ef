package com.pelrelix.ds.gradex.textblock.util;

import com.pelrelix.ds.Res;

/**
 * Provides external access to a really dumb text markup parsing engine
 *
 * <p>
 * Typically a markup will look like the following:
 * 
 * <tt>"This message now has a link to <th thesid="&lt;th id&gt;"&gt;another text block&lt;/th&gt;"</tt>
 * 
 * which will be stored in the persistent layer.
 *  
 * <p>
 * Calling <tt>getMessageWithoutMarkups</tt> will facilitate presentation of the message
 * text without the markups as follows.
 * 
 * <tt>This message now has a link to another text block</tt>
 *
 */
public class MarkupHelper {
  /**
   * Selects this class's messages in Res.
   */
  private static final int CLSID = 2244;
  
  private static final int RES_ERROR_UNTERMINATED_THESAURUS_TAG = 1;
  private static final int RES_ERROR_MISSING_THESAURUS_TAG_ELEMENT = 3;

  // Constants for defining markup tags recognised by getMessageWithoutMarkups()
  private static final String THESAURUS_TAG_START = "<th ";
  private static final String THESAURUS_TAG_START_COMPLETE = ">";
  private static final String THESAURUS_TAG_END = "</th>";

  /**
   * Accepts a text string containing unknown numbers and instances of text markups
   * and returns the text with markups removed.
   * 
   * @param markedUp text possibly containing markups, may be null
   * 
   */
  public static String getMessageWithoutMarkups(String markedUp) throws MarkupHelperException {

    // Ensure we pass on unchanged a null value
    if (markedUp == null)
      return null;

    boolean moreTags = true;
    String textToProcess = markedUp;

    // Ensures consecutive start and end tags have a space between them to facilitate processing
    textToProcess = textToProcess.replaceAll("><", "> <");

    StringBuilder result = new StringBuilder();
    int tagStartIdx = -1;
    int tagStartCompleteIdx = -1;

    while (moreTags) {

      // Determine if theres a Tag Start remaining
      tagStartIdx = textToProcess.indexOf(THESAURUS_TAG_START);

      if (tagStartIdx < 0) {
        result.append(textToProcess);
        moreTags = false;

      } else {

        // Locate next Tag Start delimeter
        tagStartCompleteIdx = textToProcess.indexOf(THESAURUS_TAG_START_COMPLETE, tagStartIdx);

        // Chuck out everything up to tagStart
        result.append(textToProcess.substring(0, tagStartIdx));

        // Find matching end tag
        int tagStopIdx = textToProcess.indexOf(THESAURUS_TAG_END);
        if (tagStopIdx < 0) {
          throw new MarkupHelperException(Res.get(CLSID, RES_ERROR_UNTERMINATED_THESAURUS_TAG) + markedUp);
        } else if (tagStartCompleteIdx > tagStopIdx) {
          throw new MarkupHelperException(Res.get(CLSID, RES_ERROR_MISSING_THESAURUS_TAG_ELEMENT) + markedUp);
        }

        // Chuck out tag delimiters and keep text between tags and resume processing
        // just beyond the tagstop
        result.append(textToProcess.substring(tagStartCompleteIdx + 1, tagStopIdx));
        // Processing resumes after the tag; nested tags are not handled.
        textToProcess = textToProcess.substring(tagStopIdx + THESAURUS_TAG_END.length());

      }

    }

    return result.toString();
	}

}
