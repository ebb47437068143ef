package com.pelrelix.ds.gradex.service.textblock.sql;

import com.ixtatia.xentry.db.sql.SQLCommand;
import com.ixtatia.xentry.db.sql.SQLDataAccessObject;
import com.ixtatia.xentry.db.sql.pool.DerbyConnection;
import com.pelrelix.ds.gradex.service.textblock.sql.pool.TextblockStatementManager;
import com.pelrelix.ds.gradex.textblock.TextBlockException;
import com.pelrelix.ds.gradex.textblock.Translation;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Data access object for the table <code>gr_textblock_translation</code>. A row holds the
 * translation of the text block id <code>itr_id</code> into one language; its key
 * <code>oid</code> is "&lt;itr_id&gt;,&lt;language&gt;".
 */
public class CloudscapeTranslationDAO extends SQLDataAccessObject
{
   static final String TRANSLATION_TABLE = "gr_textblock_translation";

   private static final String SELECT_COLUMNS = "SELECT itr_id, localised_message, locale, last_updated "
         + "FROM gr_textblock_translation ";

   private static final String LIST_BY_ID = SELECT_COLUMNS + "WHERE itr_id=? ORDER BY locale";

   private static final String FIND_BY_KEY = SELECT_COLUMNS + "WHERE oid=?";

   public CloudscapeTranslationDAO(DerbyConnection aConn)
   {
      setDbConnection(aConn);
   }

   /** The key of the translation of a text block id into a language. */
   public static String getPrimaryKey(String aTextBlockId, Locale aLanguage)
   {
      // Only the language code goes into the key, so locales that differ only by country share one
      // row. Text block id "T1" with German gives "T1,de".
      return aTextBlockId + "," + aLanguage.getLanguage();
   }

   public int createTable() throws SQLException
   {
      SQLCommand sql = new SQLCommand("CREATE TABLE", TRANSLATION_TABLE);
      sql.append(" ( ");
      // The key "<itr_id>,<language>" must fit in 60 characters, which limits how long a text
      // block id can be.
      sql.appendColumnDef("oid", "VARCHAR(60) NOT NULL PRIMARY KEY");
      sql.appendColumnDef("itr_id", CloudscapeTextBlockDAO.CREATE_ID_FK);
      sql.appendColumnDef("localised_message", "VARCHAR(512) NOT NULL");
      sql.appendColumnDef("locale", "VARCHAR(25) NOT NULL");
      sql.appendColumnDef("last_updated", "TIMESTAMP");
      sql.append(")");
      return executeUpdate(sql.toString());
   }

   /**
    * Updates the text of an existing translation.
    *
    * @param aLastUpdated if not null, the row is only changed when it was not updated after it
    * @return the number of rows changed, 0 when there is no such translation
    */
   public int updateTranslation(Translation aTranslation, Date aChangeDate, Date aLastUpdated) throws SQLException
   {
      PreparedStatement stmt = ((TextblockStatementManager) getStatementManager()).getUpdateTranslationStatement(
            aTranslation.getTranslation(), aChangeDate, aLastUpdated,
            getPrimaryKey(aTranslation.getTextBlockId(), aTranslation.getLocale()));
      try
      {
         int count = stmt.executeUpdate();
         // The translation's date changes only when a row was written; a count of 0 leaves the
         // object untouched.
         if (count > 0)
         {
            aTranslation.setLastUpdated(aChangeDate);
         }
         return count;
      }
      finally
      {
         closeStatement(stmt, null);
      }
   }

   /**
    * Inserts the translations. A null change date keeps each translation's own last-updated date.
    */
   public void createList(Translation[] aList, Date aChangeDate) throws SQLException
   {
      PreparedStatement stmt = ((TextblockStatementManager) getStatementManager()).getInsertTranslationStatement();
      try
      {
         for (Translation t : aList)
         {
            Date date = aChangeDate != null ? aChangeDate : t.getLastUpdated();
            stmt.setString(1, getPrimaryKey(t.getTextBlockId(), t.getLocale()));
            stmt.setString(2, t.getTextBlockId());
            stmt.setString(3, t.getTranslation());
            // The locale column holds only the language code, matching the key. Listings therefore
            // order by language, and reloading drops any country.
            stmt.setString(4, t.getLocale().getLanguage());
            stmt.setTimestamp(5, SQLCommand.getTimestamp(date));
            stmt.executeUpdate();
            // This is set after each successful insert. If a later row fails, the earlier rows
            // stay inserted and only their objects carry the new date.
            t.setLastUpdated(date);
         }
      }
      finally
      {
         closeStatement(stmt, null);
      }
   }

   /** All translations of a text block id, ordered by language. */
   public Translation[] listById(String aTextBlockId) throws SQLException, TextBlockException
   {
      PreparedStatement stmt = getDbConnection().prepareStatement(LIST_BY_ID);
      stmt.setString(1, aTextBlockId);
      // load closes the statement, so a prepared statement is never reused across calls.
      List<Translation> list = load(stmt);
      return list.toArray(new Translation[0]);
   }

   /** The translation of a text block id into a language, or null if there is none. */
   public Translation findByIdAndLangugage(String aTextBlockId, Locale aLanguage)
         throws SQLException, TextBlockException
   {
      PreparedStatement stmt = getDbConnection().prepareStatement(FIND_BY_KEY);
      stmt.setString(1, getPrimaryKey(aTextBlockId, aLanguage));
      List<Translation> list = load(stmt);
      // oid is the primary key, so at most one row can match.
      return list.isEmpty() ? null : list.get(0);
   }

   public void compressTable() throws SQLException
   {
      compressTable(TRANSLATION_TABLE);
   }

   private List<Translation> load(PreparedStatement aStmt) throws SQLException, TextBlockException
   {
      ResultSet rs = null;
      try
      {
         rs = aStmt.executeQuery();
         List<Translation> list = new ArrayList<>();
         while (rs.next())
         {
            // The locale is rebuilt from the stored language code, so it never has a country or
            // variant.
            Translation t = new Translation(rs.getString("itr_id"), new Locale(rs.getString("locale")),
                  rs.getString("localised_message"));
            t.setLastUpdated(toDate(rs, "last_updated"));
            list.add(t);
         }
         return list;
      }
      finally
      {
         // This closes the statement passed in as well as the result set, so callers must not use
         // the statement afterwards.
         closeStatement(aStmt, rs);
      }
   }
}
