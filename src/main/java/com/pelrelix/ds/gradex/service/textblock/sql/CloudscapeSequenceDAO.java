package com.pelrelix.ds.gradex.service.textblock.sql;

import com.ixtatia.xentry.db.sql.SQLCommand;
import com.ixtatia.xentry.db.sql.SQLDataAccessObject;
import com.ixtatia.xentry.db.sql.pool.DerbyConnection;
import com.pelrelix.ds.gradex.service.textblock.sql.pool.TextblockStatementManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data access object for the table <code>gr_sequence</code>: named counters (name, nextval) from
 * which primary keys are taken.
 */
public class CloudscapeSequenceDAO extends SQLDataAccessObject
{
   static final String SEQUENCE_TABLE = "gr_sequence";

   private static final String INSERT_SEQUENCE = "INSERT INTO gr_sequence (name, nextval) VALUES (?,?)";

   public CloudscapeSequenceDAO(DerbyConnection aConn)
   {
      setDbConnection(aConn);
   }

   public int createTable() throws SQLException
   {
      SQLCommand sql = new SQLCommand("CREATE TABLE", SEQUENCE_TABLE);
      sql.append(" ( ");
      sql.appendColumnDef("name", "VARCHAR(80) NOT NULL PRIMARY KEY");
      sql.appendColumnDef("nextval", "BIGINT NOT NULL");
      sql.append(")");
      return executeUpdate(sql.toString());
   }

   /**
    * The name is the primary key, so creating a sequence that already exists fails with an
    * SQLException.
    */
   public int createSequence(String aName, long aStartValue) throws SQLException
   {
      PreparedStatement stmt = getDbConnection().prepareStatement(INSERT_SEQUENCE);
      try
      {
         stmt.setString(1, aName);
         stmt.setLong(2, aStartValue);
         return stmt.executeUpdate();
      }
      finally
      {
         closeStatement(stmt, null);
      }
   }

   /**
    * Returns the current value of the sequence and moves it on by aIncrement, so the caller owns
    * the values from the returned one up to (excluding) returned + aIncrement.
    */
   public long getNextValue(String aName, int aIncrement) throws SQLException
   {
      TextblockStatementManager sm = (TextblockStatementManager) getStatementManager();
      PreparedStatement select = sm.getNextSequenceStatement(aName);
      ResultSet rs = null;
      long value;
      try
      {
         rs = select.executeQuery();
         if (!rs.next())
         {
            // A sequence must be created with createSequence before values are taken from it.
            throw new SQLException("Unknown sequence: " + aName);
         }
         value = rs.getLong("nextval");
      }
      finally
      {
         closeStatement(select, rs);
      }
      // For example, nextval 10 with increment 5 returns 10 and stores 15, so the caller owns 10
      // to 14.
      PreparedStatement update = sm.getUpdateSequenceValueStatement(value + aIncrement, aName);
      try
      {
         update.executeUpdate();
      }
      finally
      {
         closeStatement(update, null);
      }
      // The value read before the update is returned, not the stored one.
      return value;
   }

   public void compressTable() throws SQLException
   {
      compressTable(SEQUENCE_TABLE);
   }
}
