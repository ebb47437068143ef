package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.constraint.Asam3dConstraint;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.constraint.Asam3dConstraintsFolder;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.value.StringObservation;
import com.pelrelix.ds.gradex.value.list.ListItem;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.StringQuantity;
import com.pelrelix.ds.util.ArrayUtils;

import java.util.Collection;

/**
* Extends the TextTableResponseParameter to support DC-constraints
*
* @see	TextTableResponseParameter
*/
public class DcxTextTableResponseParameter extends TextTableResponseParameter {


/**
* Returns the child identifiers with the constraints folder, if the folder is applicable
* or it is the same as the super class.
*
* @return  the child identifiers with the constraints folder
*/
@Override
public String[] getRootChildIdentifiers() {
   // The constraints folder identifier is appended only when constraints exist, so a parameter
   // without them lists only the inherited children.
   if(Asam3dConstraintsFolder.hasConstaints(this)) {
      return ArrayUtils.concat(super.getRootChildIdentifiers(),
                               new String[] {
                                  Asam3dConstraintsFolder.getMyIdentifier()
                               });
   }
   return super.getRootChildIdentifiers();
}

/**
* Returns the constraints folder if the identifier is suitable
*
* @param identifier
*            the identifier
* @return  the loaded child object
*/
@Override
protected Object loadRootChild(String identifier) {
   // The constraints folder is created from the ASAM tag and attached under the requested
   // identifier; later lookups through findChild find this attached instance.
   if(Asam3dConstraintsFolder.getMyIdentifier().equals(identifier)) {
      final Asam3dConstraintsFolder folder  =
         (Asam3dConstraintsFolder) Asam3dMCDContainerSupport.getAsam3dObjectForTag("ASAM-FOLDER-CONSTRAINTS");
      Asam3dMCDContainerSupport.add(this,folder,identifier);
      return folder;
   }
   return super.loadRootChild(identifier);
}
/**
* Returns either a quantity observation for a string quantity if scale constraints exist, or 
* the same as the super call.
*
* @param param
*            ASAM 3D parameter
* @param attr
*            the observer attributes
* @return  the quantity observation
*/
@Override
protected QuantityObservation createQuantityObservation(MCDResponseParameter param,ObserverAttributes attr) {
   // A null parameter also clears the stored observation before returning null.
   if(param  ==  null) {
      setObservation(  (QuantityObservation) null);
      return null;
   }
   final Asam3dConstraint scaleInfo  =  getScaleInfo(param);
   // When a scale constraint applies, the observation is a string quantity holding the
   // constraint's localised name, created with 0 as its last argument.
   if(scaleInfo != null) {
      final Quantity sq  =
         new StringQuantity((DefaultStringUnitType) (Object) Quantities.get("Strings-STRING"),scaleInfo.getName().getLocalisedString());
      return new QuantityObservation(sq,attr,0);
   }
   return super.createQuantityObservation(param,attr); 

}
/**
* Sets an observation for a string quantity if scale constraints exist, or
* the same as the super call.
*
* @param attributes
*            the observer attributes
* @param mCDResponseParameterValue
*            ASAM 3D parameter
*/
@Override
protected void setObservation(ObserverAttributes attributes,
                              MCDResponseParameter mCDResponseParameterValue) throws MCDException {
   final Asam3dConstraint scaleInfo  =  getScaleInfo(mCDResponseParameterValue);
   if(scaleInfo != null) {
      // With a scale constraint the observation carries the constraint identifier instead of the
      // raw response value.
      setObservation(new StringObservation(attributes,scaleInfo.getIdentifier()));
   }
   else {
      super.setObservation(attributes,mCDResponseParameterValue);
   }
}
/**
* Returns the string value - either the constraints identifier or the same as the super call.
*
* @param param
*            ASAM 3D parameter
* @return  the string value
*/
@Override
public String getStringValue(MCDResponseParameter param) throws MCDException {
   final Asam3dConstraint scaleInfo  =  getScaleInfo(param);
   if(scaleInfo != null) {
      // This matches setObservation: the constraint identifier replaces the decoded string while a
      // scale constraint applies.
      return scaleInfo.getIdentifier();
   }
   return super.getStringValue(param);
}

/**
* Returns the scale constraint handled by the constraints folder, or null if the
* parameter has no constraints folder.
*
* @param mCDResponseParameterValue
*            the parameter
* @return  the constraint object
*/
private Asam3dConstraint getScaleInfo(MCDResponseParameter mCDResponseParameterValue) {
   // Returns null when no constraints folder has been attached, which makes the three callers
   // above use the inherited behaviour.
   final Asam3dConstraintsFolder cf  =
      (Asam3dConstraintsFolder) findChild(Asam3dConstraintsFolder.getMyIdentifier());
   if (cf != null) {
      return cf.handleScaleConstraints(mCDResponseParameterValue);
   }
   return null;
}
/**
* Returns the List items, depending on the DC-Constraints of the parameter
*
* @return  the list items by the parameter or constraints
*/
public ListItem[] getItems() {
   // Items of the parameter come first, followed by any items in the constraints folder;
   // duplicates are not removed.
   final Collection<ListItem> c  =  getContents(ListItem.class);
   final Asam3dConstraintsFolder cf  =  findChild(Asam3dConstraintsFolder.class);
   if(cf != null) {
      c.addAll(cf.getContents(ListItem.class));
   }
   return c.toArray(new ListItem[c.size()]);
}

/**
* Returns whether the parameter has constraints set to active.
*
* @return  "true", if the parameter has constraints set to active.
*/
public boolean hasConstrainsSet() {
   final Asam3dConstraintsFolder constFolder  =
      findChild(Asam3dConstraintsFolder.getMyIdentifier(),
                                          Asam3dConstraintsFolder.class);

   // A missing folder counts as no active constraints.
   if(constFolder != null) { 
      if(constFolder.getBooleanValue()) {
         return true;
      }
   }
   return false;
}
}
