package com.pelrelix.ds.quantity;

/**
 * A unit of byte-array values, shown as hex bytes ("01 02 FF").
 */
public class ByteArrayUnitType extends UnitTypeSupport {

	private static final long serialVersionUID = 1L;

	public ByteArrayUnitType(String xmlValue, String name) {
		super(xmlValue, name);
	}

	public QuantityValue createByteArray(byte[] value) {
		return new BytesValue(value);
	}

	@Override
	public QuantityValue createValue(double value, int significantDigits) {
		// the whole number as big-endian bytes, at least one
		long v = (long) value;
		// Bytes needed for the bits in use, e.g. 258 gives 2 bytes {01, 02}; 0 still gives 1 and a
		// negative long gives 8. The fraction is dropped and significantDigits is not used.
		int n = Math.max(1, (64 - Long.numberOfLeadingZeros(v) + 7) / 8);
		byte[] b = new byte[n];
		// Fills from the last byte backwards, 8 bits at a time.
		for (int i = n - 1; i >= 0; i--, v >>>= 8) {
			b[i] = (byte) v;
		}
		return createByteArray(b);
	}

	/** Parses hex bytes separated by blanks, e.g. "01 02 FF". */
	public QuantityValue parse(String text) {
		String t = text.trim();
		if (t.isEmpty()) {
			// Blank text gives an empty array, not an error.
			return createByteArray(new byte[0]);
		}
		String[] parts = t.split("\\s+");
		byte[] b = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Each part must be hex, or Integer.parseInt throws NumberFormatException.
			b[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return createByteArray(b);
	}

	@Override
	public QuantityValue convert(QuantityValue value, UnitType target) {
		if (target instanceof ByteArrayUnitType) {
			// Byte values are not scaled between byte-array units.
			return value;
		}
		return super.convert(value, target);
	}

	@Override
	public boolean checkEquals(QuantityValue a, QuantityValue b) {
		if (a == null || b == null) {
			// Two nulls are equal; one null is not.
			return a == b;
		}
		return a.equals(b);
	}

	/** A byte-array value. */
	public static class BytesValue implements QuantityValue {
		private static final long serialVersionUID = 1L;
		private final byte[] value;

		BytesValue(byte[] value) {
			// Copied in and out so the value cannot change after creation; null becomes empty.
			this.value = value == null ? new byte[0] : value.clone();
		}

		public byte[] getValue() {
			return value.clone();
		}

		public double getAsDouble() {
			long v = 0;
			for (byte b : value) {
				// Big-endian, e.g. {01, 02} gives 258.
				v = (v << 8) | (b & 0xFF);
			}
			return v;
		}

		public String getValueAsString() {
			StringBuilder sb = new StringBuilder();
			for (byte b : value) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				// Each byte as two upper-case hex digits, e.g. -1 gives "FF".
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		}

		public String getParsableString() {
			return getValueAsString();
		}

		public boolean isInfinite() {
			return false;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof BytesValue && java.util.Arrays.equals(((BytesValue) obj).value, value);
		}

		@Override
		public int hashCode() {
			return java.util.Arrays.hashCode(value);
		}

		@Override
		public String toString() {
			return getValueAsString();
		}
	}
}
