/*
 * Implements the central-server text-block contract without contacting any server. The author
 * comes from the session's login service. Category options, language options, sync-warning
 * duration and search history are kept in fields of this instance. Every sync-date,
 * application-id, download, count, approval-response, translation-request and server-date call
 * throws a TextBlockException carrying the same not-supported resource text. Callers probing
 * server features must therefore catch that exception, while getNextSyncWarningDate,
 * uploadChangedNonApprovedTextBlocks and tbModificationAllowed return normally.
 */
package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.login.LoginService;
import com.pelrelix.ds.gradex.textblock.TextBlockException;
import com.pelrelix.ds.gradex.textblock.util.ArrayHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DefaultTextBlockCentralServerService extends AbstractService implements TextBlockCentralServerService {
    public static final String DEFAULT_AUTHOR = "default";
    public static final String DEFAULT_CATEGORY = "Text Block";
    
    private static final int CLSID = 1624;
    private static final int RES_NOT_SUPPORTED = 1;
    /**
     * Starts with the single DEFAULT_CATEGORY entry, and languageOptions with English only, until
     * a setter replaces them.
     */
    private String[] categoryOptions = new String[] { DEFAULT_CATEGORY };
    private Locale[] languageOptions = new Locale[] { Locale.ENGLISH };
    /**
     * Left at the int default of 0 until setNextSyncWarningDuration is called; nothing here
     * applies DEFAULT_WARNING_DURATION.
     */
    private int nextSyncWarningDuration;
    private List<String> itemsSearchedFor = new ArrayList<String>();
    private HashMap termList;

    /**
     * Reads the name of the logged-in user, and a null or empty name such as "" falls back to
     * "default". If the session returns no login service or no user, the chained calls fail with a
     * NullPointerException.
     */
    public String getAuthor() {
        LoginService login = (LoginService)getSession().getService(LoginService.serviceSelector);
        String author = login.getUser().getName();
        if (author == null || author.length() < 1) {
            author = DEFAULT_AUTHOR;
        }
        return author;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes the options seen by
     * later callers.
     */
    public String[] getCategoryOptions() {
        return categoryOptions;
    }

    /**
     * The new options go through ArrayHelper.duplicateArray rather than being stored as given; the
     * language setter does the same and casts the result back to Locale[].
     */
    public void setCategoryOptions(String[] aOptions) {
        categoryOptions = ArrayHelper.duplicateArray(aOptions);
    }
    
    public Locale[] getLanguageOptions() {
        return languageOptions;
    }

    public void setLanguageOptions(Locale[] aOptions) {
        languageOptions = (Locale[])ArrayHelper.duplicateArray(aOptions);
    }
    
    public Date getLastSyncDate(String aAuthor) throws TextBlockException {
        // All four getLastSyncDate and setLastSyncDate overloads throw with the resource text
        // (CLSID, RES_NOT_SUPPORTED), whatever their arguments.
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public void setLastSyncDate(String aAuthor, Date aDate) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public Date getLastSyncDate(String aAuthor, Locale aLanguage) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public void setLastSyncDate(String aAuthor, Locale aLanguage, Date aDate) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public String getNextApplicationId() throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public Date getNextSyncWarningDate(String aAuthor) throws TextBlockException {
        // Ignores the author and returns the current time on each call, independent of
        // nextSyncWarningDuration.
        return new Date();
    }
    
    public int getNextSyncWarningDuration() throws TextBlockException {
        return nextSyncWarningDuration;
    }
    
    public void setNextSyncWarningDuration(int aDuration) throws TextBlockException {
        nextSyncWarningDuration = aDuration;
    }
    
    public void setItemsSearchedFor(List<String> searchHistory) {
        // Copies the given list, so later changes to the caller's list do not reach the stored
        // history; a null argument makes the ArrayList constructor throw NullPointerException.
        this.itemsSearchedFor = new ArrayList<String>(searchHistory);
    }
    
    public List<String> getItemsSearchedFor() {
        // Returns the live internal list, so additions by the caller change the history this
        // service holds.
        return this.itemsSearchedFor;
    }
    
    public TextBlockConfiguration downloadTextBlockConfiguration(Date aChangeDate) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public int countChangedTextBlocks(Date aChangeDate) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public Collection downloadChangedTextBlocks(Date aChangeDate, int aOffset, int aMaxListSize) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public int countChangedTranslations(Date aChangeDate, String aAuthor, Locale aLanguage) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public Collection downloadChangedTranslations(Date aChangeDate, String aAuthor, Locale aLanguage, int aOffset, int aMaxListSize) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public int countApprovalStatus(String aAuthor) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public Collection downloadApprovalStatus(String aAuthor, int aOffset, int aMaxListSize) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public void uploadApprovalStatusResponse(TextBlockApprovalStatus aStatus, int aAction) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public void uploadTranslationRequest(TranslationRequest aRequest) throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    /**
     * Accepts the collection and returns without doing anything; it is the only upload method here
     * that does not throw.
     */
    public void uploadChangedNonApprovedTextBlocks(Collection aList) throws TextBlockException {
    }
    
    public Date getServerDate() throws TextBlockException {
        throw new TextBlockException(Res.get(CLSID, RES_NOT_SUPPORTED));
    }
    
    public HashMap getTerms(Locale locale) {
        // Returns the termList field whatever locale is passed.
        return termList;
    }
    /**
     * Always returns true, without consulting any state.
     */
    @Override
    public boolean tbModificationAllowed() {
        return true;
    }
}
