package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.tactic.FailResultType;
import com.pelrelix.ds.gradex.tactic.PassResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

/**
 * A tactic that tests a value: it passes when its Boolean value is true and fails otherwise. By
 * default the value is that of the Boolean value its target refers to.
 */
public class ValueTestTactic extends TacticSupport implements BooleanValue {

    /**
     * Property names follow the bean getters and setters (target ↔ getTarget), so introspection
     * and change events use the same names.
     */
    public static final String PROPERTY_TARGET = "target";
    public static final String PROPERTY_REFRESH = "refresh";
    public static final String PROPERTY_WHEN_TARGET_DISABLED_RETURN = "whenTargetDisabledReturn";

    /**
     * Shared by every instance; getResults() lists the same two objects that execute() reports.
     */
    protected static final TacticResult passResult = new SimpleTacticResult(PassResultType.passResultType);
    protected static final TacticResult failResult = new SimpleTacticResult(FailResultType.failResultType);

    protected Nucleus createNucleus() {
        return new ValueTestTacticNucleus();
    }

    public ValueTestTacticNucleus getNucleus() {
        return (ValueTestTacticNucleus) super.getNucleus();
    }

    public String getXmlTag() {
        return "VALUE-TEST-TACTIC";
    }

    public void execute(TacticContext context, TacticListener listener) throws Exception {
        // Only Boolean.TRUE passes; a null value, such as a missing target or one that is not a
        // BooleanValue, fails.
        listener.tacticComplete(Boolean.TRUE.equals(getBooleanValue()) ? passResult : failResult);
    }

    public TacticResult[] getResults() {
        return new TacticResult[] { passResult, failResult };
    }

    /**
     * A disabled tactic always reports failure, whatever whenTargetDisabledReturn holds.
     */
    public TacticResult getDisabledResult() {
        return failResult;
    }

    public Object getTarget() {
        return getNucleus().getTarget();
    }

    public void setTarget(Object target) {
        // The nucleus setter returns the previous target, so the event carries the true old value.
        firePropertyChange(PROPERTY_TARGET, getNucleus().setTarget(target), target);
    }

    /** @return the object the target refers to */
    public Object getTargetObject() {
        // After a model is read, the target may be a RelativeURL rather than the atom; it is
        // resolved here on each call.
        return getRefObject(getTarget(), Object.class);
    }

    public Boolean getBooleanValue() {
        Object target = getTargetObject();
        // Null when the target does not resolve to a BooleanValue.
        return target instanceof BooleanValue ? ((BooleanValue) target).getBooleanValue() : null;
    }

    public Object getValue() {
        return getBooleanValue();
    }

    /** @return true when the target is to be observed (read anew) before the test */
    public boolean getRefresh() {
        return getNucleus().getRefresh();
    }

    public void setRefresh(boolean refresh) {
        firePropertyChange(PROPERTY_REFRESH, getNucleus().setRefresh(refresh), refresh);
    }

    /** @return 1 when a disabled target counts as passed, 0 when it counts as failed */
    public int getWhenTargetDisabledReturn() {
        return getNucleus().getWhenTargetDisabledReturn();
    }

    public void setWhenTargetDisabledReturn(int value) {
        firePropertyChange(PROPERTY_WHEN_TARGET_DISABLED_RETURN, getNucleus().setWhenTargetDisabledReturn(value), value);
    }
}
