package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.awt.geom.TransformUtilities;
import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.DropListener;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.ModelPropertyChange;
import com.pelrelix.ds.gradex.atom.customizer.AddObjectAction;
import com.pelrelix.ds.gradex.atom.customizer.AddObjectEvent;
import com.pelrelix.ds.gradex.atom.customizer.AddObjectListener;
import com.pelrelix.ds.gradex.atom.customizer.ContainerInsertPoint;
import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;
import com.pelrelix.ds.gradex.atom.customizer.DelegateUtilities;
import com.pelrelix.ds.gradex.atom.customizer.ObjectEditor;
import com.pelrelix.ds.gradex.atom.customizer.action.CheckpointAction;
import com.pelrelix.ds.gradex.atom.picture.shapes.PictureInstance;
import com.pelrelix.ds.gradex.atom.picture.tools.MoveTool;
import com.pelrelix.ds.gradex.atom.picture.tools.PanTool;
import com.pelrelix.ds.gradex.atom.picture.tools.SelectTool;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.ModelListener;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.features.BeanContextEx;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.picture.PictureModel;
import com.pelrelix.ds.gradex.picture.PicturePresenter;
import com.pelrelix.ds.gradex.picture.RepaintEvent;
import com.pelrelix.ds.gradex.picture.RepaintListener;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.atomdisplay.AtomDisplayService;
import com.pelrelix.ds.gradex.service.atomdisplay.CellProperties;
import com.pelrelix.ds.gradex.service.desktop.DesktopService;
import com.pelrelix.ds.gradex.service.reporting.ReportingUtilities;
import com.pelrelix.ds.gradex.service.selection.Caret;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.swing.Updateable;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.swing.MultilineToolTip;
import com.pelrelix.ds.swing.SwingUtils;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;
import com.pelrelix.ds.util.StringUtilities;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

/**
 * A view of a Picture. The view can be used for editing a picture, or for
 * presenting (as in a runtime program).
 */
public class PictureView extends ObjectEditor implements Updateable {
	private static final long serialVersionUID = 7308808791886467398L;

	/**
	 * The Picture shown by this view.
	 */
	protected transient AbstractPicture picture;

	/**
	 * The PictureCustomizer used to present this view.
	 */
	protected PictureCustomizer customizer;

	/**
	 * The PicturePresenter showing the picture.
	 */
	public AbstractPicturePicturePresenter picturePresenter;

	/**
	 * Manipulator for the picture, provides various functions required for editing
	 * (such as add, remove etc.).
	 */
	protected transient PictureManipulator pictureManipulator;

	/**
	 * The grx graphics used to draw the picture.
	 */
	protected final transient GrGraphics g;

	/**
	 * The grid used by this picture.
	 */
	private transient GridSpec pictureGrid = getDefaultGrid(true);

	/**
	 * The previous (drawing) coordinates of the last mouse move sent to the
	 * current tool.
	 */
	private Point lastMove;

	/**
	 * The currently selected tool. null implies no tool selected currently (this is
	 * usual in pictures editor).
	 */
	private transient PictureTool currentTool;

	/**
	 * The current tool class. This is only valid after selectTool() has been called
	 * and the current tool class is initialised the first time a tool is used with
	 * startTool().
	 */
	protected Class<? extends PictureTool> currentToolClass;

	/**
	 * The currently selected tool action for the picture customizer.
	 */
	private ToolAction tool;

	/**
	 * The currently selected default action for the picture customizer.
	 */
	private ToolAction defaultTool;

	/**
	 * The canvas to paint on.
	 */
	protected PictureCanvas canvas;

	/**
	 * Horizontal scrollbar.
	 */
	private final JScrollBar hScrollBar;

	/**
	 * Old horizontal scrollbar value, we need to calc change not new pos.
	 */
	private int oldHValue;

	/**
	 * Old vertical scrollbar value, we need to calc change not new pos.
	 */
	private int oldVValue;

	/**
	 * Vertical scrollbar.
	 */
	private final JScrollBar vScrollBar;

	/**
	 * Flag to avoid looping of scroll bar events.
	 */
	private boolean settingScrollbars = false;

	/**
	 * Flag to determine if the PictureView can be Zoomed
	 **/
	private boolean zoomAllowed = true;

	/**
	 * The picture listener, listens out for repaints.
	 */
	private final transient PictureListener pictureListener = new PictureListener();

	/**
	 * Listens to the boolean enables and required for updated.
	 */
	private transient ModelListener enableUpdateListener;

	/**
	 * 0- WINDOW User.
	 */
	public static final int WINDOW_USER = 0;

	/**
	 * 1- WINDOW_RESET.
	 */
	public static final int WINDOW_RESET = 1;

	/**
	 * 2- WINDOW_FITTED.
	 */
	public static final int WINDOW_FITTED = 2;

	/**
	 * Current state of the canvas. Tells the layout task what do do (i.e. fit to
	 * canvas or just update the window).
	 */
	private int windowState = WINDOW_RESET;

	/**
	 * Colours used to highlight redraws if "show repaints" is turned on.
	 */
	private static Color[] repaintColours = { Color.yellow, Color.cyan, Color.pink, Color.orange };

	/**
	 * The zoom scale factor for zooming in.
	 */
	public static final double ZOOM_IN_FACTOR = 2.0;

	/**
	 * Add action name to keyboard insert next to selected container.
	 */
	private transient Action addAction = null;

	/**
	 * 0 value implies original size of diagram, +ve zoomed In, -ve implies zoomed
	 * out.
	 */
	private int zoomCounter;

	/**
	 * If a tool is being selected.
	 */
	private static int selectingTool = 0;

	/**
	 * The list of overlays.
	 */
	private final transient List<PictureOverlay> overlays = new ArrayList<>();

	/**
	 * The key used to store the DrawOptions in the renderingHints (see
	 * PictureCanvas.paint()).
	 */
	public static RenderingHints.Key drawOptionsKey = new ContextKey();

	protected PictureView() {
		// Must set layout explicitly */
		setLayout(new BorderLayout());

		// Create the graphics context */
		g = new GrGraphics();

		// Create the canvas */
		canvas = createCanvas();
		add(canvas, "Center");

		// Create the horizontal scroll bar */
		hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		hScrollBar.addAdjustmentListener(new HorizontalListener());
		hScrollBar.setVisible(false);
		add(hScrollBar, "South");

		// Create the vertical scroll bar */
		vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
		vScrollBar.addAdjustmentListener(new VerticalListener());
		vScrollBar.setVisible(false);
		add(vScrollBar, "East");
	}

	/**
	 * @hidden Draws the grid border. This is here to allow grid labels to be drawn.
	 * @param graphic The graphic to draw the grid border on.
	 */
	protected void drawGridBorder(Graphics graphic) {
	}

	private boolean isDisposed() {
		if (canvas == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the canvas for this picture view.
	 * 
	 * @return the canvas for this view.
	 */
	public PictureCanvas getPictureCanvas() {
		return canvas;
	}

	/**
	 * Determine if we can accept a drag. Allow the drag if we are not dragging onto
	 * a read-only shape or If we have a caret in a modifiable selection.
	 * 
	 * @param event The drag event.
	 * @return true if we can accept the drag at the point the drag is over.
	 */
	public boolean acceptDrag(DropTargetDragEvent event) {
		// The drop point is hit-tested in drawing units. Only a writable shape under the cursor is
		// accepted directly, and a Caret gets a mask bit for the handle it was found on.
		FindResult f = findShapeAtPoint(toDrawing(event.getLocation()));
		Object dragTarget = picture;

		//
		// Find the shape to drop on. If the shape is selectable,
		// accept the drop even if containing picture is read-only.
		//
		if (f != null) {
			Shape shape = f.getShape();
			dragTarget = shape;
			if (!Base.isReadOnly(shape)) {
				if (shape instanceof Caret) {
					((Caret) shape).setCaretMask(1 << f.getHandle());
				}
				return true;
			}
		}

		//
		// If the first shape is not selectable, clear the existing
		// caret (if any).
		//
		Selection selection = (Selection) getService(Selection.serviceSelector);
		if (selection != null) {
			selection.clearCaret();
		}

		//
		// If we can modify the parent container, accept drop,
		// otherwise reject drop.
		//
		return !Base.isReadOnly(dragTarget);
	}

	/**
	 * Add a key listener to the canvas.
	 * 
	 * @param listener The listener to add to the canvas.
	 */
	@Override
	public void addKeyListener(KeyListener listener) {
		canvas.addKeyListener(listener);
	}

	/**
	 * Aborts the current tool, removing any candidate shape.
	 */
	public void abortTool() {
		if (currentTool != null) {
			// The candidate shape is removed before onAbort and disposal, while currentTool is
			// still set. fireToolComplete comes last so that the default tool is selected after
			// the old tool is gone.
			if (currentTool instanceof ShapeManipulator) {
				picturePresenter.removeCandidateShape();
			}
			currentTool.onAbort(this);
			disposeCurrentTool();
			customizer.abortCheckpoint();
			fireToolComplete();
		}
	}

	/**
	 * @return true if picture can zoom by default. All ZOOM options and behaviour is
	 *         disabled if zoomAllowed is false.
	 **/
	public boolean canZoom() {
		return zoomAllowed;
	}

	/**
	 * Clear the current selection.
	 */
	public void clearSelection() {
		Selection selection = (Selection) getService(Selection.serviceSelector);
		if (selection != null) {
			selection.clearSelection();
		}
	}

	/**
	 * Creates the canvas on which we actually draw.
	 * 
	 * @return the canvas for this picture view.
	 */
	protected PictureCanvas createCanvas() {
		return new PictureCanvas(this);
	}

	/**
	 * Creates the DropTarget for this picture.
	 * 
	 * @param picture picture to be droptarget.
	 **/
	protected void createDropTarget(AbstractPicture picture) {
		new DropTarget(getCanvas(), DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK,
				new PictureDropTarget(picture, this), true);
	}

	/**
	 * Instantiates the tool, setting any required properties.
	 * 
	 * @param c the tool class to instantiate.
	 * @param context the context for the tool (we need the session among other
	 *                things).
	 * @return the created new tool.
	 * @throws IllegalAccessException    if access is not allowed
	 * @throws InstantiationException    if instantiation is not allowed
	 * @throws InvocationTargetException if the tool constructor fails.
	 * @throws NoSuchMethodException if an approriate method isn't found.
	 */
	protected Object instantiate(Class<?> c, EditContext context)
			throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Object o = c.getDeclaredConstructor().newInstance();
		Manipulator m = (Manipulator) context.getSession().getCustomizer(o, Manipulator.class);
		if (m != null) {
			m.initialise(context);
		}
		return o;
	}

	/**
	 * Creates the appropriate tool depending on the current class of tool.
	 * 
	 * @param event the event that caused us to start the tool.
	 * @param selectionDone indicates if a selection has been made.
	 * @return Object the tool instantiated (or null if none).
	 */
	protected Object createTool(MouseEvent event, boolean selectionDone) {
		// The selection tool either moves the selection or selects */
		if (currentToolClass == SelectTool.class) {
			// If there is already a selection, move the selection */
			if (picture.getNumChildrenSelected() > 0) {
				return new MoveTool(this, selectionDone);
			} else {
				return new SelectTool(this);
			}

		} else {
			//
			// Else, first clear any selection */
			clearSelection();
			if (currentToolClass != null) {
				try {
					Object newTool = instantiate(currentToolClass, getEditContext(event.getPoint()));
					if (newTool instanceof PictureTool) {
						((PictureTool) newTool).setCustomizer(customizer);
					}
					return newTool;
				} catch (Exception e) {
					showError("", e);
					return null;
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * We have a popup menu, make sure its AddObjectAction handles selections made
	 * there.
	 * 
	 * @param menu the menu to attach the add listener to.
	 */
	private void attachAddListener(JPopupMenu menu) {
		for (int i = 0; i < menu.getComponentCount(); i++) {
			Component c = menu.getComponent(i);
			if (c instanceof JMenuItem) {
				Action a = ((JMenuItem) c).getAction();
				if (a instanceof AddObjectAction) {
					AddObjectAction addObjectAction = (AddObjectAction) a;
					addObjectAction.addListener(new AddListener());
				}
			}
		}
	}

	/**
	 * Return the single selected child in the current selection. This can be null,
	 * or could be a shape, a picture, or a resource.
	 */
	@Override
	public Object getSelectedChild() {
		if (picture != null) {
			return picture.getEditShape();
		} else {
			return null;
		}
	}

	/**
	 * A new selection has been made, use it to update the set of insertion objects
	 * you can add.
	 */
	private void setInsertAction() {
		Object selection = getSelectedChild();

		// Remove any existing action */
		if (addAction != null) {
			// The Insert key binding always follows the current single selection. The old binding
			// is removed even when no new one is added.
			unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
			addAction = null;
		}

		// If we found the shape, find its Manipulator class, and get the AddObjectAction */
		if (selection != null) {
			Manipulator m = getManipulator(selection);
			if (m instanceof ContainerManipulator) {
				EditContext context = createDefaultEditContext();
				AddObjectAction aoa = ((ContainerManipulator) m).getAddObjectAction(context);
				if (aoa != null) {
					addAction = new CustomizerAddAction(getSession(), aoa);
					registerKeyboardAction(addAction, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
							JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
				}
			}
		}
	}

	/**
	 * @return a default context to use for creating new Shapes.
	 */
	@Override
	public EditContext createDefaultEditContext() {
		return new DefaultPictureEditContext(getSession(), this, new Point());
	}

	/**
	 * Create a new insert point in the picture, as to paste inserts at the right
	 * place.
	 */
	protected void setInsertPoint() {
		Selection selection = getSelection();
		EditContext context = createDefaultEditContext();
		// This assumes the picture's manipulator is a ContainerManipulator and that a selection
		// service is present.
		ContainerManipulator pm = (ContainerManipulator) getSession().getCustomizer(picture, Manipulator.class);
		selection.setPasteContext((ContainerInsertPoint) pm.createInsertPoint(context, null));
	}

	/**
	 * true if a second click on a shape clears selections, false otherwise.
	 * 
	 * @return whether the second click on a shape clears the selection or not.
	 */
	protected boolean clearOnReselect() {
		return false;
	}

	/**
	 * Process a mouse down event from the canvas. If it is not a popup trigger,
	 * change the current selection to be whatever we clicked on and process the
	 * event for the current tool. For a popup trigger, we first sanitise the
	 * selection then display the pop up menu (after creating it of course).
	 * 
	 * @param event the mouse event to process.
	 */
	public void designMouseDown(MouseEvent event) {
		//
		// If this is a popup request, stop the current tool, and
		// find the shape under the mouse. Note we also handle
		// the case of no tool but popup click.
		//
		Point p = g.toDrawing(event.getPoint());
		FindResult r = null;
		boolean selectionDone = false;
		// A right-button-only press ends any tool and clears the selection before the hit test, so
		// the context menu acts on what is under the mouse.
		if (isPopupTrigger(event)) {
			abortTool();
			clearSelection();
		}
		// Hit testing and selection happen only when idle with the select tool, or for a popup.
		if ((currentTool == null && currentToolClass == SelectTool.class) || isPopupTrigger(event)) {
			r = findShapeAtPoint(p);
			// Shift extends the selection unless Ctrl is also held.
			boolean extendSelection = event.isShiftDown() && !event.isControlDown();
			if (r == null) {
				if (!extendSelection) {
					clearSelection();
				}
			} else {
				Shape found = r.getShape();
				if (found != null) {
					if (clearOnReselect() && getSelectionCount() > 1 && !extendSelection) {
						clearSelection();
					}

					//
					// If we reselect the active shape, clear the selection, this
					// makes edit work.
					//
					if (found == picture.getEditShape() && !extendSelection) {
						clearSelection();
					}

					//
					// Otherwise we have a new caret or object to select, if not
					// already selected, do so.
					//
					if (!found.isSelected() || extendSelection) {
						//
						// If we are not extending the selection, clear any existing
						// selection.
						//
						if (!extendSelection) {
							clearSelection();
						}

						//
						// Now we have clicked on a new caret or shape,
						// select it, and refresh the display.
						//
						selectPicture(new SelectControl(picture, p, getDitherRectangle(p)));
						selectionDone = true;
					}
				}
			}
		}

		//
		// Construct the context menu and display it.
		//
		if (isPopupTrigger(event)) {
			processContextMenuEvent(event);

			//
			// Other events, start the current tool.
			//
		} else if ((event.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
			processDoubleClickEvent(event, p, selectionDone);
		}
	}

	private void processDoubleClickEvent(MouseEvent event, Point p, boolean selectionDone) {
		//
		// We are doing a double click, see if we have the left button,
		// and a tool to start, if so, start the tool and return, otherwise
		// ignore the double up + down.
		//
		if (currentTool == null) {
			// In a double click with no tool, the manipulator of the single selected shape must be
			// a PictureTool.
			if (event.getClickCount() == 2) {
				Shape shape = picture.getSingleShapeSelection();
				if (shape != null) {
					PictureTool tool = (PictureTool) getSession().getCustomizer(shape, Manipulator.class);
					tool.onDoubleClick(this, p, event);
				}
			} else {
				Object tool = createTool(event, selectionDone);
				if (tool != null) {
					setWindowState(WINDOW_USER);
					startTool(tool);
				}
			}
		}
		// This always runs, so a tool started above receives this same press event.
		mouseEvent(event);
	}

	protected void processContextMenuEvent(MouseEvent event) {
		Object s = picture.getSingleSelection();
		EditContext context = getEditContext(event.getPoint());
		Manipulator m = s == null ? null : (Manipulator) getSession().getCustomizer(s, Manipulator.class);
		JPopupMenu menu;
		if (m != null) {
			menu = m.getContextMenu(context);
		} else {
			// With no single selection the picture's own menu is shown, and the picture itself is
			// marked selected.
			menu = pictureManipulator.getContextMenu(context);
			picture.setSelected(true);
		}

		//
		// Make sure the add menu handles selections made there.
		//
		if (menu.getComponentCount() > 0) {
			attachAddListener(menu);
			SwingUtils.showPopup(menu, this, event.getX(), event.getY());
		}
	}

	/**
	 * Release all resources used by this picture view.
	 */
	@Override
	public void dispose() {
		removeListenerFromPictureShapesEnableObject();
		// Listeners are removed from the presenter before it is disposed. resetDataPrepared stops
		// paint and layout from using the presenter after this point.
		if (picturePresenter != null) {
			canvas.resetDataPrepared();
			picturePresenter.removePropertyChangeListener("bounds", canvas);
			picturePresenter.removeRepaintListener(pictureListener);
			Base.dispose(picturePresenter);
			picturePresenter = null;
		}

		if (picture != null) {
			picture.removePropertyChangeListener("background", canvas);

			Collection<Shape> shapes = picture.getContents(Shape.class);
			for (Shape shape : shapes) {
				// Selection marks are cleared on every shape so that no stale state outlives the
				// view.
				shape.setSelection(0);
			}
		}
		Base.dispose(currentTool);
		currentTool = null;

		Base.dispose(canvas);
		// Setting canvas to null is what isDisposed checks. Queued layout, scrollbar and property
		// callbacks test it and stop.
		canvas = null;

		super.dispose();
	}

	/**
	 * Handle the reply from a tool: 0 continues, 1 aborts, 2 completes the tool.
	 * 
	 * @param reply from the tool.
	 */
	private void doToolReply(int reply) {
		// Replies other than 0, 1 and 2, including 3, are ignored.
		switch (reply) {
		case 0:
			// A continuing shape tool only repaints its candidate shape.
			if (currentTool instanceof ShapeManipulator) {
				picturePresenter.repaintCandidateShape();
			}
			break;
		case 1:
			abortTool();
			break;
		case 2:
			endTool();
			break;
		}
	}

	/**
	 * Fit the contents of the picture to the bounds of the component.
	 */
	public void doZoomFit() {
		abortTool();
		setWindowState(WINDOW_FITTED);
		canvas.revalidate();
	}

	/**
	 * Refresh the Picture Presenter
	 */
	public void refresh() {
		if (picturePresenter != null) {
			picturePresenter.refresh();
		}
	}

	@Override
	public void updateContent() {
		abortTool();
		refresh();
		repaint();
	}

	/**
	 * Reset the window to the picture's default view, aborting any current tool.
	 */
	public void doResetWindow() {
		abortTool();
		setWindowState(WINDOW_RESET);
		canvas.revalidate();
	}

	/**
	 * Return a Rectangle representing the bounding box of the current selection.
	 * This will be null if nothing is selected.
	 *
	 * @param selection the selection to find the bounds for.
	 * @param includeVisibleElements if true, will include elements that can
	 *        currently be seen.
	 * @return the bounds of the current selection.
	 */
	private Rectangle getSelectionBounds(Selection selection, boolean includeVisibleElements) {
		Rectangle selBound = null;
		TreePath[] paths = selection.getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				try {
					BeanContextChild bcc = (BeanContextChild) path.getLastPathComponent();
					while (bcc != null) {
						// The loop climbs the bean-context parents until it reaches the child
						// whose context is this picture. The bounds of that top-level shape are
						// used for nested selections.
						if (bcc.getBeanContext() == picture) {
							ShapePresenter sp = picturePresenter.getShapePresenter(bcc);
							if (sp instanceof NullShapePresenter) {
								break;
							}
							Rectangle bounds = sp.getBounds();
							if (bounds != ShapePresenter.UNKNOWN_BOUNDS
									&& (includeVisibleElements || !isVisible(bounds))) {
								// This break exits only the inner parent walk. The first rectangle
								// is copied so that later add calls do not change the presenter's
								// own bounds.
								if (selBound == null) {
									selBound = new Rectangle(bounds);
									break;
								} else {
									selBound.add(bounds);
								}
							}
							break;
						}
						bcc = bcc.getBeanContext();
					}
				} catch (ClassCastException e) {
					ApplicationLogger.getLogger(getClass()).debug(e);
				}
			}
		}
		return selBound;
	}

	/**
	 * Zoom the current view level.
	 */
	public void doZoomOut() {
		if (canZoom()) {
			abortTool();
			//
			// If we are zoomed in, we can undo the inversion and get
			// the original back.
			//
			if (isZoomedIn()) {
				// zoomCounter is greater than 0 only after pushes of type ZOOM_IN that have not
				// been reset, so popping here undoes exactly one of them.
				popWindowTransform();
				updateZoomCounter(TransformType.ZOOM_OUT);
			} else {
				// When not zoomed in there is nothing to pop, so a 0.5 scale is pushed instead.
				// The translate is applied after the scale, so it moves by half the view size in
				// scaled units, which keeps the old view centred.
				AffineTransform t = new AffineTransform();
				t.scale(1 / ZOOM_IN_FACTOR, 1 / ZOOM_IN_FACTOR);
				Dimension size = getSize();
				t.translate(size.width / 2.0, size.height / 2.0);
				pushWindowTransform(t, TransformType.ZOOM_OUT, true);
			}
			endTool();
		}
	}

	/**
	 * Returns the location that the view should be zoomed into.
	 * @return location to zoom into
	 */
	private Point getZoomInSpot() {
		Point center = new Point(getSize().width / 2, getSize().height / 2);
		Rectangle sel = getSelectionBounds(getSelection(), true);
		if (sel != null) {
			sel = g.toScreen(sel);
			Point selCenter = new Point(sel.x + sel.width / 2, sel.y + sel.height / 2);
			// The spot is pushed past the selection centre, away from the view centre, by 0.55 of
			// the offset. For example, a selection centre 100px right of the view centre gives a
			// spot 155px right.
			int xCenterBinding = (int) ((selCenter.x - center.x) * getZoomInCenterBindingFactor());
			int yCenterBinding = (int) ((selCenter.y - center.y) * getZoomInCenterBindingFactor());
			return new Point(selCenter.x + xCenterBinding, selCenter.y + yCenterBinding);
		}
		return center;
	}

	/**
	 * How far the zoom spot is moved past the selection center, away from the view
	 * center, when zooming in.
	 * @return
	 * 		0 = selection center only, larger values move further away from the
	 * 		view center
	 */
	private double getZoomInCenterBindingFactor() {
		return 0.55d;
	}

	/**
	 * Zoom the current view level.
	 */
	public void doZoomIn() {
		if (canZoom()) {
			abortTool();
			Point zoomSpot = getZoomInSpot();
			AffineTransform t = new AffineTransform();
			// Translating, scaling and translating back keeps zoomSpot fixed on screen while
			// everything else doubles about it.
			t.translate(zoomSpot.x, zoomSpot.y);
			t.scale(ZOOM_IN_FACTOR, ZOOM_IN_FACTOR);
			t.translate(-zoomSpot.x, -zoomSpot.y);
			pushWindowTransform(t, TransformType.ZOOM_IN, true);
			endTool();
		}
	}

	public void doZoom(Point centre, int steps) {
		double zoomFactor = 1;
		if (steps > 0) {
			// A positive wheel rotation zooms out, each notch scaling by 0.8. A negative rotation
			// zooms in by 1.25 per notch, the inverse of 0.8. For example, steps 2 gives 0.64 and
			// steps -2 gives 1.5625.
			zoomFactor = Math.pow(0.80, steps);
		} else if (steps < 0) {
			zoomFactor = Math.pow(1.25, -steps);
		}

		// Take the current window transform and clear the transform stack */
		AffineTransform t = g.getWindowTransform();
		// The empty body is intentional: the loop just pops until the stack is empty.
		while (g.popWindowTransform() != null) {
		}
		t.translate(centre.x, centre.y);
		t.scale(zoomFactor, zoomFactor);
		t.translate(-centre.x, -centre.y);

		// Now add the new transform */
		pushWindowTransform(t, TransformType.OTHER, true);
		canvas.revalidate();
	}

	public void drop(PictureEditContext c, DropTargetDropEvent event, AtomTransferable at, DropListener l)
			throws Exception {
		if (isEditor()) {
			// let Caret be host to insertions */
			Caret caret = picture.findCaret();
			Object insertHost = picture;
			if (caret != null) {
				// A caret that is a non-leaf bean context becomes the insert host. Leaf carets and
				// non-container carets leave the picture as host.
				if (caret instanceof BeanContextEx) {
					if (!((BeanContextEx) caret).isLeaf()) {
						insertHost = (BeanContext) caret;
					}
				} else if (caret instanceof BeanContext) {
					insertHost = (BeanContext) caret;
				}
			}

			Selection s = (Selection) getService(Selection.serviceSelector);
			// A drop clears any paste context so that paste does not reuse a stale insert point.
			s.setPasteContext(null);
			if (at != null) {
				ContainerManipulator pm = (ContainerManipulator) getSession().getCustomizer(insertHost, Manipulator.class);
				at.drop(pm.createInsertPoint(c, null), event.getDropAction(), event, new PictureViewDropListener(l));
			} else {
				l.dropComplete(DnDConstants.ACTION_NONE);
			}
		}
	}

	/**
	 * Starts using the given tool. If the object passed in is one of our shapes,
	 * and we are in picture editor (not presentation), we create a candidate shape
	 * to be used with a shape manipulator.
	 * 
	 * @param object the tool to start.
	 */
	public void startTool(Object object) {
		if (object instanceof Shape) {
			picturePresenter.createCandidateShape((Shape) object);
			// A Shape is started through its Manipulator customizer, which must be a PictureTool.
			// Any other object is cast directly to a PictureTool.
			setCurrentTool((PictureTool) getSession().getCustomizer(object, Manipulator.class));
		} else {
			// Any pending checkpoint is dropped before a non-shape tool starts.
			customizer.abortCheckpoint();
			setCurrentTool((PictureTool) object);
		}
	}

	/**
	 * Ends the current tool, doing cleanup appropriately. If the tool is a
	 * ShapeManipulator, add the selected shape.
	 */
	protected void endTool() {
		if (currentTool != null) {
			// A shape tool's product is added on a daemon worker, and the candidate is removed
			// first. Other tools record a checkpoint named after the tool before being disposed.
			if (currentTool instanceof ShapeManipulator) {
				final Shape shape = (Shape) ((ShapeManipulator) currentTool).getObject();
				picturePresenter.removeCandidateShape();
				// addShape runs off the Swing thread; its selection update is posted back with
				// invokeLater.
				WorkUtilities.runDaemon(() -> addShape(shape), 3, null);
			} else {
				customizer.newCheckpoint(Base.getName(currentTool).getLocalisedString());
			}
			disposeCurrentTool();
		}
		fireToolComplete();
	}

	private void addShape(final Shape shape) {
		try {
			// Any pending checkpoint is dropped before the add so that the new checkpoint covers
			// only this shape.
			customizer.abortCheckpoint();
			pictureManipulator.add(shape);
			customizer.newCheckpoint(Base.getName(shape).getLocalisedString());
			SwingUtilities.invokeLater(() -> {
				Selection s = (Selection) getSession().getService(Selection.serviceSelector);
				s.setSelectionPath(BeanUtilities.getTreePath(shape));
				showSelectionCustomizer(shape);
			});
		} catch (AtomException e) {
			showError("", e);
		}
	}

	/**
	 * Dispose the the current tool.
	 */
	private void disposeCurrentTool() {
		// Callers must check that currentTool is not null first, because this dereferences it
		// directly.
		currentTool.dispose();
		currentTool = null;
	}

	/**
	 * Look for gravity points in a particular area, returns first found or null.
	 * 
	 * @param target rectangle to look for a gravity point in.
	 * @return the first gravity point found.
	 */
	public FindResult findGravityPoint(Rectangle target) {
		return picturePresenter.findGravityPoint(null, target);
	}

	/**
	 * Look for gravity points near a particular point, returns first found or
	 * null.
	 * 
	 * @param gravity the gravity class passed on to the presenter.
	 * @param target The drawing point to look for a gravity point close to.
	 * @return the first gravity point found.
	 */
	public FindResult findGravityPoint(Class gravity, Point target) {
		// The 6x6 box is centred on the target, with 3 drawing units on each side.
		return picturePresenter.findGravityPoint(gravity, new Rectangle(target.x - 3, target.y - 3, 6, 6));
	}

	/**
	 * Return the shape under the given drawing point, null if nothing there.
	 *
	 * @param p Point to look in.
	 * @return The found shape, or null.
	 */
	public FindResult findShapeAtPoint(Point p) {
		return picturePresenter.findShapeAtPoint(getDrawOptions(), new SelectControl(picture, p, getDitherRectangle(p)));
	}

	/**
	 * Fire a tool complete event.
	 */
	private void fireToolComplete() {
		if (defaultTool != null) {
			selectTool(defaultTool);
		}
	}

	/**
	 * Returns the canvas to which we draw.
	 * 
	 * @return JComponent - the canvas for this picture view.
	 */
	public JComponent getCanvas() {
		return canvas;
	}

	public Color getCanvasBackground() {
		if (canvas != null) {
			return canvas.getDefaultBackground();
		} else {
			return getBackground();
		}
	}

	/**
	 * @return the default grid used by this view (Picture Editor uses a visible
	 *         grid, runtime is invisible)
	 */
	protected GridSpec getDefaultGrid(boolean editor) {
		GridSpec spec = new GridSpec();
		if (!editor) {
			spec.setVisible(false);
		}
		return spec;
	}

	/**
	 * Get the draw options for the current customizer.
	 * 
	 * @return the drawing options to be used when drawing the picture.
	 */
	protected final DrawOptions getDrawOptions() {
		return customizer.getDrawOptions();
	}

	/**
	 * Override to change the default transform.
	 *
	 * @return the default affine transform that the picture will inherit if no
	 *         other transform is found.
	 */
	protected AffineTransform getDefaultTransform() {
		return null;
	}

	/**
	 * Return a clip rectangle to be used for clicks on empty areas. The selection
	 * code uses a clip rectangle to search for empty areas, this method makes it so
	 * that a picture view clicked on an empty space has the cursor dither value to
	 * search for shapes in.
	 * 
	 * @param p the point to base the clip rectangle on.
	 * @return the clip rectangle.
	 */
	public Rectangle getDitherRectangle(Point p) {
		// The dither is 3 screen pixels converted to drawing units, with a minimum of 1. The hit
		// box is twice that wide, centred on p; for example, dither 3 gives a 6x6 box from p-3.
		int dither = 3;
		Dimension pd = g.toDrawing(new Dimension(dither, dither));
		dither = Math.max(pd.width, 1);
		int dither2 = 2 * dither;
		return new Rectangle(p.x - dither, p.y - dither, dither2, dither2);
	}

	/**
	 * Returns an EditContext used by the Add commands.
	 * 
	 * @param point the point o to use in the context.
	 * @return PictureEditContext the context to use with the add commands.
	 */
	public PictureEditContext getEditContext(Point point) {
		DefaultPictureEditContext context = new DefaultPictureEditContext(getSession(), this, point);
		context.setModelPoint(toDrawing(point));
		context.setRoundedModelPoint(getRoundedPoint(context.getModelPoint()));
		context.setGrid(getGrid());
		Point p1 = toDrawing(new Point());
		Point p2 = toDrawing(new Point(getWidth(), getHeight()));
		context.setViewSize(new Dimension(p2.x - p1.x, p2.y - p1.y));
		return context;
	}

	/**
	 * Get the GrGraphics context being used for the picture.
	 *
	 * @return the GrGraphics context being used for the picture.
	 */
	public GrGraphics getGrGraphics() {
		// The shared GrGraphics is bound to a fresh canvas Graphics on every call, which replaces
		// whatever the last paint left set.
		g.setGraphics(canvas.getGraphics());
		return g;
	}

	/**
	 * Return the grid used by this picture.
	 *
	 * @return the grid used by this picture.
	 */
	public GridSpec getGrid() {
		// A copy is returned so that callers cannot change the view's grid without going through
		// setGrid.
		return new GridSpec(pictureGrid);
	}

	/**
	 * Return the picture.
	 * 
	 * @return the picture.
	 */
	public AbstractPicture getPicture() {
		return picture;
	}

	/**
	 * Return the picture presenter used by this picture view.
	 * 
	 * @return the picture presenter for this picture.
	 */
	public PicturePresenter getPicturePresenter() {
		return picturePresenter;
	}

	/**
	 * Return the nearest rounded point.
	 * 
	 * @param p the point to round.
	 * @return the rounded point.
	 */
	public Point getRoundedPoint(Point p) {
		return pictureGrid.getRoundedPoint(p);
	}

	/**
	 * Return the customizer's service for the given service selector.
	 *
	 * @return the service.
	 */
	@Override
	public Object getService(ServiceSelector selector) {
		return customizer.getService(selector);
	}

	/**
	 * Returns if we are in the designEditor or runtime view.
	 * 
	 * @return design time.
	 **/
	public boolean isDesignTime() {
		return isEditor();
	}

	/**
	 * Returns if we are in the designEditor or runtime view.
	 * 
	 * @return true if editor, false if presentation.
	 */
	@Override
	public boolean isEditor() {
		return customizer.isEditor();
	}

	/**
	 * Return true if the event should show a popup menu.
	 *
	 * @param event the mouse event to test.
	 * @return true if the event should show a popup menu, false otherwise.
	 */
	protected boolean isPopupTrigger(MouseEvent event) {
		// Only a right button with no other modifier counts as a popup. Shift+right is not a
		// popup.
		if (event.getModifiers() == InputEvent.BUTTON3_MASK) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Process a mouse event. If a tool is active the event is passed to it,
	 * otherwise the picture presenter gets it.
	 *
	 * @param event the mouse event to process.
	 */
	public void mouseEvent(MouseEvent event) {
		//
		// Dispatch the event if a tool is active...
		//
		if (currentTool != null) {
			Point p = toDrawing(event.getPoint());
			// 3 is the reply meaning nothing was done. It is also what doToolReply ignores and
			// what onKeyTyped treats as not consumed. Events other than press, release and drag
			// keep this value.
			int reply = 3;

			//
			// If rounding on and Alt is not held, round the point.
			//
			if (currentTool.getRounding() && (event.getModifiers() & InputEvent.ALT_MASK) == 0) {
				p = getRoundedPoint(p);
			}
			switch (event.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if (event.getClickCount() == 2) {
					reply = currentTool.onDoubleClick(this, p, event);
				} else {
					reply = currentTool.onMouseDown(this, p, event);
				}
				lastMove = p;
				break;
			case MouseEvent.MOUSE_RELEASED:
				reply = currentTool.onMouseUp(this, p, event);
				// The value is cleared on release so that the first drag of the next gesture is
				// always delivered.
				lastMove = null;
				break;
			case MouseEvent.MOUSE_DRAGGED:
				// Drags that land on the same drawing point as the last one, which is common after
				// rounding, are not sent to the tool again.
				if (lastMove == null || !lastMove.equals(p)) {
					reply = currentTool.onMouseMove(this, p, event);
					lastMove = p;
				}
				break;
			}
			doToolReply(reply);
		} else {
			//
			// Let the picture presenter process the event
			//
			Point drawingPoint = g.toDrawing(event.getPoint());
			PicturePresenter pp = getPicturePresenter();
			if (pp != null) {
				pp.mouseEvent(getDrawOptions(), event, drawingPoint);
			}
		}
	}

	/**
	 * Start moving the selection in the picture tab.
	 */
	public void startMove() {
		selectAttached();
		pictureManipulator.startMove(this);
	}

	/**
	 * Move the selection in the picture tab.
	 */
	public void move(MouseEvent event, Point m) {
		pictureManipulator.move(this, event, m);
	}

	/**
	 * End move the selection in the picture tab.
	 */
	public void endMove() {
		pictureManipulator.endMove(this);
		picture.clearAttached();
	}

	/**
	 * Process an escape key for this picture view. If there is a current drawing
	 * tool, we abort it, otherwise we clear the selection, close the selection
	 * editor and select the default tool.
	 */
	private void onEscapeTyped() {
		if (currentTool == null) {
			clearSelection();
			DesktopService ds = (DesktopService) getSession().getService(DesktopService.serviceSelector);
			ds.closeSelectionEditor();
			if (defaultTool != null) {
				selectTool(defaultTool);
			}
		} else {
			abortTool();
		}
	}

	/**
	 * A key has been typed, process it and consume if required. By default this
	 * passes the key to the current tool and consumes it unless the tool replies
	 * 3 (and processes any complete or abort replies from the tool).
	 * 
	 * @param event the key event to process.
	 * @return true if we processed and consumed the event, false otherwise.
	 */
	protected boolean onKeyTyped(KeyEvent event) {
		if (currentTool != null) {
			int reply = currentTool.onKey(this, event);
			doToolReply(reply);
			if (reply != 3) {
				return true;
			}
		}
		return false;
	}

	public void panView(int dx, int dy) {
		// Only the top transform is taken off, combined with the pan, and pushed back, so lower
		// stack entries are kept. An empty stack makes this do nothing.
		AffineTransform t = g.popWindowTransform();
		if (t != null) {
			AffineTransform tn = new AffineTransform();
			tn.translate(dx, dy);
			// preConcatenate applies the translation after the existing transform, so dx and dy
			// are screen pixels.
			t.preConcatenate(tn);
			pushWindowTransform(t, TransformType.OTHER, true);
			showOverlays();
			canvas.repaint();
			firePropertyChange("visibleBounds", null, getVisibleBounds());
		}
	}

	/**
	 * Used by pan tool on pan down event.
	 * 
	 * @param dx distance to shift.
	 * @param dy distance to shift.
	 */
	public void endPanView(int dx, int dy) {
		panView(dx, dy);
		canvas.setScrollbars();
	}

	/**
	 * Pop the current transform stack.
	 */
	public void popWindowTransform() {
		g.popWindowTransform();
		setWindowState(WINDOW_USER);
		canvas.revalidate();
	}

	/**
	 * Push a new transform onto the transform stack.
	 *
	 * @param transform the new transform to push onto the stack.
	 * @param type transform type (zoom in, out or other).
	 * @param isUserTransform if true, this window change has been caused by a user.
	 */
	public void pushWindowTransform(AffineTransform transform, TransformType type, boolean isUserTransform) {
		g.pushWindowTransform(transform);
		updateZoomCounter(type);
		if (isUserTransform) {
			setWindowState(WINDOW_USER);
		}
		canvas.revalidate();
	}

	private void updateZoomCounter(TransformType transform) {
		switch (transform) {
		case ZOOM_IN:
			zoomCounter++;
			break;
		case ZOOM_OUT:
			zoomCounter--;
			break;
		default:
			zoomCounter = 0;
			break;
		}
	}

	/**
	 * Remove a key listener from the canvas.
	 * 
	 * @param listener the listener to remove.
	 */
	@Override
	public void removeKeyListener(KeyListener listener) {
		canvas.removeKeyListener(listener);
	}

	/**
	 * Repaint the whole canvas.
	 */
	@Override
	public void repaint() {
		if (canvas != null) {
			canvas.repaint();
		}
	}

	/**
	 * Calls the canvas.repaint(), converting the rectangle to screen coords.
	 * 
	 * @param area the area of the canvas to repaint.
	 */
	@Override
	public void repaint(Rectangle area) {
		// Empty areas are skipped.
		if (!area.isEmpty()) {
			Rectangle r = g.toScreen(area);
			// The area is grown by 3 pixels on each side so that strokes and selection marks at
			// the edges are also repainted.
			r.grow(3, 3);
			canvas.repaint(r);
		}
	}

	/**
	 * Set the current window state.
	 * 
	 * @param windowState the current window state (e.g. reset, fitted, user etc).
	 */
	public void setWindowState(int windowState) {
		this.windowState = windowState;
	}

	public void rotateSelection(boolean clockwise) {
	}

	/**
	 * Selects all the first level attached items in the picture tab.
	 */
	public void selectAttached() {
		picturePresenter.selectAttached();
	}

	/**
	 * Select an object for further editing via DelegateUtilities.
	 * 
	 * @param object the object to select.
	 */
	private void selectDelegate(Object object) {
		DelegateUtilities.selectDelegate(object);
	}

	/**
	 * Select the delegate for the given selected object if it is a container
	 * shape.
	 *
	 * @param selected the newly selected object.
	 */
	protected void showSelectionCustomizer(Object selected) {
		if (selected instanceof Shape && ((Shape) selected).isContainer()) {
			selectDelegate(selected);
		}
	}

	/**
	 * Select a new shape on the picture, this should be called for a left or popup
	 * trigger MouseDown only.
	 * 
	 * @param sel the selection control describing what was clicked on.
	 */
	public void selectPicture(SelectControl sel) {
		int old = getSelection().getSelectionCount();
		picturePresenter.selectPicture(getDrawOptions(), sel);
		Object selection = getSingleSelection();

		//
		// If nothing was selected before and now something is, show its
		// customizer.
		//
		if (old == 0 && selection != null) {
			showSelectionCustomizer(selection);
		}
		setInsertAction();
		setInsertPoint();
	}

	/**
	 * @return true if the given bounds are visible in the view.
	 */
	private boolean isVisible(Rectangle bounds) {
		Rectangle viewArea = g.toDrawing(getBounds());
		return viewArea.intersects(bounds);
	}

	/**
	 * Show the given selection, if possible, by panning it into the centre of the
	 * view.
	 * 
	 * @param s the selection to show.
	 * @return true if the method was able to show the selection, false otherwise.
	 */
	public boolean showSelection(Selection s) {
		Rectangle show = getSelectionBounds(s, false);
		if (show != null) {
			Point centre = new Point(show.x + show.width / 2, show.y + show.height / 2);
			Point screenPoint = toScreen(centre);
			Point viewCentre = new Point(getWidth() / 2, getHeight() / 2);
			// The pan moves the selection's screen centre onto the view centre. For example, a
			// centre at (500,100) in a 400x300 view pans by (-300,50).
			panView(viewCentre.x - screenPoint.x, viewCentre.y - screenPoint.y);
		}
		if (show != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return true if the view is zoomed in.
	 **/
	public boolean isZoomedIn() {
		if (zoomCounter > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the currently selected tool action.
	 */
	public ToolAction getSelectedTool() {
		return tool;
	}

	/**
	 * Set the tool to be used by this View.
	 * 
	 * @param tool the ToolAction to select.
	 */
	public void selectTool(ToolAction tool) {
		// This static counter blocks re-entry. abortTool fires tool completion, which can call
		// selectTool(defaultTool) again, and nested calls are ignored. Because the field is
		// static, the guard is shared by every PictureView.
		if (selectingTool == 0) {
			try {
				selectingTool++;
				abortTool();
				// Passing null clears the tool class, the action and the cursor, which leaves the
				// view with no tool.
				if (tool != null) {
					selectToolClass(tool.getToolClass());
					this.tool = tool;
					setCursor(tool.getCursor());
					tool.setSelected(true);
				} else {
					selectToolClass(null);
					this.tool = null;
					setCursor(null);
				}
			} finally {
				// The counter is decremented in finally so that an exception cannot leave tool
				// selection blocked for every view.
				selectingTool--;
			}
		}
	}

	private void selectToolClass(Class<? extends PictureTool> toolClass) {
		// The previous action is deselected before this.tool is replaced, so this must run before
		// the field is assigned.
		if (this.tool != null) {
			this.tool.setSelected(false);
		}
		currentToolClass = toolClass;
	}

	/**
	 * Set the background colour of the canvas.
	 *
	 * @param colour the new background colour.
	 */
	public void setCanvasBackground(Color colour) {
		canvas.setDefaultBackground(colour);
	}

	/**
	 * @return Returns the defaultTool.
	 */
	public ToolAction getDefaultTool() {
		return defaultTool;
	}

	/**
	 * @param tool Set the default tool to be used by this View.
	 */
	public void setDefaultTool(ToolAction tool) {
		defaultTool = tool;
		selectTool(tool);
	}

	/**
	 * @return Returns the customizer.
	 */
	public PictureCustomizer getCustomizer() {
		return customizer;
	}

	/**
	 * Set the current picture customizer the view uses.
	 * 
	 * @param customizer the new customizer to set.
	 */
	public void setCustomizer(PictureCustomizer customizer) {
		this.customizer = customizer;
	}

	/**
	 * Set the grid this picture should used.
	 *
	 * @param grid the new grid to use.
	 */
	public void setGrid(GridSpec grid) {
		pictureGrid = grid;
		repaint();
	}

	/**
	 * Return a new presenter for the given picture.
	 * 
	 * @param picture the picture to create a presenter for.
	 *
	 * @return the new presenter.
	 */
	public PicturePresenter createPicturePresenter(PictureModel picture) {
		try {
			// Any creation failure is logged and rethrown unchecked, with only the message kept.
			PicturePresenter pp = (PicturePresenter) session.createCustomizer(picture, PicturePresenter.class);
			if (pp instanceof AbstractPicturePicturePresenter) {
				AbstractPicturePicturePresenter app = (AbstractPicturePicturePresenter) pp;
				app.setView(this);
			}
			return pp;
		} catch (Exception e) {
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0048", e, e);
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Set the object to view, we accept only pictures.
	 */
	@Override
	public void setObject(Object object) {
		super.setObject(object);
		if (object instanceof AbstractPicture) {
			picture = (AbstractPicture) object;
			createDropTarget(picture);
			// The grid is chosen only after the customizer is known. Editors show a visible grid
			// and runtime views hide it.
			pictureGrid = getDefaultGrid(isEditor());
			// The presenter must exist before its listeners are added and before canvas.setObject,
			// which schedules a layout that reads its bounds.
			picturePresenter = (AbstractPicturePicturePresenter) createPicturePresenter(picture);
			picturePresenter.addRepaintListener(pictureListener);
			picturePresenter.addPropertyChangeListener("bounds", canvas);
			picture.addPropertyChangeListener("background", canvas);
			pictureManipulator = (PictureManipulator) getSession().getCustomizer(picture, Manipulator.class);
			canvas.setObject(object);
			addListenerToPictureShapesEnableObject();
		}
	}

	/**
	 * Adds listener to Picture Shapes Enable Object. This is required for updated
	 * of shapes on enablerListener change.
	 */
	private void addListenerToPictureShapesEnableObject() {
		enablerListener(true);
	}

	/**
	 * Removes listener to Picture Shapes Enable Object. This is required for
	 * updated of shapes on enablerListener change.
	 */
	private void removeListenerFromPictureShapesEnableObject() {
		enablerListener(false);
	}

	/**
	 * Adds/removes listener from Picture Shapes Enable Object. This is required for
	 * updated of shapes on enablerListener change.
	 * 
	 * @param add an Add or Remove listener boolean.
	 */
	private void enablerListener(boolean add) {
		setModelListener(picture, add);
	}

	/**
	 * Sets ModelListener on the picture pic Model.
	 * 
	 * @param picModel pic Model to retrieve enablers.
	 * @param add    an Add or Remove listener boolean.
	 */
	private void setModelListener(PictureModel picModel, boolean add) {
		if (picModel instanceof ContainerAtom) {
			Collection<AbstractShape> shapes = ((ContainerAtom) picModel).getChildren(AbstractShape.class);
			for (AbstractShape shape : shapes) {
				Object enableObject = null;
				try {
					enableObject = shape.getRefTarget(shape.getEnable());
					if (enableObject instanceof GrAtom) {
						GrAtom enabler = (GrAtom) enableObject;
						if (add) {
							addEnablerListener(enabler);
						} else {
							enabler.removeEventListener(enableUpdateListener);
						}
					}
				} catch (TargetNotFoundException e) {
					// ok if enable target is not found
				}
				// Instances without their own enable target have their inner picture walked
				// recursively, so nested enablers are listened to as well.
				if (enableObject == null && (Object) shape instanceof PictureInstance) {
					setModelListener(((PictureInstance) (Object) shape).getInstancePicture(), add);
				}
			}
		}
	}

	/**
	 * Listens to enabler and refresh this view on enabler change.
	 * 
	 * @param enabler a GrAtom.
	 **/
	private void addEnablerListener(GrAtom enabler) {
		// One listener instance is shared so that the remove path can take it off every enabler it
		// was added to.
		if (enableUpdateListener == null) {
			enableUpdateListener = event -> {
				// A listener that fires after dispose does nothing.
				if (event instanceof ModelPropertyChange && !isDisposed()) {
					refresh();
				}
			};
		}
		enabler.addEventListener(enableUpdateListener);
	}

	/**
	 * Shows an error.
	 * 
	 * @param title a Title that describes the error that has happened.
	 * @param text the text to report
	 */
	@Override
	public void showError(String title, String text) {
		ReportingUtilities.showError(getSession(), title, text);
	}

	/**
	 * Show an error to the users.
	 * 
	 * @param title a Title that describes the error that has happened.
	 * @param exception the exception to report
	 */
	@Override
	public void showError(String title, Throwable exception) {
		ReportingUtilities.showError(getSession(), title, exception);
	}

	/**
	 * @param tool tool to set as current.
	 */
	protected void setCurrentTool(PictureTool tool) {
		// The old tool is disposed before being replaced, so two tools are never live at once.
		Base.dispose(currentTool);
		currentTool = tool;
	}

	/**
	 * Support method to convert a Point in screen coordinates to model coordinates.
	 * 
	 * @param p the point in screen coordinates.
	 * @return the equivalent model coordinates (which could be totally different
	 *         for an inverted diagram, own units, etc).
	 */
	public Point toDrawing(Point p) {
		return g.toDrawing(p);
	}

	/**
	 * Support method to convert a size in screen coordinates to model coordinates.
	 * 
	 * @param d the size in screen coordinates.
	 * @return the equivalent model size.
	 */
	public Dimension toDrawing(Dimension d) {
		return g.toDrawing(d);
	}

	/**
	 * Support method to convert a Point in model coodinates to Screen coordinates.
	 * 
	 * @param p the point in model coordinates.
	 * @return the equivalent screen coordinates (which could be totally different
	 *         for an inverted diagram, own units, etc).
	 */
	public Point toScreen(Point p) {
		return g.toScreen(p);
	}

	/**
	 * @return a string description of this picture view.
	 */
	@Override
	public String toString() {
		return getClass().getName() + "@" + hashCode() + " [" + picture + "]";
	}

	//
	// We are in presentation mode, so do not do the clicked and unclicked toggling
	// of the normal ObjectEditor.mouseEvent() method
	//
	protected void viewMouseEvent(MouseEvent event) {
		// Let the picture presenter process the event */
		Point drawingPoint = g.toDrawing(event.getPoint());
		PicturePresenter pp = getPicturePresenter();
		if (pp != null && !pp.mouseEvent(getDrawOptions(), event, drawingPoint)) {
			//
			// Not handled, so do default
			//
			if (event.getID() == MouseEvent.MOUSE_PRESSED && currentTool == null) {
				Object newTool = createTool(event, false);
				if (newTool != null) {
					startTool(newTool);
				}
			}
			mouseEvent(event);
		}
	}

	/**
	 * Add an overlay to a point. The overlay will float on the canvas and be right
	 * reference to the draw point given.
	 * 
	 * @param component thecomponent to float on the canvas.
	 * @param modelPoint the point in model coordinates to float the overlay
	 *        component.
	 *
	 * @return the newly added overlay.
	 */
	public PictureOverlay addOverlay(Component component, Point modelPoint) {
		PictureOverlay o = new PictureOverlay(this, component, modelPoint);
		overlays.add(o);
		o.show();
		canvas.setScrollbars();
		return o;
	}

	/**
	 * Remove a gien overlay from the view.
	 * 
	 * @param overlay the overlay to remove.
	 */
	public void removeOverlay(PictureOverlay overlay) {
		overlay.hide();
		overlays.remove(overlay);
		canvas.setScrollbars();
	}

	private void showOverlays() {
		for (PictureOverlay overlay : overlays) {
			overlay.show();
		}
	}

	/**
	 * Returns the bounds of the presenter.
	 *
	 * @return the bounds of the picture presenter.
	 */
	protected Rectangle getPresenterBounds() {
		return picturePresenter.getBounds();
	}

	/**
	 * Get the priority for the layout task for this view: 2 in the editor, 6
	 * otherwise.
	 *
	 * @return the priority to run the layout task on.
	 */
	public int layoutTaskPriority() {
		return isEditor() ? 2 : 6;
	}

	public Rectangle getDrawingBounds() {
		if (picturePresenter != null) {
			return getPresenterBounds();
		} else {
			return null;
		}
	}

	public Rectangle getVisibleBounds() {
		if (canvas != null) {
			Dimension d = canvas.getSize();
			return g.toDrawing(new Rectangle(0, 0, d.width, d.height));
		} else {
			return new Rectangle(0, 0, 0, 0);
		}
	}

	public void paintOverview(Graphics2D graphics) {
		//
		// We need to draw the whole picture, so get all the transforms
		// off the stack, and switch double buffering off.
		//
		RepaintManager rm = RepaintManager.currentManager(canvas);
		boolean db = rm.isDoubleBufferingEnabled();
		rm.setDoubleBufferingEnabled(false);
		Deque<AffineTransform> oldTransforms = new LinkedList<>();

		// Remove all transforms on stack.
		for (AffineTransform t = g.popWindowTransform(); t != null; t = g.popWindowTransform()) {
			oldTransforms.push(t);
		}

		//
		// Now paint the bounds...Set the graphics to use the DrawOptions
		// for an overview, and paint the canvas.
		//
		try {
			// The draw options are cloned so that setting overview does not change the
			// customizer's shared options.
			DrawOptions overviewOptions = (DrawOptions) getDrawOptions().clone();
			overviewOptions.setOverview(true);
			Graphics2D g2 = (Graphics2D) graphics.create();
			g2.setRenderingHint(drawOptionsKey, overviewOptions);
			canvas.paint(g2);
			g2.dispose();
		} catch (CloneNotSupportedException e) {
			ApplicationLogger.getLogger(getClass()).debug(e);
		}

		//
		// Now replace all the old transforms, and switch double buffering back
		// on.
		//
		while (!oldTransforms.isEmpty()) {
			g.pushWindowTransform(oldTransforms.pop());
		}
		// Restoring the stack still resets zoomCounter to 0, so the next zoom out cannot undo an
		// earlier zoom in.
		updateZoomCounter(TransformType.OTHER);
		rm.setDoubleBufferingEnabled(db);
	}

	public void setVisibleOrigin(Point p) {
		AffineTransform t = g.getDrawTransform();
		if (t != null) {
			AffineTransform tn = new AffineTransform();
			// Only the scale of the current draw transform is kept. Rotation or shear is dropped,
			// and the origin is moved so that p is at the top left.
			tn.scale(t.getScaleX(), t.getScaleY());
			tn.translate(-p.x, -p.y);
			canvas.setWindowTransform(tn);
			setWindowState(WINDOW_USER);
			showOverlays();
			canvas.repaint();
			canvas.setScrollbars();
		}
	}

	public void setZoomAllowed(boolean newZoomAllowed) {
		zoomAllowed = newZoomAllowed;
	}

	/**
	 * Selects the Object added on add event.
	 */
	private class AddListener implements AddObjectListener {
		@Override
		public void objectAdded(AddObjectEvent event) {
			showSelectionCustomizer(event.getChild());
		}
	}

	/**
	 * Key used to store the DrawOptions in the renderingHints.
	 */
	private static class ContextKey extends RenderingHints.Key {
		public ContextKey() {
			super(654321);
		}

		@Override
		public boolean isCompatibleValue(Object val) {
			return val instanceof DrawOptions;
		}
	}

	/**
	 * Add action for subcustomizer, this wraps the real AddObjectAction, proxying
	 * it, and shows the customizer of added objects.
	 */
	private class CustomizerAddAction extends CheckpointAction implements AddObjectListener {
		private static final long serialVersionUID = 9101576232418841579L;
		transient AddObjectAction addAction;

		// Create an add action given a session, and an add action */
		CustomizerAddAction(Session session, AddObjectAction addAction) {
			super(session);
			this.addAction = addAction;
			addAction.addListener(this);
		}

		// deffer to the proxied add action */
		@Override
		public void actionPerformed(ActionEvent event) {
			addAction.actionPerformed(event);
		}

		/**
		 * Selects the Object added on add event.
		 */
		@Override
		public void objectAdded(AddObjectEvent event) {
			showSelectionCustomizer(event.getChild());
		}
	}

	/**
	 * Scroll bar listener.
	 */
	private class HorizontalListener implements AdjustmentListener {
		@Override
		public void adjustmentValueChanged(AdjustmentEvent event) {
			if (!settingScrollbars) {
				// A scroll bar increase means the view moves right, so the drawing is panned by
				// the negative delta. For example, old 10 and new 30 gives panView(-20, 0).
				panView(oldHValue - event.getValue(), 0);
				oldHValue = event.getValue();
			}
		}
	}

	public class PictureCanvas extends JPanel implements PropertyChangeListener, Disposable {
		private static final long serialVersionUID = -3724262372840723718L;
		private final PictureView view;
		private transient AbstractPicture picture;
		private Color defaultBackground;
		private Integer pictureHeight;
		private Integer pictureWidth;
		private int repaintColourIndex;

		public PictureCanvas(PictureView owner) {
			super(null);
			view = owner;
			// These events must be enabled for the process overrides to receive them without
			// registered listeners.
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
			enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
			enableEvents(AWTEvent.KEY_EVENT_MASK);
			setDoubleBuffered(true);
			setOpaque(false);
			ToolTipManager.sharedInstance().registerComponent(this);
		}

		/**
		 * Display the tooltip in multiple rows.
		 */
		@Override
		public JToolTip createToolTip() {
			return new MultilineToolTip(this);
		}

		@Override
		public void dispose() {
			ToolTipManager.sharedInstance().unregisterComponent(this);
		}

		/**
		 * Reset the canvas display to the bounds of the picture.
		 */
		void resetWindow() {
			// resetWindow needs a presenter and a non-empty canvas, and otherwise does nothing.
			if (picturePresenter == null) {
				ApplicationLogger.getLogger(PictureView.this.getClass())
						.debug("resetWindow : picturePresenter == null");
				return;
			}
			Rectangle viewBounds = getBounds();
			if (!viewBounds.isEmpty()) {
				Rectangle bounds = PictureView.this.getPresenterBounds();
				AffineTransform t = PictureView.this.getDefaultTransform();
				// If the picture doesn't have bounds */
				if (bounds.isEmpty()) {
					if (t == null) {
						t = new AffineTransform();
					}
					setWindowTransform(t);
					updateWindow();

					//
					// The picture has bounds, so get them
					//
				} else {
					if (t != null) {
						Rectangle b = TransformUtilities.transform(t, bounds);
						if (viewBounds.contains(b)) {
							setWindowTransform(t);
							updateWindow();
						} else {
							fitToCanvas(1.0);
						}
					} else {
						fitToCanvas(1.0);
					}
				}
			}
		}

		/**
		 * Set the transform.
		 * 
		 * @param transform Transform to set.
		 **/
		private void setWindowTransform(AffineTransform transform) {
			// The empty body is intentional: the whole stack is cleared so that the new transform
			// is the only entry, and the zoom count is reset.
			while (PictureView.this.g.popWindowTransform() != null) {
			}
			updateZoomCounter(TransformType.OTHER);
			PictureView.this.g.pushWindowTransform(transform);
		}

		/**
		 * Update layout and update scrollbars.
		 **/
		void updateWindow() {
			PictureView.this.showOverlays();
			// Scroll bars are set on the event thread, after any queued layout, and skipped if the
			// view was disposed.
			SwingUtilities.invokeLater(() -> {
				if(!isDisposed()){					
					setScrollbars();
				}
			});
			repaint();
		}

		/**
		 * Calls correct layout task based od windowState.
		 **/
		protected void layoutTask() {
			switch (windowState) {
			case WINDOW_USER:
				updateWindow();
				break;
			case WINDOW_RESET:
				resetWindow();
				break;
			case WINDOW_FITTED:
				fitToCanvas();
				break;
			default:
				// An unknown state is rejected so that layout cannot silently keep a stale window.
				throw new IllegalStateException("Unknown Window State: " + windowState);
			}
		}

		/**
		 * @override
		 * @see java.awt.Component#doLayout()
		 */
		@Override
		public void doLayout() {
			if (picturePresenter == null) {
				ApplicationLogger.getLogger(PictureView.this.getClass()).debug("doLayout : picturePresenter == null");
			} else if (isDataPrepared()) {
				WorkUtilities.runLater(() -> {
					if (!isDisposed()) {
						layoutTask();
						pictureViewDoLayout();
					}
				}, layoutTaskPriority());
			}
		}
		
		private void pictureViewDoLayout() {
			SwingUtilities.invokeLater(() -> {
				if(!isDisposed()){					
					PictureView.super.doLayout();
				}
			});
		}

		/**
		 * Fit the current picture to the canvas. Calculate bounds repeatedly if they
		 * are changing too often.
		 */
		public void fitToCanvas() {
			// An explicit fit allows up to 4x magnification; a reset fit allows at most 0.99.
			fitToCanvas(4.0);
		}

		public void fitToCanvas(double maxScale) {
			if (picturePresenter == null) {
				ApplicationLogger.getLogger(PictureView.this.getClass()).debug("fitToCanvas: picturePresenter == null");
				return;
			}
			Rectangle viewBounds = view.getBounds();
			Rectangle bounds = PictureView.this.getPresenterBounds();
			// The view must be more than 4 pixels in each dimension, so the margin leaves a
			// positive size, and the bounds must be non-empty.
			if (biggerThan(viewBounds, 4) && biggerThan(bounds, 0)) {
				int iterations = fitToCanvas(viewBounds, bounds, 20, maxScale);
				if (iterations > 20) {
					ApplicationLogger.getLogger(this.getClass()).error("GRADEX.SWGDLYBASE.0049",
							"Fit to canvas : bounds not stable", new Exception());
				}
				updateWindow();
			}
		}

		private boolean biggerThan(Rectangle bounds, int i) {
			if (bounds.getWidth() > i && bounds.getHeight() > i) {
				return true;
			} else {
				return false;
			}
		}

		private int fitToCanvas(Rectangle viewBounds, Rectangle bounds, int maxIterations, double maxScale) {
			int iterations = 0;
			boolean fitted = false;
			// The loop always runs at least once and at most maxIterations times; the returned
			// count exceeds maxIterations only when the bounds never fit, because the
			// post-increment still counts the failing check.
			while (!fitted && iterations++ < maxIterations) {
				// The 4 pixels keep a small margin inside the view. For example, a 404x304 view
				// with 200x100 bounds gives hScale 2.0 and vScale 3.0, so the smaller value 2.0 is
				// used and the whole picture fits.
				double hScale = (double) (viewBounds.width - 4) / bounds.width;
				double vScale = (double) (viewBounds.height - 4) / bounds.height;
				double scale = Math.min(hScale, vScale);
				if (scale > maxScale) {
					// A maxScale of exactly 1.0 is pulled down to 0.99, so a reset never draws at
					// full size and keeps a sliver of margin. Any other cap is used as it stands.
					scale = maxScale == 1.0 ? 0.99 : maxScale;
				}
				// Replace all transforms with the fitted one.
				setWindowTransform(createAffineTransform(scale, bounds, viewBounds));
				PictureView.this.showOverlays();
				// The screen bounds are measured again after the transform is applied, with
				// overlays added, so that the next pass can shrink further if overlays or
				// presenter bounds grew.
				Rectangle sb = PictureView.this.g.toScreen(PictureView.this.getPresenterBounds());
				Rectangle ob = getOverlayBounds();
				if (!ob.isEmpty()) {
					sb.add(ob);
				}
				fitted = viewBounds.width >= sb.width && viewBounds.height >= sb.height;
				// The next pass fits the enlarged screen area, converted back to drawing units, so
				// each iteration can only widen the target.
				bounds = PictureView.this.g.toDrawing(sb);
			}
			return iterations;
		}

		private Rectangle getOverlayBounds() {
			Rectangle r = new Rectangle();
			for (PictureOverlay overlay : PictureView.this.overlays) {
				Rectangle ob = overlay.getBounds();
				// The first non-empty overlay rectangle is used as the start, because adding to an
				// empty Rectangle at (0,0) would include the origin. That first rectangle is then
				// grown in place by add.
				if (r.isEmpty()) {
					r = ob;
				} else {
					r.add(ob);
				}
			}
			return r;
		}

		/**
		 * Override this method to change how the picture is initally draw fitted to the
		 * PictureView content pane.
		 *
		 * @param scale the scale needed to fit the drawing to the content pane.
		 * @param bounds the picture bounds
		 * @param viewBounds the content pane bounds.
		 * 
		 * @return the transform to use on the drawing when drawn fitted to the content
		 *         pane.
		 **/
		protected AffineTransform createAffineTransform(double scale, Rectangle bounds, Rectangle viewBounds) {
			AffineTransform t = new AffineTransform();
			t.scale(scale, scale);
			t.translate(-bounds.x, -bounds.y);

			// Calculate any space left over due to the aspect ratios being different.
			double spareWidth = viewBounds.width / scale - bounds.width;
			double spareHeight = viewBounds.height / scale - bounds.height;
			t.translate(spareWidth / 2, spareHeight / 2);
			return t;
		}

		/**
		 * @return the default background.
		 **/
		public Color getDefaultBackground() {
			return defaultBackground;
		}

		/**
		 * Returns the maximum tooltip width.
		 **/
		protected int getToolTipMaxWidth() {
			return 50;
		}

		/**
		 * Return the presenter-specific authored tooltip.
		 **/
		@Override
		public String getToolTipText(MouseEvent e) {
			if (e == null) {
				return null;
			}
			Point p = toDrawing(e.getPoint());
			if (picturePresenter != null) {
				FindResult f = picturePresenter.findShapeAtPoint(getDrawOptions(), new SelectControl(picture, p));
				if (f != null) {
					Shape shape = f.getShape();
					if (shape != null) {
						String authoredToolTip = shape.getAuthoredToolTip();
						if (!StringUtilities.isEmptyString(authoredToolTip)) {
							return authoredToolTip;
						} else if (Base.isRuntime()) {
							return shape.getToolTip();
						} else {
							AtomDisplayService display = (AtomDisplayService) Base.getDevelopmentEnvironment()
									.getService(AtomDisplayService.serviceSelector);
							if (display != null) {
								CellProperties cell = display.render(PictureView.this, shape);
								return cell != null ? cell.getToolTipText() : null;
							}
						}
					}
				}
			}
			return null;
		}

		/**
		 * Return true, the canvas is focus traversable (e.g. for keyboard shortcuts
		 * to work).
		 */
		@Override
		@Deprecated
		public boolean isFocusTraversable() {
			return true;
		}

		/**
		 * Set the rendering hints for drawing this component, and paint the component.
		 */
		@Override
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			// A hint set by paintOverview wins; otherwise the customizer's options are used. This
			// lets the overview draw with its own options through the normal paint path.
			DrawOptions options = (DrawOptions) ((Graphics2D) g).getRenderingHint(PictureView.drawOptionsKey);
			if (options == null) {
				options = getDrawOptions();
			}
			g2.setRenderingHint(PictureView.drawOptionsKey, options);
			super.paint(g2);
			g2.dispose();
		}

		/**
		 * Paint the picture.
		 * 
		 * @param pg the graphics context to paint on.
		 */
		@Override
		public void paintComponent(Graphics pg) {
			// Clear the exposed area, using the picture background colour */
			Rectangle r = pg.getClipBounds();
			// The exposed area is filled by hand because the canvas is not opaque.
			if (r != null) {
				pg.setColor(getBackground());
				pg.fillRect(r.x, r.y, r.width, r.height);
			}
			super.paintComponent(pg);

			// Scratch context for this paint */
			if (isDataPrepared() && picturePresenter != null && PictureView.this.getPresenterBounds() != null) {
				Graphics2D scratchGraphics = (Graphics2D) pg.create();
				try {
					DrawOptions options = (DrawOptions) ((Graphics2D) pg).getRenderingHint(PictureView.drawOptionsKey);
					scratchGraphics.setRenderingHint(PictureView.drawOptionsKey, options);

					// Draw the actual picture */
					g.setGraphics(scratchGraphics);
					if (pictureHeight != null && pictureWidth != null) {
						// A set panel size clips drawing to that many pixels from the origin.
						g.setClip(new Rectangle(0, 0, pictureWidth, pictureHeight));
					}
					if (options.showRepaints()) {
						// The index is masked with 0x03, which cycles through the 4 colours and
						// stays in range after int overflow.
						g.setFill(PictureView.repaintColours[repaintColourIndex++ & 0x03]);
						g.fillRect(PictureView.this.getPresenterBounds());
					}
					picturePresenter.drawPicture(g, options);
					if (options.showOrigin()) {
						g.drawMark(2, Color.blue, new Point());
					}

					// Draw the grid */
					if (pictureGrid.isVisible() && !options.isOverview()) {
						drawGridBorder(pg);
						g.drawGrid(pictureGrid.getGridSize().width);
					}

				} catch (Throwable e) {
					ApplicationLogger.getLogger(this.getClass()).error("GRADEX.SWGDLYBASE.0050", e, e);
				} finally {
					scratchGraphics.dispose();
				}
			}
		}

		public Integer getPictureHeight() {
			return pictureHeight;
		}

		public void setPictureHeight(Integer picturePanelHeight) {
			this.pictureHeight = picturePanelHeight;
		}

		public Integer getPictureWidth() {
			return pictureWidth;
		}

		public void setPictureWidth(Integer picturePanelWidth) {
			this.pictureWidth = picturePanelWidth;
		}

		/**
		 * Process a key event.
		 * 
		 * @param e the event to process.
		 */
		@Override
		protected void processKeyEvent(KeyEvent e) {
			boolean consumed = false;
			if (e.getID() == KeyEvent.KEY_TYPED) {
				// The key char is compared with VK_ESCAPE, which shares the ASCII escape code, in
				// KEY_TYPED events. Escape is always consumed.
				if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
					PictureView.this.onEscapeTyped();
					consumed = true;
				} else {
					consumed = PictureView.this.onKeyTyped(e);
				}
			}
			if (consumed) {
				e.consume();
			}
			super.processKeyEvent(e);
		}

		private boolean isPanTool = false;
		private boolean isMove = false;

		/**
		 * Process mouse events from the canvas, these are then sent to the current tool
		 * if one is in progress, otherwise, if it is a mouse down, a new tool is
		 * started.
		 * 
		 * @param e the event to process.
		 */
		@Override
		public void processMouseEvent(MouseEvent e) {
			super.processMouseEvent(e);
			if (isView()) {
				PictureView.this.viewMouseEvent(e);
			} else if (e.getButton() == MouseEvent.BUTTON1) {
				if (e.getID() == MouseEvent.MOUSE_PRESSED) {
					requestFocus();
					PictureView.this.designMouseDown(e);
				} else {
					PictureView.this.mouseEvent(e);
				}
			} else if (e.getButton() == MouseEvent.BUTTON3) {
				// With the select or pan tool, pressing the right button switches to the pan
				// action if there is one. Releasing it restores the default tool, and a release
				// without a drag acts as a popup click.
				if (PictureView.this.currentToolClass == SelectTool.class
						|| PictureView.this.currentToolClass == PanTool.class) {
					if (e.getID() == MouseEvent.MOUSE_PRESSED) {
						if (PictureView.this.currentToolClass != PanTool.class) {
							if(PictureView.this.customizer.getPanAction() != null){
								// The class is set before selectTool, and selectTool then sets it
								// again. The pan tool is built directly with createTool, bypassing
								// startTool.
								PictureView.this.currentToolClass = PanTool.class;
								PictureView.this.selectTool(PictureView.this.customizer.getPanAction());
								Base.dispose(PictureView.this.currentTool);
								PictureView.this.currentTool = (PanTool) PictureView.this.createTool(e, false);
								isPanTool = true;
							} else {
								isPanTool = false;
							}
							isMove = false;
						} else {
							final Object newTool = PictureView.this.createTool(e, false);
							if (newTool != null) {
								PictureView.this.setWindowState(PictureView.WINDOW_USER);
								PictureView.this.startTool(newTool);
							}
							PictureView.this.mouseEvent(e);
						}
					}
					if (e.getID() == MouseEvent.MOUSE_RELEASED) {
						if (isPanTool && PictureView.this.currentToolClass == PanTool.class) {
							PictureView.this.selectTool(PictureView.this.defaultTool);
							isPanTool = false;
						}
						if (!isMove) {
							requestFocus();
							PictureView.this.designMouseDown(e);
						}
					}
				} else {
					// Process right mouse events on any other tool than SelectTool or PanTool.
					requestFocus();
					PictureView.this.designMouseDown(e);
				}
			} else {
				PictureView.this.mouseEvent(e);
			}
		}

		protected boolean isView() {
			return !isEditor();
		}

		/**
		 * Process mouse motion events from the canvas, these are then sent to the
		 * current tool if one is in progress.
		 * 
		 * @param e the motion event to process.
		 */
		@Override
		public void processMouseMotionEvent(MouseEvent e) {
			super.processMouseMotionEvent(e);
			// Any motion sets isMove, so the following right release is treated as a pan end
			// rather than a popup click.
			isMove = true;
			if (isView()) {
				PictureView.this.viewMouseEvent(e);
			} else {
				PictureView.this.mouseEvent(e);
			}
		}

		/**
		 * Process the mouse wheel events unless wheel zooming is disabled. A notch
		 * down zooms out, a notch up zooms in.
		 * 
		 * @param event the wheel event to process.
		 */
		@Override
		protected void processMouseWheelEvent(MouseWheelEvent event) {
			if (PictureView.this.canZoom()) {
				switch (event.getScrollType()) {
				case MouseWheelEvent.WHEEL_UNIT_SCROLL:
					// Block scroll is ignored, and wheel zoom can be turned off by a property.
					if (!PropertyManager.getBooleanProperty("disableMouseWheelZooming")) {
						PictureView.this.doZoom(PictureView.this.g.toDrawing(event.getPoint()),
								event.getWheelRotation());
					}
					break;
				case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
					break;
				default:
					throw new IllegalStateException("Unknown scroll type: " + event.getScrollType());
				}
			}
		}

		/**
		 * Handle a picture property change event. This is either to set the scroll bars
		 * on a property change event (bounds property), or to set the background on a
		 * picture background change.
		 * 
		 * @param event property change event fired by the presenter or picture.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// Property events can arrive on any thread, so they are handled on the event thread
			// and ignored after dispose.
			SwingUtilities.invokeLater(() -> propertyChanged(event));
		}

		private void propertyChanged(PropertyChangeEvent event) {
			if (isDisposed()) {
				return;
			}
			if ("bounds".equals(event.getPropertyName())) {
				PictureView.this.firePropertyChange("drawingBounds", event.getOldValue(),
						event.getNewValue());
				setScrollbars();
			} else if ("background".equals(event.getPropertyName())) {
				setBackground();
			}
		}

		/**
		 * Set the background colour of the picture view. If the given colour is null,
		 * the call is ignored.
		 * 
		 * @param c the background colour to set for the picture view (or null to ignore
		 *            the call!)
		 */
		@Override
		public void setBackground(Color c) {
			if (c != null) {
				super.setBackground(c);
			}
		}

		/**
		 * Set the background of the picture view based on the picture background,
		 * falling back to the default background and then white.
		 */
		public void setBackground() {
			Color c = null;
			if (picture != null) {
				c = picture.getBackground();
			}
			// The background falls back from the picture colour to the default colour and then to
			// white. The one-argument setter ignores null.
			if (c == null) {
				c = defaultBackground;
			}
			if (c == null) {
				c = Color.white;
			}
			setBackground(c);
		}

		/**
		 * Sets the default background of the picture.
		 **/
		public void setDefaultBackground(Color c) {
			defaultBackground = c;
			setBackground();
		}

		private boolean dataPrepared = false;

		private synchronized boolean isDataPrepared() {
			return dataPrepared;
		}

		private synchronized void resetDataPrepared() {
			dataPrepared = false;
		}

		private synchronized void setDataPrepared() {
			dataPrepared = true;
		}

		/**
		 * Sets the picture shown by the canvas and schedules its layout.
		 * 
		 * @param object the object to set.
		 */
		public void setObject(Object object) {
			if (object instanceof AbstractPicture) {
				picture = (AbstractPicture) object;
				setBackground();
				WorkUtilities.runLater(this::layoutFromSet, layoutTaskPriority());
			}
		}

		private void layoutFromSet() {
			if (isDisposed()) {
				return;
			}
			try {
				if (picturePresenter != null) {
					PictureView.this.getPresenterBounds();
				}
				layoutTask();
			} finally {
				setDataPrepared();
				SwingUtilities.invokeLater(this::invalidateRepaint);
			}
		}

		private void invalidateRepaint() {
			if(!isDisposed()){				
				invalidate();
				repaint();
			}
		}

		/**
		 * Set the values of the scrollbars based on the canvas size, and the given
		 * bounds for the drawing.
		 *
		 * @param size currently available size of canvas (drawing area)
		 * @param screenBounds bounds of bounding rectangle of drawing, in canvas
		 *        coordinates.
		 */
		private void computeScrollBars(Dimension size, Rectangle screenBounds) {
			// Horizontal scroll bar, figure out if we need one and if we like what we have */
			int value = -screenBounds.x;
			// The value is how far the drawing starts left of the canvas. A bar is needed if some
			// drawing is hidden on the left (value > 0) or on the right (the visible end is short
			// of the drawing width).
			boolean hVisible = value > 0 || value + size.width < screenBounds.width;
			// The stored old value lets the adjustment listeners turn the next absolute bar
			// position into a pan delta.
			oldHValue = value;
			hScrollBar.setBlockIncrement(size.width / 4);
			hScrollBar.setUnitIncrement(size.width / 10);
			hScrollBar.setValues(value, size.width, 0, screenBounds.width);
			hScrollBar.setVisible(hVisible);

			// Vertical scroll bar, figure out if we need one and if we like what we have */
			value = -screenBounds.y;
			boolean vVisible = value > 0 || value + size.height < screenBounds.height;
			oldVValue = value;
			vScrollBar.setBlockIncrement(size.height / 4);
			vScrollBar.setUnitIncrement(size.height / 10);
			vScrollBar.setValues(value, size.height, 0, screenBounds.height);
			vScrollBar.setVisible(vVisible);
		}

		/**
		 * Set the scroll bars appropriately, using the bounds of the picture, *not* the
		 * clip rectangle, which might be zero anyway in the case of an exposure, so no
		 * PaintEvent would be generated.
		 */
		void setScrollbars() {
			if (settingScrollbars || picture == null || picturePresenter == null) {
				return;
			}
			try {
				// The flag stops setValues from firing the adjustment listeners, which would call
				// panView and re-enter this method. It is cleared in finally so that a failure
				// cannot leave the scroll bars frozen.
				PictureView.this.settingScrollbars = true;

				// See if we need scroll bars */
				Rectangle sb = g.toScreen(PictureView.this.getPresenterBounds());
				Rectangle ob = getOverlayBounds();
				if (!ob.isEmpty()) {
					sb.add(ob);
				}
				int count = 0;
				int v = 0;
				Dimension size = PictureView.this.getSize();
				// Repeat while showing a scroll bar made another one necessary
				do {
					count = v;
					v = 0;
					computeScrollBars(size, sb);
					if (PictureView.this.hScrollBar.isVisible()) {
						++v;
					}
					if (PictureView.this.vScrollBar.isVisible()) {
						++v;
					}
					size = getSize();
				} while (v > count);

				// Fire a property changed event */
				PictureView.this.firePropertyChange("visibleBounds", null, getVisibleBounds());

			} finally {
				PictureView.this.settingScrollbars = false;
			}
		}
	}

	/**
	 * Listens for repaint events from picture presenter, and repaints the given
	 * area.
	 */
	private class PictureListener implements RepaintListener {
		/**
		 * Repaint the area that has been told to be repainted.
		 * 
		 * @param event the repaint to perform.
		 */
		@Override
		public void repaintArea(RepaintEvent event) {
			repaint(event.getArea());
		}
	}

	/**
	 * Wraps a drop listener, showing the customizer of the edited shape and
	 * focusing the canvas when a drop completes.
	 */
	protected class PictureViewDropListener implements DropListener {
		DropListener listener;

		public PictureViewDropListener(DropListener listener) {
			this.listener = listener;
		}

		@Override
		public void dropComplete(final int dropAction) {
			Object shape = picture.getEditShape();
			showSelectionCustomizer(shape);
			getCanvas().requestFocus();
			listener.dropComplete(dropAction);
		}

		@Override
		public void dropException(Throwable t) {
			listener.dropException(t);
		}
	}

	public static enum TransformType {
		ZOOM_IN, ZOOM_OUT, OTHER;
	}

	/**
	 * Scroll bar listener.
	 */
	private class VerticalListener implements AdjustmentListener {
		@Override
		public void adjustmentValueChanged(AdjustmentEvent event) {
			if (!settingScrollbars) {
				// This works the same way as the horizontal listener: the drawing moves opposite
				// to the scroll bar delta.
				panView(0, oldVValue - event.getValue());
				oldVValue = event.getValue();
			}
		}
	}
}
