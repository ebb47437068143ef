package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.service.textblock.sql.TextBlockLocalIndexListener;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlockException;
import com.pelrelix.ds.gradex.textblock.Translation;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Local storage of text blocks and translations, with listeners for changes and for
 * synchronization start and stop.
 */
public interface TextBlockLocalStorageService extends Service {

	/** Service selector. */
	public static final ServiceSelector SERVICE_SELECTOR = new SimpleServiceSelector(TextBlockLocalStorageService.class);

	/** System user constant. */
	public static final String SYSTEM_USER = null;

	/**
	 * Part of the service lifecycle; how calls made after shutdown behave depends on the
	 * implementation.
	 */
	public void shutdown();

	/**
	 * Adds listener to listen to text blocks changed.
	 *
	 * @param aListener
	 *            the listener to set.
	 * @throws TextBlockException
	 */
	public void addTextBlockLocalStorageChangeListener(TextBlockLocalStorageChangeListener aListener) throws TextBlockException;

	/**
	 * Adds listener to listen to text blocks synchronization start / stop.
	 *
	 * @param aListener
	 *            the listener to set.
	 * @throws TextBlockException
	 */
	public void addTextBlockLocalStorageSynchronizationListener(TextBlockLocalStorageSynchronizationListener aListener) throws TextBlockException;

	/**
	 * Removes text blocks changed listener.
	 * @param aListener the listener to remove.
	 */
	public void removeTextBlockLocalStorageChangeListener(TextBlockLocalStorageChangeListener aListener);

	/**
	 * Removes text blocks synchronization start / stop listener.
	 *
	 * @param aListener the listener to remove.
	 */
	public void removeTextBlockLocalStorageSynchronizationListener(TextBlockLocalStorageSynchronizationListener aListener);

	/**
	 * Gets the application ID stored in the DB.
	 *
	 * @return the application ID stored in the DB.
	 */
	public String getApplicationId() throws TextBlockException;

	/**
	 * Sets the application ID which is stored in the DB.
	 *
	 * @param aId
	 *            the application ID to set.
	 */
	public void setApplicationId(String aId) throws TextBlockException;

	/**
	 * Checks whether has application ID stored in the DB.
	 *
	 * @return true iff has application ID stored in the DB.
	 */
	public boolean hasApplicationId() throws TextBlockException;

	/**
	 * Gets user data.
	 *
	 * @param aUser
	 *            the user whose data to get.
	 * @param aKey
	 *            the key to get.
	 * @return the user data.
	 */
	public String[] getUserData(String aUser, String aKey) throws TextBlockException;

	/**
	 * Sets user data.
	 *
	 * @param aUser
	 *            the user whose data to set.
	 * @param aKey
	 *            the key to set.
	 * @param aData
	 *            the data to set.
	 */
	public void setUserData(String aUser, String aKey, Object[] aData) throws TextBlockException;

	/**
	 * Applies translation changes.
	 *
	 * @param aTranslations
	 *            the translations to apply.
	 */
	public void applyTranslationChanges(Translation[] aTranslations)
			throws IOException, TextBlockException;

	/**
	 * Applies text block changes.
	 *
	 * @param aTextBlocks
	 *            the text blocks to apply.
	 */
	public void applyTextBlockChanges(TextBlock[] aTextBlocks)
			throws IOException, TextBlockException;

	/**
	 * Gets the last proccessed text block index.
	 *
	 * @return the last proccessed text block index.
	 */
	public int getLastProccededTextBlockIndex();

	/**
	 * Adds a text block.
	 *
	 * @param aBlock
	 *            The text block to add.
	 */
	public void createTextBlock(TextBlock aBlock) throws IOException,
			TextBlockException;

	/**
	 * Looks up a single text block by its primary key; the one-argument form takes no language.
	 */
	public TextBlock findTextBlockByPrimaryKey(String aPrimaryKey)
			throws IOException, TextBlockException;

	/**
	 * Same lookup as above, with a language passed to the implementation.
	 */
	public TextBlock findTextBlockByPrimaryKey(String aPrimaryKey,
			Locale language) throws IOException, TextBlockException;

	/**
	 * The filter can be changed during the search: the implementation may set its limit-exceeded
	 * flag or check whether it has been stopped.
	 */
	public List<TextBlock> listTextBlockByFilter(TextBlockSearchFilter filter) throws IOException, TextBlockException;

	/**
	 * Returns a list because several text blocks can share one ID.
	 */
	public List<TextBlock> listTextBlockByID(String id) throws IOException, TextBlockException;

	/**
	 * Lists the author's non-approved text blocks, filtered by the given change date.
	 */
	public List<TextBlock> listNonApprovedTextBlockByChangeDate(String aAuthor, Date aChangeDate)
			throws IOException, TextBlockException;

	public List<String> listAvailableAuthorsFromDb() throws IOException;

	/**
	 * Lists the translations that exist for the given text block's ID.
	 *
	 * @param textBlockId
	 *            the ID of the text block to list translations for.
	 * @return the translations of the text block.
	 * @throws IOException
	 */
	public List<Translation> listTranslations(String textBlockId)
			throws IOException, TextBlockException;

	/**
	 * Looks up the translation of the given text block ID for one locale.
	 */
	public Translation findTranslation(String textBlockId, final Locale aLocale)
			throws IOException, TextBlockException;

	public void loadTextBlock(TextBlock aBlock) throws IOException,
			TextBlockException;

	public void removeTextBlock(TextBlock aBlock) throws IOException,
			TextBlockException;

	public void updateTextBlock(TextBlock aTextBlock) throws IOException,
			TextBlockException;

	/**
	 * Same as the update above, with an explicit date passed to the implementation.
	 */
	public void updateTextBlock(TextBlock aTextBlock, Date aDate)
			throws IOException, TextBlockException;

	public void updateTextBlocksLastUpdated(Date aDate) throws IOException,
			TextBlockException;

	/**
	 * Validates text block data, ensuring it is ok to add/update.
	 *
	 * @param aTextBlock
	 *            the text block to validate.
	 * @throws TextBlockException
	 */
	public void validateTextBlock(TextBlock aTextBlock)
			throws TextBlockException;

	/**
	 * Declared with only TextBlockException, unlike most storage operations here, which also throw
	 * IOException.
	 */
	public void compressDatabase() throws TextBlockException;
	
	public boolean isStorageStarted();
	
	/**
	 * Paired with synchronizationFinished; the synchronization event has only the STARTED and
	 * FINISHED states.
	 */
	public void synchronizationStarted();

	public void synchronizationFinished();
	
	/**
	 * Checks whether the index for the specified locale is synchronized
	 * with the data in the local storage.
	 * 
	 * @param locale for which an index has to be created
	 * @param checkIndexListener the listener of synchronization/validation changes  
	 */
	public void ensureIndexed(Locale locale, TextBlockLocalIndexListener checkIndexListener);
	

	/**
	 * Checks whether the index for the specified locale is completed.<br>
	 * If not completely indexed, then continues that process. 
	 * 
	 * @param locale
	 * @param checkIndexListener
	 */
	public void ensurePartialIndexCompleted( Locale locale, TextBlockLocalIndexListener checkIndexListener);


	/**
	 * Sets indication whether the indexed should be updated in cause of local
	 * storage changes
	 * (see {@link TextBlockLocalStorageChangeListener}).
	 * 
	 * @param enabled
	 *            indication for automatic update of indices on storage changes
	 */
	public void setAutoUpdateLocalIndexChagnes(boolean enabled);

	/**
	 * The BG suffix marks background work; the interface does not say whether the call waits for
	 * it to finish.
	 */
	void ensureCurrentSearchLanguageIndexedBG();

	public void ensurePartiallyIndexedCurrentSearchLanguageCompletedBG();
}
