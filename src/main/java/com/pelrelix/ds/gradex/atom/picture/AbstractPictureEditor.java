package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.base.customizers.Editor;

/**
 * The editor of a picture (Session.createCustomizer(picture, Editor.class)): the viewer with the
 * select, drawing, order and align tools, moving and changing the shapes through the picture's
 * manipulator.
 */
public class AbstractPictureEditor extends AbstractPictureViewer {
	private static final long serialVersionUID = 1L;

	/**
	 * Editor.class is set as the customizer class when the editor is built; everything else comes
	 * from the viewer.
	 */
	public AbstractPictureEditor() {
		setCustomizerClass(Editor.class);
	}
}
