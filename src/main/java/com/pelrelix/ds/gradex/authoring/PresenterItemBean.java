package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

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

	/**
	 * Fires an "image" change with the old and the new URL.
	 */
	public void setImage(String image) {
		String old = this.image;
		this.image = image;
		firePropertyChange("image", old, image);
	}

	public boolean getInlineAsBool() {
		return inline;
	}

	/**
	 * Image and inline follow the superclass's state; readObject must read them in the same order.
	 */
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeString(image);
		out.writeBoolean(inline);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		image = in.readString();
		inline = in.readBoolean();
	}
}
