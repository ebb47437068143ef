package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDNamedObject;
import asam.d.MCDResponseParameter;
import asam.d.MCDValue;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dObject;

import java.beans.beancontext.BeanContextChild;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the ASAM MCD-3D model: MCD values as Java values, errors as model exceptions, ancestors.
 */
public class Asam3dSupport
{
	protected Asam3dSupport()
	{
	}

	/** An MCD error as the exception of the model object it happened for. */
	public static Asam3dApplicationException translate(Object object, Exception e)
	{
		// An exception that is already translated passes through unchanged, so translating twice
		// does not add the prefix again.
		if (e instanceof Asam3dApplicationException)
		{
			return (Asam3dApplicationException) e;
		}
		// The code is 0 when the exception is not an MCDException or carries no error.
		int code = e instanceof MCDException && ((MCDException) e).getError() != null
				? ((MCDException) e).getError().getCode() : 0;
		// An atom is named by its URL string; any other object by String.valueOf, which gives
		// "null" for null.
		String where = object instanceof GrAtom ? ((GrAtom) object).getUrlString() : String.valueOf(object);
		return new Asam3dApplicationException(where + ": " + e.getMessage(), e, code);
	}

	/** The Java value of an MCD value by its data type (null for null). */
	public static Object getValue(MCDValue value) throws MCDException
	{
		if (value == null)
		{
			return null;
		}
		// Narrowing casts keep only the low bits: an int64 of 70000 read as a short gives 4464,
		// and 300 read as a byte gives 44.
		switch (value.getDataType())
		{
			case 1:
				return value.getAsciiString();
			case 14:
				return value.getUnicode2String();
			case 15:
				return Boolean.valueOf(value.getBoolean());
			case 2:
			case 3:
				return value.getBytefield();
			case 4:
				// The value is read as a double and then cast, so any precision beyond float is
				// lost.
				return Float.valueOf((float) value.getFloat64());
			case 5:
				return Double.valueOf(value.getFloat64());
			case 6:
				return Short.valueOf((short) value.getInt64());
			case 7:
				return Integer.valueOf((int) value.getInt64());
			case 8:
				return Long.valueOf(value.getInt64());
			case 9:
				return Byte.valueOf((byte) value.getInt64());
			case 10:
				return Integer.valueOf((int) value.getInt64());
			case 11:
				return Long.valueOf(value.getUint32());
			case 12:
				// The value is parsed from its text, and a non-numeric string throws
				// NumberFormatException.
				return new BigInteger(value.getValueAsString());
			case 13:
				return Short.valueOf((short) value.getInt64());
			default:
				// Any data type not listed falls back to its text form.
				return value.getValueAsString();
		}
	}

	public static String getStringValue(MCDValue value) throws MCDException
	{
		return value == null ? null : value.getValueAsString();
	}

	public static String getValueAsString(MCDValue value) throws MCDException
	{
		return getStringValue(value);
	}

	public static Number getNumberValue(MCDValue value) throws MCDException
	{
		Object o = getValue(value);
		// Non-numeric results such as strings, booleans and byte fields give null, as does a null
		// value.
		return o instanceof Number ? (Number) o : null;
	}

	public static String getShortName(MCDResponseParameter parameter) throws MCDException
	{
		return parameter == null ? null : parameter.getShortName();
	}

	/** The items of an MCD collection as a list of the class. */
	public static <T> List<T> iterable(MCDNamedCollection<? extends MCDNamedObject> collection, Class<T> c)
			throws MCDException
	{
		List<T> l = new ArrayList<>();
		if (collection != null)
		{
			for (long i = 0; i < collection.getCount(); i++)
			{
				// Class.cast throws ClassCastException for an item of another class; a null item
				// is added as null.
				l.add(c.cast(collection.getItemByIndex(i)));
			}
		}
		return l;
	}

	/** The nearest ancestor (the object itself included) of the class, or null. */
	public static <T> T getAsam3dAncestor(Object object, Class<T> c)
	{
		Object o = object;
		while (o != null)
		{
			T t = Base.getInstanceOf(o, c);
			if (t != null)
			{
				return t;
			}
			// The walk climbs through bean contexts, and an object that is not a BeanContextChild
			// ends it.
			o = o instanceof BeanContextChild ? ((BeanContextChild) o).getBeanContext() : null;
		}
		return null;
	}

	/** The atom that stands for the database object this (inherited) atom is based on, or the atom itself. */
	public static Asam3dObject getServerChild(ICAsam3dObject object)
	{
		Object o = object;
		// The loop follows getBase until it reaches an atom without a base, and that last atom is
		// the one tested.
		while (o instanceof GrAtom && ((GrAtom) o).getBase() != null)
		{
			o = ((GrAtom) o).getBase();
		}
		// The result is null when the end of the chain is not an Asam3dObject, including for a
		// null argument.
		return o instanceof Asam3dObject ? (Asam3dObject) o : null;
	}

	/** Makes the container the owner of the atom: it is added to the container's contents. */
	public static void setOwner(ContainerAtom owner, GrAtom atom)
	{
		owner.add(atom);
	}
}
