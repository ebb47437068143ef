package com.ixtatia.xentry.db.sql;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Builds the text of an SQL statement piece by piece. String values are written as quoted literals
 * with every single quote doubled. The first appendAnd() of a statement without WHERE starts the
 * WHERE clause.
 */
public class SQLCommand
{
   private final StringBuilder sql = new StringBuilder();

   private boolean whereAdded = false;

   private boolean orderByAdded = false;

   private boolean columnDefAdded = false;

   public SQLCommand(String aVerb, String aTable)
   {
      sql.append(aVerb).append(' ').append(aTable);
   }

   public SQLCommand(String aVerb, String[] aColumns, String aTable)
   {
      // For SELECT, {"A", "B"} and "T" this gives "SELECT A, B FROM T".
      this(aVerb, aColumns);
      appendFrom(aTable);
   }

   public SQLCommand(String aVerb, String[] aColumns)
   {
      sql.append(aVerb).append(' ');
      appendColumns(aColumns);
   }

   public static Timestamp getTimestamp(Date aDate)
   {
      return aDate == null ? null : new Timestamp(aDate.getTime());
   }

   public static String quote(String aValue)
   {
      // A null value becomes the bare keyword NULL, not a quoted string; "it's" becomes 'it''s'.
      return aValue == null ? "NULL" : "'" + aValue.replace("'", "''") + "'";
   }

   public SQLCommand append(String aText)
   {
      sql.append(aText);
      return this;
   }

   public void appendFrom(String aTable)
   {
      sql.append(" FROM ").append(aTable);
   }

   public void appendColumns(String[] aColumns)
   {
      // An empty array writes nothing.
      sql.append(String.join(", ", aColumns));
   }

   public void appendColumnDef(String aName, String aType)
   {
      // Every definition after the first is preceded by a comma, as in "ID INT, NAME VARCHAR(20)";
      // the surrounding parentheses are not written here.
      if (columnDefAdded)
      {
         sql.append(", ");
      }
      sql.append(aName).append(' ').append(aType);
      columnDefAdded = true;
   }

   public void appendValue(String aValue)
   {
      sql.append(quote(aValue));
   }

   public void appendWhere()
   {
      sql.append(" WHERE ");
      whereAdded = true;
   }

   public void appendAnd()
   {
      // The first condition opens the WHERE clause, later ones are joined with AND.
      if (whereAdded)
      {
         sql.append(" AND ");
      }
      else
      {
         appendWhere();
      }
   }

   public void appendOr()
   {
      // Unlike appendAnd, this never opens a WHERE clause.
      sql.append(" OR ");
   }

   public void appendEquals(String aColumn, String aValue)
   {
      appendEquals(aColumn, aValue, true);
   }

   public void appendEquals(String aColumn, String aValue, boolean caseSensitive)
   {
      // A null value gives IS NULL, since "= NULL" never matches in SQL.
      if (aValue == null)
      {
         appendIsNull(aColumn);
      }
      else if (caseSensitive)
      {
         sql.append(aColumn).append(" = ").append(quote(aValue));
      }
      else
      {
         // Both sides are upper-cased, so the comparison ignores case.
         sql.append("UPPER(").append(aColumn).append(") = UPPER(").append(quote(aValue)).append(')');
      }
   }

   /**
    * Numbers are written without quotes.
    */
   public void appendEquals(String aColumn, long aValue)
   {
      sql.append(aColumn).append(" = ").append(aValue);
   }

   public void appendLike(String aColumn, String aPattern, boolean caseSensitive)
   {
      if (caseSensitive)
      {
         sql.append(aColumn).append(" LIKE ").append(quote(aPattern));
      }
      else
      {
         sql.append("UPPER(").append(aColumn).append(") LIKE UPPER(").append(quote(aPattern)).append(')');
      }
   }

   /**
    * The operator is written as given. A null date writes the bare keyword NULL.
    */
   public void appendTest(String aColumn, String aOperator, Date aDate)
   {
      sql.append(aColumn).append(' ').append(aOperator).append(' ');
      if (aDate == null)
      {
         sql.append("NULL");
      }
      else
      {
         // The timestamp is written as its JDBC text form, quoted, inside the TIMESTAMP function.
         sql.append("TIMESTAMP(").append(quote(getTimestamp(aDate).toString())).append(')');
      }
   }

   public void appendIsNull(String aColumn)
   {
      sql.append(aColumn).append(" IS NULL");
   }

   public void appendColumnsEqual(String aColumn, String aOther)
   {
      sql.append(aColumn).append(" = ").append(aOther);
   }

   /**
    * Each value is quoted the same way as in appendValue; an empty array gives "IN ()".
    */
   public void appendInList(String aColumn, String[] aValues)
   {
      String[] quoted = new String[aValues.length];
      for (int i = 0; i < aValues.length; i++)
      {
         quoted[i] = quote(aValues[i]);
      }
      sql.append(aColumn).append(" IN (").append(String.join(", ", quoted)).append(')');
   }

   public void appendInList(String aColumn, long[] aValues)
   {
      sql.append(aColumn).append(" IN (").append(join(aValues)).append(')');
   }

   /**
    * The ints are widened to long so that the same join is used.
    */
   public void appendNotInList(String aColumn, int[] aValues)
   {
      long[] values = new long[aValues.length];
      for (int i = 0; i < aValues.length; i++)
      {
         values[i] = aValues[i];
      }
      sql.append(aColumn).append(" NOT IN (").append(join(values)).append(')');
   }

   public void appendExists(SQLCommand aSubQuery)
   {
      // The subquery is written through its toString. Only a leading space is added here, no AND.
      sql.append(" EXISTS (").append(aSubQuery).append(')');
   }

   public void appendOrderBy(String aColumn)
   {
      // The first call writes ORDER BY and later calls add a comma, as in "ORDER BY A, B".
      sql.append(orderByAdded ? ", " : " ORDER BY ").append(aColumn);
      orderByAdded = true;
   }

   private static String join(long[] aValues)
   {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < aValues.length; i++)
      {
         // {1, 2, 3} gives "1, 2, 3"; an empty array gives "".
         sb.append(i > 0 ? ", " : "").append(aValues[i]);
      }
      return sb.toString();
   }

   @Override
   public String toString()
   {
      return sql.toString();
   }
}
