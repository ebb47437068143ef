package com.pelrelix.ds.quantity;

/**
 * An int unit shown and parsed in a radix (10, 16 with prefix "0x", 2 with prefix "0b").
 */
public class DefaultIntUnitType extends IntUnitType {

	private static final long serialVersionUID = 1L;

	private final int radix;

	public DefaultIntUnitType(String xmlValue, String name, int radix) {
		super(xmlValue, name);
		this.radix = radix;
	}

	public int getRadix() {
		return radix;
	}

	public String getRadixPrefix() {
		switch (radix) {
		case 16:
			return "0x";
		case 2:
			return "0b";
		case 8:
			// Radix 8 gets "0o"; other radixes have no prefix.
			return "0o";
		default:
			return "";
		}
	}

	@Override
	protected String format(int value) {
		// E.g. 255 in radix 16 gives "0xFF", in radix 2 "0b11111111".
		return radix == 10 ? Integer.toString(value) : getRadixPrefix() + Integer.toString(value, radix).toUpperCase();
	}

	@Override
	public QuantityValue parse(String text) {
		String t = text.trim();
		String prefix = getRadixPrefix();
		// The prefix is optional and matched ignoring case, so "0XFF" and "FF" both parse.
		if (!prefix.isEmpty() && t.regionMatches(true, 0, prefix, 0, prefix.length())) {
			t = t.substring(prefix.length());
		}
		return createInt(Integer.parseInt(t, radix));
	}
}
