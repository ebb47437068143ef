/*
 * Builds a customizer panel for an edited object. setObject registers a title listener and creates
 * the menu bar, the toolbar and an ActionList of the editor's and the manipulator's actions. It
 * arranges these in a top panel placed at NORTH and registers hotkeys unless the customizer class
 * is exactly Editor. setSession attaches a tree-selection listener, so that when getDynamicToolBar
 * is true the toolbar gains actions for the selected descendant. The editor is saved to and
 * restored from XML either as a URL relative to the session root or, for embedded atoms, as an
 * owner URL plus a property name. dispose undoes the listener, hotkey and action registrations and
 * releases the top panel on the event thread.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.Util;
import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.beans.PropertyUtilities;
import com.pelrelix.ds.beans.beancontext.BeanContextUtilities;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.PasteJob;
import com.pelrelix.ds.gradex.atom.customizer.action.ActionList;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.customizers.Editor;
import com.pelrelix.ds.gradex.base.features.MutableResource;
import com.pelrelix.ds.gradex.base.features.Resource;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;
import com.pelrelix.ds.gradex.service.hotkeys.HotKeys;
import com.pelrelix.ds.gradex.service.job.Job;
import com.pelrelix.ds.gradex.service.job.JobManager;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.net.ClassLoaderManager;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.properties.UserPreferences;
import com.pelrelix.ds.swing.GrMenuBar;
import com.pelrelix.ds.swing.GrToolBar;
import com.pelrelix.ds.swing.toolbar.TopPanelToolBarContainer;
import com.pelrelix.ds.swing.toolbar.TopPanelToolBarContainerLayout;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.XmlSaveContext;
import com.pelrelix.ds.xml.Xmlable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.Beans;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.w3c.dom.Element;

public abstract class ObjectEditor extends ObjectCustomizer implements Xmlable, OptionsSource {
    private static final long serialVersionUID = 5763638961723403516L;

    private final static int CLSID = 661;
    /**
     * One instance is used for both adding and removing, so that dispose detaches exactly the
     * listener that setObject attached to the resource's "changed" property.
     */
    private final ObjectListener objectListener = new ObjectListener();
    
    protected GrMenuBar menuBar;
    protected GrToolBar toolBar;
    protected JPanel topPanel = null;

    private ActionList actionList;
    /**
     * Actions currently registered as hotkeys; null when none, which tells dispose and setObject
     * whether to unregister.
     */
    private Collection hotkeyActions = null;

    private MySelectionListener selectionListener;
    private ActionList selectionActions; // contextual selection actions

    /**
     * An IllegalStateException from the selection lookup or the listener removal is swallowed, so
     * disposal goes on to the top panel and the superclass.
     */
    public void dispose() {
        if (hotkeyActions != null) {
            HotKeys hotKeys = (HotKeys) getSession().getService(HotKeys.serviceSelector);
            if (hotKeys != null) {
                hotKeys.unregisterActionHotKeys(hotkeyActions);
                hotkeyActions = null;
            }
        }
        if (actionList != null) {
            actionList.dispose();
            actionList = null;
        }

        if (selectionActions != null) {
            selectionActions.dispose();
            selectionActions = null;
        }
        BeanUtilities.removePropertyChangeListener(Base.findResource(m_object), "changed", objectListener);
        if (selectionListener != null) {
            try {
                getSelection().removeTreeSelectionListener(selectionListener);
            } catch (IllegalStateException e) {
            }
        }
        disposeTopPanel();
        super.dispose();
    }

    /**
     * Swing components are handled on the event thread; from any other thread the disposal is
     * queued, and topPanel is read when the task runs.
     */
    private void disposeTopPanel() {
        if (SwingUtilities.isEventDispatchThread()) {
            Base.dispose(topPanel);
        } else {
            SwingUtilities.invokeLater(() -> Base.dispose(topPanel));
        }

    }

    /**
     * Hook: returning true makes selectionChanged rebuild the contextual toolbar actions on every
     * selection change.
     */
    protected boolean getDynamicToolBar() {
        return false;
    }

    protected String getToolBarKey() {
        return "customizerToolBar";
    }

    /**
     * No menu bar by default; setObject calls setMenu only when this returns non-null.
     */
    protected GrMenuBar createMenuBar() {
        return null;
    }

    protected GrToolBar createToolBar() {
        GrToolBar toolBar = new GrToolBar();
        toolBar.setRollover(true);
        toolBar.setFloatable(false);
        toolBar.setOptional(false);
        toolBar.setToolBarKey(getToolBarKey());
        // only allow left alignment of toolbar
        toolBar.setAlignmentX(JToolBar.LEFT_ALIGNMENT);
        return toolBar;
    }

    protected GrToolBar getToolBar() {
        return toolBar;
    }

    /**
     * Empty by default; these toolbars are laid out together with the main toolbar, whose slot
     * comes from the saved "order" preference.
     */
    protected JToolBar[] createExtraToolBars() {
        return new GrToolBar[]{
        };
    }

    /**
     * Manipulator actions are added only in design time for an editor with a manipulator;
     * otherwise an empty mutable list is returned.
     */
    protected Collection<Action> getObjectActions() {
        if (Beans.isDesignTime() && isEditor()) {
            Manipulator m = getManipulator();
            if (m != null) {
                return m.getActions(new SimpleEditContext(getSession()));
            }
        }
        return new ArrayList<Action>();
    }

    /**
     * Needs topPanel to exist; setObject calls this only after creating the panel.
     */
    protected void setMenu(JMenuBar menubar) {
        topPanel.add(menubar);
    }

    /**
     * The listener is added only once, and only if a Selection is available at this point; later
     * calls never add a second one.
     */
    public void setSession(Session session) {
        super.setSession(session);
        if (selectionListener == null) {
            Selection sel = getSelection();
            if (sel != null) {
                selectionListener = new MySelectionListener();
                sel.addTreeSelectionListener(selectionListener);
            }
        }
    }

    /**
     * Needs setObject to have run first, since actionList is created there.
     */
    public void addActions(Collection actions) {
        actionList.addActions(actions);
    }

    /**
     * Hook that runs after the actions are added and before the top panel is built.
     */
    protected void register() {

    }

    /**
     * Calling this again rebuilds the menu bar, toolbar and action list; the old hotkeys are
     * unregistered and the old ActionList is disposed before the new one is built.
     */
    public void setObject(Object object) {
        super.setObject(object);
        BeanUtilities.addPropertyChangeListener(Base.findResource(object), "changed", objectListener);
        setTitle();

        menuBar = createMenuBar();
        toolBar = createToolBar();
        // An unnamed toolbar takes the class name of the edited object.
        if (toolBar.getName() == null) {
            toolBar.setName(Base.getClassName(getObject()));
        }
        if (hotkeyActions != null) {
            HotKeys hotKeys = (HotKeys) getSession().getService(HotKeys.serviceSelector);
            if (hotKeys != null) {
                hotKeys.unregisterActionHotKeys(hotkeyActions);
            }
            hotkeyActions = null;
        }
        if (actionList != null) {
            actionList.dispose();
            actionList = null;
        }

        actionList = new ActionList(getSession(), menuBar, toolBar);
        actionList.setToolBarKey(getToolBarKey());

        Collection actions = getAllActions();
        addActions(actions);

        register();

        topPanel = new TopPanelToolBarContainer();

        topPanel.setLayout(new TopPanelToolBarContainerLayout());
        if (menuBar != null) {
            setMenu(menuBar);
        }
        // The main toolbar is inserted only if the ActionList put items on it, at the saved order
        // clamped to the list size: with two extra toolbars, order 5 becomes 2 (last), and a
        // negative order becomes 0 (first).
        Vector toolbars = new Vector(Arrays.asList(createExtraToolBars()));
        if (actionList.getToolBarItemCount() > 0) {
            int idx = UserPreferences.getIntegerOption(toolBar.getClass(), "order", 0);
            toolbars.insertElementAt(toolBar, Math.max(0, Math.min(idx, toolbars.size())));
        }

        for (Iterator it = toolbars.iterator(); it.hasNext();) {
            topPanel.add((Component) it.next());
        }
        add(topPanel, BorderLayout.NORTH);
        // Hotkeys use the same action collection as the toolbar; hotkeyActions is recorded only
        // when the HotKeys service exists, so dispose never unregisters actions that were not
        // registered.
        if (!Editor.class.equals(getCustomizerClass())) {
        	
            HotKeys hotKeys = (HotKeys) session.getService(HotKeys.serviceSelector);
            if (hotKeys != null) {
                hotkeyActions = actions;
                hotKeys.registerActionHotKeys(hotkeyActions);
            }
        }
    }

    /**
     * The collection from getActions is changed in place, so it must be mutable; the object
     * actions are appended after it.
     */
    public Collection<Action> getAllActions() {
        Collection<Action> allActions = getActions();
        allActions.addAll(getObjectActions());
        return allActions;
    }

    /**
     * A selection outside the edited object counts as none. The previous contextual ActionList is
     * always removed and disposed, and a new one is built from the selection's manipulator,
     * sharing the main toolbar with no menu bar. When the toolbar is dynamic, the object must be a
     * BeanContext and the selection a BeanContextChild, or the casts throw.
     */
    private void selectionChanged() {
        Object selection = getSingleSelection();
        if (getDynamicToolBar()) {
            if (selection != null && !BeanContextUtilities.isDescendantOf((BeanContext)getObject(),(BeanContextChild)selection)) {
                selection = null;
            }

            if (selectionActions != null) {
                selectionActions.removeAllActions();
                selectionActions.dispose();
                selectionActions = null;
            }

            if (selection != null) {
                Manipulator m = getManipulator(selection);
                if (m != null) {
                    selectionActions = new ActionList(getSession(), null, toolBar);
                    selectionActions.setToolBarKey(getToolBarKey());
                    selectionActions.addActions(m.getActions(this));
                }
            }
        }
    }

    private class MySelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            selectionChanged();
        }
    }

    /**
     * @param o The object whose title you want.
     *
     * @return The String to be used as a title for the given object.
     */
    protected String getObjectTitle(Object o) {
        // For example, class name Foo with design path a/b gives "Foo a/b", and an empty path
        // gives just "Foo".
        String id = Base.getDesignPath(o);
        if (Util.emptyString(id)) {
            return Base.getClassName(o);
        } else {
            return Base.getClassName(o) + " " + id;
        }
    }

    /**
     * The title is the object title, followed for embedded atoms by a resource message with the
     * owner's title and the property display name in brackets, then "*" when the resource has
     * unsaved changes and a read-only suffix when the manipulator reports read-only. An object
     * that is not a GrAtom causes a ClassCastException, which falls back to toString.
     */
    protected void setTitle() {
        try {
            GrAtom atom = (GrAtom)getObject();
            Object owner = atom.getOwner();

            StringBuilder title = new StringBuilder().append(getObjectTitle(atom));
            Object in = null;
            if (atom.isEmbedded()) {
                PropertyDescriptor pd = atom.getEmbeddedProperty();
                in = owner;
                String name = getObjectTitle(in) + "[" + pd.getDisplayName() + "]";
                title.append(" ").append(Res.get(CLSID, 0, new Object[]{name}));
            }

            Resource r = atom.getResource();
            if (r instanceof MutableResource && ((MutableResource)r).isChanged()) {
                title.append("*");
            }

            Manipulator m = (Manipulator)getSession().getCustomizer(atom, Manipulator.class);
            if (m != null && m.isReadOnly()) {
                title.append(" ").append(Res.get(CLSID, 1));
            }
            setTitle(title.toString());
        } catch (ClassCastException e) {
            setTitle(getObject().toString());
        }
    }

    private class ObjectListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            setTitle();
        }
    }

    /**
     * Returns null when there is no object or it has no URL.
     */
    public String getUrl() {
        if (m_object != null) {
            URL url = Base.getUrl(m_object);
            if (url != null) {
                return url.toExternalForm();
            }
        }
        return null;
    }

    /**
     * A failed lookup surfaces as IllegalArgumentException with the spec; any other exception is
     * logged and wrapped in one, while an IllegalArgumentException from setObject passes through
     * unchanged.
     */
    public void setUrl(String urlSpec) throws IllegalArgumentException {
        try {
            Object o = Base.getContent(session, new URL(urlSpec), null);
            if (o == null) {
                throw new IllegalArgumentException(urlSpec);
            }
            setObject(o);

        } catch (IllegalArgumentException ia) {
            throw ia;
        } catch (Exception e) {
            ApplicationLogger.getLogger(this.getClass()).error("GRADEX.SWGDLYBASE.0035", e, e);
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Also used as the XML attribute name and the hidden bean property name in
     * ObjectEditorBeanInfo.
     */
    public static final String PROPERTY_URL = "url";

    public String getXmlTag() {
        return null;
    }

    /**
     * The session always comes from Base.getDevelopmentEnvironment. An empty url attribute means
     * the embedded form, which is split at the last '#': "file:/a/b.x#frame" gives owner
     * "file:/a/b.x" and property "frame". With no '#', substring(0, -1) throws.
     */
    public void loadXml(XmlLoadContext context, Element element) throws Exception {
        String path = element.getAttribute(PROPERTY_URL);

        Session s = Base.getDevelopmentEnvironment();
        setSession(s);

        setCustomizerClass(ClassLoaderManager.loadClass(element.getAttribute("customizerClass")));

        final Object content;
        if (path == null || path.equals("")) {
            String prop = element.getAttribute("property");
            int ind = prop.lastIndexOf('#');
            String ownerUrl = prop.substring(0, ind);
            String propertyName = prop.substring(ind + 1);

            URL url = new URL(ownerUrl);
            Object owner = Base.getContent(s, url);
            content = PropertyUtilities.getProperty(owner, propertyName);
        } else {
            // A non-empty path is resolved against the session root, the reverse of
            // saveXmlWithUrl.
            content = Base.getContent(s, new URL(s.getRoot(), path));
        }
        // make sure this is done on the EDT
        if (SwingUtilities.isEventDispatchThread()) {
            setObject(content);
        } else {
            // invokeAndWait blocks until setObject has finished, so loadXml returns with the
            // object set; content is final so the lambda can use it.
            SwingUtilities.invokeAndWait(() -> setObject(content));
        }
    }

    /**
     * Returns null when there is no object or when the chosen form cannot be written; getObject
     * must be a GrAtom.
     */
    public Element saveXml(XmlSaveContext context) throws Exception {
        Element element = null;
        GrAtom atom = (GrAtom)getObject();
        if (atom != null) {
            if (atom.isEmbedded()) {
                element = saveXmlWithProperty(context);
            } else {
                element = saveXmlWithUrl(context);
            }
        }
        return element;
    }

    /**
     * Written only when the object has a URL and isSavedToSession is true; the path is stored
     * relative to the session root so that loadXml can resolve it.
     */
    private Element saveXmlWithUrl(XmlSaveContext context) throws Exception {
        Element e = null;
        URL url = Base.getUrl(getObject());
        if (url != null && isSavedToSession()) {
            e = context.createElement(this);
            String path = UrlUtilities.getRelativePath(getSession().getRoot(), url);
            e.setAttribute(PROPERTY_URL, path);
            e.setAttribute("customizerClass", getCustomizerClass().getName());
        }
        return e;
    }

    /**
     * True for Editor and its subclasses, so other customizers are left out of URL-based session
     * saving.
     */
    protected boolean isSavedToSession() {
        return Editor.class.isAssignableFrom(getCustomizerClass());
    }

    /**
     * Writes "ownerUrl#propertyName", the form that loadXml splits at the last '#'.
     */
    private Element saveXmlWithProperty(XmlSaveContext context) throws Exception {
        GrAtom embedded = (GrAtom)getObject();
        GrAtom owner = embedded.getOwner();

        PropertyDescriptor pd = embedded.getEmbeddedProperty();
        Element e = null;
        URL ownerUrl = Base.getUrl(owner);
        String propertyName = pd.getName();
        if (ownerUrl != null && propertyName != null) {
            String propertyVal = ownerUrl.toString() + "#" + propertyName;
            e = context.createElement(this);
            e.setAttribute("property", propertyVal);
            e.setAttribute("customizerClass", getCustomizerClass().getName());
        }
        return e;
    }

    /**
     * Inspects this editor's own bean properties, not the edited object's; any non-hidden one
     * counts. The url property is hidden, so on its own it does not count, and an introspection
     * error is logged and treated as no properties.
     */
    private boolean hasProperties() {
        try {
            PropertyDescriptor[] pd = BeanUtilities.getPropertyDescriptors(getClass());
            for (int i = 0; i < pd.length; ++i) {
                if (!pd[i].isHidden()) {
                    return true;
                }
            }
        } catch (IntrospectionException ie) {
            ApplicationLogger.getLogger(this.getClass()).error("GRADEX.SWGDLYBASE.0036", ie, ie);
        }
        return false;
    }

    /**
     * The editor offers itself as an option bean only when it has a visible property; otherwise
     * the collection is empty.
     */
    public Collection getOptionBeans() {
        Collection optionBeans = new Vector();
        if (hasProperties()) {
            optionBeans.add(this);
        }
        return optionBeans;
    }

    public boolean getShowOptions() {
        return true;
    }

    /**
     * Pastes a one-item clipboard holding the original at the selection's paste context through
     * the JobManager; when there is no paste context, nothing happens.
     */
    public void insertNewObject(Object original) {
        InsertPoint insertPoint = getSelection().getPasteContext();
        if (insertPoint != null) {
            Collection clipboard = new ArrayList();
            clipboard.add(original);
            Job job = new PasteJob(clipboard, insertPoint, 1);
            JobManager jm = (JobManager)getSession().getService(JobManager.serviceSelector);
            jm.execute(job);
        }
    }

    public Action getEditorOptionsAction() {
        return null;
    }

}
