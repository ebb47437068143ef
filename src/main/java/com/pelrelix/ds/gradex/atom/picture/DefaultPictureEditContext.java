package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.atom.customizer.AddEditContext;
import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;
import com.pelrelix.ds.gradex.atom.customizer.InsertPoint;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;

import java.awt.Dimension;
import java.awt.Point;

public class DefaultPictureEditContext extends SimpleEditContext implements PictureEditContext, AddEditContext {


    /**
     * The model point for the editor point.
     */

    private Point modelPoint;

    /**
     * Create a user context source from a picture view based edit context
     */

    public DefaultPictureEditContext(PictureEditContext prev) {
        // Copies every field from prev, but the view size and grid are shared references, not
        // copies.
        super(prev.getSession(), prev.getDisplayComponent(), prev.getDisplayPoint());
        this.modelPoint = prev.getModelPoint();
        this.roundedModelPoint = prev.getRoundedModelPoint();
        this.grid = prev.getGrid();
        this.viewSize = prev.getViewSize();
    }

    /**
     * Create a user context source from a picture view.
     */

    public DefaultPictureEditContext(Session session,  PictureView view, Point p) {
        // Model point, rounded point, grid and view size stay null until their setters are called.
        super(session, view, p);
    }

    /**
     * Answer the editors model point.
     */

    public Point getModelPoint() {
        return modelPoint;
    }

    /**
     * Set the model point for the edit context.
     */

    public void setModelPoint(Point p) {
        this.modelPoint = p;
    }

    /**
     * The rounded model point.
     */

    private Point roundedModelPoint;

    /**
     * Set the rounded model point for the edit context.
     */

    public void setRoundedModelPoint(Point p) {
        this.roundedModelPoint = p;
    }

    /**
     * Answer the editors rounded model point.
     */

    public Point getRoundedModelPoint() {
        return roundedModelPoint;
    }

    /**
     * The grid Spec.
     */

    private GridSpec grid;

    /**
     * Set the grid spec for the edit context.
     */

    public void setGrid(GridSpec gs) {
        grid = gs;
    }

    /**
     * Answer the editors grid specification.
     */

    public GridSpec getGrid() {
        return grid;
    }

    /**
     * A cached copy of the size of the view
     */

    private Dimension viewSize;

    /**
     * Set the view size for the edit context.
     */

    public void setViewSize(Dimension c) {
        this.viewSize = c;
    }

    /**
     * Answer a cached copy of the size of the view
     */

    public Dimension getViewSize() {
        return viewSize;
    }

    /**
     * Create the insert point
     * @inheritDoc
     */

    public InsertPoint getInsertPoint() {
        // Assumes the display component is a PictureView and that the root picture's Manipulator
        // is a ContainerManipulator; otherwise the casts throw.
        PictureView displayComponent = (PictureView)getDisplayComponent();
        AbstractPicture root = displayComponent.getPicture();

        ContainerManipulator manipulator = (ContainerManipulator)getSession().getCustomizer(root, Manipulator.class);
        // The insert point is built from a new context holding only the session, so this context's
        // points are not passed on.
        return manipulator.createInsertPoint(new SimpleEditContext(getSession()), null);
    }

}
