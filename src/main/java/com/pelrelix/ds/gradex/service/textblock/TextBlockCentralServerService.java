/*
 * Service contract, looked up through SERVICE_SELECTOR, for exchanging text blocks with a central
 * server. It covers the author and option settings, per-author and per-language sync dates, and
 * paged downloads of changed blocks, translations and approval statuses. It also covers uploads of
 * approval responses, translation requests and unapproved changes. Every operation except the
 * search-history accessors and tbModificationAllowed declares TextBlockException, so an
 * implementation can refuse individual operations, as DefaultTextBlockCentralServerService does
 * for most of them.
 */
package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.textblock.TextBlockException;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public interface TextBlockCentralServerService extends Service {
    
    /**
     * 60 * 60 * 24 evaluates to 86400.
     */
    final static int DEFAULT_WARNING_DURATION = 60 * 60 * 24;
    
    /**
     * Three distinct int codes, 0, 1 and 2; uploadApprovalStatusResponse takes its action as an
     * int.
     */
    final static int APPROVAL_ACCEPTED = 0;
    final static int APPROVAL_REJECTED = 1;
    final static int APPROVAL_REPLACED = 2;
    
    final ServiceSelector SERVICE_SELECTOR = 
        new SimpleServiceSelector(TextBlockCentralServerService.class);

    public String getAuthor() throws TextBlockException;
    public String[] getCategoryOptions() throws TextBlockException;
    public void setCategoryOptions(String[] aOptions) throws TextBlockException;
    public Locale[] getLanguageOptions() throws TextBlockException;
    public void setLanguageOptions(Locale[] aOptions) throws TextBlockException;
    
    public Date getLastSyncDate(String aAuthor) throws TextBlockException;
    public void setLastSyncDate(String aAuthor, Date aDate) throws TextBlockException;
    public Date getLastSyncDate(String aAuthor, Locale aLanguage) throws TextBlockException;
    public void setLastSyncDate(String aAuthor, Locale aLanguage, Date aDate) throws TextBlockException;
    
    public String getNextApplicationId() throws TextBlockException;
    public Date getNextSyncWarningDate(String aAuthor) throws TextBlockException;
    public int getNextSyncWarningDuration() throws TextBlockException;
    public void setNextSyncWarningDuration(int aDuration) throws TextBlockException;
    
    public void setItemsSearchedFor(List<String> searchHistory);
    
    public List<String> getItemsSearchedFor();
    
    public TextBlockConfiguration downloadTextBlockConfiguration(Date aChangeDate) throws TextBlockException;
    
    /**
     * Each count method takes the same filter arguments as its download partner, and the downloads
     * add an offset and a maximum list size. A caller can therefore fetch results in pages, for
     * example offset 0 and then 100, each with size 100.
     */
    public int countChangedTextBlocks(Date aChangeDate) throws TextBlockException;
    public Collection downloadChangedTextBlocks(Date aChangeDate, int aOffset, int aMaxListSize) throws TextBlockException;
    public int countChangedTranslations(Date aChangeDate, String aAuthor, Locale aLanguage) throws TextBlockException;
    public Collection downloadChangedTranslations(Date aChangeDate, String aAuthor, Locale aLanguage, int aOffset, int aMaxListSize) throws TextBlockException;
    
    public int countApprovalStatus(String aAuthor) throws TextBlockException;
    public Collection downloadApprovalStatus(String aAuthor, int aOffset, int aMaxListSize) throws TextBlockException;
    public void uploadApprovalStatusResponse(TextBlockApprovalStatus aStatus, int aAction) throws TextBlockException;

    public void uploadTranslationRequest(TranslationRequest aRequest) throws TextBlockException;
    
    public void uploadChangedNonApprovedTextBlocks(Collection aList) throws TextBlockException;
    
    public Date getServerDate() throws TextBlockException;

    public boolean tbModificationAllowed();

}
