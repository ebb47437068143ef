package com.pelrelix.ds.gradex.authoring.waitscreen;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

import java.net.URL;

/**
 * A wait screen: an image, a text and an optional Cancel button, shown while a background tactic
 * (tree) runs.
 */
public class Waitscreen extends TacticSupport {

    public static final String PROPERTY_IMAGE = "image";
    public static final String PROPERTY_TEXT = "text";
    public static final String PROPERTY_CANCEL = "cancel";
    public static final String PROPERTY_TREE = "tree";

    protected Nucleus createNucleus() {
        return new WaitscreenNucleus();
    }

    private WaitscreenNucleus getMyNucleus() {
        return (WaitscreenNucleus) getNucleus();
    }

    public String getXmlTag() {
        return "WAITSCREEN";
    }

    public void execute(TacticContext context, TacticListener listener) throws Exception {
        Presentation p = context.getPresentation();
        // execute returns at once; the listener passed in goes with the presenter, which reports
        // the result later.
        p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
    }

    public Object getImage() {
        return getMyNucleus().getImage();
    }

    public void setImage(Object image) {
        // Each setter stores into the nucleus first; the nucleus returns the old value, which the
        // change event carries.
        firePropertyChange(PROPERTY_IMAGE, getMyNucleus().setImage(image), image);
    }

    /** @return the URL of the image, resolved against the model, or null */
    public URL getImageUrl() {
        Object image = getImage();
        if (image == null) {
            return null;
        }
        try {
            // A URL is used as is; any other value is taken as text relative to this model's URL,
            // e.g. "wait.gif" beside file:/m/a.xml gives file:/m/wait.gif.
            return image instanceof URL ? (URL) image : new URL(getUrl(), image.toString());
        } catch (java.net.MalformedURLException e) {
            // A relative text on a model with no URL, or a text that does not parse, gives null
            // instead of an error.
            return null;
        }
    }

    public Object getText() {
        return getMyNucleus().getText();
    }

    public void setText(Object text) {
        firePropertyChange(PROPERTY_TEXT, getMyNucleus().setText(text), text);
    }

    public MessageModel getTextValue() {
        // Resolves the stored text reference to a message; null when it resolves to none.
        return getRefObject(getText(), MessageModel.class);
    }

    public boolean getCancel() {
        return getMyNucleus().getCancel();
    }

    public void setCancel(boolean cancel) {
        firePropertyChange(PROPERTY_CANCEL, getMyNucleus().setCancel(cancel), cancel);
    }

    public Object getTree() {
        return getMyNucleus().getTree();
    }

    public void setTree(Object tree) {
        firePropertyChange(PROPERTY_TREE, getMyNucleus().setTree(tree), tree);
    }

    /** @return the background tactic that runs while the screen is shown, or null */
    public TacticModel getTreeValue() {
        return getRefObject(getTree(), TacticModel.class);
    }
}
