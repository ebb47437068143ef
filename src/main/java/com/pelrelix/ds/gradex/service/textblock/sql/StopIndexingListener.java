package com.pelrelix.ds.gradex.service.textblock.sql;

import java.util.Locale;

/**
 * Listeners are notified about currently performed index operations.
 */
public interface StopIndexingListener
{
   /**
    * Notification about stopped indexing.
    * @param language language version of stopped index
    */
   void notifyStopped(Locale language);
}
