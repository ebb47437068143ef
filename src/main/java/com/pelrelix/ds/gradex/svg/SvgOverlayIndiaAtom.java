package com.pelrelix.ds.gradex.svg;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A picture of the model (an overview drawing) kept in a file beside the model (file, relative to
 * the atom's URL).
 */
public class SvgOverlayIndiaAtom extends GrAtom
{
	/** The state: the picture file. */
	public static class SvgNucleus extends Nucleus
	{
		String file;

		public void writeObject(ModelOutput out, GrAtom owner) throws IOException
		{
			super.writeObject(out, owner);
			// Written and read under the same attribute name; both must change together.
			out.writeAttribute("file", file);
		}

		public void readObject(ModelInput in, GrAtom owner) throws IOException
		{
			super.readObject(in, owner);
			file = in.readAttribute("file");
		}
	}

	protected Nucleus createNucleus()
	{
		return new SvgNucleus();
	}

	public String getFile()
	{
		// The cast holds because createNucleus always makes an SvgNucleus.
		return ((SvgNucleus) getNucleus()).file;
	}

	public void setFile(String file)
	{
		((SvgNucleus) getNucleus()).file = file;
	}

	/** The URL of the picture file (relative to the model file), or null. */
	public URL getImageUrl()
	{
		String file = getFile();
		if (file == null)
		{
			return null;
		}
		try
		{
			URL base = getRootAtom().getUrl();
			// Without a root URL, the name is taken as a local file path, relative to the working
			// directory when it is not absolute.
			return base != null ? new URL(base, file) : new java.io.File(file).toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			// A name that cannot form a URL is treated like no file.
			return null;
		}
	}
}
