package com.pelrelix.ds.gradex.service.textblock.sql;

import com.pelrelix.ds.gradex.service.textblock.TextBlockSearchFilter;
import com.pelrelix.ds.gradex.textblock.TextBlock;

import java.io.IOException;
import java.sql.ResultSet;
import java.util.List;

/**
 * This interface gives access to local index, which is used to find the text blocks
 * according to a text match.
 */
public interface TextBlockLocalIndexProvider
{
    /**
     * Finds text block OIDs which match the search criteria.
     *
     * @param search filter with search fields
     * @return a List of text block OIDs encapsulated in {@link String} instances.
     */
    List<String> listOidByFilter(TextBlockSearchFilter search) throws IOException;

    /**
     * Remove text block Index item
     * @param tb item to remove
     */
    void removeIndexItemAsync(TextBlock tb);

    /**
     * Add text block Index item
     * @param tb item to add
     */
    void addIndexItemAsync(TextBlock tb);

	/**
	 * Update text block Index item
	 * @param tb text block to update
	 */
	void updateIndexItemAsync(TextBlock tb);

    /**
     * Builds the index from the given text blocks.
     * @param tblocks Cursor with text blocks
     * @param tbLocalIndexListener listener to notify about indexing progress
     */
    void createIndexAsync(ResultSet tblocks, TextBlockLocalIndexListener tbLocalIndexListener);

    /**
     * Returns the last indexed record.
     */
    Integer getLastIndexedRecord() throws IOException;

    /**
     * Invalidates the local index.
     */
	void invalidateIndex() throws IOException;
	
	/**
	 * Query the index properties for the state "fully indexed".
	 * 
	 * @return <code>true</code> if <code>PROPERTY_INDEXED_FULLY</code> 
	 * was set for this index.
	 */
	boolean isFullyIndexed() throws IOException;
	
	/**
	 * @return <code>true</code> if the index has been built partially.
	 * @throws IOException in case of an I/O error.
	 */
	boolean isPartiallyIndexed() throws IOException;
}
