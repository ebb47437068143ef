package com.pelrelix.ds.gradex.beans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.BooleanValue;

class ObjectPropertyDescriptorTest {

	/** An atom with an Object property "flag". */
	public static class FlagAtom extends GrAtom {
		private Object flag;

		public Object getFlag() {
			return flag;
		}

		public void setFlag(Object flag) {
			this.flag = flag;
		}
	}

	/** A Boolean value object. */
	public static class Switch extends GrAtom implements BooleanValue {
		private final Boolean on;

		Switch(Boolean on) {
			this.on = on;
		}

		/**
		 * The descriptor reads this when the property holds a BooleanValue object instead of a
		 * Boolean.
		 */
		public Boolean getBooleanValue() {
			return on;
		}

		public Object getValue() {
			return on;
		}
	}

	@Test
	void booleanPropertyIsTheLiteralOrTheValueOfTheObjectItHolds() {
		FlagAtom atom = new FlagAtom();
		// An unset property gives null from the boxed getter and false from the primitive one.
		assertNull(BooleanObjectPropertyDescriptor.getBoolean(atom, "flag"));
		assertFalse(BooleanObjectPropertyDescriptor.get_boolean(atom, "flag"));
		atom.setFlag(Boolean.TRUE);
		assertEquals(Boolean.TRUE, BooleanObjectPropertyDescriptor.getBoolean(atom, "flag"));
		atom.setFlag(new Switch(Boolean.FALSE));
		assertEquals(Boolean.FALSE, BooleanObjectPropertyDescriptor.getBoolean(atom, "flag"));
	}

	@Test
	void bytesAreWrittenAndReadAsHexDump() {
		byte[] bytes = { 1, (byte) 0xA2, (byte) 0xFF };
		assertEquals("01 A2 FF", ByteArrayPropertyDescriptor.getAsHexDumpString(bytes));
		// Reading ignores spaces and letter case, so '01 a2FF' gives the same three bytes.
		assertArrayEquals(bytes, ByteArrayPropertyDescriptor.getAsByteArray("01 a2FF"));
		// An odd number of hex digits is refused, not padded.
		assertThrows(NumberFormatException.class, () -> ByteArrayPropertyDescriptor.getAsByteArray("01 A"));

		FlagAtom atom = new FlagAtom();
		// A String property is read as hex, so "0102" gives the bytes 1 and 2.
		atom.setFlag("0102");
		assertArrayEquals(new byte[] { 1, 2 }, ByteArrayObjectPropertyDescriptor.getByteArray(atom, "flag"));
	}
}
