package com.pelrelix.ds.gradex.atom.picture;

/**
 * Options for drawing shapes.
 */

public class DrawOptions implements Cloneable {

    /**
     * True if coordinate origin should be shown.
     */

    private boolean m_showOrigin = false;

    /**
     * True if repaint areas should be shown.
     */

    private boolean m_showRepaints = false;

    /**
     * True if disabled elements should be drawn unfilled (default).
     */

    private boolean m_showDisabled = true;

    /**
     * True if disabledShapes should be drawn unconditionally filled
     */

    private boolean drawUncoditionalIfDisabled = false;

    /**
     * True if we are creating a jpeg
     */

    private boolean m_creatingJpeg = false;

    /**
     * True if we are printing
     */

    private boolean m_printing = false;

    /**
     * true if inherited shapes are drawn with disabled style
     */

    private boolean m_showInherited = true;

    /**
     * Has no default besides false and is copied by clone like every other field.
     */
    private boolean overview;

    /**
     * Clone the user draw options.
     */

    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough because every field is a primitive.
        return super.clone();
    }


    /**
     * True if we are creating a JPEG
     */

    public void setCreatingJpeg(boolean creatingJpeg) {
        m_creatingJpeg = creatingJpeg;
    }

    public boolean isCreatingJpeg() {
        return m_creatingJpeg;
    }

    /**
     * Set printing
     */

    public void setPrinting(boolean printing) {
        m_printing = printing;
    }

    public boolean isPrinting() {
        return m_printing;
    }

    public void setOverview(boolean overview) {
        this.overview = overview;
     }

    public boolean isOverview()
    {
        return overview;
    }

    /**
     * When true, AbstractShapePresenter draws shapes as disabled even when they are enabled.
     */
    public boolean drawUnconditionalIfDisabled () {
        return drawUncoditionalIfDisabled;
    }

    public void setDrawUnconditionalIfDisabled (boolean unconditional) {
        drawUncoditionalIfDisabled = unconditional;
    }

    /**
     * Answer if disabled shapes should be drawn unfilled
     */

    public boolean showDisabled() {
        return m_showDisabled;
    }

    /**
     * Set if disabled shapes should be drawn unfilled
     */

    public void setShowDisabled(boolean showDisabled) {
        m_showDisabled = showDisabled;
    }

    /**
     * True if inherited shapes are drawn with disabled style.
     */

    public boolean showInherited() {
        return m_showInherited;
    }

    /**
     * Set if inherited shapes are drawn with disabled style.
     */

    public void setShowInherited(boolean showInherited) {
        m_showInherited = showInherited;
    }

    /**
     * True if coordinate origin should be shown.
     */

    public boolean showOrigin() {
        return m_showOrigin;
    }

    /**
     * Set if coordinate origin should be shown.
     */

    public void setShowOrigin(boolean origin) {
        m_showOrigin = origin;
    }

    /**
     * True if repaint areas should be shown.
     */

    public boolean showRepaints() {
        return m_showRepaints;
    }

    /**
     * Set if repaint areas should be shown.
     */

    public void setShowRepaints(boolean showRepaints) {
        m_showRepaints = showRepaints;
    }
}
