package com.pelrelix.ds.gradex.service.textblock.sql;

import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * This class encapsulates access to the text block indexing.
 *
 * It is a Singleton.
 */
public final class TextBlockLocalIndexManager implements Disposable
{
    /**
     * The path inside IndiaDb, where the indexes are to be stored.
     */
    static final String INDIA_DB_INDEX_STORE_DIR = "indexes";

    private static final ApplicationLogger LOGGER =
        ApplicationLogger.getLogger(TextBlockLocalIndexManager.class);

    private final Map<Locale, TextBlockLocalIndexStopableProvider> indexProviders;

    private String localDbPath;
    
    //This ugly stuff is needed for the case of indexing stopping.
    private final Object lock;
    /**
     * keepWaiting, notifiesToWait and notified are reset and used only while holding lock,
     * together with StopIndexerListener.
     */
    private volatile boolean keepWaiting;
    private volatile int notifiesToWait;
    private volatile int notified;
    private final StopIndexerListener stopAllListener;
    private IndexProviderFacotry indexProviderFactory;

    private TextBlockLocalIndexManager()
    {
        indexProviders = new HashMap<Locale, TextBlockLocalIndexStopableProvider>();
        
        lock = new Object();
        stopAllListener = new StopIndexerListener();
        indexProviderFactory = new DefaultIndexProviderFacotry();
    }

    public static TextBlockLocalIndexManager getInstance()
    {
        // The holder class creates the instance on first use; class initialisation makes that
        // creation happen once across threads.
        return InstanceHolder.instance;
    }

	private static class InstanceHolder
    {
        private static TextBlockLocalIndexManager instance = new TextBlockLocalIndexManager();
    }
    
    private static boolean deleteAll(File folder)
    {
        if (folder.isDirectory())
        {
            File[] contents = folder.listFiles();

            // listFiles returns null when the folder cannot be read, which makes this loop throw
            // NullPointerException.
            for (int i = 0; i < contents.length; i++)
            {
                // Deletion stops at the first entry that cannot be removed, leaving the rest and
                // the folder itself in place.
                if (!deleteAll(contents[i]))
                {
                    return false;
                }
            }
        }
        return folder.delete();
    }

    /**
     * Return the provider for searching index.
     *
     * @param language index This method returns the provider.
     *
     * @return TextBlockIndexProvider. If index provider is not found (for fresh new index),
     *         the Factory will be asked to construct a new one.
     */
    public TextBlockLocalIndexProvider getIndexProvider(Locale language)
    	{
			synchronized (lock)
			{
	    	TextBlockLocalIndexStopableProvider provider;
 		 	// setLocalDbPath must run first, because every new provider is created from this path.
 		 	if (localDbPath == null) {
 		        throw new IllegalStateException("Local DB path must be initialised firstly!");
 		    }
    	    provider = indexProviders.get(language);
    	    if (provider == null)
    	    {
    	    	// Providers are created lazily and cached per locale, so one locale always gets
    	    	// the same provider until deleteAllIndexes clears the map.
    	    	provider = indexProviderFactory.createIndexProivder(localDbPath, language);
    	    	indexProviders.put(language, provider);
    	    }
    	    return provider;
    	}
     }

    public void dispose()
    {
        disposeAllIndexers();
    }



    /**
     * Set the path to local IndiaDB
     *
     * @param inDiaDbPath is important for defining path of index.
     */
    public void setLocalDbPath(String inDiaDbPath)
    {
        synchronized(lock)                                                  
        {
            localDbPath = inDiaDbPath;
        }
    }

    /**
     * Dispose all indexers.
     * Delete all folder from local db indexes folder and provider's maps.
     */
    public void deleteAllIndexes()
    {
        synchronized (lock)
        {
            // Running indexers are stopped and awaited before their indexes are invalidated and
            // the files deleted.
            disposeAllIndexers();

            Iterator<Entry<Locale, TextBlockLocalIndexStopableProvider>> it =
                    indexProviders.entrySet().iterator();
            while (it.hasNext())
            {
                Entry<Locale, TextBlockLocalIndexStopableProvider> entry = it.next();
                try
                {
                    entry.getValue().invalidateIndex();
                }
                catch (IOException ex)
                {
                    LOGGER.error("XENTRY.MESSAGESCORE.0045", ex);
                }
                finally
                {
                    // The entry is removed even when invalidation fails, so a failing provider is
                    // still dropped from the cache.
                    it.remove();
                }
            }

            File indexFolder = new File(localDbPath + File.separator + INDIA_DB_INDEX_STORE_DIR);
            if (indexFolder.exists())
            {
                deleteAll(indexFolder);
            }
        }
    }

    /**
     * Set the factory for instantiating a provider.
     *
     * @param indexProviderFactory the factory. Must not be <code> null</code>
     */
    public void setIndexProviderFactory(IndexProviderFacotry indexProviderFactory)
    {
        if (indexProviderFactory == null)
        {
            throw new IllegalArgumentException();
        }
        // This is not synchronized on lock, so a provider created concurrently in getIndexProvider
        // may still come from the previous factory.
        this.indexProviderFactory = indexProviderFactory;
    }

    /**
     * Synchronously stops all indexing processes.
     */
    private void disposeAllIndexers()
    {
        disposeAllIndexers(null);
    }

    private void disposeAllIndexers(Locale exceptOfLanguage)
    {
        synchronized (lock)
        {
        	// The counters are reset for every call, so notifications counted belong only to the
        	// stops requested in this pass.
        	notifiesToWait = 0;
        	notified = 0;
            keepWaiting = false;
            
            Set<Entry<Locale, TextBlockLocalIndexStopableProvider>> entries =
                indexProviders.entrySet();
            for (Entry<Locale, TextBlockLocalIndexStopableProvider> entry : entries)
            {
            	if (exceptOfLanguage != null && entry.getKey().equals(exceptOfLanguage))
            	{
            		continue;
            	}
                TextBlockLocalIndexStopableProvider indexProvider = entry.getValue();
                // Locking the provider keeps isIndexing and stopIndexing together, so a stop is
                // requested only for a provider seen indexing.
                synchronized (indexProvider)
                {
                    if (indexProvider.isIndexing())
                    {
                    	keepWaiting = true;
                    	indexProvider.stopIndexing(stopAllListener);
                    	// Every provider that was asked to stop adds one expected notification;
                    	// when none are indexing keepWaiting stays false and no wait happens.
                    	notifiesToWait++;
                    }
                }
            }

            while (keepWaiting)
            {
                try
                {
                    // wait releases lock, which lets notifyStopped take it and count the stop
                    // notifications while this thread blocks.
                    lock.wait();
                }
                catch (InterruptedException ex)
                {
                    // An interrupt is only logged and the loop waits again, so this method returns
                    // only once every stop has been notified.
                    LOGGER.error("XENTRY.MESSAGESCORE.0038", ex);
                }
            }
        }
    }

    public interface IndexProviderFacotry
    {
    	/**
    	 * Creates an index provider for a language at a method {@link TextBlockLocalIndexManager#getIndexProvider} call.
    	 * @param callerPath Path of caller object. might be useful for creating index path, as the index must be inside the caller tree.
    	 * @param language Language, for which create index.
    	 */
    	TextBlockLocalIndexStopableProvider createIndexProivder(String callerPath, Locale language);
    }

    public static class DefaultIndexProviderFacotry implements IndexProviderFacotry
    {
    	/**
         * Create default index provider
         * @param callerPath Path where to create index.
         * @param local Language of the text blocks.
         */
    	public TextBlockLocalIndexStopableProvider createIndexProivder(String callerPath, Locale local)
    	{
    		return new TextBlockLocalIndexProviderImpl(callerPath, local);
    	}
    }
    
    protected final class StopIndexerListener implements StopIndexingListener
    {
        public void notifyStopped(Locale language)
        {
        	LOGGER.debug("Indexing stopped: " + language);
            synchronized(lock)
            {
            	notified++;
            	// Using >= instead of == also releases the waiter if more notifications arrive
            	// than were counted.
            	if (notified >= notifiesToWait)
            	{
            		keepWaiting = false;
            		lock.notifyAll();
            	}
            }
        }
    }
}
