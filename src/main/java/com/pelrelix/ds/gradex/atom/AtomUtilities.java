package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.service.checking.CheckError;
import com.pelrelix.ds.gradex.service.checking.CheckError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.tree.TreePath;

/**
 * Helpers over atoms: contents of a type at any depth, tree paths, identifiers, and the check errors
 * kept for an atom.
 */
public final class AtomUtilities
{
	/**
	 * Weak keys let an atom's errors go once the atom is no longer reachable. The map is not
	 * thread-safe, so every access below is synchronized.
	 */
	private static final Map<GrAtom, List<CheckError>> errors = new WeakHashMap<>();

	private AtomUtilities()
	{
	}

	/** The atoms of the class anywhere below the container (depth first, in order). */
	public static <T> Collection<T> getTypeContents(ContainerAtom container, Class<T> c)
	{
		List<T> result = new ArrayList<>();
		collect(container, c, result);
		return result;
	}

	private static <T> void collect(ContainerAtom container, Class<T> c, List<T> result)
	{
		for (Object o : container.getChildren())
		{
			if (c.isInstance(o))
			{
				// A matching container is added before its own contents, so the result is in
				// pre-order.
				result.add(c.cast(o));
			}
			if (o instanceof ContainerAtom)
			{
				collect((ContainerAtom) o, c, result);
			}
		}
	}

	/** The path from the model's root to the atom. */
	public static TreePath getTreePath(GrAtom atom)
	{
		Object owner = atom.getOwner();
		// The root is the first atom whose owner is not an atom, and it heads the path.
		return owner instanceof GrAtom ? getTreePath((GrAtom) owner).pathByAddingChild(atom) : new TreePath(atom);
	}

	/** The identifier with every character that cannot stand in an identifier replaced by '_'. */
	public static String getValidIdentifierPrefix(String identifier)
	{
		if (identifier == null || identifier.isEmpty())
		{
			return "_";
		}
		StringBuilder sb = new StringBuilder();
		for (char ch : identifier.toCharArray())
		{
			// Letters, digits, '_', '-' and '.' pass unchanged, so "a b/c" becomes "a_b_c".
			sb.append(Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '.' ? ch : '_');
		}
		return sb.toString();
	}

	public static synchronized void addError(GrAtom atom, CheckError error)
	{
		errors.computeIfAbsent(atom, k -> new ArrayList<>()).add(error);
	}

	public static synchronized void clearErrors(GrAtom atom)
	{
		errors.remove(atom);
	}

	public static synchronized CheckError getError(GrAtom atom, int index)
	{
		List<CheckError> l = errors.get(atom);
		// Once errors are recorded, an index out of range throws rather than giving null.
		return l == null ? null : l.get(index);
	}

	public static synchronized int getNumErrors(GrAtom atom)
	{
		List<CheckError> l = errors.get(atom);
		return l == null ? 0 : l.size();
	}
}
