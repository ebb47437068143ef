/*
 * Registers quantity observers whose source response parameter resolves to a data primitive, sets
 * a Caesar cache time on each such service, and clears a link's Caesar cache once every observer
 * awaited on that link has reported an update. Infos are kept per observer in infoPerObserver and
 * grouped per link in three ObserverInfoPerLink holders: all registered infos, an optional
 * filtered subset from setFilter, and the infos still awaited since the last clear. An observer
 * must pass registerObserver before fireObserverUpdated counts it. dispose resets every stored
 * service's cache time to 0, after which the other public methods return at once.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.asam3d.Asam3dDataPrimitive;
import com.pelrelix.ds.gradex.asam3d.Asam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.asam3d.Asam3dLink;
import com.pelrelix.ds.gradex.asam3d.common.Asam3dUtility;
import com.pelrelix.ds.gradex.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.authoring.QuantityObserverBean;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Coordinates the Caesar Cache ControlPrimitive on Observers for the scantool. 
 */
class ScantoolCaesarCacheCoordinator implements Disposable
{
    /**
     * Cache time in ms. A value of zero or less disables the coordinator, so registerObserver,
     * fireObserverUpdated, setFilter and dispose all return before doing any cache work.
     */
    private int cacheTime;
    /**
     * When the emulateCommsLink property is true, ObserverInformation never resolves a service, so
     * no observer becomes cacheable or is registered.
     */
    private boolean simulate;
    
    private boolean disposed = false;

    /**
     * Keyed by observer and holding only cacheable infos, so a lookup returning null means the
     * observer was never registered or could not be cached.
     */
    private Map infoPerObserver;
    private ObserverInfoPerLink allInfosPerLink;
    private ObserverInfoPerLink filteredInfosPerLink;
    /**
     * Per link, the infos not yet reported since that link's last clear. A link with no entry, or
     * with an empty set, is cleared on its next update.
     */
    private ObserverInfoPerLink outstaindingInfosPerLink;
    
    private ApplicationLogger loggerCache;

    private ApplicationLogger getLogger()
    {
        // The logger is created lazily on first use and reused afterwards.
        if(null == loggerCache) loggerCache=ApplicationLogger.getLogger(ScantoolCaesarCacheCoordinator.class);
        return loggerCache;
    }
    
    /**
     * Constructor
     * @param cacheTime the cache time in ms.
     */
    public ScantoolCaesarCacheCoordinator(int cacheTime)
    {
        infoPerObserver = Collections.synchronizedMap(new HashMap(128));
        allInfosPerLink = new ObserverInfoPerLink();
        filteredInfosPerLink = null;
        outstaindingInfosPerLink = new ObserverInfoPerLink();
        this.cacheTime = cacheTime;
        simulate = PropertyManager.getBooleanProperty("emulateCommsLink");
    }
    
    /** Register an observer with this ScantoolCaesarCacheCoordinator.
     * @param observer the Observer which is to be registered.
     */
    public synchronized void registerObserver(QuantityObserverBean observer)
    {
        if(disposed) return;
        if(cacheTime<=0) return;
        // A repeated registration is ignored, so the service's cache time is set only once per
        // observer.
        if(infoPerObserver.containsKey(observer)) return;
        ObserverInformation observerInfo = new ObserverInformation(observer);
        // Observers without a resolved service are not stored, so later updates for them stop at
        // the null lookup in fireObserverUpdated.
        if(observerInfo.isCacheable())
        {
            infoPerObserver.put(observer, observerInfo);
            allInfosPerLink.addObserverInfo(observerInfo);
            try
            {
                // If this call fails, the observer stays registered and is still awaited on its
                // link; the failure is only logged.
                observerInfo.getService().setCaesarCacheTime(cacheTime);
            }
            catch(Exception e)
            {
                ApplicationLogger.getLogger(getClass()).warn("XENTRY.SCANTOOLUI.0006", "The observer: " + observer.getName().getLocalisedString() + "could not be cached", e);
            }
        }
    }
    
    /**
     * Returns the set that defines which observers must report before the next clear: the filtered
     * subset while a filter is active, otherwise every registered info.
     */
    private synchronized ObserverInfoPerLink getAllValuesToWaitForNextClear()
    {
        if(filteredInfosPerLink == null) return allInfosPerLink;
        return filteredInfosPerLink;
    }
    
    /** Call this method when an observer was fired and the outputs are up to date and 
     * can receive the next command.
     * @param observer the Observer which fired.
     */
    public synchronized void fireObserverUpdated(QuantityObserverBean observer)
    {
        if(disposed) return;
        if(cacheTime<=0) return;
        ObserverInformation observerInfo = (ObserverInformation)infoPerObserver.get(observer);
        if(observerInfo == null) return;
        if(!observerInfo.isCacheable()) return;
        Asam3dLink link = observerInfo.getLink();
        Set outstandingObservers = outstaindingInfosPerLink.getInfosForLink(link);
        if(outstandingObservers != null)
        {
            if(!outstandingObservers.isEmpty())
            {
                // Removing an observer that is not in the set, for example one that already
                // reported in this round, leaves the set unchanged.
                outstandingObservers.remove(observerInfo);
            }
        }
        // Example: link L awaits {A, B}. An update from A leaves {B}, so nothing is cleared. An
        // update from B empties the set, clears L's cache and refills the set with {A, B}. The
        // first update on a link with no entry clears at once.
        if(outstandingObservers == null || outstandingObservers.isEmpty())
        {
            try
            {
                // Exceptions are swallowed so that the wait set is refilled even when the clear
                // fails.
                link.clearCaesarCache();
            }
            catch(Exception e)
            {
                // failures are ignored
            }
            // If the source has no infos for this link, for example because the filter excludes
            // the whole link, the entry stays empty and every update on that link clears the cache
            // again.
            outstaindingInfosPerLink.recreateInfosForOneLink(link, getAllValuesToWaitForNextClear());
        }
    }
    
    /**
     * A null or empty set removes the filter. Otherwise the filter holds the infos of the given
     * beans that are registered, and unregistered beans are skipped.
     */
    public synchronized void setFilter(Set filteredBeans)
    {
        if(disposed) return;
        if(cacheTime<=0) return;
        if(filteredBeans == null || filteredBeans.isEmpty())
        {
            filteredInfosPerLink = null;
        }
        else
        {
            filteredInfosPerLink = new ObserverInfoPerLink();
            Iterator iterator = filteredBeans.iterator();
            while(iterator.hasNext())
            {
                QuantityObserverBean observer = (QuantityObserverBean)iterator.next();
                ObserverInformation observerInfo = (ObserverInformation)infoPerObserver.get(observer);
                if(observerInfo == null) continue;
                filteredInfosPerLink.addObserverInfo(observerInfo);
            }
            // Dropping every wait set makes the next update on each link clear it immediately and
            // start waiting for the new subset. Removing the filter does not reset the wait sets,
            // which keep their old contents until they empty.
            outstaindingInfosPerLink.clearAll();
        }
    }

    /**
     * @see Disposable#dispose()
     */
    @Override
    public synchronized void dispose()
    {
        // disposed is set before the cacheTime check, so later calls become no-ops even when
        // caching was disabled.
        disposed = true;
        
        if(cacheTime<=0) return;
        
        // Resets the cache time to 0 on every stored service. A failure is logged for that
        // observer and the loop continues; the infos stay in the maps.
        Iterator iterator = infoPerObserver.entrySet().iterator();
        while(iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            ObserverInformation observerInfo = (ObserverInformation)entry.getValue();   
            try
            {
                observerInfo.getService().setCaesarCacheTime(0);
            }
            catch(Exception e)
            {
                ApplicationLogger.getLogger(getClass()).warn("XENTRY.SCANTOOLUI.0007", "The cache on observer: " + observerInfo.getObserver().getName().getLocalisedString() + " could not be reset", e);
            }
        }
    }
    
    /**
     * Resolves an observer at construction to its data primitive and that primitive's link. Both
     * stay null when simulating or when the source parameter is missing or of another type. As an
     * inner class it reads the outer simulate flag and logger.
     */
    private class ObserverInformation
    {
        private Asam3dDataPrimitive service;
        private Asam3dLink link;
        private QuantityObserverBean observer;

        ObserverInformation(QuantityObserverBean observer)
        {
            this.observer = observer;
            if(simulate) return;
            
            Object asam3dResponseParameter = Asam3dUtility.getSourceAsam3dResponseParameterFor(observer);
            if(asam3dResponseParameter == null)
            {
            	getLogger().debug("No Caesar cache control for:"+observer);
                return;
            }
            // The utility returns Object, so each step checks the type before casting, and a
            // mismatch leaves the info uncacheable.
            if(!(asam3dResponseParameter instanceof Asam3dResponseParameter)) return;
            Asam3dDiagComPrimitive diagPrim = ((Asam3dResponseParameter)asam3dResponseParameter).getAsam3dService();
            if(!(diagPrim instanceof Asam3dDataPrimitive)) return;
            link = diagPrim.getAsam3dLink();
            // service is assigned only after the data-primitive check passes, so a non-null
            // service always comes with the link read from that same primitive.
            service = (Asam3dDataPrimitive)diagPrim;
        }

        /**
         * @return Returns the observer.
         */
        public QuantityObserverBean getObserver()
        {
            return observer;
        }
        
        /**
         * An observer is cacheable exactly when a data primitive was resolved in the constructor.
         */
        public boolean isCacheable()
        {
            if(service != null) return true;
            return false;
        }
        
        /**
         * @return Returns the service.
         */
        public Asam3dDataPrimitive getService()
        {
            return service;
        }
        /**
         * @return Returns the link.
         */
        public Asam3dLink getLink()
        {
            return link;
        }
    }

    /**
     * Maps each link to a synchronized set of observer infos. All three holders in the coordinator
     * use this class.
     */
    private static class ObserverInfoPerLink
    {
        private Map infosPerLink;
        
        public ObserverInfoPerLink()
        {
            infosPerLink = Collections.synchronizedMap(new HashMap(128));
        }
        
        public void addObserverInfo(ObserverInformation oi)
        {
            Asam3dLink link = oi.getLink();
            // The set for a link is created on first use.
            if(!infosPerLink.containsKey(link)) infosPerLink.put(link, Collections.synchronizedSet(new HashSet(128)));
            ((Set)infosPerLink.get(link)).add(oi);
        }
        
        /**
         * Returns the live set rather than a copy, or null if the link was never added, so
         * removals by callers change this holder.
         */
        public Set getInfosForLink(Asam3dLink link)
        {
            return (Set)infosPerLink.get(link);
        }
        
        public void clearAll()
        {
            infosPerLink.clear();
        }
        
        /**
         * Empties the link's set but keeps its entry, so the link does not count as unseen
         * afterwards.
         */
        public void clearLink(Asam3dLink link)
        {
            if(infosPerLink.containsKey(link)) ((Set)infosPerLink.get(link)).clear();
        }
        
        /**
         * After this call the link always has an entry whose set is separate from the source's and
         * holds the source's infos for that link. Later removals therefore never shrink the
         * source.
         */
        public void recreateInfosForOneLink(Asam3dLink link, ObserverInfoPerLink source)
        {
            if(infosPerLink.containsKey(link))
            {
                clearLink(link);
            }
            else
            {
                infosPerLink.put(link, Collections.synchronizedSet(new HashSet(128)));
            }
            Set sourceInfos = source.getInfosForLink(link);
            if(sourceInfos == null || sourceInfos.isEmpty()) return;
            getInfosForLink(link).addAll(sourceInfos);
        }
    }
}
