/*
 * Builds the JDBC prepared statements that read and write text blocks, their categories,
 * translations and named sequence counters, all on the one DerbyConnection passed to the
 * constructor. Each getter prepares a fresh statement, binds what it can from its arguments and
 * keeps no reference to it, so the caller executes and closes it. The insert statements for
 * translations and categories come back unbound. Update getters take an optional last-updated date
 * that switches to a variant matching only rows not changed since then. The locale-aware lookup
 * reads a cached global system setting to choose between a direct translation-table query and the
 * textblock queries, and records the path it took for isOptimisedRuntime.
 */
package com.pelrelix.ds.gradex.service.textblock.sql.pool;

import com.ixtatia.xentry.db.sql.SQLCommand;
import com.ixtatia.xentry.db.sql.pool.DerbyConnection;
import com.ixtatia.xentry.db.sql.pool.IStatementManager;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlockException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.Beans;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

public class TextblockStatementManager implements IStatementManager {

	/**
	 * Class identifier passed with a message index to Res.get to build the text of the
	 * TextBlockException messages thrown here.
	 */
	private static final int CLSID = 3973;
	/**
	 * Message index for the error raised when getUpdateTextBlocksLastUpdatedStatement gets a null
	 * date.
	 */
	private static final int RES_INVALID_LASTUPDATED = 3;
	/**
	 * Selects the id column of the row whose oid equals the single parameter.
	 */
	private static final String LOAD_TEXTBLOCK_ID = "SELECT id FROM gr_textblock WHERE oid=?"; //$NON-NLS-1$

	//find with pk
	private static final String FIND_BY_PRIMARY_KEY = "SELECT gr_textblock.oid, gr_textblock.id, gr_textblock.message, " + //$NON-NLS-1$
			"author, author_locale, comment, block_comment, check_state, state, tbt_send_date, gr_textblock.last_updated " + //$NON-NLS-1$
			"FROM gr_textblock WHERE oid=? ORDER BY last_updated ASC, oid ASC"; //$NON-NLS-1$

	//find with logical key
	private static final String FIND_BY_PRIMARY_KEY_TID = "SELECT gr_textblock.oid, gr_textblock.id, gr_textblock.message, "
			+ //$NON-NLS-1$
			"author, author_locale, comment, block_comment, check_state, state, tbt_send_date, gr_textblock.last_updated " + //$NON-NLS-1$
			"FROM gr_textblock " + //$NON-NLS-1$
			"WHERE gr_textblock.id=? ORDER BY last_updated ASC, oid ASC"; //$NON-NLS-1$

	//find with pk and locale
	private static final String FIND_BY_PRIMARY_KEY_LOCAL = "SELECT gr_textblock.oid, gr_textblock.id, gr_textblock.message, "
			+ //$NON-NLS-1$
			"author, author_locale, comment, block_comment, check_state, state, tbt_send_date, gr_textblock.last_updated " + //$NON-NLS-1$
			"FROM gr_textblock " + //$NON-NLS-1$
			"WHERE gr_textblock.oid=? ORDER BY gr_textblock.last_updated ASC, gr_textblock.oid ASC"; //$NON-NLS-1$

	//find with logical key and locale
	private static final String FIND_BY_PRIMARY_KEY_LOCAL_TID = "SELECT gr_textblock.oid, gr_textblock.id, gr_textblock.message, "
			+ //$NON-NLS-1$
			"author, author_locale, comment, block_comment, check_state, state, tbt_send_date, gr_textblock.last_updated, localised_message " //$NON-NLS-1$
			+ //$NON-NLS-1$
			"FROM gr_textblock " + //$NON-NLS-1$
			"LEFT JOIN gr_textblock_translation ON gr_textblock_translation.oid=? " + //$NON-NLS-1$
			"WHERE gr_textblock.id=? ORDER BY gr_textblock.last_updated ASC, gr_textblock.oid ASC"; //$NON-NLS-1$

	//direct access to translation table (run time optimisation)
	private static final String FIND_BY_PRIMARY_KEY_LOCAL_RUNTIME_OPTIMISED = "SELECT localised_message "
			+ //$NON-NLS-1$
			"FROM gr_textblock_translation " + //$NON-NLS-1$
			"WHERE gr_textblock_translation.oid=?"; //$NON-NLS-1$

	/**
	 * The caller binds, in order, the translation oid, the textblock id, the localised text, the
	 * locale and the last-updated timestamp.
	 */
	private static final String INSERT_TRANSLATIONS = "INSERT INTO gr_textblock_translation " + //$NON-NLS-1$
			"(oid, itr_id, localised_message, locale, last_updated) " + //$NON-NLS-1$
			"VALUES (?,?,?,?,?)"; //$NON-NLS-1$

	/**
	 * The parameter order matches the bindings in getInsertTextBlockStatement: oid first,
	 * last_updated last.
	 */
	private static final String INSERT_TEXTBLOCK = "INSERT INTO gr_textblock " + //$NON-NLS-1$
			"(gr_textblock.oid, gr_textblock.id, gr_textblock.message, author, author_locale, comment, block_comment, " + //$NON-NLS-1$
			"check_state, state, tbt_send_date, gr_textblock.last_updated) " + //$NON-NLS-1$
			"VALUES (?,?,?,?,?,?,?,?,?,?,?)"; //$NON-NLS-1$

	/**
	 * Takes one textblock oid and one category per execution, so a list of categories needs one
	 * execution or batch entry each.
	 */
	private static final String INSERT_CATEGORY = "INSERT INTO gr_textblock_category (gr_textblock_oid, category) " + //$NON-NLS-1$
			"VALUES (?,?)"; //$NON-NLS-1$

	/**
	 * Unconditional translation update, used when no last-updated date is given.
	 */
	private static final String UPDATE_TRANSLATIONS = "UPDATE gr_textblock_translation " + //$NON-NLS-1$
			"SET localised_message=?, last_updated=? " + //$NON-NLS-1$
			"WHERE oid=?"; //$NON-NLS-1$

	//translation update with last updated
	private static final String UPDATE_TRANSLATIONS_WITH_LASTUPDATE = "UPDATE gr_textblock_translation " + //$NON-NLS-1$
			"SET localised_message=?, last_updated=? " + //$NON-NLS-1$
			"WHERE oid=? AND last_updated <= ?"; //$NON-NLS-1$

	/**
	 * Parameters 1 to 10 are the new column values and 11 is the oid, as bound in
	 * getUpdateTextBlockStatement.
	 */
	private static final String UPDATE_TEXTBLOCK = "UPDATE gr_textblock " + //$NON-NLS-1$
			"SET id=?, message=?, author=?, author_locale=?, comment=?, block_comment=?, check_state=?, state=?, tbt_send_date=?, last_updated=? "
			+ //$NON-NLS-1$
			"WHERE oid=?"; //$NON-NLS-1$

	//textblock update with last updated
	private static final String UPDATE_TEXTBLOCK_WITH_LASTUPDATE = "UPDATE gr_textblock " + //$NON-NLS-1$
			"SET id=?, message=?, author=?, author_locale=?, comment=?, block_comment=?, check_state=?, state=?, tbt_send_date=?, last_updated=? "
			+ //$NON-NLS-1$
			"WHERE oid=? AND (last_updated is null OR last_updated<=?)"; //$NON-NLS-1$

	/**
	 * Back-fills a timestamp on every textblock row whose last_updated is null; rows that already
	 * have one are not touched.
	 */
	private static final String UPDATE_TEXTBLOCKS_LASTUPDATED = "UPDATE gr_textblock SET last_updated=? " + //$NON-NLS-1$
			"WHERE last_updated IS NULL"; //$NON-NLS-1$

	/**
	 * FOR UPDATE locks the sequence row until the transaction ends, so running this select and
	 * then UPDATE_SEQUENCE_VALUE in one transaction keeps two callers from reading the same
	 * nextval.
	 */
	private static final String SELECT_SEQUENCE_VALUE = "SELECT name, nextval FROM gr_sequence WHERE name=? FOR UPDATE of nextval"; //$NON-NLS-1$
	private static final String UPDATE_SEQUENCE_VALUE = "UPDATE gr_sequence SET nextval=? WHERE name=?";

	/**
	 * Shared by every getter; all statements prepared here belong to this connection and its
	 * transaction.
	 */
	private final DerbyConnection connection;

	/**
	 * The LEFT JOIN on categories repeats each textblock once per category, and the translation
	 * join matches on locale and textblock id rather than on the translation oid.
	 */
	private static final String SELECT_TO_INDEX_MESSAGES = "  SELECT GR_TEXTBLOCK.OID AS OID, GR_TEXTBLOCK.ID AS ITR_ID,"
			+ //$NON-NLS-1$
			" GR_TEXTBLOCK.AUTHOR AS AUTHOR, GR_TEXTBLOCK.AUTHOR_LOCALE AS A_LOC," + //$NON-NLS-1$
			" GR_TEXTBLOCK.STATE AS STATE, GR_TEXTBLOCK_CATEGORY.CATEGORY AS CATEGORY," //$NON-NLS-1$
			+ //$NON-NLS-1$
			" GR_TEXTBLOCK.MESSAGE AS MESSAGE, GR_TEXTBLOCK_TRANSLATION.LOCALISED_MESSAGE" + //$NON-NLS-1$
			" AS T_MESSAGE, GR_TEXTBLOCK.LAST_UPDATED AS LAST_UPDATED " + //$NON-NLS-1$
			" FROM GR_TEXTBLOCK " + //$NON-NLS-1$
			" LEFT JOIN GR_TEXTBLOCK_CATEGORY ON GR_TEXTBLOCK.OID = " + //$NON-NLS-1$
			"GR_TEXTBLOCK_CATEGORY.GR_TEXTBLOCK_OID " + //$NON-NLS-1$
			" LEFT JOIN GR_TEXTBLOCK_TRANSLATION ON (" + //$NON-NLS-1$
			"GR_TEXTBLOCK_TRANSLATION.LOCALE = ? AND " + //$NON-NLS-1$
			"GR_TEXTBLOCK.ID = GR_TEXTBLOCK_TRANSLATION.ITR_ID) " //$NON-NLS-1$
			+ " WHERE GR_TEXTBLOCK.AUTHOR_LOCALE = ? OR " //$NON-NLS-1$
			+ "GR_TEXTBLOCK_TRANSLATION.LOCALE = ? "; //$NON-NLS-1$

	/**
	 * Returns one row per category linked to the given textblock oid.
	 */
	private static final String SELECT_CATEGORIES = "SELECT gr_textblock_oid, category " + //$NON-NLS-1$
			"FROM gr_textblock_category " + //$NON-NLS-1$
			"WHERE gr_textblock_oid=?"; //$NON-NLS-1$

	private static final String GLOBAL_SYSTEM_PREFIX = "india.textblock."; //$NON-NLS-1$
	/**
	 * Together with the prefix this forms the setting key "india.textblock.optimisedTextblocks",
	 * read from the global settings service.
	 */
	private static final String OPTIMISED_TEXTBLOCKS_KEY = "optimisedTextblocks"; //$NON-NLS-1$
	private static final boolean OPTIMISATION_DEFAULT = false; // default to original textblock implementation
	/**
	 * Stays false unless the setting was found; then it holds the setting's parsed value.
	 */
	private boolean optimisationRequested = false;
	/**
	 * Null means the setting has not yet been read successfully; a failed lookup leaves it null,
	 * so the next call tries again.
	 */
	private Boolean optimisationChecked = null;
	/**
	 * Written by each three-argument getFindByKeyStatement call: true when it took the direct
	 * translation-table path, otherwise false. It starts true, so before any such call
	 * isOptimisedRuntime depends only on the setting.
	 */
	private boolean canUseDirectTableAccess = true; // enabled by default

	private static ApplicationLogger logger = ApplicationLogger.getLogger(TextblockStatementManager.class);

	/**
	 * Construct a new StatementManager
	 */
	public TextblockStatementManager(DerbyConnection connection) {
		this.connection = connection;
	}

	/**
	 * Binds the given value to the oid parameter of LOAD_TEXTBLOCK_ID.
	 */
	public PreparedStatement getLoadTextBlockIdStatement(String id) throws SQLException {
		PreparedStatement loadTextBlockIdStatement = connection.prepareStatement(LOAD_TEXTBLOCK_ID);
		loadTextBlockIdStatement.setString(1, id);
		return loadTextBlockIdStatement;
	}

	/**
	 * A non-null tid takes precedence and selects by logical id, ignoring aPK; aPK is used as the
	 * oid only when tid is null. Both queries order by last_updated, then oid, so when several
	 * rows share an id the oldest comes first.
	 */
	public PreparedStatement getFindByKeyStatement(String aPK, String tid) throws SQLException {
		if (tid == null) {
			PreparedStatement findByKeyStatement = connection.prepareStatement(FIND_BY_PRIMARY_KEY);
			findByKeyStatement.setString(1, aPK);
			return findByKeyStatement;
		} else {
			PreparedStatement findByKeyTidStatement = connection.prepareStatement(FIND_BY_PRIMARY_KEY_TID);
			findByKeyTidStatement.setString(1, tid);
			return findByKeyTidStatement;
		}
	}

	/**
	 * With the optimisation setting on and a tid given, it queries the translation table directly
	 * for the oid formed from tid and language; otherwise it uses the textblock queries. locale
	 * must be non-null whenever tid is non-null, since its language is read. The call also sets
	 * canUseDirectTableAccess, so callers should ask isOptimisedRuntime after it to know which
	 * columns the result holds.
	 */
	public PreparedStatement getFindByKeyStatement(String aPK, String tid, Locale locale) throws SQLException {
		PreparedStatement findByKeyLocaleStatementOptimised = null;

		if (isOptimisationRequested() && tid != null) {
			canUseDirectTableAccess = true;
			findByKeyLocaleStatementOptimised = connection.prepareStatement(FIND_BY_PRIMARY_KEY_LOCAL_RUNTIME_OPTIMISED);
			logger.debug("Textblock optimised runtime = true");
			// Example: tid "T42" with Locale.GERMAN binds "T42,de", and the result has only the
			// localised_message column.
			findByKeyLocaleStatementOptimised.setString(1, tid + "," + locale.getLanguage());
			return findByKeyLocaleStatementOptimised;
		}

		// fall back to the non-optimised statements
		canUseDirectTableAccess = false;

		// A null tid ignores the locale and returns the plain row by oid, with no
		// localised_message column.
		if (tid == null) {
			PreparedStatement findByKeyLocaleStatement = connection.prepareStatement(FIND_BY_PRIMARY_KEY_LOCAL);
			findByKeyLocaleStatement.setString(1, aPK);
			return findByKeyLocaleStatement;
		} else {
			PreparedStatement findByKeyLocaleTidStatement = connection.prepareStatement(FIND_BY_PRIMARY_KEY_LOCAL_TID);
			// Parameter 1 sits in the join condition and picks the translation row; parameter 2
			// filters the textblock by logical id.
			findByKeyLocaleTidStatement.setString(1, tid + "," + locale.getLanguage());
			findByKeyLocaleTidStatement.setString(2, tid);
			return findByKeyLocaleTidStatement;
		}
	}

	/**
	 * Returned unbound; the caller sets the five parameters of INSERT_TRANSLATIONS for each
	 * translation.
	 */
	public PreparedStatement getInsertTranslationStatement() throws SQLException {
		PreparedStatement insertTranslationStatement = connection.prepareStatement(INSERT_TRANSLATIONS);

		return insertTranslationStatement;
	}

	/**
	 * @param aTb           the TextBlock, which shall be inserted
	 * @param aChangedDate  the date stored as last update
	 * @return the prepared insert statement
	 * @throws SQLException
	 */
	public PreparedStatement getInsertTextBlockStatement(TextBlock aTb, Date aChangedDate) throws SQLException {
		PreparedStatement insertTextblockStatement = connection.prepareStatement(INSERT_TEXTBLOCK);

		// update the internal statement
		insertTextblockStatement.setString(1, aTb.getPrimaryKey());
		insertTextblockStatement.setString(2, aTb.getId());
		insertTextblockStatement.setString(3, aTb.getAuthorMessage());
		insertTextblockStatement.setString(4, aTb.getAuthor());
		// Stores only the language code of the author locale, e.g. "en" for Locale.ENGLISH.
		insertTextblockStatement.setString(5, aTb.getAuthorLanguage().getLanguage());
		insertTextblockStatement.setString(6, aTb.getComment());
		insertTextblockStatement.setString(7, aTb.getBlockComment());
		insertTextblockStatement.setInt(8, aTb.getCheckState());
		insertTextblockStatement.setInt(9, aTb.getState());
		insertTextblockStatement.setTimestamp(10, SQLCommand.getTimestamp(aTb.getTBTSentDate()));
		// aChangedDate becomes the row's last_updated, the value later conditional updates compare
		// against.
		insertTextblockStatement.setTimestamp(11, SQLCommand.getTimestamp(aChangedDate));

		return insertTextblockStatement;
	}

	/**
	 * With aLastUpdated set, the update matches only if the stored last_updated is at or before
	 * it. Example: stored 10:00 and aLastUpdated 10:00 matches; if another writer stored 10:05 in
	 * the meantime, no row is updated, which the caller sees as an update count of 0. Unlike the
	 * textblock variant, a row with a null last_updated never matches here.
	 */
	public PreparedStatement getUpdateTranslationStatement(String aTranslation, Date aChangeDate, Date aLastUpdated, String aPk)
			throws SQLException {
		PreparedStatement ps = null;
		if (aLastUpdated == null) {
			ps = connection.prepareStatement(UPDATE_TRANSLATIONS);
		} else {
			ps = connection.prepareStatement(UPDATE_TRANSLATIONS_WITH_LASTUPDATE);
		}
		ps.setString(1, aTranslation);
		ps.setTimestamp(2, SQLCommand.getTimestamp(aChangeDate));
		ps.setString(3, aPk);
		// The fourth parameter exists only in the conditional SQL, so it is bound only in that
		// case.
		if (aLastUpdated != null) {
			ps.setTimestamp(4, SQLCommand.getTimestamp(aLastUpdated));
		}
		return ps;
	}

	/**
	 * Uses the same conditional scheme as the translation update, but the conditional SQL also
	 * matches rows whose last_updated is null.
	 */
	public PreparedStatement getUpdateTextBlockStatement(TextBlock aTb, Date aChangeDate, Date aLastUpdated)
			throws SQLException, TextBlockException {

		PreparedStatement ps = null;
		if (aLastUpdated == null) {
			ps = connection.prepareStatement(UPDATE_TEXTBLOCK);
		} else {
			ps = connection.prepareStatement(UPDATE_TEXTBLOCK_WITH_LASTUPDATE);
		}

		ps.setString(1, aTb.getId());
		ps.setString(2, aTb.getAuthorMessage());
		ps.setString(3, aTb.getAuthor());

		Locale language = aTb.getAuthorLanguage();
		// The author language is checked before the remaining bindings, and a missing one raises
		// TextBlockException instead of reaching the database.
		if (language == null) {
			throw new TextBlockException(Res.get(CLSID, 1));
		}

		ps.setString(4, language.getLanguage());
		ps.setString(5, aTb.getComment());
		ps.setString(6, aTb.getBlockComment());
		ps.setInt(7, aTb.getCheckState());
		ps.setInt(8, aTb.getState());
		ps.setTimestamp(9, SQLCommand.getTimestamp(aTb.getTBTSentDate()));
		ps.setTimestamp(10, SQLCommand.getTimestamp(aChangeDate));

		// The oid goes to parameter 11 in both SQL variants; parameter 12 is the compare date of
		// the conditional one.
		ps.setString(11, aTb.getPrimaryKey());
		if (aLastUpdated != null) {
			ps.setTimestamp(12, SQLCommand.getTimestamp(aLastUpdated));
		}
		return ps;
	}

	/**
	 * A null date is rejected with TextBlockException because binding null would leave the
	 * targeted rows still null.
	 */
	public PreparedStatement getUpdateTextBlocksLastUpdatedStatement(Date aLastUpdated) throws SQLException, TextBlockException {
		if (aLastUpdated == null) {
			throw new TextBlockException(Res.get(CLSID, RES_INVALID_LASTUPDATED));
		}
		PreparedStatement updateTextBlocksLastUpdateStatement = connection.prepareStatement(UPDATE_TEXTBLOCKS_LASTUPDATED);
		updateTextBlocksLastUpdateStatement.setTimestamp(1, SQLCommand.getTimestamp(aLastUpdated));
		return updateTextBlocksLastUpdateStatement;
	}

	/**
	 * The result row holds name and nextval. The caller reads nextval and then writes the advanced
	 * value with getUpdateSequenceValueStatement in the same transaction, while the FOR UPDATE
	 * lock is held.
	 */
	public PreparedStatement getNextSequenceStatement(String aSequence) throws SQLException {
		PreparedStatement selectNextSequenceValueStatement = connection.prepareStatement(SELECT_SEQUENCE_VALUE);
		selectNextSequenceValueStatement.setString(1, aSequence);

		return selectNextSequenceValueStatement;
	}

	/**
	 * The long is bound as its decimal string, e.g. 1001 as "1001".
	 */
	public PreparedStatement getUpdateSequenceValueStatement(long sequenceValue, String aSequence) throws SQLException {
		PreparedStatement updateNextSequenceValueStatement = connection.prepareStatement(UPDATE_SEQUENCE_VALUE);
		updateNextSequenceValueStatement.setString(1, Long.toString(sequenceValue));
		updateNextSequenceValueStatement.setString(2, aSequence);

		return updateNextSequenceValueStatement;
	}

	/**
	 * Returned unbound; see INSERT_CATEGORY for the parameter order.
	 */
	public PreparedStatement getInsertCategoryListStatement() throws SQLException {
		PreparedStatement insertCategoryListStatement = connection.prepareStatement(INSERT_CATEGORY);

		return insertCategoryListStatement;
	}

	/**
	 * Binds the textblock oid whose categories are read.
	 */
	public PreparedStatement getSelectCategoryListStatement(String aPk) throws SQLException {
		PreparedStatement selectCategoriesStatement = connection.prepareStatement(SELECT_CATEGORIES);

		selectCategoriesStatement.setString(1, aPk);

		return selectCategoriesStatement;
	}

	/**
	 * True only when the setting is on and the most recent three-argument lookup used the direct
	 * translation-table query. Calling this may trigger the first read of the setting.
	 */
	public boolean isOptimisedRuntime() {
		if (isOptimisationRequested() && canUseDirectTableAccess) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the setting lazily, once. At design time (Beans.isDesignTime) it never reads and
	 * returns the current flag, which is false unless set earlier.
	 */
	private boolean isOptimisationRequested() {
		if (!Beans.isDesignTime() && optimisationChecked == null) {
			try {
				// Any exception from the lookup is swallowed, leaving optimisationChecked null and
				// the flag unchanged, so the next call retries.
				GlobalSettingsService globalSettings = //
						(GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
				String optimisedStr = globalSettings.getSystemSetting(GLOBAL_SYSTEM_PREFIX + OPTIMISED_TEXTBLOCKS_KEY);
				// Boolean.valueOf gives true only for "true", ignoring case; a null or any other
				// string gives false.
				optimisationChecked = Boolean.valueOf(optimisedStr);
				// When the setting is missing, optimisationChecked is still set, so it is not read
				// again and the flag stays false.
				if (optimisedStr != null) {
					// update optimisationRequested now that it has been checked
					optimisationRequested = optimisationChecked.booleanValue();
				}
				logger.debug("Textblock optimisation requested = " + optimisationRequested); //$NON-NLS-1$
			} catch (Exception e) {
				// use default for runtime if not in designer and exception occurs
			}
		}
		return optimisationRequested;

	}

	/**
	 * The same language fills all three placeholders: the translation join, the author-locale test
	 * and the translation-locale test. A textblock written in that language or translated into it
	 * is returned once per category row, so one with two categories yields two rows and one with
	 * none yields a null CATEGORY.
	 */
	public PreparedStatement getSelectAllTextblockMessages(String language) throws SQLException {
		PreparedStatement selectAllMessagesStm = connection.prepareStatement(SELECT_TO_INDEX_MESSAGES);

		selectAllMessagesStm.setString(1, language);
		selectAllMessagesStm.setString(2, language);
		selectAllMessagesStm.setString(3, language);

		return selectAllMessagesStm;
	}

}
