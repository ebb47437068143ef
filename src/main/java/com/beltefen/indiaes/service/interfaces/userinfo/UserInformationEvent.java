package com.beltefen.indiaes.service.interfaces.userinfo;

import java.util.EventObject;

/**
 * The user information changed: the new user id (null or empty when nobody is logged in).
 */
public class UserInformationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as given, so readers must treat both null and empty as meaning nobody is logged in.
     */
    private final String userId;

    public UserInformationEvent(Object source, String userId) {
        super(source);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
