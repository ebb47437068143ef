/*
 * Keeps one number in both int and double form and updates both on every set so they stay in step.
 * A double is cut toward zero for the int form, so 2.9 gives 2 and -2.9 gives -2.
 */
package com.pelrelix.ds.gradex.authoring;

/** Container for a number that can be read as integer or as float. */
public class IntFloatContainer {
    private int intVal = 0;
    private double floatVal = 0.0;
	public IntFloatContainer(int integer) {
	    intVal = integer;
	    floatVal = intVal;
	}
	public IntFloatContainer(double fpoint) {
	    floatVal = fpoint;
	    intVal = (int)floatVal;
	}
	public void set(int integer) {
	    intVal = integer;
	    floatVal = intVal;
	}
    public void set(double fpoint) {
        floatVal = fpoint;
        intVal = (int) floatVal;
    }
	public double getf() {
	    return floatVal;
	}
    public int geti() {
        return intVal;
    }
    /**
     * For a value set as the int 2, this returns "2.0" or "2".
     */
    public String gets(boolean asFloat) {
        if (asFloat) {
            return String.valueOf(floatVal);
        } else {
            return String.valueOf(intVal);
        }
    }
}
