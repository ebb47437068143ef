/*
 * Adapts a drag-and-drop EditContext to PictureEditContext. Display component, display point,
 * session and edit object come from the original drop context. Model point, rounded point, grid
 * and view size come from the view's edit context for the drop point.
 */
package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.features.EditContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Picture drop target context.
 * For delegating the drop target context to the view context.
 */
public class PictureDropTargetContext implements PictureEditContext {

    private final EditContext original;
    private final PictureEditContext pictureContext;

    PictureDropTargetContext(EditContext original, PictureView view) {
        this.original = original;
        // Looked up once here, so later view changes are not reflected in the geometry.
        pictureContext = view.getEditContext(original.getDisplayPoint());
    }

    public Point getModelPoint() {
        return pictureContext.getModelPoint();
    }

    public Point getRoundedModelPoint() {
        return pictureContext.getRoundedModelPoint();
    }

    public GridSpec getGrid() {
        return pictureContext.getGrid();
    }

    public Dimension getViewSize() {
        return pictureContext.getViewSize();
    }

    /**
     * @see com.pelrelix.ds.gradex.base.features.EditContext#getDisplayComponent()
     */
    public Component getDisplayComponent() {
        // This is the drop context's component, which can differ from the view's component
        // returned by getViewContext.
        return original.getDisplayComponent();
    }

    public Component getViewContext(){
        // Exposes the picture view's own component alongside the drop's component.
        return pictureContext.getDisplayComponent();
    }
    
    /**
     * @see com.pelrelix.ds.gradex.base.features.EditContext#getDisplayPoint()
     */
    public Point getDisplayPoint() {
        return original.getDisplayPoint();
    }

    /**
     * @see com.pelrelix.ds.gradex.base.features.EditContext#getSession()
     */
    public Session getSession() {
        return original.getSession();
    }

    public Object getEditObject() {
        return original.getEditObject();
    }
}
