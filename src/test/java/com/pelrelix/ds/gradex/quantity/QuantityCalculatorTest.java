package com.pelrelix.ds.gradex.quantity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.quantity.FloatQuantity;
import com.pelrelix.ds.quantity.FloatUnitType;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityType;

class QuantityCalculatorTest {

    static final FloatUnitType VOLT = new FloatUnitType("V", "V", 1, 0);

    /** The value object whose quantity the calculator works on (its parent in the model). */
    static class Measured extends ContainerAtom implements QuantityValueObject {
        public Quantity getQuantityValue() { return new FloatQuantity(VOLT, 10); }
        public Quantity getQuantityValueAsType(QuantityType type) { return getQuantityValue(); }
        public QuantityType getQuantityType() { return null; }
        public Object getValue() { return getQuantityValue(); }
    }

    @Test
    void calculatesTheParentQuantityWithAAndB() {
        QuantityCalculator calculator = new QuantityCalculator();
        // The calculator reads P from its parent, so it is added to a Measured (P = 10 V) before
        // any value is read.
        new Measured().add(calculator);
        calculator.setQuantityARef(new FloatQuantity(VOLT, 2));
        calculator.setQuantityBRef(new FloatQuantity(VOLT, 3));

        // P × A + B = 10 × 2 + 3 = 23. The second algorithm gives P / A − B = 10 / 2 − 3 = 2.
        calculator.setAlogrithmId("PxA+B");
        assertEquals(23.0, calculator.getQuantityValue().getNominalValue().getAsDouble(), 1e-9);
        calculator.setAlogrithmId("P/A-B");
        assertEquals(2.0, calculator.getQuantityValue().getNominalValue().getAsDouble(), 1e-9);
    }
}
