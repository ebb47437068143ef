/*
 * Base presenter that links one picture shape to its drawing, bounds and repaint notifications.
 * setObject stores the shape, registers this presenter as its model listener and loads the cached
 * enabled state; dispose removes the listener again. Each model event either triggers a plain
 * repaint or a full update, which reloads the enabled state, recomputes bounds through the
 * subclass's setBounds and notifies every repaint listener. The colour helpers choose error,
 * highlight or disabled colours from the shape's state, its manipulator, the problem store and the
 * draw options. Bounds are cached under boundsLock, and update requests made off the work thread
 * are merged through updateScheduled.
 */
package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.ModelEvent;
import com.pelrelix.ds.gradex.base.ModelListener;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.customizers.Editor;
import com.pelrelix.ds.gradex.picture.RepaintEvent;
import com.pelrelix.ds.gradex.picture.RepaintListener;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.service.checking.IProblemStore;
import com.pelrelix.ds.gradex.swing.GradexUI;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.Disposable;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class AbstractShapePresenter implements ShapePresenter, Disposable, ModelListener {

	protected AbstractShape		shape;

    /**
     * Listeners notified by repaint(Rectangle) in the order they were added.
     */
    protected Collection<RepaintListener>    repaintListeners = new ArrayList();

    protected PropertyChangeSupport	propertyChange = new PropertyChangeSupport(this);

    private AbstractPicturePicturePresenter picturePresenter;

    //friendly names that can be used for different states

	public static final Color disabledStrokeColour = new Color(128, 128, 128, 128);
	public static final Color disabledFillColour = new Color(239, 239, 239, 128);
    public static final Color disabledTextColour = disabledStrokeColour;

    //caching of enabled state
    public static final String PROPERTY_CACHE_ENABLED = "AbstractShapePresenter.cacheEnabled";
    public static final boolean CACHE_ENABLED_DEFAULT = true;

    public static final String PROPERTY_CACHE_RELOAD_ENABLED = "AbstractShapePresenter.cacheReloadEnabled";
    /**
     * With the default of false, the enabled cache is read once and then kept until refresh()
     * clears it.
     */
    public static final Boolean DEFAULT_CACHE_RELOAD_ENABLED = false; // reload state if available

    /**
     * Cache of shape bounds.
     */
    protected Rectangle bounds = null;
    /**
     * Every read and write of bounds in this class synchronizes on this lock: getBounds when
     * reading and setBoundsInternal when swapping.
     */
    protected final Object boundsLock = new Object();

    /**
     * Cached enabled flag; null means not loaded yet, and isShapeEnabled then asks the shape
     * directly.
     */
    private Boolean enabled;

    /**
     * True while an update queued from a non-work thread has not started yet.
     */
    protected AtomicBoolean updateScheduled = new AtomicBoolean(false);

    protected boolean isShapeEnabled(){
        boolean shapeEnabled;
        if(enabled != null) {
            shapeEnabled = this.enabled;
        } else {
            shapeEnabled = shape.isEnabled();
        }
        return shapeEnabled;
    }

    public void dispose()
    {
        shape.removeEventListener(this);
    }

    protected boolean isEditor()
    {
        try {
            // A missing picture presenter ends up in the catch and counts as an editor, which also
            // selects the shorter delay in doUpdate.
            return getPicturePresenter().isEditor();
        }
        catch(NullPointerException e)    {
            return true;
        }
    }

    protected void drawBounds(GrGraphics g, Color colour, int lineWidth)
    {
        Rectangle r = getBounds();
        // Half the line width, rounded up (width 1 gives 1, width 3 gives 2), is taken off each
        // side so the stroke stays inside the bounds.
        int growth = (lineWidth+1) /2;
        r.grow(-growth, -growth);
        g.setStroke(colour, lineWidth);
        g.drawRect(r);
    }

    public void drawHandle(GrGraphics g, Color colour, int mask, int handle, int x, int y)
    {
        ShapeUtilities.drawHandle(g, colour, mask, handle, x, y);
    }

    protected void drawHandles(GrGraphics g, DrawOptions options, Color color, int mask)
    {
        // The default ignores options and mask and outlines the bounds with a 1-pixel line.
        drawBounds(g, color, 1);
    }

    public void drawHandles(GrGraphics g, DrawOptions options)
    {
        // Selection handles use the shape's selection mask, while drawCaret passes the caret mask
        // with the caret colour.
        drawHandles(g, options, GradexUI.getSelectionColour(getShape()), shape.getSelection());
    }

    public void drawCaret(GrGraphics g, DrawOptions options)
    {
        drawHandles(g, options, GradexUI.caretColour, shape.getCaretMask());
    }

    public void getGravityPoints(GravityControl control) {}

     protected boolean drawDisabled(DrawOptions options) {
         // The unconditional option forces the disabled look even for enabled shapes.
         if (options.drawUnconditionalIfDisabled()) {
            return true;
         }

         if (isShapeEnabled() && !options.drawUnconditionalIfDisabled()) {
             return false;
         }

         // Any enableStyle value other than 1 or 2 makes this return false.
         int style = PropertyManager.getIntProperty("enableStyle", 1);

         // 1: conditional shapes only, 2: all shapes
         switch (style) {
             case 1 : return Base.isConditional(shape);
             case 2 : return true;
         }
         return false;
     }

    public Color getFillColour(DrawOptions options, Color defaultColour)
    {
        if (drawDisabled(options)) {
            return disabledFillColour;
        }
        return defaultColour;
    }

    public Color getStrokeColour(DrawOptions options, Color defaultColour)
    {
        // Detached or null shapes keep the default; for attached ones errors win over highlight,
        // and highlight wins over the disabled or inherited look.
        if ((shape != null) && (shape.isAttached())) {
            Manipulator manipulator = (Manipulator)getSession().getCustomizer(shape, Manipulator.class);
            // Errors count if the manipulator reports any of its own or the problem store reports
            // an error below its object.
            if ((manipulator != null) && ((manipulator.getNumErrors() > 0) || hasChildrenErrors(manipulator.getObject()))) {
                return GradexUI.errorColour;
            }

            if (shape.isHighlighted()) {
                return GradexUI.highlightColour;
            }

            if (drawDisabled(options) || (Base.isInherited(shape) && options.showInherited())) {
                return disabledStrokeColour;
            }
        }
        return defaultColour;
    }

    public Color getTextColour(DrawOptions options, Color defaultColour)
    {
        if ((shape != null) && (shape.isAttached())) {
            Manipulator m = (Manipulator)getSession().getCustomizer(shape, Manipulator.class);
            if ((m != null) && ((m.getNumErrors() > 0) || hasChildrenErrors(m.getObject()))) {
                return GradexUI.errorColour;
            }
            // Unlike the stroke colour, the text colour skips highlight and the enableStyle
            // property and only checks the enabled flag and the unconditional option.
            if (!isShapeEnabled() || options.drawUnconditionalIfDisabled())
                return disabledTextColour;
        }
        return defaultColour;
    }

    /**
     * Answer if the model object has errors or the child has errors.
     * @params modelObject The object that should be checked for errors.
     */

    private boolean hasChildrenErrors(Object modelObject) {
        IProblemStore ps = getProblemStore();
        if (ps != null) {
            return ps.hasChildError(modelObject);
        }
        return  false;
    }

    /**
     * Get the problem store of the environment,
     * @return the problem store or <code>null</code> if none was found.
     */

    private IProblemStore getProblemStore() {
        // Outside design time there is no problem store, so hasChildrenErrors is always false
        // there.
        if (Beans.isDesignTime() == true) {
            return (IProblemStore)Base.getDevelopmentEnvironment().getService(new SimpleServiceSelector(IProblemStore.class));
        }
        return null;
    }


    protected ShapePresenter getShapePresenter(Shape child)
    {
        if(getPicturePresenter() != null)
            return getPicturePresenter().getShapePresenter(child);
        else
            return null;
    }

    public Rectangle getBounds()
    {
        // Only attached shapes reuse the cached bounds; a detached shape recomputes them on every
        // call.
        if (shape.isAttached()) {
            synchronized( boundsLock )
            {
                if (bounds != null) {
                    return new Rectangle(bounds);
                }
            }
        }
        setBounds();
        synchronized(boundsLock) {
            // A copy is returned so callers such as drawBounds can change it without touching the
            // cache; UNKNOWN_BOUNDS is used when setBounds left bounds null.
            return (bounds != null) ? new Rectangle(bounds) : UNKNOWN_BOUNDS;
        }
    }

    public Shape getShape()
    {
        return shape;
    }

	/**
	 * Answers whether the shape is in Design Time
	 */
	public boolean isDesignTime ()
	{
		// Needs the picture presenter, its view and the view's customizer to be set; the result is
		// true only when the customizer class is Editor.
		PictureView view = picturePresenter.getView();
		PictureCustomizer customizer = view.getCustomizer();
		if (customizer.getCustomizerClass() == Editor.class) {
			return true;
		}
		return false;
	}

    /**
     * Answer if the handle in the mask is selected.
     */

    protected boolean isHandleSelected(int mask, int handle) {
        // Each handle has one bit in the mask; handle 3 tests the bit with value 8.
        return ((mask & (1 << handle)) != 0);
     }


    protected void propertyChange(PropertyChangeEvent evt) {}

    /**
     * Override to exclude events that should not cause repainting or recaching of enabled state etc.
     * Default is to ignore non-property change events and events concerning attached, selected, selection
     */
    protected boolean ignoreEvent(ModelEvent e){
        // Non-property events are treated as ignored, so they only repaint.
        if(e instanceof PropertyChangeEvent){
            return ignoreProperty(((PropertyChangeEvent)e).getPropertyName());
        }
        return true;
    }

    private static Set<String> ignoredProperties = null;
    /**
     * The set is built on first use; a null property name counts as ignored.
     */
    protected synchronized boolean ignoreProperty(String propertyName){
        if(ignoredProperties == null){
            ignoredProperties = new HashSet();
            ignoredProperties.add("attached");
            ignoredProperties.add("selected");
            ignoredProperties.add("selection");
        }
        if(propertyName != null && !ignoredProperties.contains(propertyName)){
            return false;
        }
        return true;
    }

    public void eventOccurred(ModelEvent e) {
        // Ignored events still repaint the current bounds but skip the full update.
        if(ignoreEvent(e)){
            repaint();
            return;
        }
        if (e instanceof PropertyChangeEvent) {
            // Only property changes whose source is this shape reach the propertyChange hook;
            // other sources go straight to the update.
            if (e.getSource() == shape) {
                propertyChange((PropertyChangeEvent)e);
            }
        }
        doUpdate();
    }

    /**
     * Perform a full update.
     */

    protected void doUpdate() {
        if(!WorkUtilities.isWorkThread())
        {
            // If an update is already queued, this request is dropped because that queued update
            // will cover it.
            if(updateScheduled.getAndSet(true))
                return;
            WorkUtilities.runLater(
                () -> {
                    // The flag is cleared before update runs, so events that arrive during the
                    // update can queue another one.
                    updateScheduled.set(false);
                    update();
                }
                    , isEditor() ? 2 : 6);
        }
        else
        {
            update();
        }
    }

    protected void update()
    {
        // Repainting before and after setBounds covers both the old area and the new area when the
        // shape moves or resizes.
        loadEnableState();
        repaint();
        setBounds();
        repaint();
    }

    public void refresh()
    {
        // Clearing the cache makes loadEnableState reload, whatever the reload property says.
        enabled = null;
        doUpdate();
    }

    public void repaint() {
        repaint(getBounds());
    }

    public void repaint(Rectangle area) {
        RepaintEvent e = new RepaintEvent(this, area);
        Iterator repaintEnum = repaintListeners.iterator();
        while(repaintEnum.hasNext()) {
            RepaintListener l = (RepaintListener)repaintEnum.next();
            l.repaintArea(e);
        }
    }

    public void secondSelect(SelectControl sel)
    {
    }

    public boolean selectAttached()
    {
        return false;
    }

    protected boolean selectHandle(SelectControl sel, int handle, Point p)
    {
        return ShapeUtilities.selectHandle(sel, handle, p);
    }

    protected void setBounds(Rectangle r) {
        Rectangle old = setBoundsInternal(r);
        // No event is fired when the old bounds were null, so the first bounds computed are set
        // silently.
        if( old != null )
            propertyChange.firePropertyChange("bounds", old, r);
    }

    protected Rectangle setBoundsInternal(Rectangle r)    {
        final Rectangle old;
        synchronized( boundsLock ) {
            old  = bounds;
            bounds = r;
        }
        return old;
    }

    protected abstract void setBounds();

    protected AbstractPicturePicturePresenter getPicturePresenter()
    {
        return picturePresenter;
    }

    public void setPicturePresenter(AbstractPicturePicturePresenter picturePresenter)
    {
        this.picturePresenter = picturePresenter;
    }

    /**
     * Get the session this presenter is associated with.
     */
    protected Session getSession()
    {
        return shape.getSession();
    }

    public void setObject(Object object)
    {
        // The object must be an AbstractShape, or the cast throws ClassCastException.
        shape = (AbstractShape)object;
        shape.addEventListener(this);
        loadEnableState();
    }

    private void loadEnableState() {
        // Loads only when caching is on, and then only if nothing is cached yet or reloading is
        // switched on.
        if(cacheShapeEnable()){
            if(reloadEnabled())
                doLoadEnabledState();
        }
    }

    private boolean reloadEnabled() {
        return (enabled == null) || PropertyManager.getBooleanProperty(PROPERTY_CACHE_RELOAD_ENABLED, DEFAULT_CACHE_RELOAD_ENABLED);
    }

    private void doLoadEnabledState() {
        // Off the work thread the read is handed to a daemon task; until that task runs, enabled
        // keeps its old value, or stays null so that isShapeEnabled asks the shape.
        if(WorkUtilities.isWorkThread()){
            enabled = shape.isEnabled();
        }else{
            WorkUtilities.runDaemon(this::doLoadEnabledState, 3, null);
        }
    }

    /**
     * Add a property change listener
     */
    public void addPropertyChangeListener(String name, PropertyChangeListener listener)
    {
        propertyChange.addPropertyChangeListener(name, listener);
    }

    /**
     * Remove a property change listener
     */

    public void removePropertyChangeListener(String name, PropertyChangeListener listener)
    {
        propertyChange.removePropertyChangeListener(name, listener);
    }

    /**
     * Add a property change listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChange.addPropertyChangeListener( listener);
    }

    /**
     * Remove a property change listener
     */

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChange.removePropertyChangeListener( listener);
    }

    /**
     * Add a repaint listener
     */

    public void addRepaintListener(RepaintListener r)
    {
        repaintListeners.add(r);
    }

    /**
     * Remove a repaint listener
     */

    public void removeRepaintListener(RepaintListener r)
    {
        repaintListeners.remove(r);
    }

    public void repaintArea(RepaintEvent e)
    {
        // A null area means the whole current bounds are repainted.
        if (e.getArea() == null) {
            repaint();
        }
        else {
            repaint(e.getArea());
        }
    }

    @Override
    public String toString() {
        return super.toString()+" for "  + String.valueOf(shape);
    }

    @Override
    public void shapeRemoved() {

    }

    protected boolean cacheShapeEnable(){
        // Read from PropertyManager on every call, so a change to the property takes effect on the
        // next load.
        return PropertyManager.getBooleanProperty(PROPERTY_CACHE_ENABLED, CACHE_ENABLED_DEFAULT);
    }
}
