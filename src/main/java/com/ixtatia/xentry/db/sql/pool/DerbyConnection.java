package com.ixtatia.xentry.db.sql.pool;

import java.sql.Connection;

/**
 * A pooled connection of the {@link PooledDerbyDriver}. Closing it hands it back to the pool; the
 * statement manager stays attached to it.
 */
public interface DerbyConnection extends Connection
{
   IStatementManager getStatementManager();

   /**
    * Kept in the proxy's handler, so it stays with the pooled connection across close and reuse.
    */
   void setStatementManager(IStatementManager aManager);
}
