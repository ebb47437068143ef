package com.beltefen.indiaes.service.interfaces.userinfo;

import java.util.EventListener;

/**
 * Told when the user information changes.
 */
public interface UserInformationListener extends EventListener {

    /**
     * LoginServiceImpl's listener reacts only to events with a non-empty user id.
     */
    void onUserInfoChangingEvent(UserInformationEvent event);
}
