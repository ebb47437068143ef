/*
 * Stores the four MenuTreeTacticInDia properties as untyped objects, and each setter returns the
 * previous value for the tactic's property change events. writeObject always appends all four
 * after the parent's data. readObject reads each one back only when the stream's schema is recent
 * enough: name and prefix from schema 261, auto execute from 270, display mode from 1001.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * MenuTreeTacticInDiaNucleus
 */
public class MenuTreeTacticInDiaNucleus extends MenuTreeTacticNucleus {
    /**
     * Diogenes name.
     */
    private Object diogenesName;

    /**
     * Item prefix.
     */
    private Object itemPrefix;

    /**
     * Auto execute if one item.
     */
    private Object autoExecuteIfOneItem;

    /**
     * Display auto executed item mode.
     */
    private Object displayAutoExecutedItemMode;

    public MenuTreeTacticInDiaNucleus() {
        super();
    }

    public Object setDiogenesName( Object newName) {
        Object old = diogenesName;
        diogenesName = newName;
        return old;
    }

    public Object getDiogenesName() {
        return diogenesName;
    }

    public Object getItemPrefix() {
        return itemPrefix;
    }

    public Object setItemPrefix( Object newPrefix) {
        Object old = itemPrefix;
        itemPrefix = newPrefix;
        return old;
    }

    public Object getAutoExecuteIfOneItem() {
        return autoExecuteIfOneItem;
    }

    public Object setAutoExecuteIfOneItem( Object newAutoExecuteIfOneItem) {
        Object old = autoExecuteIfOneItem;
        autoExecuteIfOneItem = newAutoExecuteIfOneItem;
        return old;
    }

    public Object getDisplayAutoExecutedItemMode() {
        return displayAutoExecutedItemMode;
    }

    public Object setDisplayAutoExecutedItemMode( Object newDisplayAutoExecutedItemMode) {
        Object old = displayAutoExecutedItemMode;
        displayAutoExecutedItemMode = newDisplayAutoExecutedItemMode;
        return old;
    }

    @Override
    public void writeObject(ModelOutput out, GrAtom owner)
            throws IOException {

        super.writeObject( out, owner);

        // Write order must match the read order in readObject below.
        writeReference( out, owner, diogenesName);
        writeReference( out, owner, itemPrefix);
        writeReference( out, owner, autoExecuteIfOneItem);
        writeReference( out, owner, displayAutoExecutedItemMode);
    }

    @Override
    public void readObject(ModelInput in, GrAtom owner)
            throws IOException {

        super.readObject( in, owner);

        // A field missing from an older stream keeps its current value, null on a new nucleus. For
        // example, schema 265 reads name and prefix only, and schema 1000 reads the first three
        // fields.
        if ( in.getSchema() >= 261) {
	        diogenesName = in.readObject();
	        itemPrefix = in.readObject();
        }

        if ( in.getSchema() >= 270) {
            autoExecuteIfOneItem = in.readObject();
        }

        if ( in.getSchema() >= 1001) {
            displayAutoExecutedItemMode = in.readObject();
        }
    }
}
