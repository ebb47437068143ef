package com.pelrelix.ds.gradex.service.textblock.sql;

import com.ixtatia.xentry.db.sql.SQLDataAccessObject;
import com.pelrelix.ds.util.ApplicationLogger;

import java.sql.SQLException;

/**
 * Creates, updates and compresses the text block database as a whole: the tables
 * gr_textblock, gr_textblock_category, gr_textblock_translation, gr_sequence and gr_user_data.
 */
public class CloudscapeDatabaseDAO extends SQLDataAccessObject
{
   private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CloudscapeDatabaseDAO.class);

   /** Derby SQL state of "table already exists". */
   private static final String TABLE_EXISTS_SQL_STATE = "X0Y32";

   /** The secondary indexes: name, table and column. */
   private static final String[][] INDEXES = { { "grtb_id_index", "gr_textblock", "id" },
         { "grtr_itr_id_index", "gr_textblock_translation", "itr_id" } };

   /** True if the exception says that the database (its first table) exists already. */
   public static boolean databaseAlreadyExistsException(SQLException aException)
   {
      return TABLE_EXISTS_SQL_STATE.equals(aException.getSQLState());
   }

   /** Creates all tables and the text block key sequence. */
   public void createDatabase() throws SQLException
   {
      // gr_textblock is created first because the category table references its oid. On an
      // existing database this first create fails with X0Y32, which databaseAlreadyExistsException
      // recognises.
      new CloudscapeTextBlockDAO(getDbConnection()).createTable();
      new CloudscapeCategoryListDAO(getDbConnection()).createTable();
      new CloudscapeTranslationDAO(getDbConnection()).createTable();
      CloudscapeSequenceDAO sequenceDAO = new CloudscapeSequenceDAO(getDbConnection());
      sequenceDAO.createTable();
      // The text block key sequence starts at 1.
      sequenceDAO.createSequence(CloudscapeTextBlockLocalStorageService.TEXT_BLOCK_PK_SEQ, 1);
      new CloudscapeUserDataDAO(getDbConnection()).createTable();
   }

   /** Brings an existing database to the current schema. */
   public void updateDatabase() throws SQLException
   {
      new CloudscapeTextBlockDAO(getDbConnection()).updateTable();
   }

   /** Drops and creates the secondary indexes, and commits. Failures are only logged. */
   public void recreateIndex()
   {
      for (String[] index : INDEXES)
      {
         try
         {
            // Dropping first lets the index be created again even if it already exists.
            executeUpdate("DROP INDEX " + index[0]);
         }
         catch (SQLException e)
         {
            // the index did not exist
         }
         try
         {
            executeUpdate("CREATE INDEX " + index[0] + " ON " + index[1] + "(" + index[2] + ")");
            // Each index is committed on its own, so a later failure does not undo an index
            // already made.
            commit();
         }
         catch (SQLException e)
         {
            LOGGER.warn("Could not create index " + index[0], e);
         }
      }
   }

   public void compressDatabase() throws SQLException
   {
      // No exception is caught here, so the first failing table stops the rest.
      new CloudscapeTextBlockDAO(getDbConnection()).compressTable();
      new CloudscapeCategoryListDAO(getDbConnection()).compressTable();
      new CloudscapeTranslationDAO(getDbConnection()).compressTable();
      new CloudscapeSequenceDAO(getDbConnection()).compressTable();
      new CloudscapeUserDataDAO(getDbConnection()).compressTable();
   }
}
