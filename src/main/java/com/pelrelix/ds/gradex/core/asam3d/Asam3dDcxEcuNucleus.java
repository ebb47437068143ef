package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Aggregated information for an Asam3dDcxEcu bean.
 */
public class Asam3dDcxEcuNucleus extends Asam3dEcuNucleus
{
   /**
    * Held as an Object and persisted by reference.
    */
   private Object stayConnected;

   /**
    * Returns the stayConnected.
    *
    * @return Object
    */
   public Object getStayConnected()
   {
      return stayConnected;
   }

   /**
    * Sets the stayConnected.
    *
    * @param stayConnected The stayConnected to set
    * @return old value
    */
   public Object setStayConnected(Object stayConnected)
   {
      Object old = this.stayConnected;
      this.stayConnected = stayConnected;
      return old;
   }

   /**
    * Write a Asam3dDcxEcuNucleus to a given ModelOutput
    *
    * @param out         a ModelOutput
    * @param pTranslateAtom a related Atom for translation
    *
    * @throws IOException writing in binary mode causes an IOException
    */
   public void writeObject(ModelOutput out, GrAtom pTranslateAtom) throws IOException
   {
      super.writeObject(out, pTranslateAtom);
      // Written after the base fields; readObject reads it in the same position.
      writeReference(out, pTranslateAtom, getStayConnected());
   }

   /**
    * Read a Asam3dDcxEcuNucleus from a given ModelInput
    *
    * @param in        a ModelInput
    * @param pTranslateAtom a related Atom for translation
    *
    * @throws IOException reading in binary mode causes an IOException
    */
   public void readObject(ModelInput in, GrAtom pTranslateAtom)
         throws IOException
   {
      super.readObject(in, pTranslateAtom);
      // Must stay after the base read to mirror writeObject's order.
      stayConnected = in.readObject();
   }
}
