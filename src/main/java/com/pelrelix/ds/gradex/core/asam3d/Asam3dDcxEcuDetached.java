package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;

/**
 * Detached ECU bean with a stay connected property
 */

public class Asam3dDcxEcuDetached extends Asam3dEcuDetached implements StayConnectedProvider
{
   /** Property name for stayConnectedValue */
   public static final String PROPERTY_STAY_CONNECTED = "stayConnected";

   /**
    * @return a new Asam3dDcxEcuDetachedNucleus
    */
   protected Nucleus createNucleus()
   {
      return new Asam3dDcxEcuDetachedNucleus();
   }

   /**
    * @return the related nucleus
    */
   public Asam3dDcxEcuDetachedNucleus getNucleus()
   {
      return (Asam3dDcxEcuDetachedNucleus) super.getNucleus();
   }

   /**
    * @see StayConnectedProvider#isStayConnected()
    */
   public boolean isStayConnected()
   {
      // Converts the Object-typed value to a primitive boolean through the descriptor.
      return BooleanObjectPropertyDescriptor.get_boolean(this,
            PROPERTY_STAY_CONNECTED);
   }

   /**
    * Returns the stayConnected value of the nucleus.
    */
   public Object getStayConnected()
   {
      return getNucleus().getStayConnected();
   }

   /**
    * Sets the stayConnected value and fires a property change.
    */
   public void setStayConnected(Object aStayConnected)
   {
      // The old value comes from the nucleus setter, so the nucleus is already updated when
      // listeners are told.
      firePropertyChange(PROPERTY_STAY_CONNECTED, getNucleus()
            .setStayConnected(aStayConnected), aStayConnected);
   }
}
