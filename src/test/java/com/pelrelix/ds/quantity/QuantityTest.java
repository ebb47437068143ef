package com.pelrelix.ds.quantity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.properties.UserPreferences;

class QuantityTest {

	@Test
	void convertsNominalAndLimitsIntoAnotherUnit() {
		// Arguments are nominal, high and low: 12, 13 and 11 V become 12000, 13000 and 11000 mV.
		FloatQuantity v = new FloatQuantity((FloatUnitType) Quantities.get("Voltage-V"), 12.0, 13.0, 11.0);
		Quantity mv = v.getAsType(Quantities.get("Voltage-mV"));
		assertEquals(12000.0, mv.getNominalValue().getAsDouble(), 1e-9);
		assertEquals(13000.0, mv.getHighValue().getAsDouble(), 1e-9);
		assertEquals(11000.0, mv.getLowValue().getAsDouble(), 1e-9);

		Quantity f = new FloatQuantity((FloatUnitType) Quantities.get("Temperature-degC"), 100.0)
				.getAsType(Quantities.get("Temperature-degF"));
		// 100 °C is 212 °F, which shows the offset is applied as well as the scale.
		assertEquals(212.0, f.getNominalValue().getAsDouble(), 1e-9);
	}

	@Test
	void nominalIsShownWithTheDigitsItsLimitsCallFor() {
		FloatQuantity q = new FloatQuantity((FloatUnitType) Quantities.get("Voltage-V"), 12.345, 13.0, 11.0);
		// The nominal 12.345 is shown with three significant digits, the same as
		// FormattedDecimal(12.345, 3).
		assertEquals("12.3 V", q.toString());
		assertEquals("12.3 V (11 .. 13)", q.toStringWithLimits());
		assertEquals("12.3", new FormattedDecimal(12.345, 3).getNumberAsString());
	}

	@Test
	void preferredUnitOfTheUserIsShown() {
		String key = QuantityType.getPreferredUnitsPropertyName(Quantities.get("Voltage-V").getQuantityType());
		// The preference is global; the finally block clears it so other tests see the default.
		UserPreferences.setOption(null, key, "mV");
		try {
			// The last argument shows the user's preferred unit: 1.5 V is shown as 1500 mV.
			FloatQuantity q = new FloatQuantity((FloatUnitType) Quantities.get("Voltage-V"), 1.5, 1.5, 1.5, true);
			assertEquals("1500 mV", q.toString());
			q.setShowPreferred(false);
			assertEquals("1.5 V", q.toString());
		} finally {
			UserPreferences.setOption(null, key, null);
		}
	}

	@Test
	void hexUnitParsesAndShowsItsPrefix() {
		DefaultIntUnitType hex = Quantities.get("Dimensionless-hex");
		QuantityValue v = hex.parse("0x1f");
		assertEquals(31, v.getAsInt());
		// Shown in upper case with the 0x prefix.
		assertEquals("0x1F", v.getValueAsString());
	}

	@Test
	void calculatesOnTheNominalAndLimits() {
		FloatUnitType volt = Quantities.get("Voltage-V");
		FloatUnitType none = Quantities.get("Dimensionless-noUnits");
		Quantity r = new FloatQuantity(volt, 10.0, 11.0, 9.0).multiply(new FloatQuantity(none, 2.0))
				.add(new FloatQuantity(none, 3.0));
		// Nominal (10 × 2) + 3 = 23 and high (11 × 2) + 3 = 25; the first operand's unit, volt, is
		// kept.
		assertEquals(23.0, r.getNominalValue().getAsDouble(), 1e-9);
		assertEquals(25.0, r.getHighValue().getAsDouble(), 1e-9);
		assertSame(volt, r.getUnitType());
	}

	@Test
	void unitStaysTheRegisteredOneAfterSerialization() throws Exception {
		Quantity q = new StringQuantity(Quantities.<DefaultStringUnitType>get("Strings-Error"), "no answer");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(q);
		}
		Quantity back;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			back = (Quantity) in.readObject();
		}
		// After deserialization the unit is the same registered instance, so identity checks on
		// unit types still hold.
		assertSame(Quantities.get("Strings-Error"), back.getUnitType());
		assertEquals("no answer", back.getNominalValueAsString());
	}
}
