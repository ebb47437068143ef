/*
 * Lets an ASCII string parameter take part in DCX variant coding by handing fragment reads and
 * writes, the read value, the meaning folder and the coding domain to one FragmentSupport helper
 * bound to this object. The value shown to callers comes from a fallback chain that mixes the
 * user's selection with the helper's read value and, for non-fragment parameters only, the
 * configured defaults. Feature lookups for writing and observing strings go to fragment-aware
 * objects, and meaning-folder entries are looked up before the inherited root children.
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

public class DcxAsciiStringParameter extends AsciiStringParameter implements ICAsam3dVCFragment {
    /**
     * Built with this instance when the field is initialized, so it exists before any method here
     * runs; the delegating methods below share its state.
     */
    private FragmentSupport fragmentSupport = new FragmentSupport(this);

    public String[] getRootChildIdentifiers() {
        // The superclass's identifiers are handed to the helper, and the list it returns is the
        // one exposed, so meaning-folder children can sit beside the inherited ones.
        return fragmentSupport.getRootChildIdentifiers(super.getRootChildIdentifiers());
    }

    protected Object loadRootChild(String childIdentifier) {
        // A meaning-folder child wins; the superclass loads the identifier only when the helper
        // returns null for it.
        Object rslt = fragmentSupport.loadMeaningFolderChild(childIdentifier);
        if (rslt != null) {
            return rslt;
        }
        return super.loadRootChild(childIdentifier);
    }


    public Object readFragmentValue(ObserverAttributes observerAtts) throws CommunicationException {
        return fragmentSupport.readFragmentValue(observerAtts);
    }

    public Object readFragmentValue(ICAsam3dVCFragmentSetter vcSetter, ObserverAttributes observerAtts) throws CommunicationException {
        return fragmentSupport.readFragmentValue(vcSetter, observerAtts);
    }

    public Asam3dDcxVarCodingDomain getAsam3dVarCodingDomain() {
        return fragmentSupport.getAsam3dVarCodingDomain();
    }

    public Asam3dDcxVCFragmentSetter getAsam3dVCFragmentSetter() {
        return fragmentSupport.getAsam3dVCFragmentSetter();
    }

    public void setReadValue(Object value) {
        fragmentSupport.setReadValue(value);
    }

    public Object getReadValue() {
        return fragmentSupport.getReadValue();
    }



    public Object getValue() {
        return getSelectedValue();
    }


    /**
     * Order is explicit selection, then the value last read from the fragment; the defaults apply
     * only when the parameter is not a fragment. Example: no selection, no read value, default
     * "ABC" gives "ABC" for a non-fragment and null for a fragment.
     */
    public Object getSelectedValue() {
        Object rslt = this.selectedValue();
        if (rslt == null) {
            rslt = fragmentSupport.getReadValue();
        }
        if (!fragmentSupport.isFragment()) {
            if (rslt == null) {
                rslt = this.getDefaultValueAsType();
            }
            if (rslt == null) {
                rslt = this.getServerDefaultValueAsType();
            }
        }
        return rslt;
    }

    /**
     * Do not clear initial value from fragment or default value.
     */
    public void clearValue() {
        fragmentSupport.clearValue();
    }


    public Asam3dVCDcxMeaningFolder getAsam3dVCMeaningFolder() {
        return fragmentSupport.getAsam3dVCMeaningFolder();
    }

    /**
     * Meaning values are already text, so the meaning string itself serves as the Java value.
     */
    public Object getJavaValueForMeaningValue(String meaningValue) {
        return meaningValue;
    }


    public void writeSelectedValue(ICAsam3dVCFragmentSetter vcSetter, StimulatorAttributes writeAtts) throws CommunicationException {
        fragmentSupport.writeSelectedValue(vcSetter, writeAtts);
    }

    public void valueWritten() {
        fragmentSupport.valueWritten();
    }

    /**
     * A writer request gets the helper's fragment writer if it has one, else falls through to the
     * superclass; a string-observer request gets a new StringFragmentReader on each call.
     */
    protected <T> T getMyInstanceOf(Class<T> featureClass) {
        if (StimulatorModel.class.equals(featureClass)) {
            StimulatorModel writter = fragmentSupport.getFragmentWritter();
            if (writter != null) {
                return featureClass.cast(writter);
            }
        }

        if (StringObserverModel.class.equals(featureClass)) {
            StringObserverModel reader = new StringFragmentReader(this, this);
            return featureClass.cast(reader);
        }

        return super.getMyInstanceOf(featureClass);
    }

    //--- new methods -----------------

    public boolean isCurrentValue() {
        return fragmentSupport.isCurrentValue();
    }
    
    public void checkValue(Object targetValue) {
        fragmentSupport.checkValue(targetValue);
    }   

    public Boolean matchesReadValueWithTolerance(Object args, double tolerance) {
        return fragmentSupport.matchesReadValue(args);
    }
}
