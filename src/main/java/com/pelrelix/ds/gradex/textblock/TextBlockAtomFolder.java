package com.pelrelix.ds.gradex.textblock;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.GrXmlObject;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.ResourceObject;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.service.objectCache.ObjectCache;
import com.pelrelix.ds.gradex.service.textblock.TextBlockAtomFactory;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageChangeEvent;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageChangeListener;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService;
import com.pelrelix.ds.gradex.util.LimitedSizeCache;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.properties.UserPreferences;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.Beans;
import java.util.regex.Pattern;

/**
 * A TextBlockAtomFolder serves as an access point for TextBlockAtoms, which are
 * resolved as fragments of the folder. The folder's identifier is fixed
 * ("Text Blocks"), and FOLDER_PATH holds the path to its file.
 */
public class TextBlockAtomFolder extends GrXmlObject implements ResourceObject
{
    public static final String PROPERTY_MAX_SEARCH_RESULTS_SIZE = "maxSearchResultsSize";
    public static final int MAX_SEARCH_RESULTS_SIZE = 500;

    public static final String FOLDER_ATOM_ID = "Text Blocks";
    public static final String FOLDER_PATH = "Text Blocks.xml#";

    private static final int CLSID = 1606;
    private static final int RES_MAX_RESULTS_TOO_SMALL = 3;
    private boolean askedForTBService = false;
    private boolean askedForTBFactory = false;
    private TextBlockLocalStorageService tbService;
    private TextBlockAtomFactory tbFactory;
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(TextBlockAtomFolder.class);

    private static final String GLOBAL_SYSTEM_PREFIX = "india.textblock.";

    /** The name of the global system setting that controls how many text block atoms can be cached in memory. */
    public static final String CACHE_SIZE_KEY = "cacheSize";
    /**
     * Authoring cache size, used when no user preference is set.
     */
    public static final int DEFAULT_AUTHORING_CACHE_SIZE = 2500; // Authoring tools get a big cache...
    /**
     * Runtime cache size when the global setting is absent or not a plain digit string.
     */
    private static final int DEFAULT_RUNTIME_CACHE_SIZE = 0;

    private LimitedSizeCache cache = null;
    /**
     * Shared by all folders and computed once; any negative value means "not yet read".
     */
    private static int cacheSize = -1;

    /**
     * Get the cache, and make one for this document if one doesn't yet exist. No sense
     * creating the cache until we need one.
     * @return the non-null cache for text block atoms cached in this document.
     */
    private LimitedSizeCache getCache()
    {
        // Created lazily; dispose() clears it, so a later call builds a fresh, empty cache.
        if (cache == null)
            cache = new LimitedSizeCache(getCacheSize());
        return cache;
    }


    /**
     * Returns the number of text block atoms that can be cached. At runtime the number is read from
     * a global system setting; in design time it comes from a user preference. Note that
     * the value is cached as a static.
     * @return the cache size.
     */
    private static int getCacheSize()
    {
        if (cacheSize < 0) {
            // Set to zero before reading so a failure below still marks the size as read and it is
            // not retried.
            cacheSize = 0;
            if (!Beans.isDesignTime())
            {
                cacheSize = DEFAULT_RUNTIME_CACHE_SIZE;

                try
                {

                    // Read the cache size system setting and if it is present, and is
                    // an integer string, use that value for the cache size.
                    GlobalSettingsService globalSettings = (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
                    String cSizeStr = globalSettings.getSystemSetting(GLOBAL_SYSTEM_PREFIX + CACHE_SIZE_KEY);
                    // Only unsigned digit strings are accepted, so a negative or blank setting
                    // keeps the default. A digit string too large for an int makes Integer.valueOf
                    // throw NumberFormatException, which is not caught here.
                    final boolean isInteger = cSizeStr != null
                        ? Pattern.matches("^\\d+$", cSizeStr) // only match with digits
                        : false;
                    if (isInteger)
                    {
                        final Integer s = Integer.valueOf(cSizeStr);
                        cacheSize = s.intValue();
                    }
                }
                catch (ServiceNotFoundException e)
                {
                    // no global settings service available; keep the runtime default
                    LOGGER.debug("GSS not found", e);
                }
                catch (UnsupportedOperationException uoe)
                {
                    LOGGER.debug("GSS not found - probably no XentryServices.xml", uoe);
                }
            }
            else
            {
                /* in authoring we search for the cache size using a user preference before defaulting to a built in value*/
                cacheSize = UserPreferences.getIntegerOption(TextBlockAtomFolder.class, CACHE_SIZE_KEY, DEFAULT_AUTHORING_CACHE_SIZE);
            }
        }
        return cacheSize;
    }

    /** Listen for changes to text blocks in the local storage service, and propagate the change
     * to the textblock atom that represents the change in this folder.
     */
    private final TextBlockLocalStorageChangeListener tbChangeListener = new TextBlockLocalStorageChangeListener()
    {
        /**
         * Called by the text block local storage when a text block has been changed.
         * If the textblock atom has been cached, then update it. This listener keeps
         * the textblock atom up to date.
         */
        public void textBlockChanged(TextBlockLocalStorageChangeEvent aEV)
        {
            final TextBlock tb = aEV.getTextBlock();
            final String pk = tb.getPrimaryKey();
            // Only atoms already cached are updated; uncached text blocks are picked up fresh when
            // next resolved.
            final TextBlockAtom tbAtom = (TextBlockAtom) getCache().get(pk);
            if (tbAtom != null)
            {
                tbAtom.updateTextBlock(tb);
            }
        }
    };

    /**
     * This method is called when the TextBlockAtomFolder is being released. It
     * removes the listener registered with the local storage service and
     * drops the cache and the service references.
     */
    public void dispose()
    {
        // Removes the listener before dropping the service reference, since the lookup needs the
        // reference or the session.
        TextBlockLocalStorageService lss = getLocalStorageService();
        if (lss != null)
            lss.removeTextBlockLocalStorageChangeListener(tbChangeListener);

        // wipe out the cache so the tbAtoms clean themselves up and free memory.
        cache = null;
        tbService = null;
        tbFactory = null;
        // Clearing the flags lets the service and factory be looked up again if the folder is
        // reused.
        askedForTBService = false;
        askedForTBFactory = false;
    }

    public boolean isLeaf()
    {
        return true;
    }

    public String getIdentifier()
    {
        return FOLDER_ATOM_ID;
    }

    public Nucleus createNucleus()
    {
        return new TextBlockAtomFolderNucleus();
    }

    public String getXmlTag()
    {
        return "TEXT-BLOCK-FOLDER";
    }


    public Object getFragment(Object requestor, String aFragment) throws TargetNotFoundException
    {
        // Let the "normal" fragments get resolved first, before looking up by
        // the textBlockId.
        Object p = super.getFragment(requestor, aFragment);
        // Fragments the superclass can resolve take priority over text block primary keys.
        if (p != null)
            return p;
        // Fragments arrive URL-encoded; the decoded value is the primary key used for the cache
        // and the factory.
        String pk = UrlUtilities.decode(aFragment);
        TextBlockAtom tbAtom = (TextBlockAtom) getCache().get(pk);
        if (tbAtom == null)
            tbAtom = getTextBlockAtom(getSession(), this, pk);
        // Also caches placeholder atoms for missing blocks, so repeated lookups of an unknown key
        // do not hit the factory again.
        getCache().put(pk, tbAtom);
        return tbAtom;
    }


    /**
     * Get a text block atom for the given session, owner and primary key. The atom is
     * retrieved through the text block atom factory.
     * @param session the session providing the services
     * @param owner the folder owning the atom
     * @param id the primary key of the text block
     * @return the TextBlockAtom if the text block can be retrieved, otherwise a TextBlockAtom
     *   with missing text.
     */
    public static TextBlockAtom getTextBlockAtom(Session session, TextBlockAtomFolder owner, String id)
    {
        TextBlockAtom tbAtom = null;
        final TextBlockLocalStorageService storageService = (TextBlockLocalStorageService) session.getService(TextBlockLocalStorageService.SERVICE_SELECTOR);
        final TextBlockAtomFactory factory = (TextBlockAtomFactory) session.getService(TextBlockAtomFactory.SERVICE_SELECTOR);
        try {
            // Without either service, the result is a placeholder atom instead of a failure.
            if (factory != null && storageService != null)
            {
                tbAtom = factory.findTextBlockContainerByPrimaryKey(owner, id, Res.getLocale());
                tbAtom.setSession(session);
                if (Beans.isDesignTime())
                {
                    TextBlock baseTb = tbAtom.getBaseTextBlock();
                    int tbState = baseTb.getState();
                    // In design time, a base text block in state 4 is treated like a missing one
                    // and replaced by a placeholder.
                    if (tbState == 4)
                    {
                        tbAtom = null;
                    }
                }
            }
        }
        catch (TextBlockException tb)
        {
            // A lookup failure is only logged; the caller still gets a placeholder atom.
            LOGGER.info("XENTRY.MESSAGESCORE.0026", tb.getMessage());
        }
        if (tbAtom == null)
            tbAtom = createMissingBlock(owner, id);
        return tbAtom;
    }


    /**
     * Build a text block atom with the message of Textblock_?? where ?? is actually what
     * was passed in the id argument.
     */
    private static TextBlockAtom createMissingBlock(GrAtom owner, String id)
    {
        TextBlockAtom missingTxtBlk = new TextBlockAtom();
        // E.g. id "1234" yields the text "Textblock_1234", so the missing block is visible by its
        // key.
        missingTxtBlk.setText(new SimpleMessage("Textblock_" + id));
        missingTxtBlk.setIdentifier(id);
        missingTxtBlk.setOwner(owner);
        missingTxtBlk.setAttached();
        return missingTxtBlk;
    }


    /**
     * Override super.setSession, and add ourselves to the objectCache FOR EACH SESSION.
     * @param session we defer to our super-class, but then add ourselves to the object cache.
     */
    public void setSession(Session session)
    {
        super.setSession(session);

        ObjectCache oc = (ObjectCache) getSession().getService(ObjectCache.serviceSelector);
        // Registered on every setSession call, so the object cache can call dispose() for this
        // folder.
        oc.registerDisposableObject(this);

        // Listen for state changes.
        addChangeListener();
    }

    /**
     * Get the maximum number of results returned for a single search.
     */
    public int getMaxSearchResultsSize()
    {
        return getTextBlockAtomFolderNucleus().getMaxSearchResultsSize();
    }

    /**
     * Set the maximum number of results returned for a single search.
     * @param aMax the new limit
     * @throws IllegalArgumentException if the value is less than one (1).
     */
    public void setMaxSearchResultsSize(int aMax)
    {
        final int old = getTextBlockAtomFolderNucleus().getMaxSearchResultsSize();
        // The old value is read before the check, but nothing changes when the argument is
        // rejected.
        if (aMax < 1)
        {
            throw new IllegalArgumentException(Res.get(CLSID, RES_MAX_RESULTS_TOO_SMALL));
        }
        getTextBlockAtomFolderNucleus().setMaxSearchResultsSize(aMax);
        // The event is fired only after the nucleus holds the new value.
        firePropertyChange(PROPERTY_MAX_SEARCH_RESULTS_SIZE, old, aMax);
    }


    public boolean isAutoNamed()
    {
        return true;
    }


    public boolean allowSerialization()
    {
        return true;
    }


    /**
     * Finds and returns the <code>TextBlockLocalStorageService</code>.
     * @return the tbls.
     */
    private TextBlockLocalStorageService getLocalStorageService()
    {
        // Looks up the service once; a null result is remembered so later calls skip the lookup.
        if (!askedForTBService && tbService == null) {
            tbService = (TextBlockLocalStorageService) getSession().getService(TextBlockLocalStorageService.SERVICE_SELECTOR);
            askedForTBService = true;
        }
        return tbService;
    }

    /**
     * Logs the name of the method and the error.
     */
    protected void logError(String aMethod, Throwable aError)
    {
        LOGGER.error("XENTRY.MESSAGESCORE.0027", "TextBlockAtomFolder." + aMethod + " [ERROR] " + aError);
    }

    /**
     * add a state-change listener
     */
    private void addChangeListener()
    {
        try
        {
            TextBlockLocalStorageService lss = getLocalStorageService();
            // With no storage service, no listener is registered and cached atoms are not kept in
            // step with storage.
            if (lss != null)
                lss.addTextBlockLocalStorageChangeListener(tbChangeListener);
        }
        catch (TextBlockException e) {
            // Do nothing -- can't do textblocks.
        }
    }

    private TextBlockAtomFolderNucleus getTextBlockAtomFolderNucleus()
    {
        return (TextBlockAtomFolderNucleus) getNucleus();
    }
}
