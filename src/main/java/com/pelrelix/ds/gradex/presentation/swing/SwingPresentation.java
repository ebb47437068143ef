/*
 * Keeps a stack of presenters for one level of a tree of presentations and shows each presenter's
 * Swing component in a presentation pane. addPresenterModel pushes a presenter, traces it and lets
 * it present itself, which normally calls back into addContent. removePresenter traces the result,
 * removes and disposes the mapped content on the event dispatch thread and then takes the
 * presenter off the stack. A second stack of stepback points records navigable content so that
 * stepback can return to an earlier presenter model, and it can reach into the parent's stack.
 * Exception handling, navigation, help and navigation handler lookup fall through to the parent
 * when this level has none of its own, while presenting must happen off the event dispatch thread
 * and disposal runs on the work thread.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.DeviceAttributes;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.SystemMonitor;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dataCollection.ErrorLogMessage;
import com.pelrelix.ds.gradex.dataCollection.GeneralLogMessage;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.dataCollection.TacticLogData;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.AbortStepException;
import com.pelrelix.ds.gradex.exception.ApplicationDataException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.PresenterHeadlessException;
import com.pelrelix.ds.gradex.exception.StepbackNode;
import com.pelrelix.ds.gradex.message.Message;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.Presenter;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.SystemView;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.AbstractControlFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserToolBar;
import com.pelrelix.ds.gradex.presentation.controls.NextPreviousNavigable;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.service.deviceAttributes.DeviceAttributesService;
import com.pelrelix.ds.gradex.service.help.ContextHelp;
import com.pelrelix.ds.gradex.service.help.RuntimeHelp;
import com.pelrelix.ds.gradex.service.navigation.MainView;
import com.pelrelix.ds.gradex.service.navigation.NavigationHandler;
import com.pelrelix.ds.gradex.service.printing.SwingPresenterPrintService;
import com.pelrelix.ds.gradex.service.trace.TraceService;
import com.pelrelix.ds.gradex.tactic.AbstractTacticContext;
import com.pelrelix.ds.gradex.tactic.DefaultResultType;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.swing.SwingUtils;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.awt.Image;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Swing specific implementation of the presentation interface. A SwingPresentation maintains a stack of Presenters, one
 * for each "level" or context within the context that is being presented.
 */
public class SwingPresentation extends PresentationSupport implements Named, Disposable, BoundProperties, ContextHelpSource, MainView {
	/**
	 * Key for the resource texts this class looks up with Res.get, used for the error dialog, the
	 * confirm dialog and the trace messages.
	 */
	private static final int CLSID = 498;
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(SwingPresentation.class);

	/**
	 * Null for a top-level presentation; isHeadless, getNavigationHandler, handleException,
	 * showHelp, navigate and findPresentationByID all walk up through this reference.
	 */
	protected final SwingPresentation parent;
	/**
	 * Children add themselves here from initAsChildPresentation and remove themselves in their own
	 * doDispose; doDispose disposes a copy of this list.
	 */
	private final ArrayList<SwingPresentation> children = new ArrayList<>(5);
	/**
	 * Children copy the parent's session in initAsChildPresentation; doDispose sets it to null as
	 * its last step.
	 */
	private volatile Session session;
	protected PresentationPane presentationPane;
	/**
	 * Index 0 holds the root presenter, whose model supplies the presentation's name, description
	 * and icon; the top is the active presenter. Stack extends Vector, so get(i) counts from the
	 * bottom.
	 */
	private final Stack<SwingPresenter> presenters = new Stack<SwingPresenter>();
	/**
	 * Maps each presenter to the component it added through addContent(SwingPresenter, Component);
	 * every access synchronizes on the map itself.
	 */
	private final Map<SwingPresenter, Component> presenterContent = new HashMap<SwingPresenter, Component>();
	/**
	 * When true, the session's print service is pointed at the newly pushed presenter in
	 * addPresenterModel and at the remaining top presenter in removePresenter.
	 */
	private boolean isPrintablePresentation = false;
	private boolean requiresAbort;

	/**
	 * Lets canStepback and stepback count and pop the parent's stepback stack as well;
	 * forbidStepback resets it to false.
	 */
	private boolean allowStepbackToParent = false;

	private boolean runtimeHelpEnabled = true;

	/**
	 * When false, addStepback records nothing for this presentation.
	 */
	private boolean allowStepback = true;

	private boolean embedded = false;

	private boolean previewPresentation = false;
	
	/**
	 * -1 asks the factory for its default pane, -2 borrows the parent's pane, and any other value
	 * is handed to the factory as a pane style.
	 */
	protected int presentationPaneStyle = -1;

	/**
	 * doDispose sets this to null, which is why the listener methods check for null and most
	 * property events are guarded by the disposed flag.
	 */
	protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	private URL home;
	private String id;
	/**
	 * When set, handleException hands every exception that is not a ControlFlowException to it, so
	 * it is neither passed to the parent nor shown in the error dialog.
	 */
	private CustomPresentationErrorHandler errorHandler = null;

	public static final String ROOT_PRESENTATION_IDENTIFIER = "RootPresentation";

	// == public property names broadcasted to propertyChangeListeners ==
	public static final String PROPERTY_PRESENTER_COUNT = "presenterCount";
	public static final String PROPERTY_PRESENTER_DISPLAYED = "presenterDisplayed";
	public static final String PROPERTY_PRESENTER_CONTENT_REMOVED = "presenterContentRemoved";
	public static final String PROPERTY_CHILD_ADDED = "presenterChildAdded";
	public static final String PROPERTY_CHILD_REMOVED = "presenterChildRemoved";
	
	// == convenience values for presentationPaneStyle ==
	/**
	 * With this style no new presentation pane is created; the presentation pane of the parent presentation is used
	 * and is not disposed together with this presentation.
	 */
	public static final int ANCESTOR_PRESENTATION_PANE_STYLE = -2;
	
	protected static final int PRESENTATION_PANE_STYLE_BY_USER_PROPERTY = -1;
	
	public static final int DEFAULT_PRESENTATION_PANE_STYLE = PRESENTATION_PANE_STYLE_BY_USER_PROPERTY;

	/**
	 * This property in @{link PropertyManager} will switch on/off the
	 * appendix of the url in traces to presentations.
	 */
	public static final String PROPERTY_SHOW_URL_IN_TRACE = "showUrlInTrace";
	
	/**
	 * default state of PROPERTY_SHOW_URL_IN_TRACE
	 */
	public static final boolean DEFAULT_SHOW_URL_IN_TRACE = false;
	
	/**
	 * Create a public visible top level presentation for a session, with a particular id for the presentation.
	 * 
	 * @param presentationPaneStyle value which overrides system property in control the type of the PresentationPane to used.
	 * @see #DEFAULT_PRESENTATION_PANE_STYLE
	 */
	public static SwingPresentation createTopLevelPresentation(Session session, NavigationHandler navigationHandler, String id, int presentationPaneStyle) {
		// A top-level presentation has no parent, always allows the control pane and does not
		// require abort.
		return new SwingPresentation(null, session, navigationHandler, id, true, false, presentationPaneStyle);
	}
	
	/**
	 * Create a public visible top level presentation for a session, with a particular id for the presentation.
	 * 
	 * @see #DEFAULT_PRESENTATION_PANE_STYLE 
	 */
	public static SwingPresentation createTopLevelPresentation(Session session, NavigationHandler navigationHandler, String id) {
		return new SwingPresentation(null, session, navigationHandler, id, true, false, DEFAULT_PRESENTATION_PANE_STYLE);
	}
	

	/**
	 * Create a public visible child presentation.
	 */
	public SwingPresentation createChildPresentation(String id, boolean allowControlPane, boolean requiresAbort, boolean allowStepbackToParent) {
		return createChildPresentation(id, allowControlPane, requiresAbort, allowStepbackToParent, DEFAULT_PRESENTATION_PANE_STYLE, null, false);
	}
	
	/**
	 * Create a public visible child presentation.
	 * 
	 * @param presentationPaneStyle value which overrides system property in control the type of the PresentationPane to used.
	 * @see #DEFAULT_PRESENTATION_PANE_STYLE
	 */
	public SwingPresentation createChildPresentation(String id, boolean allowControlPane, boolean requiresAbort, boolean allowStepbackToParent, int presentationPaneStyle) {
		return createChildPresentation(id, allowControlPane, requiresAbort, allowStepbackToParent, presentationPaneStyle, null, false);
	}
	
	/**
	 * Create a public visible child presentation.
	 * 
	 * @param presentationPaneStyle value which overrides system property in control the type of the PresentationPane to used.
	 * @see #DEFAULT_PRESENTATION_PANE_STYLE
	 */
	public SwingPresentation createChildPresentation(String id, boolean allowControlPane, boolean requiresAbort, boolean allowStepbackToParent, int presentationPaneStyle,
			Class<? extends SwingPresentation> implementationHint) {
		return createChildPresentation(id, allowControlPane, requiresAbort, allowStepbackToParent, presentationPaneStyle, implementationHint, false);
	}
	
	/**
	 * Create a public visible child presentation.
	 * 
	 * @param presentationPaneStyle value which overrides system property in control the type of the PresentationPane to used.
	 * @see #DEFAULT_PRESENTATION_PANE_STYLE
	 */
	public SwingPresentation createChildPresentation(String id, boolean allowControlPane, boolean requiresAbort, boolean allowStepbackToParent, int presentationPaneStyle,
			Class<? extends SwingPresentation> implementationHint, boolean forceNewContainer) {
		// With no id the child is named after this presentation, e.g. an id of "Root" gives
		// "Root-Child".
		if (id == null) {
			id = getIdentifier() + "-Child";
		}
		SwingPresentation newChild = null;

		// Without a hint the browser factory may supply a default child class; it can also return
		// null, which leads to a plain SwingPresentation below.
		if (implementationHint == null) {
			implementationHint = AbstractBrowserFactoryProvider.getFactory().getDefaultChildPresentationClass();
		}

		// The class must declare a constructor taking only the parent SwingPresentation; if it
		// lacks one or construction throws, the exception is only traced and newChild stays null.
		if (implementationHint != null) {
			Class<?> constructorParams[] = { SwingPresentation.class };
			Constructor<? extends SwingPresentation> constructor;
			try {
				constructor = implementationHint.getDeclaredConstructor(constructorParams);
				newChild = constructor.newInstance(this);
			} catch (Exception e) {
				LOGGER.trace(e);
			}
		}

		if (newChild == null) {
			newChild = new SwingPresentation(this);
		}

		// The one-argument constructor only stores the parent, so the child joins the parent's
		// list and creates its pane here, then inherits preview mode and the parent's device
		// attributes.
		newChild.initAsChildPresentation(id, allowControlPane, requiresAbort, allowStepbackToParent, presentationPaneStyle);
		newChild.setPreviewPresentation(isPreviewPresentation());
		newChild.getTacticContext().setDeviceAttributes(this.getTacticContext().getDeviceAttributes());
		return newChild;
	}
	
	/**
	 * Leaves session, id and pane unset; initAsChildPresentation has to run before the
	 * presentation is used.
	 */
	protected SwingPresentation(SwingPresentation parent) {
		super();
		this.parent = parent;
	}

	/**
	 * Create a presentation with the given parent, session and navigation handler.
	 */
	protected SwingPresentation(SwingPresentation parent, Session session, NavigationHandler navigationHandler, String id, boolean allowControlPane, boolean requiresAbort) {
		this(parent, session, navigationHandler, id, allowControlPane, requiresAbort, DEFAULT_PRESENTATION_PANE_STYLE);
	}
	
	/**
	 * Create a presentation with the given parent, session and navigation handler.
	 * 
	 * @param presentationPaneStyle value which overrides system property in control the type of the PresentationPane to used.
	 * @see #DEFAULT_PRESENTATION_PANE_STYLE
	 */
	protected SwingPresentation(SwingPresentation parent, Session session, NavigationHandler navigationHandler, String id, boolean allowControlPane, boolean requiresAbort, int presentationPaneStyle) {
		// The fields are set before init because init reads presentationPaneStyle and names the
		// pane with toString, which reads id; session must be non-null for the monitor lookup that
		// follows.
		this.session = session;
		this.navigationHandler = navigationHandler;
		this.id = id;
		controlPaneAllowed = allowControlPane;
		this.requiresAbort = requiresAbort;
		this.presentationPaneStyle = presentationPaneStyle;
		this.parent = parent;
		init();
		// The session's system monitor, when present, hears about each creation here and each
		// disposal in doDispose.
		SystemMonitor monitor = (SystemMonitor) session.getService(SystemMonitor.serviceSelector);
		if (monitor != null) {
			monitor.presentationCreated(this);
		}
	}

	/**
	 * Initialise as a child presentation of a given parent.
	 */
	protected void initAsChildPresentation(String id, boolean allowControlPane, boolean requiresAbort, boolean allowStepbackToParent, int presentationPaneStyle) {
		// The parent must already be initialised, since its session is copied and addChild fires
		// PROPERTY_CHILD_ADDED before this child has its id and pane.
		this.session = parent.session;
		parent.addChild(this);
		this.id = id;
		controlPaneAllowed = allowControlPane;
		this.requiresAbort = requiresAbort;
		this.presentationPaneStyle = presentationPaneStyle;
		init();
		SystemMonitor monitor = (SystemMonitor) session.getService(SystemMonitor.serviceSelector);
		if (monitor != null) {
			monitor.presentationCreated(this);
		}

		// The browser object is shared with the parent, so declareStepbackPoint and stepback in
		// the child see the same StepbackBrowser.
		this.browser = parent.getBrowser();
		this.allowStepbackToParent = allowStepbackToParent;
	}

	/**
	 * Borrows the pane of the nearest presentation up the parent chain with that id; an unknown id
	 * leaves the current pane in place, and the replaced pane is not disposed here.
	 */
	public void setDisplayPresentation(String presentationId) {
		SwingPresentation displayPresentation = findPresentationByID(presentationId);
		if (displayPresentation != null) {
			this.presentationPane = displayPresentation.presentationPane;
		}
	}

	public void setDisplayPresentation(SwingPresentation displayPresentation) {
		if (displayPresentation != null) {
			this.presentationPane = displayPresentation.presentationPane;
		}
	}

	/**
	 * Read through isHeadless, which is true when this or any ancestor has the flag; in that mode
	 * addContent reports a PresenterHeadlessException instead of touching the pane.
	 */
	private boolean headless = false;

	public void setHeadless(boolean headless) {
		this.headless = headless;
	}

	public boolean isHeadless() {
		if (headless) {
			return true;
		} // else
		if (parent == null) {
			return false;
		} else {
			return parent.isHeadless();
		}
	}

	/**
	 * Add a child to this presentation's list of children.
	 */
	protected void addChild(SwingPresentation child) {
		// A null child is logged with the top presenter's atom info and a new Exception that
		// carries the call stack, and nothing is added.
		if (child == null) {
			StringBuilder message = new StringBuilder("Attempt to add null child to presentation: ");
			message.append(presenters.isEmpty() ? null : AtomException.getAtomInfoString(presenters.peek().getModel()));
			LOGGER.error("GRADEX.SWGDLYBASE.0164", message, new Exception());
		} else {
			children.add(child);
			propertySupport.firePropertyChange(PROPERTY_CHILD_ADDED, null, child);
		}
	}

	private void removeChild(SwingPresentation child) {
		// Fires PROPERTY_CHILD_REMOVED even when the child was not in the list.
		children.remove(child);
		propertySupport.firePropertyChange(PROPERTY_CHILD_REMOVED, null, child);
	}

	/**
	 * The ancestor style dereferences parent, so it is only valid for child presentations.
	 */
	protected void init() {
		if (presentationPaneStyle == PRESENTATION_PANE_STYLE_BY_USER_PROPERTY) {
			// standard usual case
			presentationPane = AbstractBrowserFactoryProvider.getFactory().createPresentationPane();
		} else if (presentationPaneStyle == ANCESTOR_PRESENTATION_PANE_STYLE) {
			// we take presentation pane from the ancestor
			// but we do not init it here
			presentationPane = parent.getPresentationPane();
		} else {
			presentationPane = AbstractBrowserFactoryProvider.getFactory().createPresentationPane(presentationPaneStyle);
		}
		// toString calls getName, which falls back to the id while no presenter has been pushed
		// yet.
		presentationPane.setName("PresentationPane for " + toString());
	}

	public String getIdentifier() {
		return id;
	}

	/**
	 * The bottom presenter's model stands for the whole presentation; with an empty stack getName
	 * uses the id, getDescription repeats the name and getIcon returns null.
	 */
	private Named getRootNamed() {
		if (presenters.isEmpty()) {
			return null;
		} else {
			return presenters.firstElement().getModel();
		}
	}

	public MessageModel getName() {
		Named n = getRootNamed();
		return n == null ? new SimpleMessage(getIdentifier(), false) : n.getName();
	}

	public MessageModel getDescription() {
		Named n = getRootNamed();
		return n == null ? getName() : n.getDescription();
	}

	public Image getIcon(int kind) {
		Named n = getRootNamed();
		return n == null ? null : n.getIcon(kind);
	}

	public SwingPresentation getSwingPresentation() {
		return this;
	}

	public boolean isEmpty() {
		return presenters.isEmpty();
	}

	protected void addContent(final MessageModel title, final Image image, final Component content, final int index) {
		// The pane receives a tab name only when the UI is set to show tool names; otherwise it
		// gets null.
		final String tabName = SwingDeliveryUI.getShowToolNames() ? (title == null ? null : title.getLocalisedString()) : null;

		if (isHeadless()) {
			// The owning presenter, or the top one when the content is unmapped, receives the
			// headless exception later on the work queue; the atom's URL, if any, becomes the
			// message of the source exception.
			SwingPresenter cpres = getPresenterForContent(content);
			final SwingPresenter o = cpres != null ? cpres : presenters.peek();
			final String sourceUrl = o != null && o.getModel() instanceof GrAtom ? ((GrAtom) o.getModel()).getUrlString() : null;
			final Exception exSource = new Exception(sourceUrl);
			WorkUtilities.runLater(() -> o.presenterException(new ExceptionEvent(this, new PresenterHeadlessException(content, //
					"The Component could not be added to the Presentation because it is in headless-mode. (" + sourceUrl + ")", exSource))));
		} else {
			// Recorded as a stepback before it is shown, so navigable content becomes a stepback
			// point for the top presenter.
			addStepbackComponent(content);
			// The pane is a Swing component, so it is changed on the event dispatch thread;
			// invokeAndWait blocks the caller until the content is in, runtime exceptions
			// propagate and checked ones such as interruption are only logged.
			if (SwingUtilities.isEventDispatchThread()) {
				presentationPane.addContent(tabName, image, content, index);
			} else {
				try {
					SwingUtilities.invokeAndWait(() -> presentationPane.addContent(tabName, image, content, index));
				} catch (RuntimeException re) {
					throw re;
				} catch (Exception e) {
					LOGGER.error("GRADEX.SWGDLYBASE.0138", e.getMessage(), e);
				}
			}
		}

		// Runs in headless mode too, so navigable content still evaluates its action state.
		evaluateContentActionState(content); 
		
		// Listeners receive the presenter that owns the content, or the top presenter when the
		// content was added without a mapping.
		if (!presenters.isEmpty()) {
			Object pres = getPresenterForContent(content);
			if(pres == null) {
				pres = presenters.peek();
			}
			propertySupport.firePropertyChange(PROPERTY_PRESENTER_DISPLAYED, null, pres);			
		}
	}

	/**
	 * The most recent declared stepback point; each StepbackPoint made by addStepback captures
	 * whatever value this holds at that moment.
	 */
	private StepbackPointWithView pointWithView = null;

	/**
	 * When the browser is a StepbackBrowser its current view URL is stored with the node, so that
	 * stepback can also restore that view.
	 */
	public void declareStepbackPoint(StepbackNode stepbackNode) {

		StepbackPointWithView stepbackPointWithView = new StepbackPointWithView();

		stepbackPointWithView.setStepbackNode(stepbackNode);

		if (this.browser instanceof StepbackBrowser) {
			URL url = ((StepbackBrowser) this.browser).getCurrentViewURL();
			stepbackPointWithView.setViewUrl(url);
		}

		this.pointWithView = stepbackPointWithView;
	}

	/**
	 * Holder that pairs a stepback node with the browser view URL current when it was declared;
	 * both stay null until set.
	 */
	protected class StepbackPointWithView {

		StepbackNode stepbackNode = null;

		URL viewURL = null;

		public StepbackPointWithView() {

		}

		public StepbackNode getStepbackNode() {
			return stepbackNode;
		}

		public void setStepbackNode(StepbackNode stepbackNode) {
			this.stepbackNode = stepbackNode;
		}

		public URL getViewUrl() {
			return viewURL;
		}

		public void setViewUrl(URL viewURL) {
			this.viewURL = viewURL;
		}
	}

	/**
	 * One entry on the stepback stack: the presenter model to return to, the key (the topmost
	 * StepbackNode model at the time of recording, or null) and the view declared at that time.
	 */
	protected static class StepbackPoint {
		private final PresenterModel presenterModel;
		private final PresenterModel key;

		private StepbackPointWithView pointWithView;

		public StepbackPoint(PresenterModel presenterModel, PresenterModel key, StepbackPointWithView pointWithView) {
			this(presenterModel, key);
			this.pointWithView = pointWithView;
		}

		public StepbackPoint(PresenterModel presenterModel, PresenterModel key) {
			this.presenterModel = presenterModel;
			this.key = key;
		}

		public PresenterModel getPresenterModel() {
			return presenterModel;
		}

		public PresenterModel getKey() {
			return key;
		}

		public StepbackPointWithView getStepbackPointWithView() {
			return pointWithView;
		}

		/**
		 * Combines the models' own hash codes with the usual prime 31 scheme, while equals
		 * compares the same two models by identity.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((key == null) ? 0 : key.hashCode());
			result = prime * result + ((presenterModel == null) ? 0 : presenterModel.hashCode());
			return result;
		}

		/**
		 * Two points are equal when key and presenterModel are the same objects; the view is
		 * ignored, so addStepback treats such records as duplicates even if their views differ.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj instanceof StepbackPoint) {
				StepbackPoint other = (StepbackPoint) obj;
				if (key != other.key) {
					return false;
				}
				if (presenterModel == other.presenterModel) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Stack.peek throws EmptyStackException on an empty stack, so callers check isEmpty or the
	 * stack size first.
	 */
	public StepbackPoint getPeekStepbackPoint() {
		return (StepbackPoint) getStepbacks().peek();
	}

	/**
	 * Only NextPreviousNavigable content records a stepback, and it needs a presenter on the stack
	 * because it reads the top presenter's model.
	 */
	protected void addStepbackComponent(Component content) {
		if (content instanceof NextPreviousNavigable) {
			addStepback(getTopPresenter().getModel());
		}
	}

	public void addContent(MessageModel title, Image image, Component content) {
		// Content added this way is not mapped to a presenter, so removePresenter will not take it
		// down; it has to be removed with removeContent.
		addContent(title, image, content, 0);
	}

	public void addContent(SwingPresenter presenter, Component content) {
		final PresenterModel model = presenter.getModel();

		// The mapping is stored before the content is added so that addContent can find the owning
		// presenter for headless reporting and for the displayed event.
		mapPresenterContent(presenter, content);
		addContent(model.getName(), model.getIcon(SwingDeliveryUI.getIconKind()), content, -1);
	}

	protected void mapPresenterContent(SwingPresenter presenter, Component content) {
		synchronized (presenterContent) {
			presenterContent.put(presenter, content);
		}
	}

	public Component getPresenterContent(SwingPresenter presenter) {
		synchronized (presenterContent) {
			return presenterContent.get(presenter);
		}
	}

	/**
	 * Linear search comparing components by identity; returns null when the component was not
	 * added through a presenter.
	 */
	public SwingPresenter getPresenterForContent(Component content) {
		synchronized (presenterContent) {
			for (Map.Entry<SwingPresenter, Component> entry : presenterContent.entrySet()) {
				if (content == entry.getValue()) {
					return entry.getKey();
				}
			}
			return null;
		}
	}

	protected int getPresenterPosition(SwingPresenter presenter) {
		return presenters.indexOf(presenter);
	}

	/**
	 * Removes the content from the presentation pane and disposes it on the event dispatch thread.
	 */
	public void removeContent(final Component content) {
		// Off the event dispatch thread the call re-posts itself with invokeLater and returns
		// before the content is gone; on it the content is removed from the pane and then
		// disposed.
		if (SwingUtilities.isEventDispatchThread()) {
			presentationPane.removeContent(content);
			Base.dispose(content);
		} else {
			SwingUtilities.invokeLater(() -> removeContent(content));
		}
	}

	public Collection<?> getActions() {
		return new ArrayList<Object>();
	}

	/**
	 * @return the PresentationPane that displays the content of this presentation
	 */
	public PresentationPane getPresentationPane() {
		return presentationPane;
	}

	/**
	 * Runs the runnable directly on the work thread, otherwise queues it there.
	 */
	public void requiredRun(Runnable runnable) {
		if (WorkUtilities.isWorkThread()) {
			runnable.run();
		} else {
			WorkUtilities.runLater(runnable, true);
		}
	}

	/**
	 * Returns false without queuing anything when WorkUtilities reports busy, and true once the
	 * runnable is queued.
	 */
	public boolean run(Runnable runnable, boolean beepOnRun) {
		if (WorkUtilities.isBusy(6)) {
			return false;
		}
		WorkUtilities.getInstance().runLater(runnable, true);
		return true;
	}

	public void setHome(URL url) {
		this.home = url;
	}

	public URL getHome() {
		return home;
	}

	/***
	 * SwingPresentation is itself a Presentation
	 */
	public SwingPresentation getPresentation() {
		return this;
	}

	/**
	 * PresentationTacticContext
	 */
	private static class PresentationTacticContext extends AbstractTacticContext {
		private DeviceAttributes attr;
		private SwingPresentation presentation;

		PresentationTacticContext(SwingPresentation presentation) {
			super();
			this.presentation = presentation;
			if (presentation != null && presentation.getSession() != null) {
				this.attr = (DeviceAttributes) presentation.getSession().getService(DeviceAttributesService.serviceSelector);
			}
		}

		public Presentation getPresentation() {
			return presentation;
		}

		public Session getSession() {
			return presentation == null ? null : presentation.getSession();
		}

		public MessageModel getName() {
			return presentation == null ? null : presentation.getName();
		}

		public MessageModel getDescription() {
			return presentation == null ? null : presentation.getDescription();
		}

		public Image getIcon(int kind) {
			return presentation == null ? null : presentation.getIcon(kind);
		}

		public void setDeviceAttributes(DeviceAttributes attr) {
			this.attr = attr;
		}

		public DeviceAttributes getDeviceAttributes() {
			return attr;
		}

		/**
		 * Builds a new DeviceContext on every call from the atom and the current attributes.
		 */
		public DeviceContext getDeviceContext(GrAtom tm) {
			return new DeviceContext(tm, attr);
		}

		/**
		 * After dispose the presentation-backed getters return null.
		 */
		public void dispose() {
			attr = null;
			presentation = null;
		}
	}

	public TacticContext newTacticContext() {
		return new PresentationTacticContext(this);
	}

	private TacticContext tc;

	/**
	 * Created on first use and kept; doDispose clears it in WorkUtilities, disposes it and sets it
	 * back to null.
	 */
	public TacticContext getTacticContext() {
		if (tc == null) {
			tc = newTacticContext();
		}
		return tc;
	}

	public Session getSession() {
		return session;
	}

	private TraceService getTraceService() {
		if (getSession() == null) {
			return null;
		} // else if
		return (TraceService) getSession().getService(TraceService.serviceSelector);
	}

	/**
	 * Null messages are ignored; otherwise the plain localised text goes to the trace log when
	 * enabled and the HTML form to the session's trace service when there is one.
	 */
	private void traceMessage(MessageModel message) {
		if (message != null) {
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace(new GeneralLogMessage(message.getLocalisedString(), getSession()));
			}
			TraceService t = getTraceService();
			if (t != null) {
				t.traceMessage(message.getLocalisedHtml(null));
			}
		}
	}

	public void setCustomErrorHandler(CustomPresentationErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	public void handleException(Throwable exception) {
		// Control flow exceptions are not treated as errors: they are only traced, an
		// AbortException has abortComplete called on it, and neither the custom handler nor the
		// parent sees them.
		if (exception instanceof ControlFlowException) {
			if (LOGGER.isTraceEnabled())
				LOGGER.trace("SwingPresentation> " + getClass() + " " + exception);
			if (exception instanceof AbortException) {
				((AbortException) exception).abortComplete();
			}
			return;
		}

		// Order is custom handler, then parent chain, so a handler set on a child stops the
		// exception from reaching the root.
		if (errorHandler != null) {
			errorHandler.handleError(exception);
			return;
		}
		if (parent != null) {
			parent.handleException(exception);
			return;
		}
		// Only the root gets here: it logs the exception and a new UncaughtException that marks
		// where handling ended, writes both stack traces with a separator to the trace service,
		// then shows a modal error dialog over its pane.
		LOGGER.error("GRADEX.SWGDLYBASE.0086", exception, exception);
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer, true);
		exception.printStackTrace(printWriter);
		printWriter.println();
		printWriter.println("==================================");
		Throwable e = new UncaughtException();
		LOGGER.error("GRADEX.SWGDLYBASE.0087", e, e);
		e.printStackTrace(printWriter);
		TraceService tService = getTraceService();
		if (tService != null) {
			tService.traceMessage(writer.toString());
		}

		String m = Res.get(CLSID, 1);
		// At design time the dialog text also carries the exception's toString.
		if (Beans.isDesignTime()) {
			m = m + "\n" + exception.toString();
		}
		BrowserOptionPane pane = AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(presentationPane, m, Res.get(CLSID, 2), JOptionPane.ERROR_MESSAGE);
		SwingUtils.showModalDialog(pane);
	}

	/* ==================================================================== */
	// Disposable
	/* ==================================================================== */
	private boolean disposed = false;
	private ContextHelp currentHelp;

	/**
	 * Children go first; each one removes itself from this list, which is why a copy is iterated.
	 * Presenters are popped while session, pane and property support still exist, and session and
	 * propertySupport are cleared last.
	 */
	private void doDispose() {
		for (SwingPresentation sp : (ArrayList<SwingPresentation>) children.clone()) {
			Base.dispose(sp);
		}
		if (parent != null) {
			parent.removeChild(this);
		}
		disposePresenters();
		if (tc instanceof PresentationTacticContext) {
			WorkUtilities.clearTacticContext(tc);
			((PresentationTacticContext) tc).dispose();
			tc = null;
		}
		SystemMonitor monitor = (SystemMonitor) session.getService(SystemMonitor.serviceSelector);
		if (monitor != null) {
			monitor.presentationDisposed(this);
		}
		// A pane borrowed with the ancestor style belongs to the ancestor and is left for it to
		// dispose.
		if(presentationPaneStyle != ANCESTOR_PRESENTATION_PANE_STYLE) {
			Base.dispose(presentationPane);
		}
		// Only a handler owned by this level is disposed; one inherited through
		// getNavigationHandler sits in an ancestor's field.
		if (navigationHandler != null) {
			Base.dispose(navigationHandler);
			navigationHandler = null;
		}
		errorHandler = null;
		propertySupport = null;
		session = null;
	}

	/**
	 * The flag is set at once, so repeated calls do nothing and later property events are
	 * suppressed; the teardown itself runs on the work thread, queued when called from elsewhere.
	 */
	public void dispose() {
		if (disposed) {
			return;
		}
		disposed = true;
		if (WorkUtilities.isWorkThread()) {
			doDispose();
		} else {
			WorkUtilities.runLater(() -> doDispose());
		}
	}

	/**
	 * Takes presenters off the top through removePresenter with a null result, so each is traced
	 * and its content removed in reverse order of pushing; the loop ends only because
	 * removePresenter removes the presenter.
	 */
	private void disposePresenters() {
		while (!presenters.isEmpty()) {
			SwingPresenter presenter = presenters.peek();
			removePresenter(presenter, null);
		}
	}

	/**
	 * Fires "contextHelp" only when the nearest help object changes by identity, then remembers it
	 * for the next comparison.
	 */
	private void notifyContextHelpChange() {
		ContextHelp help = getContextHelp();
		if (help != currentHelp) {
			propertySupport.firePropertyChange("contextHelp", currentHelp, help);
			currentHelp = help;
		}
	}

	/**
	 * Must run off the event dispatch thread: there it logs and throws, the outer catch finds no
	 * presenter and calls handleException, and null is returned. Otherwise the presenter is
	 * created, its start logged and traced, pushed, runtime help updated, and then asked to
	 * present itself.
	 */
	public SwingPresenter addPresenterModel(PresenterModel model, PresenterListener listener) {
		SwingPresenter presenter = null;
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				Exception e = new IllegalThreadStateException(Res.get(CLSID, 8));
				LOGGER.error("GRADEX.SWGDLYBASE.0088",
						new ErrorLogMessage("Presenting from the swing thread", "SYSTEM",//
								(model instanceof HasUrl) ? ((HasUrl) model).getUrl() : null, getSession()),
						e);
				throw e;
			}
			presenter = getPresenterFor(model);
			if (LogMessageSupport.isLoggingEnabled()) {
				TacticLogData tacticLogData = new TacticLogData(model, "started", this.session);
				LOGGER.info("GRADEX.SWGDLYBASE.0089", tacticLogData);
			}
			MessageModel traceEntry = getTraceEntry(presenter);
			MessageModel presenterUrl = getPresenterUrl(presenter);
			if (traceEntry != null) {
				traceMessage(new Message(Res.get(CLSID, 3), new Object[] { traceEntry, presenterUrl }));
			}
			if (isPrintablePresentation) {
				SwingPresenterPrintService ps = (SwingPresenterPrintService) session.getService(SwingPresenterPrintService.serviceSelector);
				if (ps != null) {
					ps.setPrintableSwingPresenter(presenter);
				}
			}
			// Pushed before present so that addContent, getTopPresenter and getNearestHelp already
			// see the new presenter while it presents.
			presenters.push(presenter);
			if (isRuntimeHelpEnabled()) {
				RuntimeHelp rthelp = (RuntimeHelp) getSession().getService(new SimpleServiceSelector(RuntimeHelp.class));
				if (rthelp != null) {
					rthelp.setCurrentHelpTopic(getNearestHelp());
				}
			}
			// Any failure inside present is wrapped with the model in an ApplicationDataException
			// and handled by the outer catch.
			try {
				presenter.present(this, listener);
			} catch (Exception e) {
				throw new ApplicationDataException(model, e);
			}
			if (!disposed) {
				// Old and new counts around the push, e.g. 2 to 3 after a third presenter.
				propertySupport.firePropertyChange(PROPERTY_PRESENTER_COUNT, getPresenterCount() - 1, getPresenterCount());
				notifyContextHelpChange();
			}
		} catch (final Exception e) {
			LOGGER.error(
					"GRADEX.SWGDLYBASE.0090",
					new ErrorLogMessage("Error during presentation of: " + AtomException.getAtomInfoString(model), Base.getUrl(model), session),
					e);
			// Once a presenter exists, the error is reported to it later on the work queue and the
			// presenter stays on the stack; without one the exception goes through
			// handleException.
			final SwingPresenter finalPresenter = presenter;
			final Exception finalException = e;
			if (finalPresenter != null) {
				WorkUtilities.runLater(() -> {
					finalPresenter.presenterException(new ExceptionEvent(SwingPresentation.this, finalException));
				});
			} else {
				handleException(e);
			}
		}
		return presenter;
	}

	/**
	 * Searches from the top down for the first model that is ContextHelp and has a tactic model;
	 * returns null when runtime help is disabled or no model qualifies.
	 */
	public ContextHelp getNearestHelp() {
		if(isRuntimeHelpEnabled()){
			for (int i = presenters.size() - 1; i >= 0; i--) {
				SwingPresenter p = presenters.get(i);
				PresenterModel model = p.getModel();
			
				if (model instanceof ContextHelp) {
					ContextHelp help = (ContextHelp) model;
					if(help.getContextHelpAsTacticModel() != null){
						return help;
					}
				}
			}
			return null;
		}else{
			return null;
		}
	}

	public ContextHelp getContextHelp() {
		return getNearestHelp();
	}

	/**
	 * A result that is not a TacticResult uses its toString; a null result or the default result
	 * type gives a resource text, and any other type gives its localised name.
	 */
	private String getResultText(Object result) {
		String text;
		if (result != null && !(result instanceof TacticResult)) {
			return result.toString();
		}
		TacticResult r = (TacticResult) result;
		if (r != null && !r.getTacticResultType().equals(DefaultResultType.defaultResultType)) {
			text = r.getTacticResultType().getName().getLocalisedString();
		} else {
			text = Res.get(CLSID, 4);
		}
		return text;
	}

	/**
	 * Compares models by identity from the top down, so the most recently pushed presenter for a
	 * model wins.
	 */
	public SwingPresenter getPresenter(PresenterModel model) {
		for (int i = presenters.size() - 1; i >= 0; i--) {
			SwingPresenter sp = presenters.get(i);
			if (sp.getModel() == model) {
				return sp;
			}
		}
		return null;
	}

	public void removePresenterModel(PresenterModel model, Object result) {
		// Must be called on the work thread, which is checked with checkWorkThread; models with no
		// presenter on the stack are ignored.
		WorkUtilities.checkWorkThread();
		SwingPresenter presenter = getPresenter(model);
		if (presenter != null) {
			removePresenter(presenter, result);
		}
	}

	/**
	 * Removes the presenter wherever it sits in the stack, not only the top. The result is traced
	 * first, then the content is removed synchronously, the presenter is disposed, and only then
	 * is it dropped from the stack.
	 */
	public void removePresenter(Presenter p, Object result) {
		final SwingPresenter presenter = (SwingPresenter) p;
		if (LogMessageSupport.isLoggingEnabled()) {
			TacticLogData tacticLogData = new TacticLogData(presenter.getModel(), "complete", this.session);
			LOGGER.info("GRADEX.SWGDLYBASE.0091", tacticLogData);
		}
		tracePresenter(presenter, result);
		removePresenterContent(presenter);
		presenter.dispose();
		presenters.remove(presenter);
		// The print service is pointed at the top presenter left once this one is off the stack.
		if (isPrintablePresentation && !presenters.isEmpty()) {
			SwingPresenterPrintService ps = (SwingPresenterPrintService) session.getService(SwingPresenterPrintService.serviceSelector);
			if (ps != null) {
				ps.setPrintableSwingPresenter(presenters.peek());
			}

		}
		if (!disposed) {
			// Old and new counts around the removal, e.g. 3 to 2.
			propertySupport.firePropertyChange(PROPERTY_PRESENTER_COUNT, getPresenterCount() + 1, getPresenterCount());
		}
		notifyContextHelpChange();
	}

	private void tracePresenter(SwingPresenter presenter, Object result) {
		MessageModel traceEntry = getTraceEntry(presenter);
		MessageModel presenterUrl = getPresenterUrl(presenter);
		if (traceEntry != null) {
			MessageModel resultEntry = new Message("{0} - {1} {2}", new Object[] { traceEntry, getResultText(result), presenterUrl });
			traceMessage(resultEntry);
		}
	}

	/**
	 * The mapping is dropped under the lock, then the caller blocks until the content is removed
	 * on the event dispatch thread. Callers must not be on that thread, since invokeAndWait throws
	 * an Error there.
	 */
	private void removePresenterContent(SwingPresenter presenter) {
		Component removedContent = null;
		synchronized (presenterContent) {
			removedContent = presenterContent.remove(presenter);
		}
		final Component content = removedContent;
		if (content != null) {
			try {
				SwingUtilities.invokeAndWait(() -> removeContent(content));
			} catch (RuntimeException re) {
				throw re;
			} catch (Exception e) {
				LOGGER.error("GRADEX.SWGDLYBASE.0092", new ErrorLogMessage(this.toString(), (presenter.getModel() instanceof HasUrl) ? ((HasUrl) presenter.getModel()).getUrl()
						: null, getSession()), e);
			}
			if (!disposed) {
				propertySupport.firePropertyChange(PROPERTY_PRESENTER_CONTENT_REMOVED, null, presenter);
			}
		}
	}

	/**
	 * An entry is built only while the trace service is tracing, as "name: description"; a missing
	 * name uses the model's toString and a missing description becomes empty.
	 */
	private MessageModel getTraceEntry(SwingPresenter presenter) {
		MessageModel entry = null;
		TraceService traceService = getTraceService();
		if (traceService != null && traceService.isTracing()) {
			PresenterModel model = presenter.getModel();
			if (model == null) {
				// A presenter without a model is logged with a call stack and traced under its own
				// toString.
				LOGGER.warn("GRADEX.SWGDLYBASE.0093", "Presenter has no model: " + presenter, new Exception());
				entry = new SimpleMessage("Presenter has no model: " + presenter, false);
			} else {
				MessageModel name = model.getName();
				MessageModel description = model.getDescription();
				entry = new Message("{0}: {1}", new Object[] { name == null ? model.toString() : name.getLocalisedString(),
						description == null ? "" : description.getLocalisedString() });
			}
		}
		return entry;
	}

	/**
	 * Returns the presenter directly above the given one; the loop stops one short of the top so i
	 * + 1 stays in range, and a top or absent presenter gives null.
	 */
	public SwingPresenter getChildPresenter(SwingPresenter parent) {
		for (int i = 0; i < presenters.size() - 1; i++) {
			SwingPresenter p = presenters.get(i);
			if (p == parent) {
				return presenters.get(i + 1);
			}
		}
		return null;
	}

	/**
	 * Returns the presenter directly below the given one; starting at 1 keeps i - 1 in range, so
	 * the bottom or an absent presenter gives null.
	 */
	public SwingPresenter getParentPresenter(SwingPresenter child) {
		for (int i = 1; i < presenters.size(); i++) {
			SwingPresenter p = presenters.get(i);
			if (p == child) {
				return presenters.get(i - 1);
			}
		}
		return null;
	}

	/**
	 * @deprecated use {@link #abort(AbortException)} instead
	 */
	@Deprecated
	public void killApplication() {
		abort(new AbortException(this, null));
	}

	/**
	 * Abort this Presentation together with its child Presentations.
	 */
	public void abort(AbortException exception) {
		// An Aborter is given this presentation, its live list of children and the exception.
		Aborter aborter = new Aborter(this, children, exception);
		aborter.abort();
	}

	/**
	 * Aborts top-down one presenter at a time: the top presenter gets a clone whose listener, on
	 * completion, repeats this for the next top presenter, and an empty stack leads to
	 * completeAbort. A veto is passed on to the stored abort and ends the chain.
	 */
	protected void abortPresenters(AbortException exception) {
		// Apart from step aborts, the stepback history is cleared first and stepping back into the
		// parent is forbidden.
		if (!(exception instanceof AbortStepException)) {
			forbidStepback();
		}
		// Kept in a field shared by the listener and completeAbort; an abort started while another
		// is in progress replaces it.
		this.storedAbort = exception;
		if (isEmpty()) {
			completeAbort();
		} else {
			SwingPresenter p = presenters.peek();
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Aborting presenter " + getName() + "." + p);
			}
			// aborts the next presenter once the top one has finished aborting
			AbortListener abortListener = new AbortListener() {
				public void abortComplete() {
					if (!presenters.isEmpty()) {
						abortPresenters(storedAbort);
					} else {
						completeAbort();
					}
				}

				public void abortVetoed() {
					if (storedAbort != null) {
						storedAbort.abortVetoed();
						storedAbort = null;
					}
				}
			};
			// The listener checks the stack again after completion, so it expects the aborted
			// presenter to have left the stack by then.
			p.abort(exception.createClone(abortListener));
		}
	}

	private AbortException storedAbort;

	/**
	 * The acknowledgement is queued on the work queue and happens at most once per stored abort,
	 * because the field is cleared afterwards.
	 */
	public void completeAbort() {
		WorkUtilities.runLater(new Runnable() {
			public void run() {
				if (storedAbort != null) {
					storedAbort.abortComplete();
					storedAbort = null;
				}
			}
		});
	}

	/**
	 * Abort presenters from the top down, but only as long as their models are temporary SystemViews
	 */
	public void abortTemporaryPresenters() {
		// Expects p.abort(null) to take the presenter off the stack before returning; if the same
		// presenter is still on top, an error is logged and the loop stops instead of aborting it
		// again.
		SwingPresenter p, lastPresenter = null;
		forbidStepback();
		while (!isEmpty()) {
			p = presenters.peek();
			if (p == lastPresenter) {
				if (LOGGER.isErrorEnabled())
					LOGGER.error("GRADEX.SWGDLYBASE.0094",
							new ErrorLogMessage("Presenter " + p + " failed to abort", "SYSTEM", (p.getModel() instanceof HasUrl) ? ((HasUrl) p.getModel()).getUrl()
									: null, getSession()),
							new Exception());
				break;
			}
			PresenterModel m = p.getModel();
			// Stops at the first presenter whose model is not a temporary SystemView, so
			// everything below it is kept.
			if ((m instanceof SystemView) && ((SystemView) m).isTemporary()) {
				if (LOGGER.isTraceEnabled())
					LOGGER.trace("SwingPresentation> ** Aborting " + p);
				p.abort(null);
				lastPresenter = p;
			} else {
				break;
			}
		}
	}

	/**
	 * Raw stack of StepbackPoint records with the oldest at the bottom; getPeekStepbackPoint casts
	 * the top entry.
	 */
	private final Stack stepbacks = new Stack();

	/**
	 * The key tells you where a stepback point was declared
	 */
	public void addStepback(PresenterModel tactic) {

		if (allowStepback) {

			// The key is the topmost StepbackNode model on the presenter stack, or null when there
			// is none.
			PresenterModel key = findTopPresenterModel(StepbackNode.class);

			StepbackPoint record = new StepbackPoint(tactic, key, pointWithView);

			// A record equal to the current top is not pushed again, so showing navigable content
			// twice for the same model and key leaves one entry.
			if (getStepbacks().isEmpty() || !getPeekStepbackPoint().equals(record)) {
				getStepbacks().push(record);
			}
		}
	}

	/**
	 * Pops stepbacks until the one for the given presenter model is on top, or the stack is empty.
	 */
	public void removeStepbacks(PresenterModel stepbackPoint) {
		// Compares models by identity; if the model is not on the stack at all, every entry is
		// popped.
		while (!getStepbacks().isEmpty()) {
			if (getPeekStepbackPoint().getPresenterModel() != stepbackPoint) {
				getStepbacks().pop();
			} else {
				break;
			}
		}
	}
	
	public void removeStepbacksIncluding(PresenterModel stepbackPoint) {
		// Does nothing unless the model is recorded, found with equals, then pops down to it and
		// pops it as well.
		if (isValidStepbackPoint(stepbackPoint)) {
			removeStepbacks(stepbackPoint);
			if(!getStepbacks().isEmpty()) {
				getStepbacks().pop();				
			}
		}
	}
	
	private boolean isValidStepbackPoint(PresenterModel stepbackPoint) {
		boolean stepbackFound = false;
		for(Iterator iter=getStepbacks().iterator(); !stepbackFound && iter.hasNext();) {
			StepbackPoint point = (StepbackPoint)iter.next();
			if(point.getPresenterModel().equals(stepbackPoint)){
				stepbackFound = true;
				break;
			}			
		}
		return stepbackFound;
	}

	/**
	 * You can disable that feature for this presentation
	 * 
	 * @param allowStepback
	 */
	public void setAllowStepback(boolean allowStepback) {
		this.allowStepback = allowStepback;
	}

	/**
	 * Clears all stepbacks of this Presentation and disallows stepping back into the parent Presentation.
	 */
	public void forbidStepback() {
		getStepbacks().clear();
		allowStepbackToParent = false;
	}

	/**
	 * @return true if stepback is allowed for this Presentation
	 */
	public boolean canStepback() {
		// More than one point is needed because stepback pops the current point and returns to the
		// one below, e.g. one own point plus one parent point gives two and is allowed. Counting
		// the parent needs a non-null parent.
		final int myStepbackCount = getStepbacks().size();
		if (allowStepbackToParent) {
			if ((myStepbackCount + getParent().getStepbacks().size()) > 1) {
				return true;
			} // else
			return false;
		} // else
		if (myStepbackCount > 1) {
			return true;
		} // else
		return false;
	}

	public int getStepbackSize() {
		return getStepbacks().size();
	}

	public Stack getStepbacks() {
		return stepbacks;
	}

	protected boolean requiresAbort() {
		return requiresAbort;
	}

	/**
	 * Calculate a stepback, from whatever record is currently saved. This can be from the current Presenter or a parent
	 * Presentation, depending on the status of {@link #allowStepbackToParent}
	 */
	public void stepback() {
		// Own stack of two or more: pop and go to the new own top. Exactly one: pop it and go to
		// the parent's top. None: pop the parent's top and go to its next, e.g. a parent with 3
		// keeps 2. The last two cases arise only with allowStepbackToParent.
		if (canStepback()) {
			StepbackPoint stepbackPoint = null;
			if (getStepbackSize() > 1) {
				getStepbacks().pop();
				stepbackPoint = getPeekStepbackPoint();
			} else if (getStepbackSize() > 0) {
				getStepbacks().pop();
				stepbackPoint = getParent().getPeekStepbackPoint();
			} else {
				getParent().getStepbacks().pop();
				stepbackPoint = getParent().getPeekStepbackPoint();
			}

			PresenterModel stepbackTo = stepbackPoint.getPresenterModel();

			// The recorded browser view is restored first when the browser supports it, then the
			// top presenter steps back to the model.
			if (getBrowser() instanceof StepbackBrowser) {
				if (stepbackPoint.getStepbackPointWithView() != null) {

					StepbackPointWithView stepbackPointWithView = stepbackPoint.getStepbackPointWithView();

					((StepbackBrowser) getBrowser()).stepbackTo(stepbackPointWithView.getViewUrl());
				}

			}

			// Expects a presenter on the stack, since its stepback method is called directly.
			SwingPresenter topPresenter = getTopPresenter();

			topPresenter.stepback(stepbackTo);
		}
	}
	/* ==================================================================== */
	/* Actions */
	/* ==================================================================== */

	protected void evaluateContentActionState(Component content) {
		if (content instanceof NextPreviousNavigable) {
			((NextPreviousNavigable) content).evaluateActionState();
		}
	}

	public boolean confirm(String message) {
		// Modal OK/Cancel question over this presentation's pane; returns what the dialog helper
		// reports.
		BrowserOptionPane pane = AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(getPresentationPane(), message, Res.get(CLSID, 6), JOptionPane.QUESTION_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION);
		return SwingUtils.showModalDialog(pane);
	}

	public SwingPresenter getTopPresenter() {
		// lastElement is the stack top, the same as peek, but an empty stack gives null instead of
		// an exception.
		return presenters.isEmpty() ? null : presenters.lastElement();
	}

	public SwingPresenter getPresenter(int index) {
		// Index counts from the bottom; an index outside the stack throws.
		return presenters.get(index);
	}

	/**
	 * @return the first PresenterModel of the given class starting from top to bottom.
	 */
	public PresenterModel findTopPresenterModel(Class type) {
		SwingPresenter p;
		PresenterModel m;
		for (int i = presenters.size() - 1; i >= 0; i--) {
			p = getPresenter(i);
			if (p != null) {
				m = p.getModel();
				// isInstance matches subclasses and interface implementations, so any model
				// implementing the given type qualifies.
				if (type.isInstance(m)) {
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * @return an {@link ArrayList} of {@link SwingPresenter}s
	 */
	public List<SwingPresenter> getPresenters() {
		// A copy, so callers can iterate while presenters are pushed or removed.
		return new ArrayList<>(presenters);
	}
	
	/**
	 * returns an {@link ArrayList} of {@link SwingPresentation} null save!
	 */
	public List<SwingPresentation> getChildren() {
		// Also a copy, taken at the moment of the call.
		return new ArrayList<>(children);
	}

	/* ==================================================================== */
	// Non highlevel stuff
	/* ==================================================================== */

	private boolean showBlocked = true;
	private NavigationHandler navigationHandler;

	public boolean getShowBlocked() {
		return showBlocked;
	}

	public void setShowBlocked(boolean showBlocked) {
		this.showBlocked = showBlocked;
	}

	public boolean isBlocked() {
		// The presentation counts as blocked only while a BusyPresenter is the top presenter.
		return getTopPresenter() instanceof BusyPresenter;
	}

	public void startBlocked(MessageModel message) {
		startBlocked(message, true);
	}

	/**
	 * Pushes a BusyPresenter showing the message, if showing blocked state is enabled.
	 */
	public void startBlocked(MessageModel message, boolean canStepback) {
		// Does nothing when showBlocked is false; otherwise it goes through addPresenterModel, so
		// it must not be called on the event dispatch thread.
		if (getShowBlocked()) {
			BusyPresenter bp = new BusyPresenter(message, canStepback);
			addPresenterModel(bp, //
					AbstractControlFactoryProvider.getFactory().createSimplePresenterListener(this, bp));
		}
	}

	public void endBlocked() {
		// Has an effect only while the busy presenter is still on top; if another presenter was
		// pushed over it, nothing happens.
		SwingPresenter p = getTopPresenter();
		if (p instanceof BusyPresenter) {
			BusyPresenter bp = (BusyPresenter) p;
			bp.endBlock();
		}
	}

	public String toString() {
		// getName may read the root presenter's model, so the text changes once presenters are
		// pushed.
		return this.getClass().getSimpleName() + "(" + id + ")@" + this.hashCode() + "[" + getName() + "]";
	}

	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		if (propertySupport != null) {
			propertySupport.addPropertyChangeListener(property, listener);
		}
	}

	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		if (propertySupport != null) {
			propertySupport.removePropertyChangeListener(property, listener);
		}
	}

	public int getPresenterCount() {
		return presenters.size();
	}

	public NavigationHandler getNavigationHandler() {
		// An unset handler is inherited from the nearest ancestor that has one, or null at the
		// root.
		if (navigationHandler != null) {
			return navigationHandler;
		} else if (parent != null) {
			return parent.getNavigationHandler();
		} else {
			return null;
		}
	}

	public void setNavigationHandler(NavigationHandler navigationHandler) {
		this.navigationHandler = navigationHandler;
	}

	/* ==================================================================== */
	// NavigationHandler
	/* ==================================================================== */
	public void navigate(URL url, int options, AbortListener abortListener) {
		// An own handler that is a MainView first receives this level's main view URL; without an
		// own handler the parent navigates, and with neither the call does nothing.
		if (navigationHandler != null) {
			if (navigationHandler instanceof MainView && mainview != null) {
				((MainView) navigationHandler).setMainView(mainview);
			}
			navigationHandler.navigate(url, options, abortListener);
		} else if (parent != null) {
			parent.navigate(url, options, abortListener);
		}
	}

	private URL mainview = null;

	public void setMainView(URL url) {
		// Every ancestor stores the URL as well, so whichever level owns the navigation handler
		// can pass it on.
		if (parent != null) {
			parent.setMainView(url);
		}
		mainview = url;
	}

	public URL getMainview() {
		return mainview;
	}

	public boolean showHelp(ContextHelp help) {
		boolean handled = false;
		// This level's handler is asked first, then the parent chain until one reports the help as
		// handled.
		if (navigationHandler != null) {
			handled = navigationHandler.showHelp(help);
		}
		if (!handled && parent != null) {
			handled = parent.showHelp(help);
		}
		return handled;
	}

	private boolean controlPaneAllowed = true;
	private Object browser;

	public void setControlPaneAllowed(boolean allow) {
		controlPaneAllowed = allow;
	}

	@Deprecated
	public boolean isControlPaneAllowed() {
		return controlPaneAllowed;
	}

	public boolean isControlPaneAllowed(SwingPresenter presenter) {
		// The same flag answers for every presenter.
		return controlPaneAllowed;
	}

	public BrowserToolBar getToolbar() {
		return AbstractBrowserFactoryProvider.getFactory().createBrowserToolBar();
	}

	public String getToolBarPosition() {
		return SwingDeliveryUI.getToolBarPosition();
	}

	public Object getBrowser() {
		return browser;
	}

	public void setBrowser(Object support) {
		this.browser = support;
	}

	public void setPrintablePresentation(boolean printable) {
		isPrintablePresentation = printable;
	}

	public boolean isPrintablePresentation() {
		return isPrintablePresentation;
	}

	public boolean isPreviewPresentation() {
		return previewPresentation;
	}

	public boolean providesScrolling(SwingPresenter presenter) {
		return false;
	}

	public void setPreviewPresentation(boolean isPreview) {
		previewPresentation = isPreview;
	}

	public boolean isRuntimeHelpEnabled() {
		return runtimeHelpEnabled;
	}

	public void setRuntimeHelpEnabled(boolean runtimeHelpEnabled) {
		this.runtimeHelpEnabled = runtimeHelpEnabled;
	}

	public boolean isEmbedded() {
		return embedded;
	}

	public void setEmbedded(boolean isEmbedded) {
		embedded = isEmbedded;
	}

	public SwingPresentation getParent() {
		return parent;
	}

	/**
	 * Recurse through parents checking id at each level
	 */
	public SwingPresentation findPresentationByID(String id) {
		return findPresentationByID(id, this);
	}

	private static SwingPresentation findPresentationByID(String id, SwingPresentation presentation) {
		// Checks this presentation and then its ancestors only, never children; each identifier on
		// the way must be non-null.
		if (presentation.getIdentifier().equals(id)) {
			return presentation;
		} else {
			SwingPresentation parent = presentation.getParent();
			if (parent != null) {
				return findPresentationByID(id, parent);
			} else {
				return null;
			}
		}
	}

	public int getPresentationPaneStyle() {
		return presentationPaneStyle;
	}

	private MessageModel getPresenterUrl(SwingPresenter presenter) {
		// With the showUrlInTrace property on and a model that has a URL, the URL is formatted
		// into a resource text; otherwise an empty message fills that slot in the trace entry.
		boolean b = PropertyManager.getBooleanProperty(PROPERTY_SHOW_URL_IN_TRACE,DEFAULT_SHOW_URL_IN_TRACE);
		PresenterModel m = presenter.getModel();
		if (b && (m instanceof HasUrl)) {
			URL url = ((HasUrl) m).getUrl();
			return new Message(Res.get(CLSID, 7), new Object[] {url});
		} else {
			return new SimpleMessage("");
		}

	}
	
}
