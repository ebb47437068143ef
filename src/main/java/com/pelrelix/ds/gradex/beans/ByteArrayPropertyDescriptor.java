package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.ByteArrayValue;

/**
 * A byte[] property, shown and entered as a hex dump ("01 A2 FF").
 */
public class ByteArrayPropertyDescriptor extends AbstractPropertyDescriptor {

	public ByteArrayPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public ByteArrayPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}

	/** The bytes as upper-case hex pairs separated by blanks; null for null. */
	public static String getAsHexDumpString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// Three characters per byte is one more than the result needs; the capacity only has to be
		// large enough.
		StringBuilder sb = new StringBuilder(bytes.length * 3);
		for (byte b : bytes) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// b >> 4 sign-extends a negative byte, and the mask keeps only the high nibble: (byte)
			// 0xA2 gives 'A', then '2'.
			sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		}
		return sb.toString();
	}

	/**
	 * The bytes of a hex dump; blanks are ignored, so "01 A2FF" gives {1, 0xA2, 0xFF}; null for null.
	 * @throws NumberFormatException for a character that is no hex digit or an odd number of digits
	 */
	public static byte[] getAsByteArray(String hexDump) {
		if (hexDump == null) {
			return null;
		}
		// All whitespace is removed, not only blanks, so tabs and line breaks are allowed too.
		String s = hexDump.replaceAll("\\s", "");
		// This is checked after whitespace is removed, so "0 1" is one byte, 0x01.
		if (s.length() % 2 != 0) {
			throw new NumberFormatException("Odd number of hex digits: " + hexDump);
		}
		// An empty or all-blank dump gives an empty array, not null.
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new NumberFormatException("Not a hex dump: " + hexDump);
			}
			// For hi 0xA and lo 0xF this gives 0xAF; the cast wraps values above 127 to negative
			// bytes (0xAF is -81).
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}

	/**
	 * The bytes a property value stands for: a byte[] itself, a hex dump, a byte-array value, or a
	 * reference (resolved from the owner) to a byte-array value.
	 */
	public static byte[] getByteArray(GrAtom owner, Object value) {
		if (value == null || value instanceof byte[]) {
			return (byte[]) value;
		}
		if (value instanceof String) {
			return getAsByteArray((String) value);
		}
		// Any other value is taken as a reference resolved on the owner, so a null owner throws
		// NullPointerException here.
		Object target = value instanceof ByteArrayValue ? value : owner.getRefObject(value, ByteArrayValue.class);
		return target == null ? null : ((ByteArrayValue) target).getByteArrayValue();
	}
}
