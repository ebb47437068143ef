package com.beltefen.indiaes.service.interfaces.userinfo;

import com.beltefen.indiaes.service.interfaces.XentryServiceException;

/**
 * The user information cannot be read.
 */
public class UserInformationException extends XentryServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * The id and message are passed unchanged to XentryServiceException.
     */
    public UserInformationException(String id, String message) {
        super(id, message);
    }
}
