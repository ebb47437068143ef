/*
 * A text-table parameter that also works as a variant-coding fragment. Nearly all fragment
 * behaviour goes to a FragmentSupport owned by this instance: reading and writing, the read value,
 * the meaning folder, the coding domain and the setter lookup. The class adds five things of its
 * own. Selected values fall back through a fixed chain. The read text-table element identifier is
 * kept in step whenever a value is read or written. An implicit default applies only when the
 * parameter has no base. Feature lookups can hand out a fragment writer or a string fragment
 * reader.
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

public class DcxTextTableParameter extends TextTableParameter implements ICAsam3dVCFragment {

/**
 * Holds this parameter's fragment state; it is created per instance with this parameter as its
 * owner.
 */
private FragmentSupport fragmentSupport  =  new FragmentSupport(this);

@Override
public Object getJavaValueForMeaningValue(String value) {
   return value;
}
@Override
public String[] getRootChildIdentifiers() {
   return fragmentSupport.getRootChildIdentifiers(super.getRootChildIdentifiers());
}
@Override
protected Object loadRootChild(String identifier) {
   // Fragment support is asked first and returns the meaning-folder child when it knows the
   // identifier. A null result falls through to the superclass loader.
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
   // Besides storing the read value in fragment support, the element identifier is set to its
   // string form, or to null for a null value. For example, a read value of 3 gives the identifier
   // "3".
   fragmentSupport.setReadValue(value);
   setReadTextTableElementIdentifier(value == null ? null :String.valueOf(value));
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
   // Values are tried in order: the explicitly selected value, then the read value. Only for a
   // non-fragment parameter does the chain go on to the default and then the server default. A
   // fragment with nothing selected and nothing read therefore returns null.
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
public void writeSelectedValue(ICAsam3dVCFragmentSetter asam3dVCFragmentSetter,
                               StimulatorAttributes stimulatorAttributes) throws CommunicationException {
   fragmentSupport.writeSelectedValue(asam3dVCFragmentSetter,stimulatorAttributes);
}
public void valueWritten() {
   // After a write, the effective value from the fallback chain becomes the read element
   // identifier, and only then is fragment support told about the write.
   Object value  =  getSelectedValue();
   setReadTextTableElementIdentifier(value  ==  null ? null : String.valueOf(value));
  fragmentSupport.valueWritten();
  
}
@Override
protected Object getExplicitDefaultValue() {
   // When there is no explicit default and no base, the implicit default string is used instead.
   // For example, no explicit default, a null base and an implicit "OFF" give "OFF". With a base
   // present the result stays null.
   Object explicitValue  =  super.getExplicitDefaultValue();
   if (explicitValue  ==  null && getBase()  ==  null) {
      return getImplicitDefaultValue();
   }
   return explicitValue;
}
public String getImplicitDefaultValue() {
   return implicitDefaultValue;
}
public void setImplicitDefaultValue(String implicitValue) {
   this.implicitDefaultValue  =  implicitValue;
}
/**
 * Set from outside and read only by getExplicitDefaultValue, under the no-explicit-default,
 * no-base condition.
 */
private String implicitDefaultValue;
@Override
protected <T> T getMyInstanceOf(Class<T> feature) {
   // A StimulatorModel request returns the fragment writer when fragment support has one;
   // otherwise it falls through to the superclass.
   if (StimulatorModel.class.equals(feature)) {
      StimulatorModel writter  =  fragmentSupport.getFragmentWritter();
      if(writter != null) {
         return feature.cast(writter);
      }
   }
   if (StringObserverModel.class.equals(feature)) {
       // A new StringFragmentReader over this parameter is created on every request, so callers
       // share no reader state.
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
  // The tolerance argument is not passed on; the comparison is left entirely to fragment support.
  return fragmentSupport.matchesReadValue(targetValue);
}
}
