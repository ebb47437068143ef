package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * An item of a presenter tactic's page with an optional image, shown on the item's row (inline)
 * or in a row above it.
 */
public class PresenterItemBean extends ContainerAtom implements PresenterTacticChild {

	private String image;
	private boolean inline;

	/** @return the URL of the image, or null */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		String old = this.image;
		this.image = image;
		firePropertyChange("image", old, image);
	}

	public boolean getInlineAsBool() {
		return inline;
	}

	public void setInline(boolean inline) {
		this.inline = inline;
	}
}
