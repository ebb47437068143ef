/*
 * Service contract for resolving a text-block folder, wrapping stored text blocks as atoms and
 * addressing them by URL within a folder. Session code obtains an implementation by passing
 * SERVICE_SELECTOR to getService and casting the result.
 */
package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlockAtom;
import com.pelrelix.ds.gradex.textblock.TextBlockAtomFolder;
import com.pelrelix.ds.gradex.textblock.TextBlockException;

import java.net.URL;
import java.util.Locale;

public interface TextBlockAtomFactory extends Service {
    final ServiceSelector SERVICE_SELECTOR = 
        new SimpleServiceSelector(TextBlockAtomFactory.class);
    
    public URL getDefaultFolderURL();
    
    public TextBlockAtomFolder getDefaultFolder() throws TextBlockException;
    public void setDefaultFolder(URL aURL);
    
    public TextBlockAtom createTextBlockContainer(TextBlockAtomFolder aFolder, TextBlock aTBlock) throws TextBlockException;
    
    /**
     * Implementations may return null instead of an atom; RuntimeTextBlockAtomFactory does so
     * while local storage is not started.
     */
    public TextBlockAtom findTextBlockContainerByPrimaryKey(TextBlockAtomFolder aFolder, String aPK, Locale aDisplayLocale) throws TextBlockException;
    
    public URL findTextBlockContainerURLByPrimaryKey(TextBlockAtomFolder aFolder, String aPK) throws TextBlockException;
    
}
