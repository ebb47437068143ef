package com.pelrelix.ds.quantity;

import com.pelrelix.ds.gradex.message.MessageModel;

/**
 * A unit of text values; texts compare as strings and convert to no other unit.
 */
public class StringUnitType extends UnitTypeSupport {

	private static final long serialVersionUID = 1L;

	public StringUnitType(String xmlValue, String name) {
		super(xmlValue, name);
	}

	/** A text value from a string, or from a message shown in the current locale. */
	public QuantityValue createString(Object value) {
		return new TextValue(value);
	}

	@Override
	public QuantityValue createValue(double value, int significantDigits) {
		// A number becomes its Double.toString text, e.g. 1.5 gives "1.5"; significantDigits is
		// ignored.
		return createString(Double.toString(value));
	}

	public QuantityValue parse(String text) {
		return createString(text);
	}

	@Override
	public QuantityValue convert(QuantityValue value, UnitType target) {
		// Any text unit takes the value as it is; other targets go to the base conversion.
		if (target instanceof StringUnitType) {
			return value;
		}
		return super.convert(value, target);
	}

	@Override
	public boolean checkEquals(QuantityValue a, QuantityValue b) {
		// Two nulls are equal; a null and a value are not.
		if (a == null || b == null) {
			return a == b;
		}
		// Compares the shown texts, so a message compares by its text in the current locale.
		return a.getValueAsString().equals(b.getValueAsString());
	}

	/** A text value. */
	public static class TextValue implements QuantityValue {
		private static final long serialVersionUID = 1L;
		private final Object value;

		TextValue(Object value) {
			this.value = value;
		}

		public Object getValue() {
			return value;
		}

		public double getAsDouble() {
			// The shown text is trimmed and parsed; text that is not a number throws
			// NumberFormatException.
			return Double.parseDouble(getValueAsString().trim());
		}

		public String getValueAsString() {
			// A message is resolved on every call, so the text follows the current locale; a null
			// value shows as an empty text.
			if (value instanceof MessageModel) {
				return ((MessageModel) value).getLocalisedString();
			}
			return value == null ? "" : value.toString();
		}

		public String getParsableString() {
			return getValueAsString();
		}

		public boolean isInfinite() {
			return false;
		}

		@Override
		public boolean equals(Object obj) {
			// Equal by shown text, in line with hashCode, so a string and a message showing the
			// same text are equal.
			return obj instanceof TextValue && getValueAsString().equals(((TextValue) obj).getValueAsString());
		}

		@Override
		public int hashCode() {
			return getValueAsString().hashCode();
		}

		@Override
		public String toString() {
			return getValueAsString();
		}
	}
}
