/*
 * Carries model atoms through the clipboard and drag and drop within a session. Cut, copy,
 * copyDeferred and delete turn the tree selection, or one object outside it, into a map from each
 * parent BeanContext to its children. Each parent's ContainerManipulator handles its children, or
 * the children are handled directly when there is none, and the result becomes the clipboard
 * collection. The flavors offered follow that collection: string for one text item, ATOM when it
 * is non-empty and holds no String, URL when one item was selected, and AWT always. A deferred
 * copy keeps its selection map, so dragMoveFrom can cut the source after a target has fetched the
 * atoms, and until lostOwnership it listens for checkpoints that invalidate the copied roots.
 */
package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.atom.customizer.BeanContextInsertPoint;
import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;
import com.pelrelix.ds.gradex.atom.customizer.EditPreparation;
import com.pelrelix.ds.gradex.atom.customizer.InsertPoint;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.TextModel;
import com.pelrelix.ds.gradex.base.features.CloneContext;
import com.pelrelix.ds.gradex.base.features.Resource;
import com.pelrelix.ds.gradex.base.features.SelectUtilities;
import com.pelrelix.ds.gradex.net.ConnectionWithHistory;
import com.pelrelix.ds.gradex.net.GradexUrlConnection;
import com.pelrelix.ds.gradex.service.job.JobContext;
import com.pelrelix.ds.gradex.service.job.JobManager;
import com.pelrelix.ds.gradex.service.logging.CheckpointEvent;
import com.pelrelix.ds.gradex.service.logging.LoggingListener;
import com.pelrelix.ds.gradex.service.logging.LoggingService;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.TreeSelectionModel;

public class AtomTransferable implements Transferable, ClipboardOwner
{
    private final Session session;
    /**
     * Read by getSelectionMap unless a single object outside the selection is given; the
     * one-argument constructors take it from the session's Selection service.
     */
    private final TreeSelectionModel selection;
    // context object passed from job
    private JobContext jobContext;
    /**
     * Set by copyDeferred and copy(Object) so that dragMoveFrom can cut the source later;
     * setClipboard resets it to null.
     */
    private Map deferredSelection;
    // Clipboard
    // TODO: make Collection of GrAtomPeer or Object
    protected Collection clipboard;
    /**
     * loadResourcesDescriptions replaces this map on each call, so cut merges each parent's result
     * into one map to keep every parent's entries.
     */
    protected Map<GradexUrlConnection, TransferableResourceData> resourceData;
    // when transferable has a URL
    protected URL url;
    /**
     * Static, so all instances share one snapshot; cacheAwtTransfer refreshes it and
     * getAwtTransferData reads it.
     */
    private static Collection<Object> awtTransfer;
    public static final String ATOM_MIME_TYPE = "custom/gradex-atom; class=java.lang.Object";
    public static final String SWT_MIME_TYPE = "custom/gradex-swt-atom";
    public static final String AWT_MIME_TYPE = "custom/gradex-awt-atom; class=java.lang.String";
    // This is the data flavour to be used with SWT clipboard, using a dummy MIME Type
    public static final DataFlavor SWT_FLAVOR = new DataFlavor(SWT_MIME_TYPE, "GRADE-X SWT");
    public static final DataFlavor AWT_FLAVOR = new DataFlavor(AWT_MIME_TYPE, "GRADE-X AWT");
    public static final DataFlavor ATOM_FLAVOR = new DataFlavor(ATOM_MIME_TYPE, "GRADE-X");
    /**
     * The representation class is URL, so getTransferData returns the url field for this flavor.
     */
    public static final DataFlavor URL_FLAVOR = new DataFlavor(URL.class, "URL");

    public AtomTransferable(Session session)
    {
        this(session, (Selection) session.getService(Selection.serviceSelector));
    }

    public AtomTransferable(Session session, TreeSelectionModel selection)
    {
        this.session = session;
        this.selection = selection;
    }

    public AtomTransferable(Session session, JobContext jobContext)
    {
        this(session, (Selection) session.getService(Selection.serviceSelector));
        this.jobContext = jobContext;
    }

    /**
     * Uses the given collection itself as the clipboard; getAtomTransferable builds SWT transfers
     * this way.
     */
    public AtomTransferable(Session session, Collection<?> clipboard)
    {
        this(session);
        this.clipboard = clipboard;
    }

    protected Session getSession()
    {
        return session;
    }

    public Map<GradexUrlConnection, TransferableResourceData> getResourceDescriptions()
    {
        //TODO: We should copy (deep) the map when returning it.
        if (resourceData != null)
        {
            return Collections.unmodifiableMap(resourceData);
        }
        else
        {
            // resourceData stays null until a cut has run, so callers get an empty map instead.
            return Collections.emptyMap();
        }
    }

    private Map<BeanContext, Collection<Object>> getSelectionMap()
    {
        return getSelectionMap(null);
    }

    /**
     * Returns a hashMap from a collection that contains all of the individual root to item
     * collection mappings.
     * @param objects - collection of elements
     * @return Map<BeanContext, Collection<Object>> , map of collection indexed
     *         by root
     */
    public static Map<BeanContext, Collection<Object>> getRootMap(Collection<?> objects)
    {
        Map<BeanContext, Collection<Object>> selectionMap = new HashMap<BeanContext, Collection<Object>>();
        for (Object object : objects)
        {
            // Objects that are not a BeanContextChild are dropped. A child without a parent is
            // grouped under a null key, which HashMap accepts.
            addToRootMap(selectionMap, object);
        }
        return selectionMap;
    }

    /**
     * Creates the list for a parent on first use. For example, A and B under P and C under Q give
     * {P=[A,B], Q=[C]}.
     */
    private static void addToRootMap(Map<BeanContext, Collection<Object>> selectionMap, Object object)
    {
        if (object instanceof BeanContextChild)
        {
            BeanContext parent = ((BeanContextChild) object).getBeanContext();
            Collection<Object> clipboard;
            if (!selectionMap.containsKey(parent))
            {
                clipboard = new ArrayList<Object>();
                selectionMap.put(parent, clipboard);
            }
            else
            {
                clipboard = selectionMap.get(parent);
            }
            clipboard.add(object);
        }
    }

    /**
     * Builds the selection map for an operation. If the given object is not
     * part of the current selection, only that object is used; otherwise the
     * current selection is used. The URL is set when exactly one item is
     * selected.
     * 
     * @param object
     *            - object the operation started on, may be null
     * @return map of root beancontext and its child items
     */
    private Map<BeanContext, Collection<Object>> getSelectionMap(Object object)
    {
        // Cleared first so that a URL from an earlier operation does not outlive a multi-item
        // selection.
        url = null;
        Map<BeanContext, Collection<Object>> selectionMap;
        if ((object != null) && !SelectUtilities.isSelected(object))
        {
            selectionMap = new HashMap<BeanContext, Collection<Object>>();
            addToRootMap(selectionMap, object);
        }
        else
        {
            selectionMap = SelectionUtilities.getSelectionMap(selection);
        }
        // A URL is known only for one parent with one child: {P=[A]} takes the url from A, while
        // {P=[A,B]} or two parents leave it null.
        if (selectionMap.size() == 1)
        {
            Collection<Object> children = selectionMap.values().iterator().next();
            if (children.size() == 1)
            {
                url = Base.getUrl(children.iterator().next());
            }
        }
        return selectionMap;
    }

    /**
     * Runs the dragged form of cut (isDragged true) and does not change the clipboard field.
     */
    public void remove(Session session, Map<BeanContext, Collection<Object>> items) throws AtomException
    {
        cut(session, items, true);
    }

    /**
     * Cut selected items. Removes them from selection map containers.
     * 
     * @param selection
     *            - map of root beancontext and its child items
     * @return collection of items
     * @throws AtomException
     */
    private Collection<?> cut(Map<BeanContext, Collection<Object>> selection, boolean isDragged) throws AtomException
    {
        return cut(session, selection, isDragged);
    }

    /**
     * Cut selected items. Removes them from selection map containers.
     * 
     * @param session
     *            - session
     * @param selection
     *            - map of root beancontext and its child items
     * @return collection of items
     * @throws AtomException
     */
    private Collection<?> cut(Session session, Map<BeanContext, Collection<Object>> selection, boolean isDragged) throws AtomException
    {
        // Collects the removed items of all parents in map order.
        List<Object> cb = new ArrayList<Object>();
        Map<GradexUrlConnection, TransferableResourceData> allResourceData = new HashMap<GradexUrlConnection, TransferableResourceData>();
        for (Iterator<Map.Entry<BeanContext, Collection<Object>>> it = selection.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<BeanContext, Collection<Object>> entry = it.next();
            BeanContext parent = entry.getKey();
            // Read-only parents are skipped, so their children neither leave the model nor appear
            // in the result.
            if (!Base.isReadOnly(parent))
            {
                ContainerManipulator m = (ContainerManipulator) session.getCustomizer(parent, Manipulator.class);
                List<Model> children = new ArrayList<Model>();
                for (Iterator<Object> it2 = entry.getValue().iterator(); it2.hasNext();)
                {
                    Object child = it2.next();
                    // Only persistent children are cut; any others stay in place and are not
                    // returned.
                    if (Base.isPersistent(child))
                    {
                        children.add((Model) child);
                    }
                }
                // Resource descriptions are captured before the cut, while each resource still has
                // its source connection. The descriptions of every parent are gathered together.
                loadResourcesDescriptions(children);
                allResourceData.putAll(resourceData);
                resourceData = allResourceData;
                // With no manipulator the children are removed from the parent directly and
                // returned unchanged.
                if (m != null)
                {
                    cb.addAll(m.cut(children, isDragged));
                }
                else
                {
                    parent.removeAll(children);
                    cb.addAll(children);
                }
            }
        }
        return cb;
    }

    /**
     * This method finds all resources in provided collection and loads their
     * descriptions. In case of "cut" this method is needed in order to recreate
     * the same links here that were existing in copied items in places where
     * they were orginally.
     * 
     * @param children
     *            - list of children
     */
    private void loadResourcesDescriptions(List<Model> children)
    {
        // Starts a fresh map each time, so a null or empty list leaves an empty map, not null.
        resourceData = new HashMap<GradexUrlConnection, TransferableResourceData>();
        if (children == null)
        {
            return;
        }
        for (Object o : children)
        {
            // TODO: resources desc should be stored and retrived in separnte
            // class representing all copied resource data.
            if (o instanceof Resource && ((Resource) o).isResource())
            {
                Resource r = (Resource) o;
                try
                {
                    GradexUrlConnection connection = r.getConnection();
                    if (connection instanceof ConnectionWithHistory)
                    {
                        // Store the resource description together with the resource, keyed by its connection
                        resourceData.put(connection, new TransferableResourceData(r,
                            ((ConnectionWithHistory) connection).getResourceDescription()));
                    }
                }
                catch (AtomException e)
                {
                    // A failed connection lookup skips only that resource; the rest are still
                    // scanned.
                    ApplicationLogger.getLogger(getClass()).debug(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Delete selected items. Removes them from selection map containers.
     * 
     * @param selection
     *            - map of root beancontext and its child items
     * @return collection of items
     * @throws AtomException
     */
    private Collection<?> delete(Map<BeanContext, Collection<Object>> selection, boolean allowUndo)
            throws AtomException
    {
        List<Object> cb = new ArrayList<Object>();
        // Follows the same rules as cut for read-only parents, persistent children and the
        // manipulator, but gathers no resource descriptions; allowUndo reaches only the
        // manipulator path.
        for (Iterator<Map.Entry<BeanContext, Collection<Object>>> it = selection.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<BeanContext, Collection<Object>> entry = it.next();
            BeanContext parent = entry.getKey();
            if (!Base.isReadOnly(parent))
            {
                ContainerManipulator m = (ContainerManipulator) session.getCustomizer(parent, Manipulator.class);
                List<Model> children = new ArrayList<Model>();
                for (Iterator<Object> it2 = entry.getValue().iterator(); it2.hasNext();)
                {
                    Object child = it2.next();
                    if (Base.isPersistent(child))
                    {
                        children.add((Model) child);
                    }
                }
                if (m != null)
                {
                    cb.addAll(m.delete(children, allowUndo));
                }
                else
                {
                    parent.removeAll(children);
                    cb.addAll(children);
                }
            }
        }
        return cb;
    }

    private Object copyObject(Collection selection, Object object) throws AtomException
    {
        // Class objects are returned as they are instead of being cloned.
        if (object instanceof Class)
        {
            return object;
        }
        Manipulator m = (Manipulator) session.getCustomizer(object, Manipulator.class);
        // A manipulator implementing EditPreparation prepares the copy; otherwise Base.clone is
        // used.
        if (m instanceof EditPreparation)
        {
            // Only this object is passed, so the manipulator prepares one copy of it.
            return ((EditPreparation) m).prepareCopy(Collections.singletonList((Model) object), 1, new CloneContext());
        }
        else
        {
            return Base.clone(object, 1);
        }
    }

    private Collection<?> copy(Map<BeanContext, Collection<Object>> selection) throws Exception
    {
        List<Object> cb = new ArrayList<Object>();
        for (Iterator<Map.Entry<BeanContext, Collection<Object>>> it = selection.entrySet().iterator(); it.hasNext();)
        {
            // Cancellation is checked once per parent. A cancel returns null instead of the
            // partial list, and copy() then stores that null as the clipboard.
            if (jobContext != null && jobContext.isCancelled())
            {
                return null;
            }
            Map.Entry<BeanContext, Collection<Object>> entry = it.next();
            BeanContext parent = entry.getKey();
            Collection<Object> values = entry.getValue();
            Collection<Model> children = new ArrayList<Model>();
            for (Object object : values)
            {
                // Every child is cast to Model; unlike cut, no read-only or persistence filter
                // applies here.
                children.add((Model) object);
            }
            ContainerManipulator m = (ContainerManipulator) session.getCustomizer(parent, Manipulator.class);
            if (m != null)
            {
                cb.addAll(m.copy(children, jobContext));
            }
            else
            {
                for (Iterator<Model> it2 = children.iterator(); it2.hasNext();)
                {
                    cb.add(copyObject(children, it2.next()));
                }
            }
        }
        return cb;
    }

    private void setClipboard(Collection objects)
    {
        // Any new clipboard content drops the deferred selection, so a later dragMoveFrom has
        // nothing to cut.
        deferredSelection = null;
        clipboard = objects;
    }

    public void cut(Object object) throws Exception
    {
        // Cuts from the object's own parent when it is outside the selection, otherwise cuts the
        // selection; isDragged is false.
        setClipboard(cut(getSelectionMap(object), false));
    }

    public void cut(Map<BeanContext, Collection<Object>> selection) throws Exception
    {
        setClipboard(cut(selection, false));
    }

    public void copy() throws Exception
    {
        if (jobContext != null && jobContext.isCancelled())
        {
            // A cancelled job leaves an empty clipboard and does not read the selection.
            setClipboard(new ArrayList<Object>(0));
        }
        else
        {
            setClipboard(copy(getSelectionMap()));
        }
    }

    public void copyDeferred() throws Exception
    {
        copyDeferred(getSelectionMap());
    }

    public void copyDeferred(Map<BeanContext, Collection<Object>> selectionMap)
    {
        // Copies nothing yet. The selection is kept, and the clipboard is filled from each
        // manipulator's copyDeferred result, or from the children themselves when there is no
        // manipulator.
        deferredSelection = selectionMap;
        clipboard = new ArrayList<Object>();
        for (Iterator it = deferredSelection.keySet().iterator(); it.hasNext();)
        {
            BeanContext parent = (BeanContext) it.next();
            // Each value in the map must be a Vector for this cast to succeed.
            Vector children = (Vector) deferredSelection.get(parent);
            ContainerManipulator m = (ContainerManipulator) session.getCustomizer(parent, Manipulator.class);
            if (m != null)
            {
                clipboard.addAll(m.copyDeferred(children, jobContext));
            }
            else
            {
                clipboard.addAll(children);
            }
        }
        // Resets the move state, so the source is cut only after ATOM data has been fetched and
        // dragMoveFrom then runs.
        movedFrom = false;
        atomsTransferred = false;
        cacheAwtTransfer();
        // listen for any model changes that might invalidate the clipboard
        LoggingService logging = (LoggingService) session.getService(LoggingService.serviceSelector);
        listener = new ModelChangeListener();
        logging.addLoggingListener(listener);
    }

    private void checkSelectionValid(CheckpointEvent event)
    {
        // Nothing is checked unless a deferred copy is active and the event names a change root.
        if (deferredSelection == null || clipboard == null || event.getChangeRoot() == null)
        {
            return;
        }
        Object changeRoot = event.getChangeRoot().getLastPathComponent();
        boolean clipboardValid = true;
        for (Object root : clipboard)
        {
            try
            {
                // The clipboard is invalid when the changed node is itself a copied root or a
                // descendant of one.
                if (root == changeRoot || ((GrAtom) changeRoot).isDescendantOf((BeanContext) root))
                {
                    clipboardValid = false;
                    break; // selection invalidated
                }
            }
            catch (ClassCastException e)
            {
                // must not be a BeanContext, simply ignore
            }
        }
        if (!clipboardValid) // invalidateSelection
        {
            // A null clipboard makes hasData false and removes the string and ATOM flavors; URL
            // and AWT remain.
            clipboard = null;
            ApplicationLogger.getLogger(getClass()).trace("AtomTransferable>checkSelectionValid> cleared");
        }
    }

    public void copy(Object object)
    {
        // Copies by reference: the object becomes the only clipboard item and no clone is made. If
        // it has a parent context, a deferred selection for that parent lets a drag move it later.
        url = Base.getUrl(object);
        clipboard = new ArrayList<Object>();
        clipboard.add(object);
        cacheAwtTransfer();
        BeanContext parent = null;
        if (object instanceof BeanContextChild)
        {
            parent = ((BeanContextChild) object).getBeanContext();
            if (parent != null)
            {
                deferredSelection = new Hashtable();
                deferredSelection.put(parent, clipboard);
                movedFrom = false;
                atomsTransferred = false;
            }
        }
    }

    public void delete(boolean allowUndo) throws AtomException
    {
        // Deleted items are not kept; the clipboard and deferred selection are cleared afterwards.
        delete(getSelectionMap(), allowUndo);
        setClipboard(null);
    }

    public void delete(Object object) throws AtomException
    {
        delete(getSelectionMap(object), true);
        setClipboard(null);
    }

    public void delete(Collection<? extends Object> selectedObjects) throws AtomException
    {
        // Groups the given objects through SelectionUtilities instead of the tree selection, with
        // undo allowed.
        delete(SelectionUtilities.getSelectionMap(selectedObjects), true);
        setClipboard(null);
    }

    public void delete(Object object, boolean allowUndo)
    {
        try
        {
            delete(getSelectionMap(object), allowUndo);
            setClipboard(null);
        }
        catch (AtomException e)
        {
            // The exception is only logged; because setClipboard is skipped, the clipboard is left
            // as it was.
            ApplicationLogger.getLogger(getClass()).debug("Error while trying to delete", e);
        }
    }

    /**
     * Set when getTransferData hands out ATOM_FLAVOR data.
     */
    private boolean atomsTransferred = false; // using links so far
    /**
     * Ensures the source is cut at most once per deferred copy.
     */
    private boolean movedFrom = false; // atoms removed from source
    /**
     * Added by copyDeferred and removed in lostOwnership.
     */
    private LoggingListener listener;

    public void dragMoveFrom() throws Exception
    {
        // Cuts the source only after a target has fetched the atoms. A drop that never requests
        // ATOM_FLAVOR therefore leaves the source intact.
        if (!movedFrom && atomsTransferred) // cut from source if needed
        {
            movedFrom = true;
            if (deferredSelection != null)
            {
                cut(deferredSelection, true);
                // Cleared so that the same items cannot be cut twice.
                deferredSelection = null;
            }
        }
    }

    public void drop(InsertPoint insertPoint, int action, DropTargetDropEvent event, DropListener dropListener)
    {
        // An invalid insert point ends the drop silently: no job starts and the listener is not
        // called.
        if (isValidInsertPoint(insertPoint))
        {
            JobManager jm = (JobManager) getSession().getService(JobManager.serviceSelector);
            // The DnD action is turned into a transfer mode before the job is queued.
            int actions = getDropActions(action);
            jm.execute(new DropJob(this, insertPoint, actions, event, dropListener));
        }
    }

    private boolean isValidInsertPoint(InsertPoint insertPoint)
    {
        if (insertPoint instanceof BeanContextInsertPoint)
        {
            // Rejects a drop placed before one of the transferred items.
            return !clipboard.contains(((BeanContextInsertPoint) insertPoint).getBefore());
        }
        return true; //other types of insertPoints are not examined
    }

    /**
     * Find the a Transferable action corresponding to the passed in Dnd action.
     * Tries to find passed in action in the values of
     * {@link PasteJob#ACTIONS_ALL_TRANSFORMATIONS}. If not found, the action
     * selected thru Dnd key binding (ie - Ctrl/Shift) is used or, if no key binding is selected,
     * a move is kept as it is and any other action is mapped through that table.
     * 
     * @param action
     *            - Dnd action associated with the drop operation
     * @return - corresponding transfer mode
     */
    private int getDropActions(int action)
    {
        final int ACTION_MOVE = DnDConstants.ACTION_MOVE;
        if (PasteJob.ACTIONS_ALL_TRANSFORMATIONS.values().contains(action))
        {
            return action;
        }
        // A modifier value above zero, set through setModifiedDnDAction, overrides the drop
        // action.
        int modifiedAction = getModifiedDnDAction();
        if (modifiedAction <= 0)
        {
            // - if modifiedAction wasn't set by modifier a plain move is kept
            if (action == ACTION_MOVE)
            {
                return action;
            }
            else
            {
                // - otherwise the action is mapped to its transfer mode
                modifiedAction = PasteJob.ACTIONS_ALL_TRANSFORMATIONS.get(action);
            }
        }
        return modifiedAction;
    }

    public Collection getObjects()
    {
        return clipboard;
    }

    public Object getSingleObject()
    {
        // Null for a missing, empty or multi-item clipboard.
        if (clipboard != null && clipboard.size() == 1)
        {
            return clipboard.iterator().next();
        }
        return null;
    }

    public synchronized Object getTransferData(DataFlavor flavour) throws UnsupportedFlavorException, IOException
    {
        // The flavor is checked again against the current flavor list, so a flavor offered earlier
        // fails once the clipboard has changed.
        if (isDataFlavorSupported(flavour))
        {
            if (flavour.equals(AWT_FLAVOR))
            {
                // Fetching this flavor refreshes the static snapshot, which is the real payload.
                cacheAwtTransfer();
                // - create an empty string to ensure that the clipboard
                // gets the expected DataFlavour avalable
                return "";
            }
            else if (flavour.equals(ATOM_FLAVOR))
            {
                // Records that a target received the atoms, which allows dragMoveFrom to cut the
                // source.
                atomsTransferred = true;
                // Returns this instance, which getAtomTransferable casts back.
                return this;
            }
            else if (flavour.equals(URL_FLAVOR))
            {
                return url;
            }
            else if (flavour.equals(DataFlavor.stringFlavor) && hasStringData())
            {
                return (clipboard.iterator().next().toString()); // single string
            }
        }
        throw new UnsupportedFlavorException(flavour);
    }

    private boolean hasStringData()
    {
        // True only for exactly one item that is a TextModel or a String.
        boolean retval = false;
        if (clipboard != null && clipboard.size() == 1)
        {
            if (clipboard.toArray()[0] instanceof TextModel || clipboard.toArray()[0] instanceof String)
            {
                retval = true;
            }
        }
        return retval;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        // Flavors are listed in the order string, ATOM, URL, AWT; AWT is added even when the
        // clipboard is empty.
        List<Object> f = new ArrayList<Object>();
        if (hasStringData())
        {
            f.add(DataFlavor.stringFlavor);
        }
        if (isItAtom())
        {
            f.add(ATOM_FLAVOR);
        }
        if (url != null)
        {
            f.add(URL_FLAVOR);
        }
        f.add(AWT_FLAVOR);
        return f.toArray(new DataFlavor[f.size()]);
    }

    private boolean isItAtom()
    {
        if (clipboard == null || clipboard.isEmpty())
        {
            return false;
        }
        for (Iterator iterator = clipboard.iterator(); iterator.hasNext();)
        {
            Object o = iterator.next();
            // A single String item makes the whole clipboard count as non-atom.
            if (o.getClass().isPrimitive() || o instanceof String)
            {
                return false;
            }
        }
        return true;
    }

    public boolean hasData()
    {
        if (clipboard == null || clipboard.isEmpty())
        {
            return false;
        }
        return true;
    }

    public boolean isDataFlavorSupported(DataFlavor flavour)
    {
        DataFlavor[] flavours = getTransferDataFlavors();
        for (DataFlavor flavour2 : flavours)
        {
            if (flavour2.equals(flavour))
            {
                return true;
            }
        }
        return false;
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        // Only detaches the change listener; the clipboard contents and static snapshot are kept.
        if (listener != null)
        {
            LoggingService logging = (LoggingService) session.getService(LoggingService.serviceSelector);
            logging.removeLoggingListener(listener);
            listener = null;
        }
    }

    public void print()
    {
        print("Clipboard", clipboard);
    }

    /**
     * Trace-logs each item with its URL; the parameter hides the clipboard field.
     */
    public void print(String title, Collection clipboard)
    {
        ApplicationLogger.getLogger(getClass()).trace("AtomTransferable> " + title);
        if (clipboard != null)
        {
            Iterator it = clipboard.iterator();
            while (it.hasNext())
            {
                Object o = it.next();
                ApplicationLogger.getLogger(getClass()).trace("AtomTransferable>   " + o + " url=" + Base.getUrl(o));
            }
        }
        else
        {
            ApplicationLogger.getLogger(getClass()).trace("AtomTransferable>   <Empty>");
        }
    }

    public URL getUrl()
    {
        return url;
    }

    public void setUrl(URL url)
    {
        this.url = url;
    }

    // DnD
    private int sourceActions = DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK;

    public int getSourceActions()
    {
        return sourceActions;
    }

    public void setSourceActions(int actions)
    {
        sourceActions = actions;
    }

    /**
     * Stays NO_ACTION until setTargetAction changes it.
     */
    private DndTargetActions targetActions = DndTargetActions.NO_ACTION;

    public void setTargetAction(DndTargetActions actions)
    {
        targetActions = actions;
    }

    public DndTargetActions getTargetActions()
    {
        return targetActions;
    }

    /**
     * The SWT flavor is checked first and builds a new instance from the registered IAtomTransfer,
     * using the session from Base.getDevelopmentEnvironment. Otherwise the ATOM flavor gives back
     * the original instance. Returns null when neither flavor applies, no transfer is registered,
     * or the flavor is refused.
     */
    public static AtomTransferable getAtomTransferable(Transferable t) throws IOException
    {
        AtomTransferable at = null;
        if (t.isDataFlavorSupported(AtomTransferable.SWT_FLAVOR))
        {
            IAtomTransfer transfer = AtomTransferFactory.getTransfer();
            if (transfer != null)
            {
                Collection<Object> objects = transfer.getTransferables();
                at = new AtomTransferable(Base.getDevelopmentEnvironment(), objects);
            }
        }
        else if (t.isDataFlavorSupported(AtomTransferable.ATOM_FLAVOR))
        {
            try
            {
                // When t is an AtomTransferable, this call also marks its atoms as transferred.
                at = (AtomTransferable) t.getTransferData(AtomTransferable.ATOM_FLAVOR);
            }
            catch (UnsupportedFlavorException e)
            {
                ApplicationLogger.getLogger(AtomTransferable.class).debug(e);
            }
        }
        return at;
    }

    /**
     * ModelChangeListener class listens for any model changes that might invalidate the clipboard
     */
    private class ModelChangeListener implements LoggingListener
    {
        public void abortCheckpoint(CheckpointEvent event)
        {
            // Aborted and new checkpoints both run the same validity check.
            checkSelectionValid(event);
        }

        public void newCheckpoint(CheckpointEvent event)
        {
            checkSelectionValid(event);
        }
    }

    /**
     * -1 means no modifier is set; getDropActions treats any value of zero or less the same way.
     */
    private int modifiedDnDAction = -1;

    public void setModifiedDnDAction(int modifiedAction)
    {
        modifiedDnDAction = modifiedAction;
    }

    private int getModifiedDnDAction()
    {
        return modifiedDnDAction;
    }

    private void cacheAwtTransfer()
    {
        // Wraps the live clipboard rather than a copy, so later edits to that collection show
        // through; a null clipboard clears the snapshot.
        awtTransfer = clipboard != null ? Collections.unmodifiableCollection(clipboard) : null;
    }

    public static Collection<Object> getAwtTransferData()
    {
        // Never null: returns a new empty list when there is no snapshot.
        return awtTransfer != null ? Collections.unmodifiableCollection(awtTransfer) : new ArrayList<Object>();
    }

    public static void clearAwtTransferData()
    {
        awtTransfer = null;
    }

}
