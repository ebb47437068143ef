package com.ixtatia.xentry.db.sql;

import com.ixtatia.xentry.db.sql.pool.DerbyConnection;
import com.ixtatia.xentry.db.sql.pool.IStatementManager;
import com.pelrelix.ds.util.ApplicationLogger;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;

/** Base of the data access objects: holds the connection and runs plain statements on it. */
public abstract class SQLDataAccessObject
{
   private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(SQLDataAccessObject.class);

   private DerbyConnection dbConnection;

   public void setDbConnection(DerbyConnection aConn)
   {
      dbConnection = aConn;
   }

   public DerbyConnection getDbConnection()
   {
      return dbConnection;
   }

   public IStatementManager getStatementManager()
   {
      // Needs a connection set first.
      return dbConnection.getStatementManager();
   }

   public int executeUpdate(String aSql) throws SQLException
   {
      Statement stmt = dbConnection.createStatement();
      try
      {
         return stmt.executeUpdate(aSql);
      }
      finally
      {
         // The statement is closed even when executeUpdate throws.
         closeStatement(stmt, null);
      }
   }

   public void commit() throws SQLException
   {
      dbConnection.commit();
   }

   /** Rolls back what is not committed and hands the connection back. */
   public void closeDbConnection()
   {
      // Does nothing when no connection is set or it was already closed here.
      if (dbConnection == null)
      {
         return;
      }
      try
      {
         // Uncommitted work is rolled back before the connection goes back to the pool, so the
         // next user does not inherit it.
         if (!dbConnection.getAutoCommit())
         {
            dbConnection.rollback();
         }
         dbConnection.close();
      }
      catch (SQLException e)
      {
         LOGGER.warn("Closing the database connection failed", e);
      }
      // Cleared even when closing failed, so a second call does nothing.
      dbConnection = null;
   }

   public void closeStatement(Statement aStatement, ResultSet aResultSet)
   {
      try
      {
         // The result set is closed before its statement.
         if (aResultSet != null)
         {
            aResultSet.close();
         }
         if (aStatement != null)
         {
            aStatement.close();
         }
      }
      catch (SQLException e)
      {
         LOGGER.debug("Closing a statement failed", e);
      }
   }

   /** Reclaims the unused space of a table (Derby system procedure). */
   public void compressTable(String aTable) throws SQLException
   {
      CallableStatement cs = dbConnection.prepareCall("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, ?)");
      try
      {
         // Derby stores unquoted names in upper case, so the table name is upper-cased and looked
         // up in schema APP.
         cs.setString(1, "APP");
         cs.setString(2, aTable.toUpperCase(Locale.ENGLISH));
         cs.setShort(3, (short) 1);
         cs.execute();
      }
      finally
      {
         closeStatement(cs, null);
      }
   }

   public Date toDate(ResultSet aResultSet, String aColumn) throws SQLException
   {
      Timestamp ts = aResultSet.getTimestamp(aColumn);
      // A SQL NULL column gives null.
      return ts == null ? null : new Date(ts.getTime());
   }
}
