package com.beltefen.indiaes.service.interfaces.browser;

import com.beltefen.indiaes.service.interfaces.HttpService;

import java.util.EventObject;

/**
 * An HTTP service goes to (or went to) a location; a listener can make the originator load again.
 */
public abstract class LocationModificationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String location;

    public LocationModificationEvent(HttpService originator, String location) {
        // The originator is the event source, and getOriginator casts it back to HttpService.
        super(originator);
        this.location = location;
    }

    /** True unless the change is forbidden; the originator only goes on with allowed changes. */
    public boolean isAllowed() {
        // Subclasses override this to forbid a change. The base class always allows it.
        return true;
    }

    public String getLocation() {
        return location;
    }

    public HttpService getOriginator() {
        return (HttpService) getSource();
    }

    /** Makes the originator load again, at the new url if one is given. */
    public abstract void refreshOriginator(String newUrl);
}
