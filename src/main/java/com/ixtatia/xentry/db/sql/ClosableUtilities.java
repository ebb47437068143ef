package com.ixtatia.xentry.db.sql;

import java.io.Closeable;
import java.io.IOException;

/** Closes resources without letting a failure of the close escape. */
public final class ClosableUtilities
{
   private ClosableUtilities()
   {
   }

   /**
    * A null argument is ignored. Only IOException from close is swallowed; other exceptions still
    * propagate.
    */
   public static void safeClose(Closeable aCloseable)
   {
      if (aCloseable != null)
      {
         try
         {
            aCloseable.close();
         }
         catch (IOException e)
         {
            // closing failed; nothing left to do
         }
      }
   }
}
