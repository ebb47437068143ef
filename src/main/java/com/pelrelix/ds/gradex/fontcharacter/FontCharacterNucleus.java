package com.pelrelix.ds.gradex.fontcharacter;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The data part of a Font Character. At this moment only the HTML string.
 *
 */
public class FontCharacterNucleus extends Nucleus {
	private String value;

	/**
	 * Returns the whole HTML string. (For example: &lt;font size="6" face="Arial" color="#000000"&gt;NC&lt;/font&gt;)
	 */
	public String getHTMLString(){
		return value;
	}

	/**
	 * Sets a whole new HTML String.
	 * @param newVal A complete html String for a font.
	 * @return The previous HTML string.
	 */
	public String setHTMLString(String newVal){
		String oldVal = this.value;
		value = newVal;
		return oldVal;
	}
	/**
	 * Read the font character values from file.
	 *
	 * @param in The file to read from.
	 * @param ifObj The font character that owns the values.
	 */

	public void readObject(ModelInput in, GrAtom ifObj) throws IOException {
		// The superclass fields must be read first and then the string, mirroring the order used
		// in writeObject. Changing either order breaks stored files.
		super.readObject(in, ifObj);
		// The value may be whatever readString yields, and no check is applied here.
		value = in.readString();
	}

	/**
	 * Write the font character values to file.
	 *
	 * @param out The file to write to.
	 * @param ifObj The interface, from where to get values.
	 */
	public void writeObject(ModelOutput out, GrAtom ifObj) throws IOException {
		super.writeObject(out,ifObj);
		out.writeString(value);
	}
}
