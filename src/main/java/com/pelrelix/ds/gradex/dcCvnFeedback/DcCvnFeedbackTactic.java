package com.pelrelix.ds.gradex.dcCvnFeedback;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.beans.FileObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

import java.io.File;

/**
 * The CVN feedback screen: the calibration verification numbers (CVN) of the ECUs, read from the
 * CVN ini file, and their clearing with the clear code and check digit the user types. The ini file
 * (fileName in the directory path) names where the CVN file (cvnFileName) is; only the ECUs of the
 * data assignment groupName are shown. faxFormPresenter is the presenter tactic of the fax form.
 */
public class DcCvnFeedbackTactic extends TacticSupport {

    /**
     * Names passed to firePropertyChange by the setters below; each matches one field of the
     * nucleus.
     */
    public static final String PROPERTY_PATH = "path";
    public static final String PROPERTY_FILE_NAME = "fileName";
    public static final String PROPERTY_CVN_FILE_NAME = "cvnFileName";
    public static final String PROPERTY_GROUP_NAME = "groupName";
    public static final String PROPERTY_FAX_FORM_PRESENTER = "faxFormPresenter";

    /**
     * getMyNucleus casts the nucleus to this type, which holds only because it is created here.
     */
    protected Nucleus createNucleus() {
        return new DcCvnFeedbackTacticNucleus();
    }

    private DcCvnFeedbackTacticNucleus getMyNucleus() {
        return (DcCvnFeedbackTacticNucleus) getNucleus();
    }

    public String getXmlTag() {
        return "DC-CVN-FEEDBACK-TACTIC";
    }

    public void execute(TacticContext context, TacticListener listener) throws Exception {
        Presentation p = context.getPresentation();
        // Only registers this tactic as a presenter model with a listener wrapping the given one;
        // the screen itself is built by the presenter.
        p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
    }

    public Object getPath() {
        return getMyNucleus().path;
    }

    public void setPath(Object path) {
        // The old value is read through the getter before the field is written, so the change
        // event carries the previous value.
        Object old = getPath();
        getMyNucleus().path = path;
        firePropertyChange(PROPERTY_PATH, old, path);
    }

    /** @return the directory of the ini file */
    public File getPathValue() {
        // path is stored as an Object; this resolves it to a File through the property descriptor.
        return FileObjectPropertyDescriptor.getFile(this, PROPERTY_PATH);
    }

    public String getFileName() {
        return getMyNucleus().fileName;
    }

    public void setFileName(String fileName) {
        String old = getFileName();
        getMyNucleus().fileName = fileName;
        firePropertyChange(PROPERTY_FILE_NAME, old, fileName);
    }

    public String getCvnFileName() {
        return getMyNucleus().cvnFileName;
    }

    public void setCvnFileName(String cvnFileName) {
        String old = getCvnFileName();
        getMyNucleus().cvnFileName = cvnFileName;
        firePropertyChange(PROPERTY_CVN_FILE_NAME, old, cvnFileName);
    }

    public String getGroupName() {
        return getMyNucleus().groupName;
    }

    public void setGroupName(String groupName) {
        String old = getGroupName();
        getMyNucleus().groupName = groupName;
        firePropertyChange(PROPERTY_GROUP_NAME, old, groupName);
    }

    public Object getFaxFormPresenter() {
        return getMyNucleus().faxFormPresenter;
    }

    public void setFaxFormPresenter(Object faxFormPresenter) {
        Object old = getFaxFormPresenter();
        getMyNucleus().faxFormPresenter = faxFormPresenter;
        firePropertyChange(PROPERTY_FAX_FORM_PRESENTER, old, faxFormPresenter);
    }

    public PresenterTactic getFaxFormPresenterAsPresenterTactic() {
        // addRow does nothing when this gives null.
        return getRefObject(getFaxFormPresenter(), PresenterTactic.class);
    }
}
