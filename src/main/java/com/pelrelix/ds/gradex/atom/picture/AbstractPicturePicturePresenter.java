package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.beans.beancontext.IndexedBeanContextMembershipEvent;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.beans.CustomizerSupport;
import com.pelrelix.ds.gradex.picture.PicturePresenter;
import com.pelrelix.ds.gradex.picture.RepaintEvent;
import com.pelrelix.ds.gradex.picture.RepaintListener;
import com.pelrelix.ds.gradex.service.selection.Caret;
import com.pelrelix.ds.gradex.tactic.TacticContextSuppressed;
import com.pelrelix.ds.util.Disposable;

import lombok.SneakyThrows;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.beancontext.BeanContextMembershipEvent;
import java.beans.beancontext.BeanContextMembershipListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Provides basic services for <tt>PicturePresenter</tt> classes, such as
 * keeping track of the <tt>ShapePresenter</tt>s of the picture's shapes and
 * the view, and firing <tt>RepaintEvent</tt>s.
 */
public class AbstractPicturePicturePresenter extends CustomizerSupport implements
    PicturePresenter,
    BeanContextMembershipListener,
    Disposable {

  protected AbstractPicture picture;
  private PictureView view;
  protected List<Object> shapes = new ArrayList<Object>();
  protected Map<Object,ShapePresenter> shapePresenters = new HashMap<Object,ShapePresenter>();
  protected List<ShapePresenter> temporaryShapePresenters = new ArrayList<ShapePresenter>();
  protected Rectangle bounds = null;

  private final AbstractPicturePicturePresenter.ShapeListener shapeListener =
          new AbstractPicturePicturePresenter.ShapeListener();

  public AbstractPicturePicturePresenter() {
    super();
  }
  
  private boolean enableButtons = true;
  
  /** Set the enabledButtons property. 
   */
  public void setEnabledButtons(boolean enableButtons) {
	  this.enableButtons = enableButtons;
  }
  
  /** Get the enabledButtons property. 
   * 
   * @return the enabledButtons property
   */
  public boolean getEnabledButtons() {
	  return enableButtons;
  }
  
  /**
   * Sets the current view being displayed.
   */
  public void setView(PictureView view) {
    this.view = view;
  }
	
  public void setObject(Object object) {
    super.setObject(object);
    // The object must be an AbstractPicture; any other type fails here with a ClassCastException
    // after super.setObject has already run.
    this.picture = (AbstractPicture) object;
    // Copies the current children once; later changes reach this list only through childrenAdded
    // and childrenRemoved, so the listener below is needed to keep it in step.
    this.shapes.addAll(this.picture);
    this.picture.addBeanContextMembershipListener(this);
  }
  
  private Boolean isEditor = null;

  /**
   * Whether this shape presenter belongs to an editor context or not.
   * 
   * @return <code>true</code> if this shape presenter belongs to an editor context, else
   *         <code>false</code>
   */
  public boolean isEditor() {
    if (this.isEditor == null) {
      // Computed once from the view and cached; needs setView to have been called first, and a
      // later view change is not seen.
      this.isEditor = getView().isEditor();
    }
    return isEditor;
  }
  
  /** Get the view currently being displayed. */
  public PictureView getView() {
    return this.view;
  }

  /**
   * Release the listeners and the shape presenters of this picture presenter.
   */
  public void dispose() {
    // Removing the membership listener first stops queued add and remove events from touching
    // presenters being torn down.
    this.picture.removeBeanContextMembershipListener(this);
    synchronized (shapePresenters) {
      for(ShapePresenter sp:this.shapePresenters.values()) {
        sp.removeRepaintListener(this.shapeListener);
        sp.removePropertyChangeListener("bounds", this.shapeListener);
        Base.dispose(sp);
        // Unbound after disposal so the presenter holds no reference back to this picture
        // presenter.
        sp.setPicturePresenter(null);
      }
    }
  }

  /** 
   * Add a temporary shape to the picture and repaint it.
   */
  protected void addTemporaryShape(Shape s) {
    ShapePresenter sp = createShapePresenter(s);
    temporaryShapePresenters.add(sp);
    // Bounds are recomputed before the repaint so the grown picture area covers the new shape.
    setBounds();
    sp.repaint();
  }
  
  private Rectangle candidateBounds;
  private ShapePresenter candidateShapePresenter;
  
  /** 
   * Inform the picture that a shape has been added temporarily and
   * must be repainted for painting feedback.
   */
  protected void createCandidateShape(Shape s) {
    // Only one candidate exists at a time; the previous one is dropped and its area repainted
    // first.
    removeCandidateShape();
    this.candidateShapePresenter = createShapePresenter(s);
    // The start bounds are kept so that repaintCandidateShape can clear the area the candidate
    // used to cover.
    this.candidateBounds = this.candidateShapePresenter.getBounds();
    setBounds();
    this.candidateShapePresenter.repaint();
  }

  /** 
   * Remove a candidate shape.
   */
  protected void removeCandidateShape() {
    ShapePresenter csp = this.candidateShapePresenter;
    // Cleared before setBounds so the recomputed bounds no longer include this candidate.
    this.candidateShapePresenter = null;
    if (csp != null) {
      setBounds();
      csp.repaint();
      csp.removeRepaintListener(this.shapeListener);
      csp.removePropertyChangeListener("bounds", this.shapeListener);
    }
    this.candidateBounds = null;
  }
	
  /** Remove a temporary shape. */
  protected void removeTemporaryShape(Shape s) {
    for(Iterator<ShapePresenter> i = this.temporaryShapePresenters.iterator();
        i.hasNext();) {
      ShapePresenter sp = i.next();
      // Matches by identity and removes only the first presenter for that shape.
      if (sp.getShape() == s) {
        i.remove();
        setBounds();
        sp.repaint();
        sp.removeRepaintListener(this.shapeListener);
        sp.removePropertyChangeListener("bounds", this.shapeListener);
        break;
      }
    }
  }
	
  /** The candidate shape should be repainted. */
  protected void repaintCandidateShape() {
    if (this.candidateShapePresenter != null) {
      // Repaints the old area first, then widens candidateBounds to the union of old and new, so
      // it only ever grows until the candidate is removed.
      fireRepaint(this.candidateBounds);
      setBounds();
      this.candidateBounds.add(this.candidateShapePresenter.getBounds());
      this.candidateShapePresenter.repaint();
    }
  }
	
  /**
   * This method computes a presenter collection in drawing order.
   */
  protected Collection<ShapePresenter> evaluatePresentersInDrawingOrder() {
    Collection<ShapePresenter> presenters = new LinkedHashSet<ShapePresenter>(this.shapes.size());
    for(int i=0; i<this.shapes.size(); i++) {
      ShapePresenter presenter = getShapePresenter(this.shapes.get(i));
      // Two children can map to the same presenter; each presenter appears once, at its first
      // position.
      if (!presenters.contains(presenter)) {
        presenters.add(presenter);
      }
    }
    return Collections.unmodifiableCollection(presenters);
  }
	
  private Collection<ShapePresenter> drawingPresenters = null;
	
  /**
   * This method caches and returns the presenter collection in drawing order.
   */
  protected final Collection<ShapePresenter> getPresentersInDrawingOrder() {
    synchronized (this.shapePresenters) {
      // Cached under the shapePresenters lock; invalidatePresenterOrder resets it whenever a
      // presenter is created or a child removed.
      if (this.drawingPresenters == null) {
        this.drawingPresenters = evaluatePresentersInDrawingOrder();
      }
      return this.drawingPresenters;
    }
  }
	
  /**
   * This method returns a shape presenter collection introducing the shape selection order.
   */
  protected Collection<ShapePresenter> evaluatePresentersInSelectionOrder() {
    List<ShapePresenter> presenters = new ArrayList<ShapePresenter>(this.shapes.size());
    for(ShapePresenter sp:getPresentersInDrawingOrder()) {
      // Inserting at the front reverses drawing order, so the topmost drawn shape is tested first
      // when selecting.
      presenters.add(0,sp);
    }
    return presenters;
  }

  private Collection<ShapePresenter> selectionPresenters = null;

  /**
   * This method introduces a cached version of the shape selection order.
   */
  protected final Collection<ShapePresenter> getPresentersInSelectionOrder() {
    synchronized (this.shapePresenters) {
      if (this.selectionPresenters == null) {
        this.selectionPresenters = evaluatePresentersInSelectionOrder();
      }
      return this.selectionPresenters;
    }
  }
	
  /**
   * This method invalidates (clears) the cached presenter collections => force re-evaluation.
   */
  private void invalidatePresenterOrder() {
    synchronized (this.shapePresenters) {
      this.drawingPresenters = null;
      this.selectionPresenters = null;
    }
  }
	
  /**
   * Returns all shape presenters including all temporary and candidate shape presenters.
   */
  protected Collection<ShapePresenter> getAllShapePresenters() {
    ArrayList<ShapePresenter> presenters = new ArrayList<ShapePresenter>();
    presenters.addAll(getPresentersInDrawingOrder());
    // Temporary and candidate presenters come after the picture's shapes, so they are drawn on
    // top.
    presenters.addAll(this.temporaryShapePresenters);
    if (this.candidateShapePresenter != null) {
      presenters.add(this.candidateShapePresenter);
    }
    return Collections.unmodifiableCollection(presenters);
  }

  public void drawPicture(GrGraphics g, Object options) {
    DrawOptions drawOptions = (DrawOptions) options;
    drawShapes(g, drawOptions);
    // Draw the handles of the selected shapes and the carets
    for(int i=0; i<this.shapes.size(); i++) {
      ShapePresenter sp = getShapePresenter(this.shapes.get(i));
      Shape shape = sp.getShape();
      // Handles and carets are drawn in a second pass so they stay above every shape body drawn by
      // drawShapes.
      if (shape != null && isCandidate(sp, drawOptions)) {
        if (shape.isSelected()) {
          sp.drawHandles(g, drawOptions);
        }
        if (shape instanceof Caret && ((Caret) shape).isCaret()) {
          sp.drawCaret(g, drawOptions);
        }
      }
    }
  }
 
  /** Method that hands off the shape to the shape presenter to be drawn. */
  protected void drawShapes(GrGraphics g, DrawOptions options) {
    for(ShapePresenter sp:getAllShapePresenters()) {
      if (isCandidate(sp, options) && g.isVisible(sp.getBounds())) {
        sp.drawShape(g, options);
      }
    }
  }

  /** Find a location at which a gravity adheres to another gravity. */
  public FindResult findGravityPoint(final Class gravityClass,
          final Rectangle target) {
    class FindGravity extends GravityControl {

      FindResult result = null;
      Rectangle target;

      FindGravity(Class gravityClass, Rectangle target) {
        super(gravityClass);
        this.target = target;
      }

      public void declareGravityPoint(Shape shape, int handle,
              Point gravityPoint, Rectangle hitArea) {
        // Keeps only the first hit; shapes are scanned from last to first, so the topmost shape
        // wins.
        if (this.result == null) {
          boolean hit = false;
          if (hitArea == null) {
            hit = this.target.contains(gravityPoint);
          } else {
            hit = this.target.intersects(hitArea);
          }
          if (hit) {
            this.result = new FindResult(shape, handle, gravityPoint);
          }
        }
      }
    }
    FindGravity gravityControl = new FindGravity(gravityClass, target);
    for (int i = this.shapes.size() - 1;
            i >= 0 && gravityControl.result == null;
            --i) {
      ShapePresenter sp = getShapePresenter(this.shapes.get(i));
      Shape s = sp.getShape();
      if (s != null && s.isVisible()) {
        sp.getGravityPoints(gravityControl);
      }
    }
    return gravityControl.result;
  }

  /** Find a location at which a gravity adheres to a given area. */
  public FindResult findGravityPoint(Rectangle target) {
    return findGravityPoint(null, target);
  }

  /** Find a location at which a gravity hit a given point. */
  public FindResult findGravityPoint(Class gravityClass, Point target) {
    // Turns the point into a 6x6 hit box; e.g. point (10,10) becomes x 7..13, y 7..13.
    return findGravityPoint(gravityClass,
            new Rectangle(target.x - 3, target.y - 3, 6, 6));
  }

  /** return the top shape at the given point. */
  public FindResult findShapeAtPoint(DrawOptions options, SelectControl sel) {
    for(ShapePresenter sp:getPresentersInSelectionOrder()) {
      // A fresh control per presenter keeps a miss on one shape from affecting the next; only the
      // first candidate hit is added to sel.
      SelectControl sc = new SelectControl(sel);
      sp.select(sc);
      if (sc.isSelected()) {
        if (isCandidate(sp, options)) {
          sel.addSelection(sc.getSelection());
          return new FindResult(sp.getShape(), sc.getSelectedHandle(),
                  sc.getPoint());
        }
      }
    }
    return null;
  }

  /** return the top shapes at the given point. */
  protected List<ShapePresenter> findShapesAtPoint(DrawOptions options, Point p) {
    List<ShapePresenter> result = new ArrayList<ShapePresenter>();
    for(ShapePresenter sp:getPresentersInSelectionOrder()) {
      // In an editor the select control is built from the point alone; elsewhere a 1x1 rectangle
      // at the point is also passed.
      SelectControl sel = (isEditor())?
        new SelectControl(this.picture, p):
        new SelectControl(this.picture, p, new Rectangle(p.x, p.y, 1, 1));
      sp.select(sel);
      if (sel.isSelected()) {
        if (isCandidate(sp, options)) {
          result.add(sp);
          continue;
        }
      }
    }
    return result;
  }

  /** Handle the given mouse event. */
  public boolean mouseEvent(DrawOptions options, MouseEvent event,
          Point drawingPoint) {
    // AWT ids 503 and 506 are MOUSE_MOVED and MOUSE_DRAGGED; these go to every active presenter,
    // not just the ones under the point.
    if (event.getID() == 503 || event.getID() == 506) {
      for(Object pres:this.getAllShapePresenters()) {
        if (pres instanceof ActiveShapePresenter) {
          ((ActiveShapePresenter) pres).mouseEvent(options, event, drawingPoint);
        }
      }
      return false;
    }

    List<ShapePresenter> found = findShapesAtPoint(options, drawingPoint);
    boolean consumed = false;
    // Stops at the first presenter that consumes the event, but the method itself always returns
    // false.
    for (int i=0; i<found.size() && !consumed; i++) {
      ShapePresenter sp = found.get(i);
      if (sp instanceof ActiveShapePresenter) {
        consumed = ((ActiveShapePresenter) sp).mouseEvent(options, event,
                drawingPoint);
      }
    }
    return false;
  }
	
  /** Compute the smallest rectangle that circumscribes the picture. */
  public Rectangle getBounds() {
    if (this.bounds == null) {
      setBounds();
    }
    // setBounds leaves bounds null while the only result equals UNKNOWN_BOUNDS, so an empty
    // rectangle is returned instead of null.
    if (bounds == null) {
      return new Rectangle();
    }
    return this.bounds;
  }
	
  /** Get the bounds of this instance. */
  public Rectangle getInstanceBounds() {
    return getBounds();
  }

  /** 
   * Get the manipulator for the given shape.
   *
   * @return the manipulator of the shape
   */
  public ShapeManipulator getShapeManipulator(Shape shape) {
    return (ShapeManipulator) getSession().getCustomizer(shape, Manipulator.class);
  }

  public ShapePresenter getShapePresenter(Object child) {
    synchronized (this.shapePresenters) {
      ShapePresenter sp = this.shapePresenters.get(child);
      if (sp == null) {
        sp = createShapePresenter(child);
        this.shapePresenters.put(child, sp);
        // A new presenter changes the drawing and selection order, so both cached lists are
        // dropped.
        invalidatePresenterOrder();
      }
      return sp;
    }
  }

  protected Shape getShape(int index) {
    return Base.getInstanceOf(this.shapes.get(index), Shape.class);
  }
	
  /**
   * Method used to create an instance of the <tt>ShapePresenter</tt> corresponding to
   * the given <tt>child</tt>. The <tt>ShapePresenter</tt> is bound to this picture presenter,
   * which listens to its bounds property and its repaint requests.
   */
  protected ShapePresenter createShapePresenter(Object child) {
    try {
      Shape shape = Base.getInstanceOf(child, Shape.class);
      ShapePresenter sp;
      if (shape == null) {
        // Children that are not shapes still get a presenter so every entry in shapes maps to one;
        // isCandidate rejects them as they have no shape.
        sp = new NullShapePresenter();
      } else {
        sp = (ShapePresenter) getSession().createCustomizer(shape,
                ShapePresenter.class);
      }
      sp.setPicturePresenter(this);
      sp.addRepaintListener(this.shapeListener);
      sp.addPropertyChangeListener("bounds", this.shapeListener);
      return sp;
    } catch (final Exception e) {
      // Checked exceptions from presenter creation come back unchecked, with the cause kept.
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Whether this picture is on a design view or not.
   * 
   * @return <code>true</code> if the view is at design time.
   */
  public boolean isDesignTime() {
    return view.isDesignTime();
  }
  
  /** Get the drawing options and the given shape then check that
   * the shape should be drawn.
   *
   * <p>The shape must be a visible <tt>GrAtom</tt> and one of the following must hold
   * <ul>
   * <li>Disabled shapes are shown
   * <li>Unconditional shapes are drawn if disabled and the shape is not conditional
   * <li>The shape is enabled
   * </ul>
   *
   * @return true if the shape should be drawn
   */
  public boolean isCandidate(DrawOptions options, Shape shape) {
    // Non-GrAtom shapes are never drawn, even when visible.
    if (shape.isVisible() && shape instanceof GrAtom) {
      GrAtom atom = (GrAtom) shape;
      if (options.showDisabled()
              || (options.drawUnconditionalIfDisabled() && !atom.isConditional())
              || atom.isEnabled()) {
        return true;
      }
    }
    return false;
  }	
  
  /** Check whether the shape presented by the shape presenter should be drawn. */
  protected boolean isCandidate(ShapePresenter sp, DrawOptions options) {
    Shape shape = sp.getShape();
    if (shape != null) {
      return isCandidate(options, shape);
    }
    return false;
  }
  
  /**
   * Method used to retrieve the shape attached to the shape presented by the
   * given shape presenter and select it.
   */
  private void selectAttached(ShapePresenter shapePresenter) {
    // The gravity search runs only when the presenter does not select its attached shapes itself.
    if (!shapePresenter.selectAttached()) {
      class SelectGravity extends GravityControl {

        AbstractPicture picture;

        SelectGravity(Class gravityClass, AbstractPicture picture) {
          super(gravityClass);
          this.picture = picture;
        }

        public void declareGravityPoint(Shape shape, int handle,
                Point gravityPoint, Rectangle hitArea) {
          SelectControl sel = new SelectControl(this.picture, hitArea);
          for(int i=0; i<shapes.size(); i++) {
            ShapePresenter sp = getShapePresenter(shapes.get(i));
            if (sp != shapePresenter) {
              // Every other shape whose area meets the declared hit area is selected as attached;
              // the presenter is not matched to itself.
              sel.selectShape(sp, 1);
            }
          }
        }
      };
      shapePresenter.getGravityPoints(new SelectGravity(null,
              this.picture));
    }
  }
	
  /** Select the candidate shapes of the picture with the given select control. */
  public void selectPicture(DrawOptions options, SelectControl sel) {
    for(ShapePresenter sp:getPresentersInSelectionOrder()) {
      if (isCandidate(sp, options) && sel.selectShape(sp, 0)) {
        // Selection type 0 stops at the first hit in selection order, the topmost shape; other
        // types keep going through all shapes.
        if (sel.getType() == 0) {
          break;
        }
      }
    }
  }
  
  /**
   * Method used to evaluate the bounds of the picture according to
   * shape presenter.
   */
  protected void evaluateBounds(Rectangle old) {
    Rectangle r = null;
    for(ShapePresenter sp:getAllShapePresenters()) {
      if (r == null) {
        // Starts from the first presenter's rectangle, which is then grown in place by add.
        r = sp.getBounds();
      } else {
        r.add(sp.getBounds());
      }
    }
    if (r == null) {
      r = new Rectangle();
    }
	
    if (this.candidateBounds != null) {
      r.add(this.candidateBounds);
    }
    if (this.bounds == null) {
      // The first result is kept only if known; no change event fires on this first assignment.
      if (!r.equals(ShapePresenter.UNKNOWN_BOUNDS)) {
        this.bounds = r;
      }
    } else if (!this.bounds.equals(r)) {
      this.bounds = r;
      firePropertyChange("bounds", old, r);
    }
  }
  
  /** 
   * Compute the smallest rectangle that circumscribes the presented instance. 
   * 
   */
  protected void evaluateInstanceBounds(Rectangle old) {
    // Fires instanceBounds only after evaluateBounds has replaced bounds, comparing with the value
    // saved before.
    if (this.bounds != null && !this.bounds.equals(old)) {
      firePropertyChange("instanceBounds", old, this.bounds);
    }
  }
	
  /**
   * Method used to set the bounds of the picture.
   */
  protected void setBounds() {
    // The old value is saved first because evaluateBounds replaces the field.
    Rectangle old = this.bounds;
    evaluateBounds(old);
    evaluateInstanceBounds(old);
  }

  /** Update the attached attribute of the selected shapes. */
  public void selectAttached() {
    this.picture.clearAttached();
    // The selection is gathered first, then each presenter is handled in a second loop.
    Collection<ShapePresenter> selection = new ArrayList<ShapePresenter>();
    for(int i=0; i<this.shapes.size(); i++) {
      Shape s = getShape(i);
      if (s != null && s.isSelected()) {
        selection.add(getShapePresenter(this.shapes.get(i)));
      }
    }
    for(ShapePresenter sp:selection) {
      selectAttached(sp);
    }
  }
  
  private class ShapeListener implements PropertyChangeListener, RepaintListener {
    
    /** Method used to propagate shape repaint events. */
    public void repaintArea(RepaintEvent event) {
      fireRepaint(event.getArea());
    }

    /**
     * Method used to listen to shape bounds changes.
     */
    public void propertyChange(PropertyChangeEvent event) {
      // While bounds is still unknown nothing is done; getBounds computes it on demand.
      if (bounds != null) {
        Rectangle newb = (Rectangle) event.getNewValue();
        // Recomputes when the shape grew past the picture bounds, or when its old area, widened by
        // 1, touched the edge, since the picture may now shrink.
        if (!bounds.contains(newb)) {
          setBounds();
        } else {
          Rectangle oldb = new Rectangle((Rectangle) event.getOldValue());
          oldb.grow(1,1);
          if (!bounds.contains(oldb)) {
            setBounds();
          }
        }
      }
    }
  }
  
  /** change method to add the child/children to the children set. */
  public void childrenAdded(final BeanContextMembershipEvent event) {
    // Applied later with WorkUtilities rather than in the event thread; indices must be in
    // ascending order so earlier inserts keep later indices valid.
    WorkUtilities.runLater(new Runnable() {
        public void run() {
          IndexedBeanContextMembershipEvent bcme = (IndexedBeanContextMembershipEvent) event;
          int[] indices = bcme.getIndicesAsArray();
          Object[] children = bcme.toArray();
          for(int i = 0;i < indices.length;i++) {
            Object child = children[i];
            shapes.add(indices[i], child);
            Shape shape = Base.getInstanceOf(child, Shape.class);
            if (shape != null) {
              // Added shapes are forced visible so they take part in drawing and hit tests.
              shape.setVisible(true);
              ShapePresenter sp = getShapePresenter(child);
              fireRepaint(sp.getBounds());
            }
          }
          setBounds();
        }
      }, 2);
  }

  /** change method to remove the child/children to the children set. */
  public void childrenRemoved(final BeanContextMembershipEvent event) {
    WorkUtilities.runLater(new Runnable() {
        public void run() {
          IndexedBeanContextMembershipEvent bcme = (IndexedBeanContextMembershipEvent) event;
          int[] indices = bcme.getIndicesAsArray();
          Object[] children = bcme.toArray();
          for(int i = 0;i < indices.length;i++) {
            Object child = children[i];
            // Removes by position; with several children, indices must be given so earlier
            // removals do not shift later ones.
            shapes.remove(indices[i]);
            // The presenter is looked up before its entry is removed; if none existed one is
            // created here only to be disposed.
            ShapePresenter sp = getShapePresenter(child);

            sp.shapeRemoved();
            sp.setPicturePresenter(null);
            sp.removePropertyChangeListener("bounds", shapeListener);
            sp.removeRepaintListener(shapeListener);
            synchronized (shapePresenters) {
              shapePresenters.remove(child);
            }
            // Repaints the area the removed shape covered before the presenter is disposed.
            fireRepaint(sp.getBounds());
            Base.dispose(sp);
          }
          invalidatePresenterOrder();
          // Bounds are recomputed only if they were known; otherwise getBounds computes them on
          // demand.
          if (bounds != null) {
            setBounds();
          }
        }
      }, 2);
  }
  
  @SneakyThrows
  public void refresh() {
    // Reads the isEditor field directly, so a value not yet computed counts as false.
    try (TacticContextSuppressed tcs = new TacticContextSuppressed(Thread.currentThread(), Boolean.TRUE.equals(isEditor));) {
      for(int i=0; i<this.shapes.size(); i++) {
        ShapePresenter sp = getShapePresenter(this.shapes.get(i));
        sp.refresh();
      }
    }
  }
  
  /** All the repaint listeners. */
  private final Collection<RepaintListener> repaintListeners = new CopyOnWriteArrayList<>();
  
  /** Method used to propagate repaint events. */
  public void addRepaintListener(RepaintListener listener) {
    this.repaintListeners.add(listener);
  }

  /** 
   * Convenience method for sending the repaint event to its listener. 
   * 
   *
   * @param area This is the size of the area to be repainted
   */
  protected void fireRepaint(Rectangle area) {
    RepaintEvent event = new RepaintEvent(this, area);
    // The list is copy-on-write, so listeners added or removed during a fire do not disturb the
    // loop.
    synchronized (this.repaintListeners) {
      for(RepaintListener listener:this.repaintListeners) {
        listener.repaintArea(event);
      }
    }
  }
	
  /** Method used to remove listeners. */
  public void removeRepaintListener(RepaintListener listener) {
    this.repaintListeners.remove(listener);
  }
}
