/*
 * Lets a boolean parameter take part in DCX variant coding by passing fragment reads and writes,
 * the read value, the meaning folder and the coding domain to one FragmentSupport helper bound to
 * this object. getSelectedValue builds the value from the user's selection, then the helper's read
 * value, and only outside fragments the defaults. Meaning texts are turned into Boolean objects,
 * and writer and boolean-observer lookups go to fragment-aware objects.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.authoring.StimulatorModel;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVCFragmentSetter;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.fragment.BooleanFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCDcxMeaningFolder;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCFragmentSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dVCFragment;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.BooleanObserverModel;
import com.pelrelix.ds.gradex.value.StimulatorAttributes;

public class DcxBooleanParameter extends BooleanParameter implements ICAsam3dVCFragment {
    /**
     * Bound to this parameter at construction; the delegating methods share its read value and
     * fragment state.
     */
    private FragmentSupport fragmentSupport = new FragmentSupport(this);

    public String[] getRootChildIdentifiers() {
        // The helper receives the inherited identifiers and decides the final list, which lets
        // meaning-folder entries appear as root children.
        return fragmentSupport.getRootChildIdentifiers(super.getRootChildIdentifiers());
    }

    protected Object loadRootChild(String childIdentifier) {
        // Meaning-folder children are tried first; null from the helper means the identifier
        // belongs to the superclass.
        Object rslt = fragmentSupport.loadMeaningFolderChild(childIdentifier);
        if (rslt!=null) return rslt;
        return super.loadRootChild(childIdentifier);
    }


    public Object readFragmentValue(ObserverAttributes observerAtts) throws CommunicationException {
        return fragmentSupport.readFragmentValue(observerAtts);
    }

    public Object readFragmentValue(ICAsam3dVCFragmentSetter vcSetter, ObserverAttributes observerAtts) throws CommunicationException {
        return fragmentSupport.readFragmentValue(vcSetter ,observerAtts);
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
     * Example: nothing selected and a read value of Boolean.FALSE gives FALSE whether or not this
     * is a fragment; with no read value, a fragment returns null while a non-fragment tries its
     * default, then the server default.
     */
    public Object getSelectedValue() {
        Object rslt = this.selectedValue();
        if (rslt==null) {
            rslt = fragmentSupport.getReadValue();
        }
        if (!fragmentSupport.isFragment()) {
            if (rslt==null) {
                rslt = this.getDefaultValueAsType();
            }
            if (rslt==null) {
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

    public Object getJavaValueForMeaningValue(String meaningValue) {
        // The match ignores case, so "TRUE", "True" and "true" all give Boolean.TRUE; a null
        // meaning value makes compareToIgnoreCase throw NullPointerException.
        if ("true".compareToIgnoreCase(meaningValue) == 0) {
            return Boolean.TRUE;
        }
        if ("false".compareToIgnoreCase(meaningValue) ==0) {
            return Boolean.FALSE;
        }
        // Any text other than a case-insensitive true or false, such as "1" or "yes", is rejected
        // with an unchecked exception rather than mapped.
        throw new RuntimeException("Not a bollean value: "+meaningValue);
    }


    public void writeSelectedValue(ICAsam3dVCFragmentSetter vcSetter, StimulatorAttributes writeAtts) throws CommunicationException {
        fragmentSupport.writeSelectedValue(vcSetter, writeAtts);
    }

    public void valueWritten() {
        fragmentSupport.valueWritten();
    }

    /**
     * The fragment writer is returned only when the helper has one, otherwise the superclass
     * answers; each boolean-observer request builds a fresh BooleanFragmentReader over this
     * parameter.
     */
    protected <T> T getMyInstanceOf(Class<T> featureClass) {
        if (StimulatorModel.class.equals(featureClass)) {
            StimulatorModel writter = fragmentSupport.getFragmentWritter();
            if (writter != null) {
                return featureClass.cast(writter);
            }
        }

        if (BooleanObserverModel.class.equals(featureClass)) {
            BooleanObserverModel reader = new BooleanFragmentReader(this, this);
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

    /**
     * The result is the helper's read-value match for args.
     */
    public Boolean matchesReadValueWithTolerance(Object args, double tolerance) {
        return fragmentSupport.matchesReadValue(args);
    }
    
}
