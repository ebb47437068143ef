/*
 * Stores text blocks, their categories and translations, and per-user key/value data in an
 * embedded Derby database reached through a pooled JDBC driver, and keeps per-language local
 * search indexes in step with those changes. startService works out the JDBC URL when none was
 * given, registers the pool, creates or upgrades the schema, and then registers two inner
 * listeners. One listener mirrors single text block changes into the language indexes. The other
 * rebuilds indexes when a synchronization finishes. Each public operation opens its own pooled
 * connection with auto-commit off, works through DAO objects, commits, and closes in a finally
 * that rolls back anything uncommitted. Successful writes then raise change events;
 * createTextBlock uses code 1, updates use 2, removeTextBlock uses 3 and loadTextBlock uses 0, and
 * the index work these trigger can be switched off during bulk imports.
 */
package com.pelrelix.ds.gradex.service.textblock.sql;

import com.ixtatia.xentry.db.sql.pool.DerbyConnection;
import com.ixtatia.xentry.db.sql.pool.PooledDerbyDriver;
import com.beltefen.indiaes.common.util.StringUtil;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.textblock.DuplicateTextBlockKeyException;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageChangeEvent;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageChangeListener;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageSynchronizationEvent;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageSynchronizationListener;
import com.pelrelix.ds.gradex.service.textblock.TextBlockSearchFilter;
import com.pelrelix.ds.gradex.service.textblock.sql.pool.TextblockStatementManager;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlockException;
import com.pelrelix.ds.gradex.textblock.Translation;
import com.pelrelix.ds.gradex.textblock.util.ArrayHelper;
import com.pelrelix.ds.properties.InDiaUserPreferences;
import com.pelrelix.ds.services.ServiceException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * This class implements a storage service that will use CloudScape SQL database
 * for text block persistence.
 */

public class CloudscapeTextBlockLocalStorageService
  extends AbstractService implements TextBlockLocalStorageService 
{
    /**********************************************************************************************
     * CONSTANTS DEFINITION
     **********************************************************************************************/

    /** Max length for comments. */

    public static final int MAX_COMMENT_LENGTH = 512;

    /** Max length for messages. */

    public static final int MAX_MESSAGE_LENGTH = 512;

    /** Resource bundle ID of this class. */

    private static final int CLSID = 1617;

    /** Resource id of internal error message. */

    private static final int RES_INTERNAL_ERROR = 5;

    /** Resource id of invalid application ID message. */

    private static final int RES_INVALID_APP_ID = 6;

    /** 
     * Resource id of invalid/missing primary key in text block passed
     * to <i>removeTextBlock()</i> or <i>updateTextBlock()</i> message.
     */

    private static final int RES_INVALID_PRIMARY_KEY = 12;

    /** Resource id of invalid/missing categories in text block. */

    private static final int RES_INVALID_CATEGORIES = 23;

    /** 
     * Resource id of message text block to be updated has nv. 
     * last updated timestamp. 
     */

    private static final int RES_INVALID_LAST_UPDATED = 26;

    /** Resource id of the message that the server clock is before the last change. */

    private static final int RES_SERVER_CLOCK_BEFORE_LAST_CHANGED = 25;

    /** Resource id of compression error message. */

    private static final int RES_COMPRESSION_ERROR = 22;

    /** Resource id of message too large. */

    static final int RES_MESSAGE_TOO_LARGE = 13;

    /** Resource id of missing author message. */

    static final int RES_MISSING_AUTHOR = 14;

    /** Resource id of missing category message. */

    static final int RES_MISSING_CATEGORY = 15;

    /** Resource id of missing locale message. */

    static final int RES_MISSING_LOCALE = 16;
    /** Resource id of missing message. */

    static final int RES_MISSING_MESSAGE = 17;

    /** Resource id of comment too large. */

    static final int RES_COMMENT_TOO_LARGE = 3;    

    /** Application ID of database */
    private static final String APPLICATION_ID = "applicationId";

    /** JDBC URL of the connection pool */

    private static final String CONNECTION_POOL_URL = "jdbc:pooledderby:driverpool";
    
    /** name of the sequence used to generate text blocks IDs */

    static final String TEXT_BLOCK_PK_SEQ = "gr_textblock_seq";
    
    /**********************************************************************************************
     * FIELDS 
     **********************************************************************************************/

    /** Objects to be notified when storage is changed. */

    private final LinkedList<TextBlockLocalStorageChangeListener> storageChangeListeners = new LinkedList<>();

    /** Objects to be notified when the synchronization state changes. */

    private final LinkedList<TextBlockLocalStorageSynchronizationListener>
        synchronizationStateChangeListeners = new LinkedList<>();

    /** Application ID of this instance. */

    private String applicationId = null;

    /** Flag that indicates if storage service is started. */

    private boolean storageStarted = false;
    
    /** 
     * ID of last cached text block ID. This can be used for bulk inserts 
     * to generate IDs locally.
     */

    private long lastCachedTextBlockPK = 0;

    /** ID of next free text block PK to be used. */

    private long nextTextBlockPK = 0;

    /** Logger instance for this class. */

    private static final ApplicationLogger LOGGER;
      
    /**********************************************************************************************
     * STATIC BLOCK
     **********************************************************************************************/

    static
    {
        // The logger is static because the static nested BackgroundTextBlockLocalIndexListener and
        // the inner listener classes also write to it.
        LOGGER = ApplicationLogger.getLogger(
                        CloudscapeTextBlockLocalStorageService.class);
    }
        
    /**********************************************************************************************
     * CONSTRUCTORS
     **********************************************************************************************/

    /** JDBC driver class to be used. */

    private String jdbcDriver = "org.apache.derby.jdbc.EmbeddedDriver";
    /** JDBC URL for Cloudscape database access. */
    private String jdbcUrl;
    
    /** Extracts the database directory from a Derby JDBC URL. */
    private static String parseDerbyJDBCDir(String url)
    {
      // A null URL yields null, which the two-argument constructor passes on unchanged as the
      // local index path.
      if(url == null) return null;
      
      // The directory is the text between the last colon and the next semicolon. For
      // "jdbc:derby:../db;create=true" the last colon comes right before "../db" and the semicolon
      // right after it, so "../db" is returned.
      int i = url.lastIndexOf(':');
      if(i >= 0)
      {
        int j = url.indexOf(';', i + 1);
        // If no semicolon follows the last colon, as in "jdbc:derby:../db", no directory is
        // extracted. A URL without any colon also ends at the null below.
        if(j >= 0)
        {
          return url.substring(i+1, j);
        }
      }
      return null;
    }

    /** Default constructror for Frame Component mechanism. */

    public CloudscapeTextBlockLocalStorageService()
    {
      // This constructor leaves jdbcUrl null, so startService later builds the URL from the global
      // settings. Both index listeners are created here but only registered in startService.
      this.indexUpdater = new IndexUpdater();
      this.indexRebuilder = new IndexRebuilder();

    }
    
    /** Creates the service with the given JDBC driver and URL. */
    public CloudscapeTextBlockLocalStorageService(
        String jdbcDriver,
        String jdbcUrl)
    {
        // The given driver replaces the embedded Derby default. A non-null URL makes startService
        // skip the settings lookup and the default directory.
        this.jdbcDriver = jdbcDriver;
        this.jdbcUrl = jdbcUrl;

        this.indexUpdater = new IndexUpdater();
        this.indexRebuilder = new IndexRebuilder();

        // The index directory is derived from the given URL right away. With the default
        // constructor it is only set in startService, from the setting value.
        TextBlockLocalIndexManager.getInstance().setLocalDbPath(parseDerbyJDBCDir(jdbcUrl));
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.AbstractService#startService()
     */
    protected void startService() throws ServiceException 
    {
      try 
      {
        // The database directory is looked up only when no URL was supplied. A URL given to the
        // two-argument constructor is used as is.
        if(jdbcUrl == null)
        {
          String settingValue = null;
          try
          {
            GlobalSettingsService ss = IntegrationFrameManager.getSettingsService();
            settingValue = ss.getSystemSetting("system.india.dir.indiadb");
          }
          catch (ServiceNotFoundException e)
          {
            // A missing settings service is not treated as an error. The finally block below then
            // supplies the fallback directory.
            LOGGER.debug("GlobalSettingsService not found. Use default values.");
          }
          finally
          {
            // Because this runs in finally, the fallback applies both when the service is missing
            // and when the setting is null or blank. settingValue is therefore never null past
            // this point.
            if(StringUtil.isNullOrWhiteSpace(settingValue))
            {
              settingValue = "../indiaDB";
            }
          }
          
          // A leading slash is stripped so the value is used as a relative path. For example,
          // "/data/tb" becomes "data/tb" and the URL becomes "jdbc:derby:data/tb;create=true". The
          // create=true attribute makes Derby create the database on first connection if it does
          // not exist.
          if((settingValue != null) && settingValue.startsWith("/"))
          {
            settingValue = settingValue.substring(1);
          }
  
          // The index manager is pointed at the same directory the database itself uses.
          TextBlockLocalIndexManager.getInstance().setLocalDbPath(settingValue);
          jdbcUrl = "jdbc:derby:" + settingValue + ";create=true";
        }
        
        // init must run before the listeners are added, because it registers the pool and the
        // schema that every later call needs. If it fails, ServiceException is thrown and neither
        // listener is registered.
        init();

        //add listener
        addTextBlockLocalStorageChangeListener(indexUpdater);
        // From here on, text block change events reach IndexUpdater and synchronization events
        // reach IndexRebuilder.
        addTextBlockLocalStorageSynchronizationListener(indexRebuilder);
      } catch (TextBlockException tbe)
      {
        throw new ServiceException(tbe);
      }
    }

    /** Initializes persistence storage. */

    private void init() throws TextBlockException {
      try
      {
        LOGGER.debug("Creating connection to "+jdbcUrl+" for Textblock Database");
        
        // The pool is registered under CONNECTION_POOL_URL with the real Derby URL and null user
        // and password. getConnection later asks DriverManager for that pool URL, so no data
        // access works before this call.
        PooledDerbyDriver.createInstance(jdbcDriver,
                        CONNECTION_POOL_URL,
                        this.jdbcUrl,
                        null,
                        null );
            
        /*
         * Create textblock database
         */
        LOGGER.debug("Creating Database");
        
        // createDatabase sets storageStarted itself, and the line below repeats it only when the
        // whole init succeeded. Any exception, checked or runtime, is wrapped into
        // TextBlockException.
        createDatabase();

        this.storageStarted = true;
      } 
      catch (Exception e)
      {
        throw new TextBlockException("Could not create storage service", e);
      }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#addTextBlockLocalStorageChangeListener(com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageChangeListener)
     */

    public void addTextBlockLocalStorageChangeListener(
                    TextBlockLocalStorageChangeListener aListener) throws TextBlockException 
    {
        // Listeners are kept in registration order and notified in that order. A listener added
        // twice is notified twice, and removing it drops only its first occurrence.
        storageChangeListeners.addLast(aListener);
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#addTextBlockLocalStorageSynchronizationListener(com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageSynchronizationListener)
     */

    public void addTextBlockLocalStorageSynchronizationListener(
                    TextBlockLocalStorageSynchronizationListener aListener) 
    {
        // The same ordering and duplicate rules apply to synchronization listeners as to change
        // listeners.
        synchronizationStateChangeListeners.addLast(aListener);
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#removeTextBlockLocalStorageChangeListener(com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageChangeListener)
     */

    public void removeTextBlockLocalStorageChangeListener(TextBlockLocalStorageChangeListener aListener) 
    {
        storageChangeListeners.remove(aListener);
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#removeTextBlockLocalStorageSynchronizationListener(com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageSynchronizationListener)
     */

    public void removeTextBlockLocalStorageSynchronizationListener(
                    TextBlockLocalStorageSynchronizationListener aListener) 
    {
        synchronizationStateChangeListeners.remove(aListener);
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#getApplicationId()
     */

    public String getApplicationId() throws TextBlockException 
    {
        // The stored value is read once and then cached in the field. Exactly one stored entry is
        // required, so both an absent entry and one with several values raise the invalid
        // application ID error.
        if (applicationId == null)
        {
            String[] data = getUserData(SYSTEM_USER, APPLICATION_ID);
            if (data.length != 1) 
            {
                String msg = Res.get(CLSID, RES_INVALID_APP_ID);                
                throw new TextBlockException(msg);
            }

            applicationId = data[0];
        }
        return applicationId;
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#setApplicationId(java.lang.String)
     */

    public void setApplicationId(String aId) throws TextBlockException
    {
        // A null id is stored as an empty array. hasApplicationId then returns false and
        // getApplicationId fails until a new id is set.
        String[] data = new String[0];
        if (aId != null) 
        {
            data = new String[1];
            data[0] = aId;
        }

        // The database write comes before the cache update, so a failed write leaves the cached id
        // as it was.
        setUserData(SYSTEM_USER, APPLICATION_ID, data);

        applicationId = aId;
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#hasApplicationId()
     */

    public boolean hasApplicationId() throws TextBlockException 
    {
        // Unlike getApplicationId, any non-zero number of stored values counts here, and nothing
        // is cached.
        if (applicationId != null)
        {
            return true;
        }
        String[] data = getUserData(SYSTEM_USER, APPLICATION_ID);        
        if (data.length > 0)
        {
            return true;
        }
        
        return false;
    }

    /** Create database transaction scopes.
     * One transaction scope must have own connections.
     * 
     * @return a pooled connection without auto commit
     * @throws SQLException
     */
    public DerbyConnection getConnection() throws SQLException
    {
        // Each call returns a separate pooled connection, so each caller runs in its own
        // transaction scope.
        Connection conn = DriverManager.getConnection(CONNECTION_POOL_URL);
        
        // Repeatable read with auto-commit off keeps a transaction open from the first statement.
        // That is why every caller ends either with commit or with closeConnection's rollback.
        conn.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
        conn.setAutoCommit(false);
        
        // The cast relies on the pool driver registered in init handing out DerbyConnection
        // instances.
        DerbyConnection dConn = (DerbyConnection) conn;
        
        // Pooled connections are reused, so the statement manager is attached only the first time
        // a connection is seen and kept afterwards.
        if(dConn.getStatementManager() == null)
        {
          dConn.setStatementManager(new TextblockStatementManager(dConn));
        }
        
        return dConn;
    }

    /** Close database connection.
     * Rolls back any not committed changes.
     * 
     * @param aConn
     */

    public void closeConnection(Connection aConn)
    {
        try
        {
            // Null is accepted so callers can invoke this from finally even when getConnection
            // itself failed.
            if (aConn != null)
            {
                // The rollback discards anything not committed, so a caller that throws before its
                // commit leaves the database unchanged. SQL failures here are logged as warnings,
                // not rethrown.
                aConn.rollback();
                aConn.close();
            }
        }
        catch (SQLException e)
        {
            LOGGER.warn("XENTRY.MESSAGESCORE.0006", e);
        }
    }

    /**
     * Does nothing.
     */

    public void shutdown() 
    {
    }

    /**********************************************************************************************
     * BASIC FUNCTIONS 
     **********************************************************************************************/

    /**
     * Create initial database.
     * 
     * @throws SQLException
     */
    private void createDatabase() throws SQLException
    {
      // Records whether a fresh schema was made. Only in that case is background indexing started
      // in the finally block.
      boolean newDatabaseCreated = false;
        CloudscapeDatabaseDAO dbDAO = new CloudscapeDatabaseDAO();
        DerbyConnection connection = null;
        try
        {
            LOGGER.info( "XENTRY.MESSAGESCORE.0007", "Checking text block database...");
            
            connection = getConnection();
            
            dbDAO.setDbConnection( connection );

            // Try to create database. If it already exists catch exception and
            // update existing database.
            try
            {
                LOGGER.debug("Creating database");
                
                // Creation is tried first. An exception recognised by
                // databaseAlreadyExistsException means the schema already exists, so it is
                // upgraded instead. Any other SQLException is rethrown and aborts startup.
                dbDAO.createDatabase();
                newDatabaseCreated = true;
            }
            catch( SQLException e1 )
            {
                if ( CloudscapeDatabaseDAO.databaseAlreadyExistsException( e1 ) )
                {
                    LOGGER.debug("Updating database");
                    
                    dbDAO.updateDatabase();
                    LOGGER.info( "XENTRY.MESSAGESCORE.0009", "Using existing text block database...");
                }
                else
                {
                    throw e1;
                }
            }
            LOGGER.debug("Commiting");
            
            // Creation or upgrade is committed as one unit on the connection the DAO holds.
            dbDAO.commit();            
            LOGGER.info( "XENTRY.MESSAGESCORE.0008", "Created text block database...");
            
            storageStarted = true;
        }
        catch ( SQLException e )
        {
            // A failure marks the storage as not started before rethrowing. init then wraps the
            // exception.
            storageStarted = false;
            throw e;
        }
        finally
        {
            // This runs after success and after failure alike, provided a connection was obtained.
            // The index is recreated and the connection closed through the DAO. Only a newly
            // created database triggers indexing of the current search language.
            if(connection != null)
            {
                dbDAO.recreateIndex();
                dbDAO.closeDbConnection();
                
                if(newDatabaseCreated)
                {
                  ensureCurrentSearchLanguageIndexedBG();
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#compressDatabase()
     */

    public void compressDatabase() throws TextBlockException 
    {
        CloudscapeDatabaseDAO dbDAO = new CloudscapeDatabaseDAO();
        DerbyConnection conn = null;
        try
        {
            LOGGER.info( "XENTRY.MESSAGESCORE.0010", "Compressing database...");
            conn = getConnection();
            // Commit must be done previous to compressing the DB.
            // So it makes sense to run compress in a transaction here.
            conn.setAutoCommit(true);
            // Auto-commit is switched on before the DAO receives the connection, so compression
            // does not run inside an open transaction started by this service.
            dbDAO.setDbConnection( conn );
            dbDAO.compressDatabase();
            LOGGER.info( "XENTRY.MESSAGESCORE.0011", "Database compression complete");
        }
        catch( SQLException e )
        {
            // SQL failures become a TextBlockException with the localized compression error text,
            // keeping the SQL exception as the cause.
            throw new TextBlockException(Res.get(CLSID, RES_COMPRESSION_ERROR), e);
        }
        finally
        {
            // The connection is closed through the DAO that holds it, not through closeConnection,
            // so no rollback is issued here.
            dbDAO.closeDbConnection();
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#getUserData(java.lang.String, java.lang.String)
     */

    public String[] getUserData(String aUserId, String aKey) throws TextBlockException 
    {
      DerbyConnection conn = null;
      try
      {
        conn = getConnection();
        
        CloudscapeUserDataDAO dataDAO = new CloudscapeUserDataDAO( conn );
        
        String[] data = dataDAO.listByKey( aUserId, aKey );
        // Even this pure read is committed, ending the read transaction before closeConnection
        // rolls back.
        conn.commit();
        return data;
      }
      catch (SQLException e)
      {
        // Only the message of the SQL failure is carried over; the exception itself is not
        // attached as cause.
        throw new TextBlockException(e.getMessage());    
      } finally
      {
        closeConnection(conn);
      }

    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#setUserData(java.lang.String, java.lang.String, java.lang.Object[])
     */

    public void setUserData(String aUserId, String aKey, Object[] aData) throws TextBlockException 
    {
        getUserData(aUserId, aKey);
        DerbyConnection conn = null;        
        try
        {
          conn = getConnection();
          CloudscapeUserDataDAO dataDAO = new CloudscapeUserDataDAO( conn );      
          dataDAO.updateData( aUserId, aKey, aData );
          // The write is committed here; without this line closeConnection would roll it back.
          conn.commit();
        }
        catch (SQLException e)
        {
            throw new TextBlockException(e.getMessage());
        }
        finally
        {
          closeConnection(conn);
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#applyTranslationChanges(com.pelrelix.ds.gradex.textblock.Translation[])
     */

    public void applyTranslationChanges(Translation[] aList) throws IOException
    {
        DerbyConnection conn = null;

        try
        {
            conn = getConnection();
            // Index auto-update is off for the whole batch and is switched back on in finally,
            // whatever the outcome. No change events are fired for translations.
            setAutoUpdateLocalIndexChagnes(false);
            CloudscapeTranslationDAO transDAO = 
                    new CloudscapeTranslationDAO(conn);
            ArrayList<Translation> newTranslations = null;
            
            //update existing translations
            long startT = System.currentTimeMillis();
            for (int j = 0; j < aList.length; j++)
            {
                Translation t = aList[j];
                
                // Each translation is first updated with its own lastUpdated as change date and no
                // guard timestamp. A row count below one means it is not stored yet, so it is
                // queued for insertion.
                int updateRowsCount = transDAO.updateTranslation(t, t.getLastUpdated(), null);
                if(updateRowsCount < 1)
                {
                    if(newTranslations == null)
                    {
                        newTranslations = new ArrayList<Translation>(aList.length);
                    }
                    newTranslations.add(t);
                }
            }
            
            //create new translations
            if(newTranslations != null)
            {
                // All missing translations are inserted in a single createList call. For example,
                // 5 translations of which 2 are unknown give 3 updates and one createList of 2,
                // logged as "Updated 3 translations and committed 2 new translations".
                transDAO.createList(
                                    newTranslations.toArray(new Translation[newTranslations.size()]), 
                                    null);
            }
            int createdTrans = newTranslations == null ? 0 : newTranslations.size();
            
            LOGGER.debug("Updated " + (aList.length - createdTrans) + 
                        " translations and committed " + createdTrans + 
                        " new translations in " + (System.currentTimeMillis() - startT) +"ms");
            
            // Updates and inserts are committed together. A failure in either leaves the commit
            // unreached, and closeConnection rolls back the whole batch.
            conn.commit();
        } 
        catch (SQLException e)
        {
            // SQL failures are reported as IOException carrying only the message.
            throw new IOException(e.getMessage());
        } 
        finally
        {
            closeConnection(conn);
            setAutoUpdateLocalIndexChagnes(true);
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#getLastProccededTextBlockIndex()
     */
    public int getLastProccededTextBlockIndex() 
    {
      // Returns the position, in the array last passed to applyTextBlockChanges, of the block
      // being processed. After a failure in the loop it names the failing block. After a failure
      // at commit it names the last element.
      return this.proceedTextBlockIdx;
    }
    
    /**
     * This field is shared across calls and never reset, so an empty array leaves the previous
     * call's value in place.
     */
    private int proceedTextBlockIdx;

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#applyTextBlockChanges(com.pelrelix.ds.gradex.textblock.TextBlock[])
     */

    public void applyTextBlockChanges(TextBlock[] aList) throws IOException 
    {
        DerbyConnection conn = null;
        try {
            // Auto-update is switched off before processing and back on only in finally, after the
            // events below have fired. IndexUpdater therefore ignores these update events, and the
            // batch leaves the local indexes untouched.
            setAutoUpdateLocalIndexChagnes(false);
            conn = getConnection();

            for (int i = 0; i < aList.length; i++)
            {
                // The position is recorded before each element, including null elements that are
                // skipped.
                proceedTextBlockIdx = i;
                if(aList[i] != null)
                {
                    // All blocks share one connection and one transaction. The first failing block
                    // ends the loop, and closeConnection rolls back everything done so far.
                    doApplyTextBlockChanges(conn, aList[i]);
                }
            }

            // Events are fired only after the single commit, so listeners never hear about blocks
            // that were rolled back.
            conn.commit();

            // fire events
            for (int i = 0; i < aList.length; i++) {
                TextBlock tbl = aList[i];
                if(tbl != null)
                {
                  tbl.setIsPersistent(true);
                  // Every non-null block is reported as change type 2, whether
                  // doApplyTextBlockChanges updated, inserted or removed it.
                  fireTextBlockLocalStorageChangeEvent(tbl, 2, null);
                }
            }
        } 
        catch (TextBlockException e)
        {
            // convert to throwable object
            String msg = Res.get(CLSID, RES_INTERNAL_ERROR) 
                            + ", cause=[" + e.getMessage() + "]";
            // A TextBlockException, such as a missing last-updated timestamp or categories, is
            // logged and rethrown as IOException. Its message is the localized internal error text
            // followed by the cause message.
            LOGGER.error("XENTRY.MESSAGESCORE.0012", msg, e);
            throw new IOException(msg);
        }
        catch (SQLException e)
        {
            LOGGER.error("XENTRY.MESSAGESCORE.0013", e, e);
            throw new IOException(e.getMessage());
        } finally {
            closeConnection(conn);
            setAutoUpdateLocalIndexChagnes(true);
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#createTextBlock(com.pelrelix.ds.gradex.textblock.TextBlock)
     */

    public void createTextBlock(TextBlock aTBlock) throws IOException, TextBlockException 
    {
    	DerbyConnection conn = null;
        try
        {
          // No validation happens here; validateTextBlock is a separate call. The block's own
          // last-updated date becomes the stored change date, and a missing primary key is
          // generated inside doCreateTextBlock.
          conn = getConnection();
          doCreateTextBlock(conn, aTBlock, aTBlock.getLastUpdated());
          conn.commit();
          // The block is marked persistent and announced as change type 1 only after the commit
          // succeeded. IndexUpdater then adds it to its author-language index if auto-update is
          // on.
          aTBlock.setIsPersistent(true);
          fireTextBlockLocalStorageChangeEvent(aTBlock, 
                                  1,
                                  null);
        } catch (SQLException e) 
        {
            throw new IOException(e.getMessage());
        } finally
        {
          closeConnection(conn);
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#findTextBlockByPrimaryKey(java.lang.String)
     */

    public TextBlock findTextBlockByPrimaryKey(String aPK) throws IOException, TextBlockException
    {
       DerbyConnection conn = null;        
       try
       {
         // Reads never commit here; closeConnection's rollback ends the read transaction.
         conn = getConnection();
         CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
         return tbDAO.findByPrimaryKey(aPK);
       } catch (SQLException e)
       {
         throw new IOException(e.getMessage());
       } finally
       {
         closeConnection(conn);
       }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#findTextBlockByPrimaryKey(java.lang.String, java.util.Locale)
     */

    public TextBlock findTextBlockByPrimaryKey(String aPK, Locale aDisplayLocale) throws IOException, TextBlockException
    {      
        DerbyConnection conn = null;
        try
        {
          conn = getConnection();
          CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
            // only the language part of the display locale is used
          Locale dlang = new Locale(aDisplayLocale.getLanguage());
            // A display locale such as de_CH reaches the DAO as a locale built from "de" alone,
            // with no country.
            return tbDAO.findByPrimaryKey(aPK, dlang);
        }
        catch (SQLException e)
        {
            LOGGER.error("XENTRY.MESSAGESCORE.0014", "Error getting textblock", e);
            throw new IOException(e.getMessage());
        } finally
        {
          closeConnection(conn);
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#listTextBlockByFilter(com.pelrelix.ds.gradex.service.textblock.TextBlockSearchFilter)
     */
    public List<TextBlock> listTextBlockByFilter(
            TextBlockSearchFilter aFilter) throws IOException, TextBlockException
    {
       DerbyConnection conn = null;        
       try
       {
         conn = getConnection();
         CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
         // The filtering is done entirely by the DAO; the connection is borrowed only for this
         // call and rolled back afterwards.
         return tbDAO.listByFilter(aFilter);
       } catch (SQLException e)
       {
         throw new IOException(e.getMessage());
       } finally
       {
         closeConnection(conn);
       }
    }

    
    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#listTextBlockByID(java.lang.String)
     */
    public List<TextBlock> listTextBlockByID(String id) throws IOException, TextBlockException
    {
       DerbyConnection conn = null;        
       try
       {
         conn = getConnection();
         CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
         return tbDAO.listById(id);
       } catch (SQLException e)
       {
         throw new IOException(e.getMessage());
       } finally
       {
         closeConnection(conn);
       }
    }
    
    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#listNonApprovedTextBlockByChangeDate(java.lang.String, java.util.Date)
     */
    public List<TextBlock> listNonApprovedTextBlockByChangeDate(
            String aAuthor, Date aChangeDate) throws IOException, TextBlockException 
    {
       DerbyConnection conn = null;        
       try
       {
         conn = getConnection();
         CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
         return tbDAO.listNonApprovedByChangeDate(aAuthor, aChangeDate);
       } catch (SQLException e)
       {
         throw new IOException(e.getMessage());
       } finally
       {
         closeConnection(conn);
       }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#listAvailableAuthorsFromDb()
     */
    public List<String> listAvailableAuthorsFromDb() throws IOException {
       DerbyConnection conn = null;        
       try
       {
         conn = getConnection();
         CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
         return tbDAO.listAvailableAuthorsFromDb();
       } catch (SQLException e)
       {
         throw new IOException(e.getMessage());
       } finally
       {
         closeConnection(conn);
       }
    }
    
    

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#listTranslations(java.lang.String)
     */

    public List<Translation> listTranslations(String aTextBlockId) throws IOException, TextBlockException 
    {
      DerbyConnection conn = null;
      try
      {
        conn = getConnection();
        CloudscapeTranslationDAO transDAO = new CloudscapeTranslationDAO(conn);
        Translation[] mlist = transDAO.listById(aTextBlockId);
        // The DAO returns an array, which is converted into a linked list for the List-returning
        // interface.
        return ArrayHelper.toLinkedList(mlist);
      } catch (SQLException e)
      {
        throw new IOException(e.getMessage());
      } finally
      {
        closeConnection(conn);
      }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#findTranslation(java.lang.String, java.util.Locale)
     */
    public Translation findTranslation(String itrId, Locale language)
                    throws IOException, TextBlockException
    {
        DerbyConnection conn = null;        
        try
        {
          conn = getConnection();
          CloudscapeTranslationDAO transDAO = new CloudscapeTranslationDAO(conn);
          return transDAO.findByIdAndLangugage(itrId, language);
        }
        catch (SQLException e)
        {
            throw new IOException(e.getMessage());
        } finally
        {
          closeConnection(conn);
        }
    }
    
    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#loadTextBlock(com.pelrelix.ds.gradex.textblock.TextBlock)
     */

    public void loadTextBlock(TextBlock aTBlock) throws IOException
    {
        DerbyConnection conn = null;
        try
        {            
          conn = getConnection();
            CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
            // The DAO refreshes the caller's object in place. Its categories are then reloaded
            // under its primary key, so the object ends up matching the stored row and category
            // list.
            tbDAO.refreshTextBlock(aTBlock);
            // load categories
            CloudscapeCategoryListDAO categoryDAO =
                   new CloudscapeCategoryListDAO(conn);
            String[] clist = categoryDAO.findListByPrimaryKey(aTBlock.getPrimaryKey());
            aTBlock.setCategories(clist);
            aTBlock.setIsPersistent(true);
            // Change type 0 matches no case in IndexUpdater, so loading a block never changes the
            // index.
            fireTextBlockLocalStorageChangeEvent(aTBlock, 
                            0,
                            null);
          } catch (Exception e)
          {
              // Any exception, including runtime ones, becomes an IOException carrying only the
              // message.
              throw new IOException(e.getMessage());
          } finally
          {
            closeConnection(conn);
          }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#removeTextBlock(com.pelrelix.ds.gradex.textblock.TextBlock)
     */

    public void removeTextBlock(TextBlock aTBlock) throws IOException, TextBlockException 
    {
       DerbyConnection conn = null;        
       try
       {
         conn = getConnection();
         // Categories and the block row are removed in the same transaction and committed
         // together.
         doRemoveTextBlock(conn, aTBlock);
         conn.commit();
         // After the commit the block is marked non-persistent and announced as change type 3.
         // IndexUpdater turns that into removal from the block's author-language index.
         aTBlock.setIsPersistent(false);          
         fireTextBlockLocalStorageChangeEvent(aTBlock, 
                                 3,
                                 null);

        } catch (SQLException e) 
        {
            throw new IOException(e.getMessage());
        } finally
        {
          closeConnection(conn);
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#updateTextBlock(com.pelrelix.ds.gradex.textblock.TextBlock)
     */

    public void updateTextBlock(TextBlock aTBlock) throws IOException, TextBlockException 
    {
      // Passing null skips the timestamp guard on the update and the concurrent-change check that
      // follows a failed update.
      updateTextBlock(aTBlock, null);
    }
    
    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#updateTextBlock(com.pelrelix.ds.gradex.textblock.TextBlock, java.util.Date)
     */

    public void updateTextBlock(
            TextBlock aTBlock,
            Date aLastUpdated) throws IOException, TextBlockException 
    {
       DerbyConnection conn = null;        
       try
       {
         // The previous state is read through findTextBlockByPrimaryKey, which uses a connection
         // of its own, so it reflects the committed row before this update. Its author language is
         // passed on in the event.
         conn = getConnection();
         // get old text block information.
         TextBlock prevTBlock = findTextBlockByPrimaryKey(aTBlock.getPrimaryKey());
            
         // Try to update.
         if (!doUpdateTextBlock(conn, aTBlock, aLastUpdated, aLastUpdated))
         {                
           // If 0 rows where affected check for concurrent modification.
           CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
           // When the guarded update touched no row, the row is read again on this connection.
           // This tells an unknown primary key apart from a change made after the caller's
           // timestamp.
           TextBlock tb = tbDAO.findByPrimaryKey(aTBlock.getPrimaryKey());
           if (tb == null)
           {
             throw new TextBlockException(Res.get(CLSID, RES_INVALID_PRIMARY_KEY));
           }
           Date cdate = tb.getLastUpdated();
           // Example: a stored last update of 10:05 and an aLastUpdated of 10:00 means the row
           // changed after the caller's timestamp. The update is refused with both times in the
           // message.
           if (aLastUpdated != null && 
               cdate != null &&
               cdate.after(aLastUpdated)) 
           {
             String lastChanged = ", lastChanged=[" + cdate + "]";
             String dmsg = Res.get(CLSID, RES_SERVER_CLOCK_BEFORE_LAST_CHANGED) + 
                            lastChanged + "], serverClock=["+ aLastUpdated + "]";
             throw new TextBlockException(dmsg);        
          }     
         }
         // When neither check throws, the method goes on to commit and fire the update event in
         // the same way as after a successful update.
         conn.commit();
         aTBlock.setIsPersistent(true);
         // The previous author language lets IndexUpdater detect a language change and move the
         // block from one language index to another.
         fireTextBlockLocalStorageChangeEvent(
                                 aTBlock, 
                                 2,
                                 prevTBlock.getAuthorLanguage());
        } catch (SQLException e)
        {
            throw new IOException(e.getMessage());
        } finally
        {
          closeConnection(conn);
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#updateTextBlocksLastUpdated(java.util.Date)
     */
    public void updateTextBlocksLastUpdated(Date aLastUpdated)
                    throws IOException, TextBlockException
    {

        DerbyConnection conn = null;
        try
        {
            conn = getConnection();
            CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
            tbDAO.updateTextBlocksLastUpdated(aLastUpdated);
            // The date applied by the DAO becomes visible only through this commit.
            conn.commit();
        }
        catch (SQLException e)
        {
            throw new IOException(e.getMessage());
        } finally
        {
            closeConnection(conn);
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#validateTextBlock(com.pelrelix.ds.gradex.textblock.TextBlock)
     */

    public void validateTextBlock(TextBlock aTBlock) throws TextBlockException
    {

        // The checks run in a fixed order and the first failure wins: author, author language,
        // categories, author message, display message length, comment length. A blank author or
        // message counts as missing.
        if (aTBlock.getAuthor() == null ||
                aTBlock.getAuthor().trim().length() < 1)
        {
            throw new TextBlockException(Res.get(CLSID, RES_MISSING_AUTHOR));
        }

        if (aTBlock.getAuthorLanguage() == null)
        {
            throw new TextBlockException(Res.get(CLSID, RES_MISSING_LOCALE));
        }

        if (aTBlock.getCategories() == null ||
                aTBlock.getCategories().length < 1)
        {
            throw new TextBlockException(Res.get(CLSID, RES_MISSING_CATEGORY));
        }

        if ((aTBlock.getAuthorMessage() == null) || (aTBlock
                        .getAuthorMessage().trim().length() < 1))
        {
            throw new TextBlockException(Res.get(CLSID,
                            RES_MISSING_MESSAGE));
        }

        // The length limit is checked on the display message, not on the raw author message. A
        // length of exactly 512 passes and 513 fails.
        if (aTBlock.getDisplayAuthorMessage().length() > MAX_MESSAGE_LENGTH)
        {
            throw new TextBlockException(Res
                            .get(CLSID, RES_MESSAGE_TOO_LARGE));
        }

        // A null comment is allowed; only a non-null comment longer than 512 characters is
        // rejected.
        if (aTBlock.getComment() != null &&
                aTBlock.getComment().length() > MAX_COMMENT_LENGTH)
        {
            throw new TextBlockException(Res
                            .get(CLSID, RES_COMMENT_TOO_LARGE));
        }
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService#isStorageStarted()
     */

    public boolean isStorageStarted() {
        // This becomes true once init and createDatabase succeeded. A failing createDatabase
        // resets it to false.
        return storageStarted;
    }
    
    public void synchronizationStarted() 
    {
        // Code 0 marks the start of a synchronization. IndexRebuilder ignores it.
        fireTextBlockLocalStorageSynchronizationEvent(0);
    }
    
    public void synchronizationFinished() 
    {
        // Code 1 reaches IndexRebuilder, which discards all local indexes and schedules the
        // current search language to be indexed again.
        fireTextBlockLocalStorageSynchronizationEvent(1);
    }
    
    /**********************************************************************************************
     * PROTECTED FUNCTIONS 
     **********************************************************************************************/

    /**
     * Permanently stores text block. Depending on the current state
     * the text block will be inserted, updated or deleted.
     * <p>
     * In addition a primary key will be created if it is missing.
     * 
     * @param aConn Databaseccess connection.
     * @param aTBlock Text block to be persisted.
     * @exception SQLException
     */
    protected void doApplyTextBlockChanges(
                    DerbyConnection aConn,
                    TextBlock aTBlock) throws SQLException, TextBlockException 
    {
        // create primary key on demand
        if (aTBlock.getPrimaryKey() == null)
        {
            // The key is generated before the timestamp check, so a block rejected for a missing
            // timestamp still keeps the newly assigned primary key.
            String pk = doCreateTextBlockPK(aConn);
            aTBlock.setPrimaryKey(pk);
        }        
        
        Date lastUpdated = aTBlock.getLastUpdated();
        boolean doCreate = false;
        
        // A last updated timestamp is required.
        if (lastUpdated == null)
        {
            throw new TextBlockException(Res
                            .get(CLSID, RES_INVALID_LAST_UPDATED));
        }
        
        switch (aTBlock.getState())
        {
            // State 0 passes lastUpdated both as the change date and as the guard timestamp.
            case 0:
                doCreate = !doUpdateTextBlock(aConn, aTBlock, lastUpdated, lastUpdated);
                break;
            // State 4 deletes the block and its categories. doCreate stays false, so nothing is
            // inserted afterwards.
            case 4:
                doRemoveTextBlock(aConn, aTBlock);
                break;
            default:
                // Every other state updates with lastUpdated as the change date and no guard
                // timestamp.
                doCreate = !doUpdateTextBlock(aConn, aTBlock, lastUpdated, null);
                break;
        }        
       
        // When the update touched no row, the block is inserted instead. The same call therefore
        // handles blocks that are new to this database as well as stored ones.
        if (doCreate)
        {
          try
          {
            // A DuplicateTextBlockKeyException from the insert is caught here. The method then
            // returns normally and the surrounding batch continues with the next block.
            doCreateTextBlock(aConn, aTBlock, lastUpdated);
          }
          catch(DuplicateTextBlockKeyException dbe)
          {
            
          }
        }
    }

    /**
     * Inserts the text block and its categories.
     */
    protected boolean doCreateTextBlock(
                    DerbyConnection aConn,
                    TextBlock aTBlock,
                    Date aChangeDate) throws SQLException, TextBlockException
    {        
        // create primary key on demand
        if (aTBlock.getPrimaryKey() == null) {
            String pk = doCreateTextBlockPK(aConn);
            aTBlock.setPrimaryKey(pk);
        }
        
        // insert message
        CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(aConn);
        tbDAO.createTextBlock(aTBlock, aChangeDate);
        
        // create categories
        CloudscapeCategoryListDAO categoryDAO = new CloudscapeCategoryListDAO(aConn);
        // Categories are inserted under the same key on the caller's connection without
        // committing. The method always returns true; failures arrive as exceptions.
        categoryDAO.createList(aTBlock.getPrimaryKey(), aTBlock.getCategories());
        return true;        
    }
    
    /** Creates a unique text block primary key. 
     * @throws TextBlockException 
     */
    protected String doCreateTextBlockPK(DerbyConnection conn)
                    throws SQLException, TextBlockException
    {
        long nextval;
        // Keys are handed out from blocks of ten reserved per sequence fetch, and both counters
        // start at 0, so the first call always fetches. Example: a fetch returning 100 yields 100
        // now and sets nextTextBlockPK to 101 and lastCachedTextBlockPK to 110. The next nine
        // calls then return 101 to 109 locally, and the call after that fetches again.
        if (nextTextBlockPK >= lastCachedTextBlockPK )
        {
            // Fetch next primary key from database.
            // Each DB fetch delivers 10 PKs.
            CloudscapeSequenceDAO dao = new CloudscapeSequenceDAO(conn);
            nextval = dao.getNextValue(TEXT_BLOCK_PK_SEQ, 10);
            nextTextBlockPK = nextval + 1;
            lastCachedTextBlockPK = nextval + 10;
        } 
        else
        {
            // Fetch next primary key from local cache.
            nextval = nextTextBlockPK;
            nextTextBlockPK++;
        }

        // The key is the application id, a hyphen and the number; an id "A1" with number 100 gives
        // "A1-100". getApplicationId throws unless exactly one application id is stored.
        return getApplicationId() + "-" + nextval;
    }

    /**
     * Removes the text block and its categories.
     */
    protected void doRemoveTextBlock(DerbyConnection aConn, TextBlock aTBlock) throws SQLException, TextBlockException
    {       
        // remove categories from database
        CloudscapeCategoryListDAO categoryDAO =
          new CloudscapeCategoryListDAO(aConn);
        // Categories are removed first, then the block row, both on the caller's connection
        // without committing.
        categoryDAO.removeList(aTBlock.getPrimaryKey());
        
        // remove text block
        CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(aConn);
        tbDAO.removeTextBlock(aTBlock);
    }

    /**
     * Update textblock to database.
     *  
     * @param aTBlock
     * @param aChangeDate
     * @return false if no data has been updated.
     */
    protected boolean doUpdateTextBlock(
                    DerbyConnection aConn,
                    TextBlock aTBlock,
                    Date aChangeDate,
                    Date aLastUpdated) throws SQLException, TextBlockException
    {

        // Check if primary key is set. 
        if (aTBlock.getPrimaryKey() == null)
        {
            // A missing key is rejected here instead of being generated, because an update can
            // only target an existing row.
            String msg = Res.get(CLSID, RES_INVALID_PRIMARY_KEY);
            throw new TextBlockException(msg);
        }
        
        // avoid null pointer exceptions
        if (aTBlock.getCategories() == null) 
        {
            // Categories are checked before any SQL runs, so the category update after a
            // successful row update always has a list to write.
            throw new TextBlockException(Res.get(CLSID, RES_INVALID_CATEGORIES));
        }
        
        // Try to update.
        CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(aConn);
        // A row count below one returns false without touching categories. doApplyTextBlockChanges
        // reads that as a signal to insert, and updateTextBlock reads it as a signal to check for
        // a concurrent change.
        if (tbDAO.updateTextBlock(aTBlock, aChangeDate, aLastUpdated) < 1)
        {
            return false;
        }
        else
        {
          // if text block has been updated also categories need to be updated
          CloudscapeCategoryListDAO categoryDAO = new CloudscapeCategoryListDAO(aConn);
          categoryDAO.updateList(aTBlock.getPrimaryKey(), aTBlock.getCategories());                      
          return true;
        }    
    }

    /**
     * Notifies all listeners that a text block event hast occured.
     * @param aTBlock
     * @param aChangeType
     * @param aPrevAuthorLang
     */

    protected void fireTextBlockLocalStorageChangeEvent(
                    TextBlock aTBlock,
                    int aChangeType, 
                    Locale aPrevAuthorLang) {
        TextBlockLocalStorageChangeEvent ev = new TextBlockLocalStorageChangeEvent(aTBlock, aChangeType, aPrevAuthorLang);
        // Listeners are copied to an array first, so a listener may add or remove listeners while
        // being notified without disturbing this loop.
        TextBlockLocalStorageChangeListener[] listeners = storageChangeListeners.toArray(new TextBlockLocalStorageChangeListener[storageChangeListeners.size()]);
        for (int i=0; i < listeners.length; i++) {
            TextBlockLocalStorageChangeListener l = listeners[i];
            try {
                // An exception from one listener is logged, and the remaining listeners are still
                // notified. Nothing is thrown to the caller.
                l.textBlockChanged(ev);
            } catch (Exception e) {
                LOGGER.error("XENTRY.MESSAGESCORE.0015", e);
            }
        }
    }

    /**
     * Notifies all listeners that a synchronization event hast occured.
     * @param stateChangeType
     */

    protected void fireTextBlockLocalStorageSynchronizationEvent(int stateChangeType) 
    {
        TextBlockLocalStorageSynchronizationEvent event = new TextBlockLocalStorageSynchronizationEvent(stateChangeType);
        // The listeners are snapshotted and notified in order, with each failure logged, just as
        // for change events.
        TextBlockLocalStorageSynchronizationListener[] listeners = synchronizationStateChangeListeners.toArray(new TextBlockLocalStorageSynchronizationListener[this.synchronizationStateChangeListeners.size()]);
        for (int i=0; i < listeners.length; i++) {
            TextBlockLocalStorageSynchronizationListener l = listeners[i];
            try {
                l.synchronizationStateChanged(event);
            } catch (Exception e) {
                LOGGER.error("XENTRY.MESSAGESCORE.0016", e);
            }
        }
    }
    
    @Override
    public void ensureIndexed(Locale language, TextBlockLocalIndexListener listener)
    {
        // Passing true means a language with no index at all is built from scratch, not only
        // completed.
        ensureIndexed(language, listener, true);
    }
    
    @Override
    public void ensurePartialIndexCompleted(Locale language, TextBlockLocalIndexListener listener)
    {
      // Passing false means an index that was never started is left alone and reported done at
      // once.
      ensureIndexed(language, listener, false);
    }
    
    private void ensureIndexed(Locale language, TextBlockLocalIndexListener listener, boolean createNewIndexes)
    {
        TextBlockLocalIndexProvider indexer = TextBlockLocalIndexManager.getInstance()
                        .getIndexProvider(language);
        try
        {
            // There are three outcomes. A fully indexed language is reported done at once. A
            // partial index is completed. A language with no index is built only when
            // createNewIndexes is true; otherwise it is reported done without any work.
            if (!indexer.isFullyIndexed())
            {              
              if(indexer.isPartiallyIndexed())
              {
                LOGGER.debug("Completing index for language '" + language + "' ...");
              }
              else
              {
                if(!createNewIndexes)
                {
                  listener.notifyIndexingDone(language);
                  return;
                }
                LOGGER.debug("Language '" + language + "' needs indexing.");                
              }
                DerbyConnection conn = null;
                ResultSet resultSet = null;

                LOGGER.debug(">START working on the index '"
                        + language + "' ...");

                // The connection and result set stay open after this method returns.
                // TextBlockLocalIndexResultReadListener closes both when the asynchronous indexing
                // reports completion or an exception.
                conn = getConnection();
                CloudscapeTextBlockDAO tbDAO = new CloudscapeTextBlockDAO(conn);
                LOGGER.debug("Load records from DB ...");
                resultSet = tbDAO.getTextblocksForIndex(language);
                LOGGER.debug("Building index for language '" + language
                                + "' ...");
                // when indexer finished with work - close resources
                indexer.createIndexAsync(resultSet,
                        new TextBlockLocalIndexResultReadListener(resultSet,
                                conn, listener));
            }
            else
            {
                LOGGER.debug("Language '" + language
                		+ "' is fully indexed, no indexind necessary.");                
                listener.notifyIndexingDone(language);
            }
        }
        catch (SQLException e)
        {
            // SQL and I/O failures are wrapped into new IOExceptions and handed to the listener;
            // they are never thrown to the caller.
            listener.notifyIndexingException(language, new IOException(e));
        }
        catch (IOException e)
        {
            listener.notifyIndexingException(language, new IOException(e));
        }
    }

    /** Rebuilds index on current search language if synchronization has been finished. */

    private class IndexRebuilder implements 
        TextBlockLocalStorageSynchronizationListener 
    {

        /*
         * (non-Javadoc)
         * 
         * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageSynchronizationListener#synchronizationStateChanged(com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageSynchronizationEvent)
         */
        public void synchronizationStateChanged(
                        TextBlockLocalStorageSynchronizationEvent event)
        {
            // Only code 1, sent by synchronizationFinished, triggers work; every other code is
            // ignored.
            int eventType = event.getStateChangeType();
            switch (eventType)
            {
                case 1 :

                    //delete all Indexes and ensure that primary language Index is OK
                    TextBlockLocalIndexManager.getInstance().deleteAllIndexes();
                    // All language indexes are dropped first. Only the current search language is
                    // then scheduled for rebuilding.
                    ensureCurrentSearchLanguageIndexedBG();
                    break;
            }
        }
    }

    
    /** Updates local text block index on storage events. */

    private class IndexUpdater implements TextBlockLocalStorageChangeListener 
    {
      /**
       * Volatile so that a switch made on one thread is seen by threads delivering events. It
       * starts false, so index updates stay off until setAutoUpdateLocalIndexChagnes(true) is
       * called, as the batch methods do in their finally blocks.
       */
      private volatile boolean autoUpdateIndex;
      /*
       * (non-Javadoc)
       * 
       * @see com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageChangeListener#textBlockChanged(com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageChangeEvent)
       */
      public void textBlockChanged(TextBlockLocalStorageChangeEvent aEvent)
      {
          if(autoUpdateIndex)
          {
            TextBlock tb = aEvent.getTextBlock();
      
            // The provider is chosen by the block's current author language.
            TextBlockLocalIndexProvider indexer = TextBlockLocalIndexManager
                .getInstance().getIndexProvider(tb.getAuthorLanguage());          
      
            switch (aEvent.getChangeType())
            {
              case 1:
                // Type 1 adds the block and type 3 removes it. Type 0 from loadTextBlock matches
                // no case and changes nothing.
                indexer.addIndexItemAsync(tb);
                break;          
              case 3:
                indexer.removeIndexItemAsync(tb);
                break;      
              case 2:      
                // After a language change the block still sits in the old language's index. It is
                // removed there and added to the new language's index only once that index is
                // complete.
                if(aEvent.isAuthorLanguageChanged())
                {
                  //The author language has changed. 
                  TextBlockLocalIndexProvider origIndexer = TextBlockLocalIndexManager
                      .getInstance().getIndexProvider(aEvent.getPreviousAuthorLanguage());
                  origIndexer.removeIndexItemAsync(tb);
                    
                  //Ensure that index on new language has been fully indexed.
                  ensureIndexed(
                          tb.getAuthorLanguage(),
                          new TextBlockLocalIndexListener()
                          {                    
                            @Override
                            public void notifyIndexingStarted(Locale language)
                            {
                              /* no op */
                            }                    
                            @Override
                            public void notifyIndexingException(Locale language, IOException e)
                            {
                              LOGGER.error("XENTRY.MESSAGESCORE.0046", 
                                  "Failed to update new language index", e);                    
                            }                    
                            @Override
                            public void notifyIndexingDone(Locale language)
                            {
                              // Adding waits for the new language's indexing to finish. If that
                              // indexing fails, the failure is only logged and the block is not
                              // added.
                              indexer.addIndexItemAsync(tb);
                            }
                          });                
                }
                else
                {
                  // only overwrite
                  indexer.updateIndexItemAsync(tb);
                }
                break;
            }
          }
      }
      
      /**
       * This is reached through the service's own setAutoUpdateLocalIndexChagnes.
       */
      public void setAutoUpdateLocalIndexChagnes(boolean autoUpdate)
      {
        autoUpdateIndex = autoUpdate;    
      }
    }
    
    /** Closes the result set and connection once indexing ends and forwards the notifications. */

    private class TextBlockLocalIndexResultReadListener 
        implements TextBlockLocalIndexListener
    {
        private final ResultSet resultSet;
        private final Connection connection;
        private final TextBlockLocalIndexListener listener;
        
        public TextBlockLocalIndexResultReadListener(
            ResultSet resultSet, 
            Connection connection,
            TextBlockLocalIndexListener listener)
        {
            // This listener takes over the result set and connection opened in ensureIndexed and
            // becomes responsible for closing them.
            this.resultSet = resultSet;
            this.connection = connection;            
            this.listener = listener;
        }
        
        /**
         * The result set is closed before the connection goes through closeConnection, which also
         * rolls back the read transaction. A failure closing the result set is logged, and the
         * connection is still closed.
         */
        private void closeResources()
        {
            if(resultSet != null)
            {
                try
                {
                    resultSet.close();
                }
                catch (SQLException e)
                {
                    LOGGER.warn("XENTRY.MESSAGESCORE.0035", e);
                }                
            }
            closeConnection(connection);
        }
        
        @Override
        public void notifyIndexingStarted(Locale language)
        {
          LOGGER.debug("Asynchronous indexing of '" + language + "' STARTED");          
          // The start is only forwarded. Resources stay open because indexing is still reading the
          // result set.
          listener.notifyIndexingStarted(language);
        }
        
        @Override
        public void notifyIndexingException(Locale language, IOException e)
        {
            LOGGER.debug(">Asynchronous indexing for language '" +   
          	    	   language + "' faied with EXCEPTION", e);
            // Resources are released before the caller's listener runs, both here and on
            // completion, so they are already free when that listener is called.
            closeResources();
            listener.notifyIndexingException(language, e);            
        }
        
        @Override
        public void notifyIndexingDone(Locale language)
        {
            LOGGER.debug(">Asynchronous indexing for language '" + 
          	     	   language + "' FINISHED");            
            
            closeResources();
            listener.notifyIndexingDone(language);            
        }
    }
    
    /**
     * Both listeners are created in each constructor and registered in startService.
     */
    private final IndexUpdater indexUpdater;
    private final IndexRebuilder indexRebuilder;
    
    
    
    @Override
    public void setAutoUpdateLocalIndexChagnes(boolean autoUpdate)
    {
      // Only the index updater's flag changes; change events are still delivered to every
      // registered listener.
      indexUpdater.setAutoUpdateLocalIndexChagnes(autoUpdate);
    }
    
    @Override
    public void ensurePartiallyIndexedCurrentSearchLanguageCompletedBG()
    {
      // The task is handed to WorkUtilities.runLater. The search locale is read when the task
      // runs, not when it is scheduled.
      WorkUtilities.runLater(new Runnable()
      {          
        @Override
        public void run()
        {
          // Only a partial index is completed here; a language with no index is reported done
          // without being indexed.
          ensurePartialIndexCompleted(InDiaUserPreferences.getSeachSelectedLocale(), 
                  new BackgroundTextBlockLocalIndexListener());
        }
      });
    }

    @Override
    public void ensureCurrentSearchLanguageIndexedBG()
    {
      WorkUtilities.runLater(new Runnable()
      {          
        @Override
        public void run()
        {
          // Here a missing index for the search language is built from scratch.
          ensureIndexed(InDiaUserPreferences.getSeachSelectedLocale(), 
                  new BackgroundTextBlockLocalIndexListener());
        }
      });
    }
    
    private static final class BackgroundTextBlockLocalIndexListener
    implements TextBlockLocalIndexListener
    {
      @Override
      public void notifyIndexingStarted(Locale language)
      {
      }

      @Override
      public void notifyIndexingException(Locale language, IOException e)
      {
        // Only failures are logged; start and completion notifications do nothing.
        LOGGER.error("XENTRY.MESSAGESCORE.0040", e);
      }

      @Override
      public void notifyIndexingDone(Locale language)
      {
      }      
    }
}
