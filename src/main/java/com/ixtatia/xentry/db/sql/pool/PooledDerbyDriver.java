package com.ixtatia.xentry.db.sql.pool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC driver that hands out pooled {@link DerbyConnection}s under a pool URL (for example
 * "jdbc:pooledderby:driverpool"). The physical connections are opened with the given driver class
 * and database URL; closing a pooled connection puts it back into the pool.
 */
public final class PooledDerbyDriver implements Driver
{
   /**
    * The pool currently registered with DriverManager; each createInstance replaces it.
    */
   private static PooledDerbyDriver instance;

   private final String poolUrl;

   private final String targetUrl;

   private final String user;

   private final String password;

   private final LinkedList<DerbyConnection> idle = new LinkedList<>();

   private PooledDerbyDriver(String aPoolUrl, String aTargetUrl, String aUser, String aPassword)
   {
      poolUrl = aPoolUrl;
      targetUrl = aTargetUrl;
      user = aUser;
      password = aPassword;
   }

   /**
    * Registers the pool under aPoolUrl. A pool registered before is closed and replaced.
    */
   public static synchronized PooledDerbyDriver createInstance(String aDriverClass, String aPoolUrl, String aTargetUrl,
         String aUser, String aPassword) throws SQLException
   {
      try
      {
         // Loading the class lets the target driver register with DriverManager before any
         // physical connection is opened.
         Class.forName(aDriverClass);
      }
      catch (ClassNotFoundException e)
      {
         throw new SQLException("JDBC driver not found: " + aDriverClass, e);
      }
      if (instance != null)
      {
         // Deregistered first so no new connection is handed out by the old pool. Only its idle
         // connections are closed; ones still in use are not touched.
         DriverManager.deregisterDriver(instance);
         instance.closeAll();
      }
      instance = new PooledDerbyDriver(aPoolUrl, aTargetUrl, aUser, aPassword);
      DriverManager.registerDriver(instance);
      return instance;
   }

   @Override
   public Connection connect(String url, Properties info) throws SQLException
   {
      // Returning null for a foreign URL lets DriverManager try the next driver, as JDBC requires.
      if (!acceptsURL(url))
      {
         return null;
      }
      synchronized (idle)
      {
         // An idle connection is reused before a new physical one is opened.
         if (!idle.isEmpty())
         {
            DerbyConnection conn = idle.removeFirst();
            ((Handler) Proxy.getInvocationHandler(conn)).closed = false;
            return conn;
         }
      }
      // Opened outside the lock, so a slow connect does not block release. With a null user, no
      // credentials are passed.
      Connection physical = user == null ? DriverManager.getConnection(targetUrl)
            : DriverManager.getConnection(targetUrl, user, password);
      // The proxy implements only DerbyConnection, and so Connection; every call goes to Handler.
      return (DerbyConnection) Proxy.newProxyInstance(DerbyConnection.class.getClassLoader(),
            new Class<?>[] { DerbyConnection.class }, new Handler(physical));
   }

   private void release(DerbyConnection aConn)
   {
      synchronized (idle)
      {
         // Added at the end and taken from the front, so the connection idle longest is reused
         // first.
         idle.addLast(aConn);
      }
   }

   private void closeAll()
   {
      synchronized (idle)
      {
         for (DerbyConnection conn : idle)
         {
            try
            {
               ((Handler) Proxy.getInvocationHandler(conn)).physical.close();
            }
            catch (SQLException e)
            {
               // the connection is dropped anyway
            }
         }
         idle.clear();
      }
   }

   @Override
   public boolean acceptsURL(String url)
   {
      // Only the exact pool URL is accepted, for example "jdbc:pooledderby:driverpool".
      return poolUrl.equals(url);
   }

   @Override
   public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
   {
      return new DriverPropertyInfo[0];
   }

   @Override
   public int getMajorVersion()
   {
      return 1;
   }

   @Override
   public int getMinorVersion()
   {
      return 0;
   }

   @Override
   public boolean jdbcCompliant()
   {
      return false;
   }

   @Override
   public Logger getParentLogger() throws SQLFeatureNotSupportedException
   {
      throw new SQLFeatureNotSupportedException();
   }

   /** Forwards to the physical connection, except for the pool's own members. */
   private final class Handler implements InvocationHandler
   {
      private final Connection physical;

      private IStatementManager statementManager;

      /**
       * Volatile because close runs on the caller's thread while connect resets it under the pool
       * lock.
       */
      private volatile boolean closed;

      Handler(Connection aPhysical)
      {
         physical = aPhysical;
      }

      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
      {
         switch (method.getName())
         {
            case "getStatementManager":
               return statementManager;
            case "setStatementManager":
               statementManager = (IStatementManager) args[0];
               return null;
            case "close":
               // A second close does nothing, so a connection enters the idle list at most once.
               if (!closed)
               {
                  closed = true;
                  // The physical connection stays open; only closeAll closes it.
                  release((DerbyConnection) proxy);
               }
               return null;
            case "isClosed":
               // A proxy back in the pool reports closed even though its physical connection is
               // open.
               return closed || physical.isClosed();
            case "equals":
               // Identity of the proxy, so equals and hashCode never reach the physical
               // connection.
               return proxy == args[0];
            case "hashCode":
               return System.identityHashCode(proxy);
            case "toString":
               return "DerbyConnection[" + targetUrl + "]";
            default:
               // Every forwarded call fails after close, until connect hands the proxy out again.
               if (closed)
               {
                  throw new SQLException("Connection is closed");
               }
               try
               {
                  return method.invoke(physical, args);
               }
               catch (InvocationTargetException e)
               {
                  // Rethrows the physical connection's own exception instead of the reflection
                  // wrapper.
                  throw e.getCause();
               }
         }
      }
   }
}
