package com.pelrelix.ds.gradex.hierarchicalSymptoms;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * A node of the function (symptom) tree in its current format: it refers to a symptom and says
 * beforehand how the tree shows it (visibilityType: 0 always a leaf, 1 as its children say, 2 always
 * a branch) and whether any symptom below it is visible, so the tree need not walk the symptoms.
 */
public class HierarchicalSymptomRef extends ContainerAtom
{
	public static final int VISIBILITY_LEAF = 0;
	public static final int VISIBILITY_DEFAULT = 1;
	public static final int VISIBILITY_BRANCH = 2;

	/** The state: visibility type and the visible-children flag. */
	public static class RefNucleus extends Nucleus
	{
		int visibilityType = VISIBILITY_DEFAULT;
		boolean containsVisibleChildren;

		public void writeObject(ModelOutput out, GrAtom owner) throws IOException
		{
			super.writeObject(out, owner);
			// Stored as text attributes; readObject parses them back by these same names.
			out.writeAttribute("visibilityType", Integer.toString(visibilityType));
			out.writeAttribute("containsVisibleChildren", Boolean.toString(containsVisibleChildren));
		}

		public void readObject(ModelInput in, GrAtom owner) throws IOException
		{
			super.readObject(in, owner);
			String v = in.readAttribute("visibilityType");
			// A file without the attribute gets VISIBILITY_DEFAULT; a non-numeric value makes
			// parseInt throw NumberFormatException.
			visibilityType = v == null ? VISIBILITY_DEFAULT : Integer.parseInt(v);
			// A missing attribute, or any text other than "true" in any case, reads as false.
			containsVisibleChildren = Boolean.parseBoolean(in.readAttribute("containsVisibleChildren"));
		}
	}

	/**
	 * Gives every ref a RefNucleus, which the casts in the accessors below rely on.
	 */
	protected Nucleus createNucleus()
	{
		return new RefNucleus();
	}

	public int getVisibilityType()
	{
		return ((RefNucleus) getNucleus()).visibilityType;
	}

	public void setVisibilityType(int type)
	{
		((RefNucleus) getNucleus()).visibilityType = type;
	}

	public boolean containsVisibleChildren()
	{
		return ((RefNucleus) getNucleus()).containsVisibleChildren;
	}

	public void setContainsVisibleChildren(boolean visible)
	{
		((RefNucleus) getNucleus()).containsVisibleChildren = visible;
	}
}
