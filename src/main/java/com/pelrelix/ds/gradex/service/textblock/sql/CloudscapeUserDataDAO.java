package com.pelrelix.ds.gradex.service.textblock.sql;

import com.ixtatia.xentry.db.sql.SQLCommand;
import com.ixtatia.xentry.db.sql.SQLDataAccessObject;
import com.ixtatia.xentry.db.sql.pool.DerbyConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

/**
 * Data access object for the table <code>gr_user_data</code>.
 */
public class CloudscapeUserDataDAO extends SQLDataAccessObject
{

   static final String DATA_TABLE = "gr_user_data";

   static final String USER_ID = "user_id";

   static final String DATA_KEY = "data_key";

   static final String DATA_VALUE = "data_value";

   static final String[] ALL_COLUMNS = new String[] { USER_ID, DATA_KEY, DATA_VALUE };

   /**
    * Creates a new <code>CloudscapeUserDataDAO</code> instance.
    *
    * @param aConn a reference to a database connection.
    */
   public CloudscapeUserDataDAO(DerbyConnection aConn)
   {
      setDbConnection(aConn);
   }

   /**
    * Creates the table <code>gr_user_data</code>.
    *
    * @return the number of records updated.
    * @throws SQLException in case of an SQL error.
    */
   public int createTable() throws SQLException
   {
      SQLCommand sql = new SQLCommand("CREATE TABLE", DATA_TABLE);
      sql.append(" ( ");
      sql.appendColumnDef(USER_ID, "VARCHAR(80)");
      sql.appendColumnDef(DATA_KEY, "VARCHAR(80) NOT NULL");
      sql.appendColumnDef(DATA_VALUE, "VARCHAR(500)");
      sql.append(")");
      return executeUpdate(sql.toString());
   }

   /**
    * Drops the table <code>gr_user_data</code>.
    *
    * @return the number of records updated.
    * @throws SQLException in case of an SQL error.
    */
   public int dropTable() throws SQLException
   {
      SQLCommand sql = new SQLCommand("DROP TABLE", DATA_TABLE);
      return executeUpdate(sql.toString());
   }

   /**
    * Lists all user data records for a given key and user id.
    *
    * @param aUserId the user id.
    * @param aKey the record key.
    * @return the list of records.
    * @throws SQLException in case of an SQL error.
    */
   public String[] listByKey(String aUserId, String aKey) throws SQLException
   {
      // Every column is selected, but loadData reads only data_value, so callers get the values
      // and never the user id or key.
      SQLCommand query = new SQLCommand("SELECT", ALL_COLUMNS, DATA_TABLE);
      query.appendWhere();
      query.appendEquals(USER_ID, aUserId);
      query.appendAnd();
      query.appendEquals(DATA_KEY, aKey);

      // Rows come back in whatever order the database returns them; no ORDER BY is added, so the
      // insert order of createData is not kept.
      return loadData(query.toString());
   }

   /**
    * Creates a list of user data records.
    *
    * @param aUserId the user id.
    * @param aKey the record key.
    * @param aData the data records to add.
    * @throws SQLException in case of an SQL error.
    */
   public void createData(String aUserId, String aKey, Object[] aData) throws SQLException
   {
      // User id and key are written into the statement text once, and only the value column is a
      // bind parameter, so one prepared statement serves every element of aData.
      SQLCommand sql = new SQLCommand("INSERT INTO", DATA_TABLE);
      sql.append(" (");
      sql.appendColumns(ALL_COLUMNS);
      sql.append(") VALUES (");
      sql.appendValue(aUserId);
      sql.append(",");
      sql.appendValue(aKey);
      sql.append(",?)");

      PreparedStatement stmt = getDbConnection().prepareStatement(sql.toString());
      try
      {
         // An empty aData inserts nothing; a null element throws NullPointerException on toString,
         // after the earlier elements were already inserted.
         for (int i = 0; i < aData.length; i++)
         {
            // Each element is stored through toString, so non-String objects are saved by their
            // text form and are read back only as Strings.
            stmt.setString(1, aData[i].toString());
            stmt.execute();
         }
      }
      finally
      {
         // The statement is closed even when an insert fails part way; rows inserted before the
         // failure are not removed here.
         closeStatement(stmt, null);
      }
   }

   /**
    * Deletes all user data for a given key and user id.
    *
    * @param aUserId the user id.
    * @param aKey the record key.
    * @return the number of records updated.
    * @throws SQLException in case of an SQL error.
    */
   public int removeData(String aUserId, String aKey) throws SQLException
   {
      SQLCommand query = new SQLCommand("DELETE FROM", DATA_TABLE);
      query.appendWhere();
      query.appendEquals(USER_ID, aUserId);
      query.appendAnd();
      query.appendEquals(DATA_KEY, aKey);

      return executeUpdate(query.toString());
   }

   /**
    * Updates the data stored for a given user and key.
    *
    * @param aUserId the user id.
    * @param aKey the key.
    * @param aData the new data records.
    * @return the number of records updated.
    * @throws SQLException in case of an SQL error.
    */
   public int updateData(String aUserId, String aKey, Object[] aData) throws SQLException
   {
      // Removal runs before insertion, so if createData fails the old records are already gone and
      // only part of the new ones may exist.
      int rCount = removeData(aUserId, aKey);
      createData(aUserId, aKey, aData);
      // The count is deleted rows plus inserted rows; removing 2 and inserting 3 returns 5.
      return rCount + aData.length;
   }

   /**
    * Reorganize and compress the data base file on disk. This reclaims the leftover space
    * which remains in the data base after performing updates and deletes. The way to
    * perform this task is not standardized and is database dependent.
    *
    * @throws SQLException in case of a SQL error.
    */
   public void compressTable() throws SQLException
   {
      compressTable(DATA_TABLE);
   }

   // Protected Methods

   /**
    * Loads the data from the user data reference table.
    *
    * @param aQuery the SQL query to load the data
    * @return the data records, received from the list query
    * @exception SQLException in case of a SQL error.
    */
   protected String[] loadData(String aQuery) throws SQLException
   {
      Statement stmt = getDbConnection().createStatement();
      ResultSet rs = null;
      try
      {
         List<String> dlist = new LinkedList<String>();

         rs = stmt.executeQuery(aQuery);
         while (rs.next())
         {
            String data = rs.getString(DATA_VALUE);

            dlist.add(data);
         }

         // The list is copied into an array of exactly its size, so no rows gives an empty array,
         // never null.
         String[] result = new String[dlist.size()];
         dlist.toArray(result);
         return result;
      }
      finally
      {
         closeStatement(stmt, rs);
      }
   }
}
