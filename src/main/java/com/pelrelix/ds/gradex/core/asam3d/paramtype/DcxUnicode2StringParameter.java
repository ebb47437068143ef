/*
 * A Unicode2String parameter that works as a variant-coding fragment. Fragment reading and
 * writing, the read value, the meaning folder, the coding domain and the setter lookup all go to a
 * FragmentSupport owned by this instance. Selected values fall back through the same chain used
 * for text tables. Read and written values are held only in fragment support, with no separate
 * identifier to keep in step and no implicit default.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.authoring.StimulatorModel;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVCFragmentSetter;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.fragment.StringFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCDcxMeaningFolder;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCFragmentSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dVCFragment;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.StimulatorAttributes;
import com.pelrelix.ds.gradex.value.StringObserverModel;

public class DcxUnicode2StringParameter extends Unicode2StringParameter implements ICAsam3dVCFragment {
   /**
    * Holds the fragment state for this instance; every fragment-related method below relies on it.
    */
   private FragmentSupport fragmentSupport  =  new FragmentSupport(this);
   @Override
   public String[] getRootChildIdentifiers() {
      return fragmentSupport.getRootChildIdentifiers(super.getRootChildIdentifiers());
   }
   @Override
   protected Object loadRootChild(String identifier) {
      // The meaning-folder child from fragment support wins; when fragment support returns null,
      // the superclass loader handles the identifier.
      Object child = fragmentSupport.loadMeaningFolderChild(identifier);
      return child != null ? child : super.loadRootChild(identifier);
   }
   @Override
   public Object readFragmentValue(ObserverAttributes attributes) throws CommunicationException {
      return fragmentSupport.readFragmentValue(attributes);
   }
   @Override
   public Object readFragmentValue(ICAsam3dVCFragmentSetter asam3dVCFragmentSetter,
                                   ObserverAttributes attributes) throws CommunicationException {
      return fragmentSupport.readFragmentValue(asam3dVCFragmentSetter,attributes);
   }
   @Override
   public Asam3dDcxVarCodingDomain getAsam3dVarCodingDomain() {
      return fragmentSupport.getAsam3dVarCodingDomain();
   }
   @Override
   public Asam3dDcxVCFragmentSetter getAsam3dVCFragmentSetter() {
      return fragmentSupport.getAsam3dVCFragmentSetter();
   }
   @Override
   public void setReadValue(Object value) {
      // Only fragment support keeps the read value; getSelectedValue picks it up when nothing is
      // selected.
      fragmentSupport.setReadValue(value);
   }
   @Override
   public Object getReadValue() {
      return fragmentSupport.getReadValue();
   }
   @Override
   public Object getValue() {
      return getSelectedValue();
   }
   @Override
   public Object getSelectedValue() {
      // The explicit selection comes first, then the read value. Defaults and server defaults are
      // consulted only for a non-fragment parameter, so an unset fragment yields null.
      Object value  =  selectedValue();
      if (value  ==  null) 
         value  =  fragmentSupport.getReadValue();
      if (!fragmentSupport.isFragment()) {
      if (value  ==  null) 
         value  =  getDefaultValueAsType();
      if (value  ==  null) {
         value  =  getServerDefaultValueAsType();
      }
      }
      return value;
   }
   @Override
   public void clearValue() {
      fragmentSupport.clearValue();
   }
   @Override
   public Asam3dVCDcxMeaningFolder getAsam3dVCMeaningFolder() {
      return fragmentSupport.getAsam3dVCMeaningFolder();
   }
   @Override
   public Object getJavaValueForMeaningValue(String fragmentValue) {
      // Fragment meaning strings are already the Java value for this type, so they are returned
      // unchanged.
      return fragmentValue;
   }
   @Override
   public void writeSelectedValue(ICAsam3dVCFragmentSetter asam3dVCFragmentSetter,
                                  StimulatorAttributes stimulatorAttributes)
      throws CommunicationException {
      fragmentSupport.writeSelectedValue(asam3dVCFragmentSetter,stimulatorAttributes);
   }
   public void valueWritten() {
      // Only fragment support is notified here; unlike the text-table variant, no read identifier
      // is updated.
      fragmentSupport.valueWritten();
      
   }
   @Override
   protected <T> T getMyInstanceOf(Class<T> feature) {
      // A StimulatorModel request gets the fragment writer when one exists. A StringObserverModel
      // request gets a new StringFragmentReader on each call. Anything else goes to the
      // superclass.
      if (StimulatorModel.class.equals(feature)) {
         StimulatorModel writter  =  fragmentSupport.getFragmentWritter();
         if(writter != null) {
            return feature.cast(writter);
         }
      }
      if (StringObserverModel.class.equals(feature)) {
         StringObserverModel observerModel  =  new StringFragmentReader(this,this);
         return feature.cast(observerModel);
      }
      return super.getMyInstanceOf(feature);
   }
   public boolean isCurrentValue() {
      return fragmentSupport.isCurrentValue();
   }
   public void checkValue(Object value) {
      fragmentSupport.checkValue(value);
   }
   public Boolean matchesReadValueWithTolerance(Object targetValue,double tolerance) {
     // The tolerance is not used; matching depends solely on fragment support.
     return fragmentSupport.matchesReadValue(targetValue);
   }
}
