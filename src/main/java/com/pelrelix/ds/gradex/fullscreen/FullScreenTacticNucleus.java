package com.pelrelix.ds.gradex.fullscreen;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Nucleus of the full screen tactic, holding the selected type of view.
 */
public class FullScreenTacticNucleus extends ContainerTacticSupportNucleus {
	/**
	 * New nuclei start in full screen view.
	 */
	private int fullScreen = FullScreenTactic.FULL_SCREEN_VIEW;

	/**
	 * Returns the full screen setting.
	 */
	public int getFullScreen() {
		return fullScreen;
	}

	/**
	 * Sets the full screen setting.
	 * 
	 * @return the old value
	 */
	public int setFullScreen(int fullScreen) {
		int old = this.fullScreen;
		this.fullScreen = fullScreen;
		return old;
	}

	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		super.writeObject(out, owner);
		// Written after the inherited fields; the read order below must match exactly or later
		// fields get shifted.
		out.writeInteger(fullScreen);
	}

	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		super.readObject(in, owner);
		// No range check is made, so any stored integer is accepted as the view type.
		fullScreen = in.readInteger();
	}
}
