package com.beltefen.indiaes.service.interfaces.socketServer;

import com.beltefen.indiaes.service.interfaces.XentryService;

/**
 * The local socket server of the kernel (PING, WHO, SEND, STOP on 127.0.0.1).
 */
public interface SocketServerService extends XentryService {

    /** True while the listener runs and has its server socket open. */
    boolean isOK();

    /** The port the listener was set up for. */
    int getServerPort();
}
