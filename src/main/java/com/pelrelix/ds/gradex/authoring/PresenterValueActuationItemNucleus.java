/*
 * Holds the persistent state of a value actuation item. It stores four object references, a slider
 * flag and an increment that starts at 1.0. Each setter returns the value it replaced, so the
 * owning atom can fire change events. readObject and writeObject must handle the fields in the
 * same order. The increment is always written as a double, while reading picks double or float by
 * the input schema.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class PresenterValueActuationItemNucleus extends ContainerNucleus
{
    private Object minValue = null;
    
    private Object maxValue = null;
    
    private Object actuator = null;
    
    private Object preparation = null;
    
    private boolean isSlider;
    
    /**
     * Default step of 1.0, used until a setter or readObject replaces it.
     */
    private double increment = 1.d;

    public Object getMinValue() {
        return minValue;
    }

    public Object setMinValue(Object newVal) {
        Object oldVal = this.minValue;
        this.minValue = newVal;
        return oldVal;
    }

    public Object getMaxValue() {
        return maxValue;
    }

    public Object setMaxValue(Object newVal) {
        Object oldVal = this.maxValue;
        this.maxValue = newVal;
        return oldVal;
    }
    
    public Object getActuator() {
        return actuator;
    }

    public Object setActuator(Object newVal) {
        Object oldVal = this.actuator;
        this.actuator = newVal;
        return oldVal;
    }

    public Object getPreparation() {
        return preparation;
    }

    public Object setPreparation(Object newVal) {
        Object oldVal = this.preparation;
        this.preparation = newVal;
        return oldVal;
    }
    
    public boolean getIsSlider() {
        return isSlider;
    }

    public boolean setIsSlider(boolean newVal) {
        boolean oldVal = this.isSlider;
        this.isSlider = newVal;
        return oldVal;
    }
    
    public double getIncrement() {
        return increment;
    }

    public double setIncrement(double newVal) {
        double oldVal = this.increment;
        this.increment = newVal;
        return oldVal;
    }
    
    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // The read order must match the write order in writeObject: min, max, actuator,
        // preparation, then the flag and the increment.
        minValue = in.readObject(Object.class);
        maxValue = in.readObject(Object.class);
        actuator = in.readObject(Object.class);
        preparation = in.readObject(Object.class);
        isSlider = in.readBoolean();
        // older schemas stored the increment as a float
        if (in.getSchema() >= 281)
        {
            increment = in.readDouble();
        }
        else
        {
            increment = in.readFloat();
        }
    }

    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        // Each object field goes through writeReference, and each is read back with in.readObject
        // in readObject.
        writeReference(out, owner, minValue);
        writeReference(out, owner, maxValue);
        writeReference(out, owner, actuator);
        writeReference(out, owner, preparation);
        out.writeBoolean(getIsSlider());
        // Always written as a double, which matches the readDouble branch of readObject.
        out.writeDouble(getIncrement());
    }
}
