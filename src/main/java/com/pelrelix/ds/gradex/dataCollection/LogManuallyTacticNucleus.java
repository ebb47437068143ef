package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Nucleus of LogManuallyTactic.
 */
public class LogManuallyTacticNucleus extends TacticSupportNucleus
{

    /**
     * All three references start as null; the getters return null until they are set or read from
     * a stream.
     */
    private Object function = null;

    private Object item = null;

    private Object value = null;

    /**
     * Get the function property.
     * 
     * @return the property's value or null.
     */
    public Object getFunction()
    {
        return function;
    }

    /**
     * Set a new value for the function property.
     * 
     * @return the previous value.
     */
    public Object setFunction(Object function)
    {
        // Returning the previous value lets the atom fire a change event with the correct old
        // value.
        Object old = this.function;
        this.function = function;
        return old;
    }

    /**
     * Get the item property.
     * 
     * @return the property's value or null.
     */
    public Object getItem()
    {
        return item;
    }

    /**
     * Set a new value for the item property.
     * 
     * @return the previous value.
     */
    public Object setItem(Object item)
    {
        Object old = this.item;
        this.item = item;
        return old;
    }

    /**
     * Get the value property.
     * 
     * @return the property's value or null.
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * Set a new value for the value property.
     * 
     * @return the previous value.
     */
    public Object setValue(Object value)
    {
        Object old = this.value;
        this.value = value;
        return old;
    }

    // ********************************************************
    //
    // Methods from the ModelObject interface.
    //
    // --------------------------------------------------------

    /**
     * Writes the contents of this nucleus to the given {@link ModelOutput}.
     * 
     * @param out
     *            the output to write to.
     * @param owner
     *            the atom which contains this nucleus.
     * @throws IOException
     *             any I/O exception that occurred during serialization.
     */
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException
    {
        super.writeObject(out, owner);
        // References are written in the order function, item, value; readObject must read them in
        // the same order.
        writeReference(out, owner, getFunction());
        writeReference(out, owner, getItem());
        writeReference(out, owner, getValue());
    }

    /**
     * Reads the contents of this nucleus from the given {@link ModelInput}.
     * 
     * @param in
     *            the input to read from.
     * @param owner
     *            the atom which contains this nucleus.
     * @throws IOException
     *             any I/O exception that occurred during serialization.
     */
    public void readObject(ModelInput in, GrAtom owner) throws IOException
    {
        super.readObject(in, owner);
        // Reads the same three entries in write order; reordering either method would swap the
        // properties.
        function = in.readObject();
        item = in.readObject();
        value = in.readObject();
    }

}
