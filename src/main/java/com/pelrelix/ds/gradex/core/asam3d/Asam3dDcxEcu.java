package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;

/**
 * ECU Bean with a stay connected property
 *
 */

public class Asam3dDcxEcu extends Asam3dEcu implements StayConnectedProvider
{
   /** Property name for stayConnectedValue */
   public static final String PROPERTY_STAY_CONNECTED = "stayConnected";

   /**
    * Nucleus for an Asam3dDcxEcu
    *
    * @return a new Asam3dDcxEcuNucleus
    */
   protected Nucleus createNucleus()
   {
      return new Asam3dDcxEcuNucleus();
   }

   /**
    * Returns the related nucleus
    *
    * @return Asam3dDcxEcuNucleus
    */
   public Asam3dDcxEcuNucleus getNucleus()
   {
      return (Asam3dDcxEcuNucleus) super.getNucleus();
   }

   /**
    * @see StayConnectedProvider#isStayConnected()
    */
   public boolean isStayConnected()
   {
      // Converts the Object-typed property to a primitive boolean through its descriptor rather
      // than reading the nucleus directly.
      return BooleanObjectPropertyDescriptor.get_boolean(this, PROPERTY_STAY_CONNECTED);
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
      // The nucleus setter returns the previous value, which becomes the old value of the change
      // event; the nucleus is updated before listeners are notified.
      firePropertyChange(PROPERTY_STAY_CONNECTED, getNucleus()
            .setStayConnected(aStayConnected), aStayConnected);
   }
}
