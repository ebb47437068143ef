package com.pelrelix.ds.gradex.service.textblock.sql;

import com.ixtatia.xentry.db.sql.SQLCommand;
import com.ixtatia.xentry.db.sql.SQLDataAccessObject;
import com.ixtatia.xentry.db.sql.pool.DerbyConnection;
import com.pelrelix.ds.gradex.service.textblock.sql.pool.TextblockStatementManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access object for the table <code>gr_textblock_category</code>: the categories of a text
 * block, one row per category.
 */
public class CloudscapeCategoryListDAO extends SQLDataAccessObject
{
   static final String CATEGORY_TABLE = "gr_textblock_category";

   static final String TB_OID = "gr_textblock_oid";

   static final String CATEGORY = "category";

   private static final String DELETE_CATEGORIES = "DELETE FROM gr_textblock_category WHERE gr_textblock_oid=?";

   public CloudscapeCategoryListDAO(DerbyConnection aConn)
   {
      setDbConnection(aConn);
   }

   public int createTable() throws SQLException
   {
      SQLCommand sql = new SQLCommand("CREATE TABLE", CATEGORY_TABLE);
      sql.append(" ( ");
      // The foreign key to gr_textblock(oid) means gr_textblock must exist first, and a text
      // block's category rows must be removed before it can be deleted.
      sql.appendColumnDef(TB_OID, CloudscapeTextBlockDAO.CREATE_OID_FK);
      sql.appendColumnDef(CATEGORY, "VARCHAR(80) NOT NULL");
      sql.append(")");
      return executeUpdate(sql.toString());
   }

   /** Inserts one row per category; null gives no rows. */
   public void createList(String aPK, String[] aCategories) throws SQLException
   {
      // An empty or null array returns before the statement is fetched, so no statement is opened
      // or closed.
      if (aCategories == null || aCategories.length == 0)
      {
         return;
      }
      PreparedStatement stmt = ((TextblockStatementManager) getStatementManager()).getInsertCategoryListStatement();
      try
      {
         // Duplicates in the array are inserted as separate rows; the table has no key to reject
         // them.
         for (String category : aCategories)
         {
            stmt.setString(1, aPK);
            stmt.setString(2, category);
            stmt.executeUpdate();
         }
      }
      finally
      {
         closeStatement(stmt, null);
      }
   }

   public String[] findListByPrimaryKey(String aPK) throws SQLException
   {
      PreparedStatement stmt = ((TextblockStatementManager) getStatementManager()).getSelectCategoryListStatement(aPK);
      ResultSet rs = null;
      try
      {
         rs = stmt.executeQuery();
         List<String> list = new ArrayList<>();
         while (rs.next())
         {
            list.add(rs.getString(CATEGORY));
         }
         return list.toArray(new String[0]);
      }
      finally
      {
         closeStatement(stmt, rs);
      }
   }

   public int removeList(String aPK) throws SQLException
   {
      PreparedStatement stmt = getDbConnection().prepareStatement(DELETE_CATEGORIES);
      try
      {
         stmt.setString(1, aPK);
         return stmt.executeUpdate();
      }
      finally
      {
         closeStatement(stmt, null);
      }
   }

   /**
    * Replaces the whole list: null or an empty array clears all categories. Both steps run on the
    * same connection, with no commit here.
    */
   public void updateList(String aPK, String[] aCategories) throws SQLException
   {
      removeList(aPK);
      createList(aPK, aCategories);
   }

   public void compressTable() throws SQLException
   {
      compressTable(CATEGORY_TABLE);
   }
}
