package com.pelrelix.ds.gradex.service.textblock.sql;

import com.ixtatia.xentry.db.sql.SQLCommand;
import com.ixtatia.xentry.db.sql.SQLDataAccessObject;
import com.ixtatia.xentry.db.sql.pool.DerbyConnection;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.service.textblock.DuplicateTextBlockKeyException;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLengthComparator;
import com.pelrelix.ds.gradex.service.textblock.TextBlockNotFoundException;
import com.pelrelix.ds.gradex.service.textblock.TextBlockSearchFilter;
import com.pelrelix.ds.gradex.service.textblock.sql.pool.TextblockStatementManager;
import com.pelrelix.ds.gradex.service.textblock.sql.search.CloudscapeSearchFilter;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlockDesignTime;
import com.pelrelix.ds.gradex.textblock.TextBlockException;
import com.pelrelix.ds.gradex.textblock.TextBlockRunTime;
import com.pelrelix.ds.gradex.textblock.Translation;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.HashMap;
import java.util.regex.Pattern;

public class CloudscapeTextBlockDAO extends SQLDataAccessObject {

	// ---------------------------- Attributes -------------------------------
	/** The class ID used for error messages */
	private static final int CLSID = 1616;

	/** Error ID for error when TB was not found */
	private static final int RES_CANNOT_FIND_TB = 1;

	/** Error ID for duplicate TB */
	private static final int RES_DUPLICATE_TB = 2;

	/** Error ID for unspecified Author when searching TB */
	private static final int RES_INVALID_AUTHOR = 3;

	/** Error ID for try to remove TB with invalid state */
	private static final int RES_INVALID_REMOVE_STATE = 4;

	/** The error logger */
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CloudscapeTextBlockDAO.class);

	/**
	 * Cloudscape SQL state value for duplicate primary key violation.
	 */
	private static final String DUPLICATE_KEY_SQL_STATE = "23505";

	/** Initialise SQL table names & columns */
	private static final String TB_TABLE = "gr_textblock"; //$NON-NLS-1$

	private static final String OID = "oid"; //$NON-NLS-1$
	private static final String TB_ID = "id"; //$NON-NLS-1$
	private static final String MESSAGE = "message"; //$NON-NLS-1$
	private static final String AUTHOR = "author"; //$NON-NLS-1$
	private static final String AUTHOR_LOCALE = "author_locale"; //$NON-NLS-1$
	private static final String COMMENT = "comment"; //$NON-NLS-1$
	private static final String BLOCK_COMMENT = "block_comment"; //$NON-NLS-1$
	private static final String CHECK_STATE = "check_state"; //$NON-NLS-1$
	private static final String STATE = "state"; //$NON-NLS-1$
	private static final String TBT_SENT_DATE = "tbt_send_date"; //$NON-NLS-1$
	private static final String LAST_UPDATED = "last_updated"; //$NON-NLS-1$

	static final String CREATE_OID_FK = "VARCHAR(25) REFERENCES gr_textblock(oid)"; //$NON-NLS-1$
	static final String CREATE_ID_FK = "VARCHAR(25) NOT NULL"; //$NON-NLS-1$

	private static final String CATEGORY_TABLE = "gr_textblock_category"; //$NON-NLS-1$

	private static final String CATEGORY_TB_CATEGORY = "gr_textblock_category.category"; //$NON-NLS-1$
	private static final String CATEGORY_TB_FK = "gr_textblock_category.gr_textblock_oid"; //$NON-NLS-1$

	private static final String TRANSLATION_TABLE = "gr_textblock_translation"; //$NON-NLS-1$
	private static final String TRANSLATION_LOCALE = "gr_textblock_translation.locale"; //$NON-NLS-1$
	private static final String TRANSLATION_MESSAGE = "gr_textblock_translation.localised_message"; //$NON-NLS-1$

	private static final String[] ALL_COLUMNS = new String[] { TB_TABLE + '.' + OID, TB_TABLE + '.' + TB_ID,
			TB_TABLE + '.' + MESSAGE, AUTHOR, AUTHOR_LOCALE, COMMENT, BLOCK_COMMENT, CHECK_STATE, STATE, TBT_SENT_DATE,
			TB_TABLE + '.' + LAST_UPDATED };

	private static final int OPTIMIZED_LOAD_LIST_FETCH_SIZE_FOR_500_RESULTS = 700;

	// ----------------------------- Methods ---------------------------------

	/*
	 * @param aConn the database connection
	 */
	public CloudscapeTextBlockDAO(DerbyConnection aConn) {
		setDbConnection(aConn);
	}

	/*
	 * Creates the TextBlock table. The table columns are:
	 * <OL>
	 * <LI> OID - String => the primary key
	 * <LI> TB_ID - String
	 * <LI> MESSAGE - String => the text of the TextBlock
	 * <LI> AUTHOR - String
	 * <LI> AUTHOR_LOCALE - String
	 * <LI> COMMENT - String
	 * <LI> BLOCK_COMMENT - String
	 * <LI> CHECK_STATE - SMALLINT
	 * <LI> STATE - SMALLINT
	 * <LI> TBT_SENT_DATE - Date
	 * <LI> LAST_UPDATED - Date
	 * </OL>
	 * An index on the id column is created as well.
	 * 
	 * @return the update count of the create statement
	 * @exception java.sql.SQLException
	 */
	public int createTable() throws SQLException {
		SQLCommand sql = new SQLCommand("CREATE TABLE", TB_TABLE); //$NON-NLS-1$
		sql.append(" ( "); //$NON-NLS-1$
		sql.appendColumnDef(OID, "VARCHAR(25) NOT NULL PRIMARY KEY"); //$NON-NLS-1$
		sql.appendColumnDef(TB_ID, "VARCHAR(25)"); //$NON-NLS-1$
		sql.appendColumnDef(MESSAGE, "VARCHAR(512) NOT NULL"); //$NON-NLS-1$
		sql.appendColumnDef(AUTHOR, "VARCHAR(80) NOT NULL"); //$NON-NLS-1$
		sql.appendColumnDef(AUTHOR_LOCALE, "VARCHAR(25) NOT NULL"); //$NON-NLS-1$
		sql.appendColumnDef(COMMENT, "VARCHAR(512)"); //$NON-NLS-1$
		sql.appendColumnDef(BLOCK_COMMENT, "VARCHAR(255)"); //$NON-NLS-1$
		sql.appendColumnDef(CHECK_STATE, "SMALLINT NOT NULL"); //$NON-NLS-1$
		sql.appendColumnDef(STATE, "SMALLINT NOT NULL"); //$NON-NLS-1$
		sql.appendColumnDef(TBT_SENT_DATE, "TIMESTAMP"); //$NON-NLS-1$
		sql.appendColumnDef(LAST_UPDATED, "TIMESTAMP"); //$NON-NLS-1$
		sql.append(")"); //$NON-NLS-1$

		int uCount = executeUpdate(sql.toString());
		// The id index is created only when the create statement reports a positive update count.
		if (uCount > 0) {
			SQLCommand isql = new SQLCommand("CREATE INDEX grtb_id_index ON ", TB_TABLE); //$NON-NLS-1$
			isql.append("(id)"); //$NON-NLS-1$
			executeUpdate(isql.toString());
		}
		return uCount;
	}

	public int updateTable() throws SQLException {
		// make last_updated nullable
		SQLCommand sql = new SQLCommand("ALTER TABLE", TB_TABLE); //$NON-NLS-1$
		sql.append(" ALTER COLUMN "); //$NON-NLS-1$
		sql.append(LAST_UPDATED);
		sql.append(" NULL"); //$NON-NLS-1$
		return executeUpdate(sql.toString());
	}

	/*
	 * Deletes the TextBlock table
	 * 
	 * @return the update count of the drop statement
	 * @exception java.sql.SQLException
	 */
	public int dropTable() throws SQLException {
		SQLCommand sql = new SQLCommand("DROP TABLE", TB_TABLE); //$NON-NLS-1$
		return executeUpdate(sql.toString());
	}

	/**
	 * @param aPK the primary key that identifies an individual TextBlock
	 * @return the TextBlock for the given key
	 * @exception java.sql.SQLException database exception
	 * @exception TextBlockException textblock related exception
	 */
	public TextBlock findByPrimaryKey(String aPK) throws SQLException, TextBlockException {
		// The id may be null when the row is missing or its id is empty; the statement manager
		// receives it as is.
		String tid = loadTextBlockId(aPK);
		PreparedStatement statement = ((TextblockStatementManager) getStatementManager()).getFindByKeyStatement(aPK,
				tid);
		List<TextBlock> mlist = loadList(statement, null);

		TextBlock tb = findTextBlock(mlist, aPK);
		if (tb != null) {
			// the first (oldest) text block is the master
			TextBlock oldestTB = mlist.get(0);
			// The master itself keeps no master key; only later rows with the same id point back
			// to it.
			if (!tb.equals(oldestTB)) {
				tb.setMasterTextBlockPK(oldestTB.getPrimaryKey());
			}
		} else {
			String msg = Res.getWithErrorID(CLSID, RES_CANNOT_FIND_TB) + ", primaryKey=[" + aPK + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			throw new TextBlockNotFoundException(msg);
		}

		return tb;
	}

	/**
	 * Search for TB translation and runtime alike.
	 * 
	 * @param aPK the primary key that identifies an individual TextBlock
	 * @param aLanguage the language of the translation to load
	 * @return the TextBlock for the given key
	 * @exception java.sql.SQLException database exception
	 * @exception TextBlockException textblock related exception
	 */
	public TextBlock findByPrimaryKey(String aPK, Locale aLanguage) throws SQLException, TextBlockException {
		String tid = loadTextBlockId(aPK);
		TextblockStatementManager statementManager = (TextblockStatementManager) getStatementManager();
		PreparedStatement statement = statementManager.getFindByKeyStatement(aPK, tid, aLanguage);
		TextBlock tb = null;

		// In optimised runtime mode only the localised message is read, so the result carries no
		// primary key and a missing translation ends in TextBlockNotFoundException.
		if (statementManager.isOptimisedRuntime()) {
			tb = getRuntimeTextBlock(statement);
		}
		else
		{
			TextBlockSearchFilter filter = new TextBlockSearchFilter();
			filter.setLanguage(aLanguage);
			// Duplicates must stay in the list so that the row with the requested primary key can
			// be found even when it is not the first of its id.
			filter.setRemoveDuplicatesById(false);
			List<TextBlock> mlist = loadList(statement, filter);
			tb = findTextBlock(mlist, aPK);
		}

		if (tb == null) {
			String msg = Res.getWithErrorID(CLSID, RES_CANNOT_FIND_TB) + ", primaryKey=[" + aPK + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			throw new TextBlockNotFoundException(msg);
		}

		return tb;
	}

	/**
	 * @param aId the non-unique text block ID
	 * @return a list of all textblocks (design time)
	 */
	public List<TextBlock> listById(String aId) throws SQLException, TextBlockException {
		SQLCommand query = new SQLCommand("SELECT", ALL_COLUMNS, TB_TABLE); //$NON-NLS-1$
		query.appendWhere();
		query.appendEquals(TB_ID, aId);
		query.appendOrderBy(LAST_UPDATED);
		query.appendOrderBy(OID);

		return loadList(query.toString(), null);
	}
	
	public List<TextBlock> listByFilter(TextBlockSearchFilter aFilter) throws SQLException,
		TextBlockException, IOException {
		LOGGER.trace("Search START"); //$NON-NLS-1$
		List<TextBlock> filteredTBs = null;
		// search via the index if the filter asks for it
		if (aFilter != null && aFilter.isUseIndexSearch()) {
			LOGGER.debug("Searching using index STARTED"); //$NON-NLS-1$
			LOGGER.trace("Current filter: " + aFilter); //$NON-NLS-1$
			// load primary keys from index
			List<String> itrs = createIndexResults(aFilter);
			LOGGER.debug("Loaded results from index"); //$NON-NLS-1$
			// if no results are found
			if (itrs.isEmpty()) {
				LOGGER.debug("No results found in index for filter: \n" + aFilter.toString());
				// return empty list
				return new ArrayList<TextBlock>();
			}
			if (aFilter.isStopped()) {
				LOGGER.debug("Search stopped");
				return new ArrayList<TextBlock>(0);
			}

			LOGGER.debug("Building final query"); //$NON-NLS-1$
			SQLCommand query = createSearchSQLUsingPKs(itrs, aFilter.getLanguage().getLanguage(),
					!aFilter.isRemoveDuplicatesById());
			LOGGER.trace("Index results: " + itrs.size()); //$NON-NLS-1$
			if (aFilter.isStopped()) {
				LOGGER.debug("Search stopped");
				return new ArrayList<TextBlock>(0);
			}
			LOGGER.debug("Current query: " + query); //$NON-NLS-1$
			// ask sql for the full TBs; duplicates are marked unless they are to be removed
			filteredTBs = loadList(query.toString(), aFilter, !aFilter.isRemoveDuplicatesById());
			LOGGER.debug("Loaded final results: " + filteredTBs.size()); //$NON-NLS-1$
		} else {
			LOGGER.trace("Searching without index"); //$NON-NLS-1$
			// create a new filter for search with regular expressions
			CloudscapeSearchFilter myFilter = new CloudscapeSearchFilter(aFilter);
			// create query based on filter
			SQLCommand query = createSearchSQL(aFilter, myFilter);
			// remove max result size limit from the filter in order to get all TBs,
			// then filter from these TBs (using regexp)
			int oldResultsSizeLimit = aFilter.getMaxResultsSize();
			aFilter.clearMaxResultsSizeLimit();
			// load TBs from DB
			LOGGER.debug("Current query: " + query); //$NON-NLS-1$
			List<TextBlock> tbList = loadList(query.toString(), aFilter);

			filteredTBs = filterTextBlocks(tbList, aFilter, myFilter);

			// restore max result size limit
			aFilter.setMaxResultsSize(oldResultsSizeLimit);
			LOGGER.trace("Loaded final results: " + filteredTBs.size()); //$NON-NLS-1$
		}

		// This dereferences aFilter, so the non-index path must not receive a null filter even
		// though CloudscapeSearchFilter is built from it first.
		if (aFilter.isOrderByTextLength()) {
			// if length order is specified order TBs
			LOGGER.trace("Sorting by length ..."); //$NON-NLS-1$
			filteredTBs = orderTextBlocksByLength(filteredTBs, aFilter.getLanguage());
			LOGGER.trace("Sorting by length done."); //$NON-NLS-1$
		}

		// adjust results size if necessary
		if (aFilter.getMaxResultsSize() != -1 && filteredTBs.size() > aFilter.getMaxResultsSize()) {
			LOGGER.trace("Adapting result size ..."); //$NON-NLS-1$
			aFilter.setMaxResultsLimitExceeded(true);
			filteredTBs = filteredTBs.subList(0, aFilter.getMaxResultsSize());
			LOGGER.trace("Adapting result size done."); //$NON-NLS-1$
		}
		LOGGER.trace("Search DONE"); //$NON-NLS-1$
		return filteredTBs;
	}

	private List<String> createIndexResults(TextBlockSearchFilter aFilter) throws IOException {
		if (aFilter.getLanguage() == null) {
			throw new IllegalArgumentException("The language has to be set to search by index!");
		}

		TextBlockLocalIndexProvider indexProvider = TextBlockLocalIndexManager.getInstance().getIndexProvider(
				aFilter.getLanguage());

		return indexProvider.listOidByFilter(aFilter);
	}

	private List<TextBlock> orderTextBlocksByLength(List<TextBlock> filteredTBs, Locale locale) {
		TextBlock[] tbs = filteredTBs.toArray(new TextBlock[0]);
		Arrays.sort(tbs, new TextBlockLengthComparator(locale));
		return Arrays.asList(tbs);
	}

	/**
	 * Return design time Texblock works under assumption that not approved
	 * Textblock are not translated.
	 * 
	 * All Textblock from aAuthor that are modified after aChangeDate (or have
	 * no last updated date) and are in state 0 or 4 are returned.
	 * 
	 * @param aAuthor the author of the TextBlck to load
	 * @param aChangeDate all TextBlock edited after this date will be returned
	 * @return list of TextBlock elements edited by aAuthor after aChangeDate
	 * @exception java.sql.SQLException database exception
	 * @exception TextBlockException textblock related exception
	 */
	public List<TextBlock> listNonApprovedByChangeDate(String aAuthor, Date aChangeDate) throws SQLException,
		TextBlockException {
		SQLCommand query = new SQLCommand("SELECT", ALL_COLUMNS, TB_TABLE); //$NON-NLS-1$
		query.appendWhere();
		// The new array starts as {0, 0}, so after setting the second element the IN list is state
		// IN (0, 4), matching the states removeTextBlock allows.
		long[] ls = new long[2];
		ls[1] = 4L;
		long[] states = ls;
		query.appendInList(STATE, states);
		query.appendAnd();
		query.appendEquals(AUTHOR, aAuthor);
		// check if change date is equal or bigger than last updated field
		// or last updated is null
		query.appendAnd();
		query.append(" ( "); //$NON-NLS-1$
		// Rows with a null last_updated are included by the IS NULL branch, since a comparison
		// with NULL is never true.
		query.appendTest(LAST_UPDATED, ">=", aChangeDate); //$NON-NLS-1$
		query.appendOr();
		query.appendIsNull(LAST_UPDATED);
		query.append(" )"); //$NON-NLS-1$
		return loadList(query.toString(), null);
	}

	public List<String> listAvailableAuthorsFromDb() throws SQLException {
		SQLCommand query = new SQLCommand("SELECT DISTINCT", new String[] { AUTHOR }, TB_TABLE); //$NON-NLS-1$
		query.appendOrderBy(AUTHOR);
		Statement stmt = getDbConnection().createStatement();
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery(query.toString());
			List<String> listResult = new ArrayList<String>();
			while (rs.next()) {
				listResult.add(rs.getString(AUTHOR));
			}
			return listResult;
		} finally {
			closeStatement(stmt, rs);
		}
	}

	/**
	 * Creates a new TextBlock object
	 */
	public int createTextBlock(TextBlock aTBlock, Date aChangeDate) throws DuplicateTextBlockKeyException, SQLException {
		PreparedStatement statement = ((TextblockStatementManager) getStatementManager()).getInsertTextBlockStatement(
				aTBlock, aChangeDate);

		int cCount = 0;

		try {
			cCount = statement.executeUpdate();
			// The block's last-updated date is set only after the insert succeeds, so a failed
			// insert leaves the object unchanged.
			aTBlock.setLastUpdated(aChangeDate);
		} catch (SQLIntegrityConstraintViolationException e) {
			// Only SQL state 23505, a duplicate key, becomes DuplicateTextBlockKeyException; other
			// integrity errors are rethrown unchanged.
			if (DUPLICATE_KEY_SQL_STATE.equals(e.getSQLState())) {
				String emsg = Res.getWithErrorID(CLSID, RES_DUPLICATE_TB) + ", primaryKey=[" + aTBlock.getPrimaryKey()
						+ "]"; //$NON-NLS-1$ //$NON-NLS-2$
				throw new DuplicateTextBlockKeyException(emsg);
			} else {
				throw e;
			}
		}

		return cCount;
	}

	/** Reloads the values of the TextBlock with the given primary key */
	public void refreshTextBlock(TextBlock aTBlock) throws SQLException, TextBlockException {
		// get tb from DB
		TextBlock tb;

		// check whether the given textblock has a translations array
		Translation[] tlist = aTBlock.getTranslations();
		// Only the first translation's locale is used for reloading, so a block with several
		// translations comes back with at most that one.
		if (tlist != null && tlist.length > 0) {
			tb = findByPrimaryKey(aTBlock.getPrimaryKey(), tlist[0].getLocale());
		} else {
			tb = findByPrimaryKey(aTBlock.getPrimaryKey());
		}

		// update given tb
		aTBlock.initialise(tb);
	}

	/**
	 * TextBlock can be deleted completely from the DB, but only in state 0 or 4.
	 * 
	 * @param aTBlock the TextBlock to remove
	 * @return the number of rows deleted - should be 1 or 0
	 * @exception java.sql.SQLException database exception
	 */
	public int removeTextBlock(TextBlock aTBlock) throws SQLException, TextBlockException {
		// Only states 0 and 4 may be deleted; others throw before any SQL runs.
		if (!(aTBlock.getState() == 0 || aTBlock.getState() == 4)) {
			String msg = Res.getWithErrorID(CLSID, RES_INVALID_REMOVE_STATE);
			throw new TextBlockException(msg);
		}
		// delete the row
		SQLCommand sql = new SQLCommand("DELETE FROM", TB_TABLE); //$NON-NLS-1$

		sql.appendWhere();
		sql.appendEquals(OID, aTBlock.getPrimaryKey());
		return executeUpdate(sql.toString());
	}

	/**
	 * Update a TextBlock object.
	 * 
	 * @param aTBlock the TextBlock to update
	 * @param aChangeDate
	 * @return the number of changed rows - should be 1 or 0
	 * @exception java.sql.SQLException database exception
	 */
	public int updateTextBlock(TextBlock aTBlock, Date aChangeDate, Date aLastUpdated) throws SQLException,
		TextBlockException {
		PreparedStatement statement = ((TextblockStatementManager) getStatementManager()).getUpdateTextBlockStatement(
				aTBlock, aChangeDate, aLastUpdated);
		int uCount = statement.executeUpdate();
		// The in-memory date is updated only when a row changed, so an update that matched no row
		// leaves the object as it was.
		if (uCount > 0) {
			aTBlock.setLastUpdated(aChangeDate);
		}
		return uCount;
	}

	/*
	 * set all Tb.last_update to aLastUpdated
	 */
	public int updateTextBlocksLastUpdated(Date aLastUpdated) throws SQLException, TextBlockException {
		PreparedStatement statement = ((TextblockStatementManager) getStatementManager())
				.getUpdateTextBlocksLastUpdatedStatement(aLastUpdated);
		return statement.executeUpdate();
	}

	/**
	 * {@inheritDoc}
	 */
	public void compressTable() throws SQLException {
		compressTable(TB_TABLE);
	}

	/**
	 * Returns the required author from the filter (= not null and length >= 1).
	 */
	protected String getRequiredAuthor(TextBlockSearchFilter aFilter) throws TextBlockException {
		if (aFilter.getAuthor() != null && aFilter.getAuthor().length() >= 1) {
			return aFilter.getAuthor();
		}
		throw new TextBlockException(Res.getWithErrorID(CLSID, RES_INVALID_AUTHOR));
	}

	/**
	 * Appends the author and state filter to the query.
	 * States are dependent on function parameter isCoAuthor: <div>
	 * <ul>
	 * <li> {@code isCoAuthor == false} -> AUTHOR_VISIBLE_STATES</li>
	 * <li> {@code isCoAuthor == true} -> AUTHOR_VISIBLE_STATES +
	 * CO_AUTHOR_VISIBLE_STATES</li>
	 * <li>For PSK Authors PSK_AUTHOR_VISIBLE_STATES is always added</li>
	 * </ul>
	 * </div>
	 * finally this state set is intersected with the set of states to show in
	 * the gui.
	 * 
	 * @param aQuery The {@link SQLCommand} to which the filters are to
	 *            be added.
	 * @param aAuthor the search author
	 * @param isCoAuthor search for states of the search authors itselfs or of
	 *            coauthors.
	 * @param guiVisibleStates the states we want to display in the GUI (in the
	 *            textblock tree)
	 */
	protected void appendAuthorFilter(SQLCommand aQuery, String aAuthor, boolean isCoAuthor,
			EnumSet<TextBlock.State> guiVisibleStates) {
		// The copy keeps the shared AUTHOR_VISIBLE_STATES set from being changed by the addAll and
		// retainAll calls below.
		EnumSet<TextBlock.State> visibleStates = EnumSet.copyOf(TextBlock.AUTHOR_VISIBLE_STATES);
		if (isCoAuthor) {
			visibleStates.addAll(TextBlock.CO_AUTHOR_VISIBLE_STATES);
		}
		// the intersection with the states we want to display in the gui
		visibleStates.retainAll(guiVisibleStates);

		// The whole author and state condition sits in one pair of parentheses, so its OR branches
		// cannot escape the AND with the rest of the WHERE clause.
		aQuery.appendAnd();
		aQuery.append(" ("); //$NON-NLS-1$
		boolean stateFilterAdded = false;
		// If no state is visible and no author branch is added, the parentheses may be empty or
		// start with OR from appendPskTextblocks, so at least one branch must come first.
		if (!visibleStates.isEmpty()) {
			appendUnionOfStates(aQuery, visibleStates);
			stateFilterAdded = true;
		}

		if (aAuthor != null) {
			// States that are visible in the GUI but not generally visible are shown only for the
			// given author's own blocks.
			EnumSet<TextBlock.State> allAthorStates = EnumSet.allOf(TextBlock.State.class);
			allAthorStates.removeAll(visibleStates);
			allAthorStates.retainAll(guiVisibleStates);
			if (!allAthorStates.isEmpty()) {
				if (stateFilterAdded) {
					aQuery.appendOr();
				}
				// the remaining gui visible states are only shown for
				// text blocks of the given author
				aQuery.append(" (");
				aQuery.append(" (");
				appendUnionOfStates(aQuery, allAthorStates);
				aQuery.append(") ");
				aQuery.appendAnd();
				aQuery.appendEquals(AUTHOR, aAuthor);
				aQuery.append(") ");
			}
		}

		// A null author, or the sys_psk author itself, also sees sys_psk blocks in the PSK visible
		// states.
		if (aAuthor == null || "sys_psk".equals(aAuthor)) {
			appendPskTextblocks(aQuery, guiVisibleStates);
		}
		aQuery.append(")"); //$NON-NLS-1$
	}

	/**
	 * Appends the filter string: state = s1 OR state = s2 ...
	 * 
	 * @param aQuery The query to which the string is to be added
	 * @param states the states for the OR conditions
	 */
	private void appendUnionOfStates(SQLCommand aQuery, EnumSet<TextBlock.State> states) {
		boolean firstRun = true;
		for (TextBlock.State state : states) {
			if (!firstRun) {
				aQuery.appendOr();
			}

			// The state column holds the enum ordinal, so reordering TextBlock.State would change
			// what is stored and matched.
			aQuery.appendEquals(STATE, state.ordinal());
			firstRun = false;
		}
	}

	/**
	 * Adds filter conditions for PSK text blocks (author sys_psk) in the
	 * PSK_AUTHOR_VISIBLE_STATES.
	 * 
	 * @param aQuery The query to which the string is to be added
	 * @param guiVisibleStates only states visibel in the gui are returned
	 */
	protected void appendPskTextblocks(SQLCommand aQuery, EnumSet<TextBlock.State> guiVisibleStates) {
		EnumSet<TextBlock.State> visibleStates = EnumSet.copyOf(TextBlock.PSK_AUTHOR_VISIBLE_STATES);
		visibleStates.retainAll(guiVisibleStates);
		if (!visibleStates.isEmpty()) {
			aQuery.appendOr();
			aQuery.append(" (");
			aQuery.appendEquals(AUTHOR, "sys_psk");
			aQuery.appendAnd();
			aQuery.append(" (");
			appendUnionOfStates(aQuery, visibleStates);
			aQuery.append(")");
			aQuery.append(")");
		}
	}

	/**
	 * Adds a category filter to the query.
	 * 
	 * @param aQuery The query to which the string is to be added
	 * @param aCategories the categories to use for filtering
	 */
	protected void appendCategorySearch(SQLCommand aQuery, String[] aCategories) {
		// An empty category array adds no condition and does not limit the results.
		if (aCategories.length < 1) {
			return;
		}

		SQLCommand hasCategory = new SQLCommand("SELECT * FROM", CATEGORY_TABLE); //$NON-NLS-1$

		hasCategory.appendWhere();
		// The EXISTS subquery is correlated through the outer table's oid, so it only works where
		// gr_textblock is in the FROM clause.
		hasCategory.appendColumnsEqual(CATEGORY_TB_FK, TB_TABLE + '.' + OID);
		hasCategory.appendAnd();
		hasCategory.appendInList(CATEGORY_TB_CATEGORY, aCategories);

		aQuery.appendAnd();
		aQuery.appendExists(hasCategory);
	}

	/**
	 * Adds a filter on TB-IDs to the query. The filter may contain the
	 * wildcard '*'
	 * 
	 * @param aQuery The query to which the string is to be added
	 * @param aPattern the filter for the ID
	 * @param caseSensitive
	 */
	protected void appendIdSearch(SQLCommand aQuery, String aPattern, boolean caseSensitive) {
		if (aPattern.length() < 1) {
			return;
		}

		aQuery.appendAnd();
		// Without '*' an exact match is used; with it, '*' becomes the SQL wildcard, e.g. "AB*"
		// turns into LIKE 'AB%'.
		if (aPattern.indexOf('*') < 0) {
			aQuery.appendEquals(TB_TABLE + '.' + TB_ID, aPattern, caseSensitive);
		} else {
			// translate wildcards
			String pattern = aPattern.replaceAll("\\*", "%"); //$NON-NLS-1$ //$NON-NLS-2$
			aQuery.append("("); //$NON-NLS-1$
			aQuery.appendLike(TB_TABLE + '.' + TB_ID, pattern, caseSensitive);

			// A pattern of only "*" also matches blocks with a null id, which LIKE alone would
			// leave out.
			if (pattern.equals("%")) { //$NON-NLS-1$
				// if pattern is allowed to match everything also look for NULL
				// TB IDs
				aQuery.appendOr();
				aQuery.appendIsNull(TB_TABLE + '.' + TB_ID);
			}
			aQuery.append(")"); //$NON-NLS-1$
		}
	}

	/**
	 * Adds a filter on language to the query.
	 * 
	 * @param aQuery The query to which the string is to be added
	 * @param aLanguage the code for the language to filter on
	 */
	protected void appendLocaleSearch(SQLCommand aQuery, String aLanguage) {
		aQuery.appendAnd();
		aQuery.append("("); //$NON-NLS-1$
		// A row passes if it was written in the language or has a joined translation in it, so
		// this needs the translation table in the FROM clause.
		aQuery.appendEquals(AUTHOR_LOCALE, aLanguage);
		aQuery.appendOr();
		aQuery.appendEquals(TRANSLATION_LOCALE, aLanguage);
		aQuery.append(")"); //$NON-NLS-1$
	}

	/**
	 * Adds a filters on the texblock message to the query.
	 * 
	 * @param aQuery The query to which the string is to be added
	 * @param aLocale code for the language to search for the message pattern.
	 *            If null then search only in originator language
	 * @param sqlFilter the filter providing the SQL conditions for the message columns
	 */
	protected void appendMessageSearch(SQLCommand aQuery, Locale aLocale, CloudscapeSearchFilter sqlFilter) {
		String sqlMessageFilterQuery = sqlFilter.getSqlQuery(TB_TABLE + '.' + MESSAGE);
		if (aLocale == null) {
			if (sqlMessageFilterQuery.length() > 0) {
				aQuery.appendAnd();
				aQuery.append(" ("); //$NON-NLS-1$
				aQuery.append(sqlMessageFilterQuery);
				aQuery.append(" )"); //$NON-NLS-1$
			}
		} else {
			String sqlLocaleFilterQuery = sqlFilter.getSqlQuery(TRANSLATION_MESSAGE);
			// consider 3 cases
			if (sqlMessageFilterQuery.length() > 0) {
				if (sqlLocaleFilterQuery.length() > 0) {
					aQuery.appendAnd();
					aQuery.append(" ("); //$NON-NLS-1$
					aQuery.appendEquals(TB_TABLE + '.' + AUTHOR_LOCALE, aLocale.getLanguage());
					aQuery.appendAnd();
					aQuery.append(" ("); //$NON-NLS-1$
					aQuery.append(sqlMessageFilterQuery);
					aQuery.append(")"); //$NON-NLS-1$

					aQuery.appendOr();
					aQuery.append(" ("); //$NON-NLS-1$
					aQuery.append(sqlLocaleFilterQuery);
					aQuery.append(") )"); //$NON-NLS-1$
				} else {
					aQuery.appendAnd();
					aQuery.append(" ("); //$NON-NLS-1$
					aQuery.appendEquals(TB_TABLE + '.' + AUTHOR_LOCALE, aLocale.getLanguage());
					aQuery.appendAnd();
					aQuery.append(" ("); //$NON-NLS-1$
					aQuery.append(sqlMessageFilterQuery);
					aQuery.append(") )"); //$NON-NLS-1$
				}
			} else {
				if (sqlLocaleFilterQuery.length() > 0) {
					aQuery.appendAnd();
					aQuery.append(" ("); //$NON-NLS-1$
					aQuery.appendEquals(TB_TABLE + '.' + AUTHOR_LOCALE, aLocale.getLanguage());
					aQuery.appendAnd();
					aQuery.append(" ("); //$NON-NLS-1$
					aQuery.append(sqlLocaleFilterQuery);
					aQuery.append(") )"); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Adds a filter on excluded states to the query
	 * 
	 * @param aQuery The query to which the string is to be added
	 * @param excludedStates the states to exclude
	 */
	protected void appendStateSearch(SQLCommand aQuery, int[] excludedStates) {
		if (excludedStates.length > 0) {
			aQuery.appendAnd();
			aQuery.appendNotInList(STATE, excludedStates);
		}
	}

	/**
	 * Creates the SQL query that fits the search filter.
	 * 
	 * @param aFilter the search filter
	 * @param sqlFilter the filter providing the SQL conditions for the message
	 * @throws TextBlockException if no author is set in the filter
	 */
	protected SQLCommand createSearchSQL(TextBlockSearchFilter aFilter, CloudscapeSearchFilter sqlFilter)
			throws TextBlockException {
		SQLCommand query = new SQLCommand("SELECT", ALL_COLUMNS); //$NON-NLS-1$

		// With a language, gr_textblock is LEFT JOINed with
		// gr_textblock_translation, so every text block is kept and a
		// translation is only added where one exists for that language.
		if (aFilter.getLanguage() == null) {
			// THIS would return only the authoring language messages.
			query.appendFrom(TB_TABLE);
		} else {
			// only execute the LEFT JOIN if we need the translation

			// add translation message to query:
			String flang = aFilter.getLanguage().getLanguage();

			// The translation column is added last, after ALL_COLUMNS, which is where loadList
			// looks for it.
			query.append(","); //$NON-NLS-1$
			query.append(TRANSLATION_MESSAGE);

			query.appendFrom(TB_TABLE);
			query.append(" LEFT JOIN " + TRANSLATION_TABLE); //$NON-NLS-1$
			// The language is put into the ON clause with each single quote doubled, so it is
			// matched as a string literal.
			query.append(" ON " + TRANSLATION_TABLE + ".itr_id = " + TB_TABLE + '.' + TB_ID //$NON-NLS-1$
					+ " AND " + TRANSLATION_LOCALE + " = '" + flang.replace("'", "''") + "'"); //$NON-NLS-1$
		}

		// getRequiredAuthor throws when the filter has no author, so every non-index search must
		// name one.
		appendAuthorFilter(query, getRequiredAuthor(aFilter), aFilter.isCoAuthor(), aFilter.getStates());

		if (aFilter.getIdPattern() != null) {
			appendIdSearch(query, aFilter.getIdPattern().trim(), aFilter.isCaseSensitive());
		}

		if (aFilter.getCategories() != null) {
			appendCategorySearch(query, aFilter.getCategories());
		}

		if (aFilter.getLanguage() != null) {
			appendLocaleSearch(query, aFilter.getLanguage().getLanguage());
		}

		if (aFilter.getMessagePattern() != null) {
			appendMessageSearch(query, aFilter.getLanguage(), sqlFilter);
		}

		// Length order sorts by the translation length when a language is set; rows without a
		// translation have a NULL length there.
		if (aFilter.isOrderByTextLength()) {
			if (aFilter.getLanguage() != null) {
				query.appendOrderBy("Length(" + TRANSLATION_MESSAGE + ')'); //$NON-NLS-1$
			} else {
				query.appendOrderBy("Length(" + TB_TABLE + '.' + MESSAGE + ')'); //$NON-NLS-1$
			}
		} else {
			query.appendOrderBy(TB_TABLE + '.' + TB_ID);
			query.appendOrderBy(TB_TABLE + '.' + LAST_UPDATED);
			query.appendOrderBy(TB_TABLE + '.' + OID);
		}

		return query;
	}
	
	protected SQLCommand createSearchSQLUsingPKs(List<String> pks, String lang, boolean shouldSortForDuplicates) {
		SQLCommand query = new SQLCommand("SELECT", ALL_COLUMNS); //$NON-NLS-1$

		// gr_textblock is LEFT JOINed with gr_textblock_translation, so every
		// text block is kept and a translation is only added where one exists
		// for that language.

		// add translation message to query:

		query.append(","); //$NON-NLS-1$
		query.append(TRANSLATION_MESSAGE);

		query.appendFrom(TB_TABLE);
		query.append(" LEFT JOIN " + TRANSLATION_TABLE); //$NON-NLS-1$
		query.append(" ON " + TRANSLATION_TABLE + ".itr_id = " + TB_TABLE + '.' + TB_ID //$NON-NLS-1$
				+ " AND " + TRANSLATION_LOCALE + " = '" + String.valueOf(lang).replace("'", "''") + "'"); //$NON-NLS-1$
		
		// The AND follows the join with no WHERE, so appendAnd must start the WHERE clause here or
		// this query is not valid SQL.
		query.appendAnd();
		query.appendInList("gr_textblock.oid", pks.toArray(new String[pks.size()]));
		
		if (shouldSortForDuplicates) {
			query.appendOrderBy(TB_TABLE + '.' + TB_ID);
			query.appendOrderBy(TB_TABLE + '.' + LAST_UPDATED);
			query.appendOrderBy(TB_TABLE + '.' + OID);
		}

		return query;
	}

	/**
	 * @return the first item of aList with aPK or null
	 */
	protected TextBlock findTextBlock(List<TextBlock> aList, String aPK) {
		for (int i = 0; i < aList.size(); i++) {
			TextBlock tb = aList.get(i);
			if (tb.getPrimaryKey().equals(aPK)) {
				return tb;
			}
		}
		return null;
	}

	protected boolean idsEqual(TextBlock aTBlock, TextBlock aOther) {
		// A null block or a null id never counts as equal, so such blocks are never treated as
		// duplicates.
		if (aTBlock == null || aOther == null) {
			return false;
		} else if (aTBlock.getId() == null || aOther.getId() == null) {
			return false;
		} else {
			return aTBlock.getId().equals(aOther.getId());
		}
	}

	/**
	 * Loads all TextBlocks returned by the query into a list.
	 * 
	 * @throws TextBlockException
	 */
	protected List<TextBlock> loadList(String aQuery, TextBlockSearchFilter aFilter) throws SQLException,
		TextBlockException {
		return loadList(aQuery, aFilter, true);
	}

	/**
	 * Loads all TextBlocks returned by the query into a list.
	 * 
	 * @param markDuplicates should mark duplicate TBs in the result set?
	 */
	protected List<TextBlock> loadList(String aQuery, TextBlockSearchFilter aFilter, boolean markDuplicates)
			throws SQLException, TextBlockException {
		Statement stmt = getDbConnection().createStatement();
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery(aQuery);
			if (aFilter != null && aFilter.isStopped()) {
				LOGGER.debug("Search stopped");
				return new ArrayList<TextBlock>(0);
			}
			return loadList(rs, aFilter, markDuplicates);
		} finally {
			closeStatement(stmt, rs);
		}
	}

	/**
	 * Loads all TextBlocks returned by the query into a list.
	 * 
	 * @param aResultSet the result set from which the records are retrieved
	 * @throws SQLException
	 */
	protected List<TextBlock> loadList(ResultSet aResultSet, TextBlockSearchFilter aFilter) throws SQLException,
		TextBlockException {
		return loadList(aResultSet, aFilter, true);
	}

	/**
	 * Loads all TextBlocks returned by the query into a list.
	 * 
	 * @param aResultSet the result set from which the records are retrieved
	 * @param markUpDupliactes should mark duplicate TBs in the result set?
	 * @throws SQLException
	 */
	protected List<TextBlock> loadList(ResultSet aResultSet, TextBlockSearchFilter aFilter, boolean markUpDupliactes)
			throws SQLException, TextBlockException {
		LOGGER.trace("Loading query results."); //$NON-NLS-1$
		TextBlock masterTB = null;
		Map<String, TextBlock> masters = new HashMap<String, TextBlock>();
		List<TextBlock> mlist;
		// With a size limit the ArrayList is presized to twice the limit, e.g. 1000 slots for a
		// limit of 500, since loaded rows can exceed the limit before later filtering cuts them
		// down.
		if (aFilter != null && aFilter.getMaxResultsSize() > -1) {
			mlist = new ArrayList<TextBlock>(aFilter.getMaxResultsSize() * 2);
		} else {
			mlist = new LinkedList<TextBlock>();
		}

		// The fetch size of 700 is a hint to the driver for how many rows to fetch per round trip.
		aResultSet.setFetchSize(OPTIMIZED_LOAD_LIST_FETCH_SIZE_FOR_500_RESULTS);
		long time = System.currentTimeMillis();
		long duration = 0;
		int index = 0;

		while (aResultSet.next()) {
			// log slow rows
			duration = (System.currentTimeMillis() - time);
			if (duration > 10) {
				LOGGER.debug("TB " + index + " took: " + duration); //$NON-NLS-1$ //$NON-NLS-2$
			}

			TextBlock tb = new TextBlockDesignTime();
			tb.setPrimaryKey(aResultSet.getString(OID));
			tb.setId(aResultSet.getString(TB_ID));
			tb.setAuthorMessage(aResultSet.getString(MESSAGE));
			tb.setAuthor(aResultSet.getString(AUTHOR));
			String tbLanguage = aResultSet.getString(AUTHOR_LOCALE);
			tb.setAuthorLanguage(new Locale(tbLanguage));
			tb.setComment(aResultSet.getString(COMMENT));
			tb.setBlockComment(aResultSet.getString(BLOCK_COMMENT));
			tb.setCheckState(aResultSet.getInt(CHECK_STATE));
			tb.setState(aResultSet.getInt(STATE));
			tb.setTBTSentDate(toDate(aResultSet, TBT_SENT_DATE));
			tb.setLastUpdated(toDate(aResultSet, LAST_UPDATED));

			// Without a filter no cancellation check, translation or duplicate marking is done, so
			// callers passing null get plain rows in query order.
			if (aFilter == null) {
				mlist.add(tb);
				continue;
			}

			// check cancellation for each row
			if (aFilter.isStopped()) {
				LOGGER.debug("Search stopped");
				break;
			}

			// get optional translation
			int cCount = aResultSet.getMetaData().getColumnCount();
			// A translation column is present only when the query appended localised_message after
			// ALL_COLUMNS, so its position is ALL_COLUMNS.length + 1 (12 with the 11 base
			// columns).
			if (cCount > ALL_COLUMNS.length) {
				String translation = aResultSet.getString(ALL_COLUMNS.length + 1);
				if (translation != null) {
					Translation t = new Translation(tb.getId(), aFilter.getLanguage(), translation);
					tb.setTranslations(new Translation[] { t });
				}
			}

			// Duplicate detection compares each row with the first row of its id, which becomes
			// the master; with the ORDER BY id, last_updated, oid of the search queries that is
			// the oldest one.
			if (markUpDupliactes) {
				masterTB = tb.getId() == null ? null : masters.get(tb.getId());
				boolean isDuplicate = idsEqual(masterTB, tb);
				// When duplicates are removed, the master stays unchanged, so every later row with
				// the same id is dropped as well, not only the second one.
				if (aFilter.isRemoveDuplicatesById() && isDuplicate) {
					continue;
				} else if (isDuplicate && masterTB != null) {
					tb.setMasterTextBlockPK(masterTB.getPrimaryKey());
				} else {
					masters.put(tb.getId(), tb);
				}
			}

			mlist.add(tb);
			time = System.currentTimeMillis();
			index++;
		}

		return mlist;
	}

	/**
	 * Loads all TextBlocks returned by the prepared statement into a list.
	 */
	protected List<TextBlock> loadList(PreparedStatement statement, TextBlockSearchFilter aFilter) throws SQLException,
			TextBlockException {
		ResultSet rs = null;
		try {
			rs = statement.executeQuery();
			return loadList(rs, aFilter);
		} finally {
			closeStatement(statement, rs);
		}
	}

	/**
	 * Get the text block id of a TB by primary key.
	 * 
	 * @param aPK the primary key that identifies an individual TextBlock
	 * @return the text block id of the TextBlock with the given key, or null
	 *         if there is no such TextBlock or its id is empty
	 * @exception java.sql.SQLException database exception
	 */
	protected String loadTextBlockId(String aPK) throws SQLException {
		ResultSet rs = null;
		PreparedStatement statement = null;
		try {
			statement = ((TextblockStatementManager) getStatementManager()).getLoadTextBlockIdStatement(aPK);
			rs = statement.executeQuery();
			if (!rs.next()) {
				return null;
			} else {
				String s = rs.getString(1);
				// An empty id is returned as null, the same as a missing row.
				if (s == null || s.length() <= 0) {
					return null;
				}
				return s;
			}
		} finally {
			closeStatement(statement, rs);
		}
	}

	/**
	 * Used by optimised runtime mode on findByPrimaryKey with translation
	 * loading.
	 */
	protected TextBlock getRuntimeTextBlock(PreparedStatement statement) throws SQLException, TextBlockException {
		ResultSet rs = null;
		TextBlock tb = null;
		try {
			rs = statement.executeQuery();
			// get optional translation
			if (rs.next()) {
				// Only a non-null translation yields a block, so a missing translation gives null.
				String translation = rs.getString("localised_message");
				if (translation != null) {
					tb = new TextBlockRunTime();
					tb.setAuthorMessage(translation);
				}
			}
			return tb;
		} finally {
			closeStatement(statement, rs);
		}
	}

	/**
	 * Filters the loaded text blocks with the regular expression of the
	 * filter and limits the result to the maximum result size.
	 */
	private List<TextBlock> filterTextBlocks(List<TextBlock> tbList, TextBlockSearchFilter filter,
			CloudscapeSearchFilter regExpFilter) {
		// if there is no regular expression return the list, cut to the
		// maximum number of results if needed
		String regExpQuery = regExpFilter.getRegExpQuery();
		if (regExpQuery.length() == 0) {
			if (filter.hasMaxResultsSize() && tbList.size() > filter.getMaxResultsSize()) {
				filter.setMaxResultsLimitExceeded(true);
				return tbList.subList(0, filter.getMaxResultsSize());
			} else {
				return tbList;
			}
		}

		// otherwise the non matching textblocks are to be removed
		Pattern regExpPattern = Pattern.compile(regExpQuery);
		
		// locale for message search
		Locale locale = filter.getLanguage();
		// number of messages that pass all filters
		int numberOfMessages = 0;
		// iterate all textblocks
		Iterator<TextBlock> tbIt = tbList.iterator();
		while (tbIt.hasNext()) {
			TextBlock tb = tbIt.next();
			String message = tb.getDisplayMessage(locale);
			if (!regExpPattern.matcher(message).find()) {
				// remove it
				LOGGER.debug("Removing message: " + message + ", didn't match regular expression pattern: "
						+ regExpQuery);
				// Removing through the iterator mutates tbList in place, so the list passed in is
				// trimmed as well as returned; the iterator must support remove.
				tbIt.remove();
			} else {
				// The cap is checked before counting the current match, so with a limit of 500 the
				// 501st match triggers the cut and the flag, and the returned list holds exactly
				// the first 500 survivors; non-matching rows before that point have already been
				// removed by the iterator.
				if (numberOfMessages == filter.getMaxResultsSize()) {
					filter.setMaxResultsLimitExceeded(true);
					return tbList.subList(0, filter.getMaxResultsSize());
				}
				numberOfMessages++;
			}
		}
		return tbList;
	}
	
	/**
	 * Returns the text block messages for the specified language, used to
	 * build the index.
	 * 
	 * @param language specified language of the messages to be loaded.  
	 * @return result set with the messages for the language
	 * @throws SQLException 
	 */
	public ResultSet getTextblocksForIndex(Locale language) throws SQLException {
		PreparedStatement allMessagesStm = ((TextblockStatementManager) getStatementManager())
			.getSelectAllTextblockMessages(language.getLanguage());

		LOGGER.trace("Executing statement to load all textblocks from language '" + language + "' ...");
		ResultSet res = allMessagesStm.executeQuery();
		LOGGER.trace("Executing statement to load all textblocks from language '" + language + "' DONE");

		// The result set stays open; the caller must close it and the statement behind it.
		return res;
	}
}
