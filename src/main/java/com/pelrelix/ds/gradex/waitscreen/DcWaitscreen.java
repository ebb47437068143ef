/*
 * A waitscreen tactic element with two properties, a control variable and a maximum value, both
 * kept in the DcWaitscreenNucleus that createNucleus supplies. Each setter writes the nucleus
 * first and then fires a property-change event carrying the previous and new value, so listeners
 * only see a change the nucleus already holds. Executing the element hands it to the context's
 * presentation as a presenter model, with the tactic listener wrapped in a
 * SimplePresenterListener.
 */
package com.pelrelix.ds.gradex.waitscreen;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.authoring.waitscreen.Waitscreen;
import com.pelrelix.ds.gradex.beans.IntegerObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.value.IntegerVariable;

public class DcWaitscreen extends Waitscreen {

public String getXmlTag() {
    return "DC_WAITSCREEN";
}

protected Nucleus createNucleus() {
    return new DcWaitscreenNucleus();
}

public void execute(TacticContext ctx, TacticListener listener) throws Exception {
    Presentation p = ctx.getPresentation();
    p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
}

public static final String PROPERTY_CONTROL_VARIABLE = "controlVariable";

public Object getControlVariable() {
    return((DcWaitscreenNucleus) getNucleus()).getControlVariable();
}

public IntegerVariable getControlVariableAsIntegerVariable() {
    return getRefObject(getControlVariable(), IntegerVariable.class);
}

public void setControlVariable(Object controlVariable) {
    Object old = ((DcWaitscreenNucleus) getNucleus()).setControlVariable(controlVariable);
    firePropertyChange(PROPERTY_CONTROL_VARIABLE, old, controlVariable);
}

public static final String PROPERTY_MAX_VALUE = "maxValue";

public Object getMaxValue() {
    return((DcWaitscreenNucleus) getNucleus()).getMaxValue();
}

public Integer getMaxValueAsIntegerValue() {
    return IntegerObjectPropertyDescriptor.getInteger(this, PROPERTY_MAX_VALUE);
}

public void setMaxValue(Object maxValue) {
    // The old value is read before the nucleus is overwritten, so the event carries the previous
    // value rather than the new one twice.
    Object old = getMaxValue();
    ((DcWaitscreenNucleus) getNucleus()).setMaxValue(maxValue);
    firePropertyChange(PROPERTY_MAX_VALUE, old, maxValue);
}

}
