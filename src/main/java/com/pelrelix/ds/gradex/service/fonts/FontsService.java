/*
 * Declares the font-list service, which callers look up through its shared selector.
 */
package com.pelrelix.ds.gradex.service.fonts;

import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.util.Collection;

public interface FontsService extends Service {

    /**
     * Implicitly public static final: one selector, keyed on this interface, used for service
     * lookup.
     */
    ServiceSelector serviceSelector = new SimpleServiceSelector(FontsService.class);

    /**
     * Get a list of font names.
     */
    Collection getFontList();

}
