/*
 * Holds the persistent settings of an InDia presenter observer item: an optional replacement text
 * for the displayed ID, a heading flag, an extra table column count, an ID column width and a
 * Limits column flag. Each setter returns the previous value, in the same way as the nucleus
 * setters that MenuTreeTacticInDia feeds into firePropertyChange. readObject and writeObject
 * append these five fields after the parent's serialized data.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/** Nucleus for an InDiaPresenterObserverItem. */
public class InDiaPresenterObserverItemNucleus extends PresenterObserverItemNucleus {
	/** if overriddenDisplayIdString is not null then the string will be
	 *  used as display for Id. Otherwise Id will be used as display.  */
    private String overriddenDisplayIdString = null;
    private boolean showHeading;
    private int xtraTableCols = 0;
    private int idColumnWidth = 0;
    /**
     * The Limits column is shown by default, while every other field starts as null, false or
     * zero.
     */
    private boolean showLimitsColumn = true;
	public InDiaPresenterObserverItemNucleus() {
	}
    public String getOverriddenDisplayIdString() {
        return overriddenDisplayIdString;
    }
    public String setOverriddenDisplayIdString(String overriddenDisplayIdString) {
        String old = this.overriddenDisplayIdString;
        this.overriddenDisplayIdString = overriddenDisplayIdString;
        return old;
    }
    public int getXtraTableCols() {
        return xtraTableCols;
    }
    public int setXtraTableCols(int xtraTableCols) {
        int old = this.xtraTableCols;
        this.xtraTableCols = xtraTableCols;
        return old;
    }
    public boolean isShowHeading() {
        return showHeading;
    }
    public boolean setShowHeading(boolean show) {
        boolean old = this.showHeading;
        this.showHeading = show;
        return old;
    }
    public int setIdColumnWidth(int width) {
        int old = this.idColumnWidth;
        this.idColumnWidth = width;
        return old;
    }
    public int getIdColumnWidth() {
        return idColumnWidth;
    }
    public boolean getShowLimitsColumn() {
        return this.showLimitsColumn;
    }
    public boolean setShowLimitsColumn(boolean showLimitsColumn) {
        boolean old = this.showLimitsColumn;
        this.showLimitsColumn = showLimitsColumn;
        return old;
    }
    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Reads in exactly the order writeObject uses: string, boolean, integer, integer, boolean.
        // There is no schema check here, unlike MenuTreeTacticInDiaNucleus, so every stream must
        // contain all five fields.
        overriddenDisplayIdString = in.readString();
        showHeading = in.readBoolean();
        xtraTableCols = in.readInteger();
        idColumnWidth = in.readInteger();
        showLimitsColumn = in.readBoolean();
    }
    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        // Writes through the getters in the order readObject expects. Adding or reordering a field
        // has to be done on both sides at once.
        out.writeString(getOverriddenDisplayIdString());
        out.writeBoolean(isShowHeading());
        out.writeInteger(getXtraTableCols());
        out.writeInteger(getIdColumnWidth());
        out.writeBoolean(getShowLimitsColumn());
    }
}
