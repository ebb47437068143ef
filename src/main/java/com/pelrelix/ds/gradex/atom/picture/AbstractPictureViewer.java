package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * The viewer of a picture (Session.createCustomizer(picture, Viewer.class)): a picture customizer
 * over a picture view, with the view tools only.
 */
public class AbstractPictureViewer extends PictureCustomizer {
	private static final long serialVersionUID = 1L;

	public AbstractPictureViewer() {
		super(new PictureView());
	}

	/** The session naming rule sets the picture before a session: the picture's own is taken then. */
	@Override
	public void setObject(Object object) {
		// A session already set is kept; otherwise the object must be a GrAtom, or the cast throws
		// ClassCastException.
		if (session == null) {
			setSession(((GrAtom) object).getSession());
		}
		super.setObject(object);
	}

	@Override
	protected String getCustomizerClassName() {
		// Also serves as the custom menu ID through getCustomMenuID.
		return "Picture";
	}
}
