package com.pelrelix.ds.beans;

import com.pelrelix.ds.gradex.atom.customizer.ObjectDropTarget;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.beans.DynamicNrOfPropertiesBean;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;
import com.pelrelix.ds.util.MapWithDuplicates;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Property sheet showing a label and an editing view for each property of a bean.
 */
public class PropertySheet extends AbstractPropertySheet implements Disposable
{
  private static final long serialVersionUID = -8632318420540891077L;
  
  private static final int GAP = 4;
  
  private transient Collection<EditProperty> editProperties = new ArrayList<EditProperty>();

  private transient List<EditProperty> orderedProperties;

  private volatile Object target;
  
  private int processEvents;
  
  private boolean showCategories = false;
  
  private boolean readOnly = false;
  
  private transient EditProperty defaultProperty;
  
  private final transient BeanListener beanListener = new BeanListener();

  private final transient List<PropertySheetListener> listeners = new CopyOnWriteArrayList<PropertySheetListener>();
  
  private final transient List<PropertyViewsLoadedListener> loadedListeners = new CopyOnWriteArrayList<PropertyViewsLoadedListener>();

  private final GridBagLayout gridBag = new GridBagLayout();
  
  private final JScrollPane scrollPane;
  
  private final JPanel pane;

  private transient ComponentListener focusRequestListener;
  
  private boolean notifyChange;
  
  private boolean needsAnotherRefresh;
  
  private boolean needsAnotherNotify;
  
  private int refreshCounter = 0;
  
  private final transient MouseListener descendantListener = new MouseListener()
  {  
    /**
     * Retargets a mouse event to the parent of the property sheet.
     *
     * @param event
     *            a mouse event received by a child of the property pane.
     */
    private void retargetMouseEvent(MouseEvent event)
    {
      int dx = 0;
      int dy = 0;
        
      Container container = PropertySheet.this.getParent();
  
      // This sums each component's offset up to the sheet's parent, turning the event point into
      // parent coordinates. For example, a label at (4,30) inside the pane at (0,0), inside a
      // sheet at (10,5), adds dx=14 and dy=35. The event source must be a descendant of the
      // parent, or the loop walks past the root and fails on null.
      for (Component c = event.getComponent(); c != container; c = c.getParent())
      {
        dx += c.getX();
        dy += c.getY();
      }
  
      // Construct a new MouseEvent in terms of the parent container.
      MouseEvent newEvent = new MouseEvent(container,
                                 event.getID(),
                                 event.getWhen(),
                                 event.getModifiers(),
                                 event.getX() + dx,
                                 event.getY() + dy,
                                 event.getXOnScreen(),
                                 event.getYOnScreen(),
                                 event.getClickCount(),
                                 event.isPopupTrigger(),
                                 event.getButton());
  
      // The new event goes to the parent, so clicks on the pane and labels reach whatever listens
      // on the container holding the sheet.
      container.dispatchEvent(newEvent);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
      retargetMouseEvent(e);
    }
    
    @Override
    public void mousePressed(MouseEvent e)
    {
      retargetMouseEvent(e);
    }
    
    @Override
    public void mouseExited(MouseEvent e)
    {
      retargetMouseEvent(e);
    }
    
    @Override
    public void mouseEntered(MouseEvent e)
    {
      retargetMouseEvent(e);
    }
    
    @Override
    public void mouseClicked(MouseEvent e)
    {
      retargetMouseEvent(e);
    }
  };
  
  /**
   * Constructor.
   */
  public PropertySheet()
  {
    super();

    pane = new MyPanel(gridBag);

    pane.addMouseListener(descendantListener);

    scrollPane = createScrollPane(pane);
    
    // A subclass may return null from createScrollPane, in which case the pane is added without
    // scrolling.
    if (scrollPane != null)
    {
      add(BorderLayout.CENTER, scrollPane);
    }
    else
    {
      add(pane, BorderLayout.CENTER);
    }
    
    // The sheet accepts drops only when a development session exists. Dropped objects are resolved
    // against that session's repository.
    Session s = Base.getDevelopmentEnvironment();
    if (s != null)
    {
      Object object = s.getRepository();
      pane.setAutoscrolls(true);
      new DropTarget(pane, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK,
          new ObjectDropTarget(s, pane, object), true);
    }
  }

  /**
   * Returns whatever object this panel is attached to.
   *
   * @return the attached object
   */
  public Object getTarget()
  {
    return target;
  }

  /**
   * Creates the scroll pane for the PropertySheet.
   *
   * @param propertyPane
   *            the component to be put in the pane.
   * @return the scroll pane.
   */
  protected JScrollPane createScrollPane(JComponent propertyPane)
  {
    JScrollPane sPane = new JScrollPane(propertyPane);
    
    sPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sPane.setBorder(null);
    sPane.setOpaque(false);
    sPane.getViewport().setOpaque(false);

    return sPane;
  }

  /**
   * Returns my logger.
   *
   * @return my logger. Never null.
   */
  private ApplicationLogger getLogger()
  {
    return ApplicationLogger.getLogger(getClass());
  }

  /**
   * Gets rid of myself.
   *
   * @see Disposable#dispose()
   */
  public void dispose()
  {
    // The bean listener is removed from the target and from every dynamic field, mirroring what
    // setObject added.
    BeanUtilities.removePropertyChangeListener(target, beanListener);
    if (target instanceof DynamicProperties)
    {
      DynamicPropertyField[] fields = ((DynamicProperties) target).getDynamicPropertyFields();
      if (fields != null)
      {
        for (DynamicPropertyField field : fields)
        {
          BeanUtilities.removePropertyChangeListener(field, beanListener);
        }
      }
    }
    for (EditProperty ep : editProperties)
    {
      ep.dispose();
    }
  }
  
  /**
   * @param l the listener to be added
   */
  public void addPropertySheetListener(PropertySheetListener l)
  {
    listeners.add(l);
  }

  /**
   * @param l the listener to be removed
   */
  public void removePropertySheetListener(PropertySheetListener l)
  {
    listeners.remove(l);
  }

  public void addPropertyViewsLoadedListener(PropertyViewsLoadedListener l)
  {
    loadedListeners.add(l);
  }

  /**
   * @param l the listener to be removed
   */
  public void removePropertyViewsLoadedListener(PropertyViewsLoadedListener l)
  {
    loadedListeners.remove(l);
  }

  private String propertyFilter;

  /**
   * Sets the filter each property is checked against before its view is created.
   *
   * @param value the filter, or null
   */
  public void setPropertyFilter(String value)
  {
    propertyFilter = value;
  }

  /**
   * Notifies all listeners that the contents of the property sheet has changed.
   */
  protected void fireSheetChanged()
  {
    for (PropertySheetListener l : listeners)
    {
      l.propertySheetChanged(this, target);
    }
  }

  /**
   * Creates a new EditProperty for the given bean property.
   *
   * @param bean the bean
   * @param descriptor the descriptor of the property
   * @return the property panel created
   */
  private EditProperty createEditProperty(Object bean, PropertyDescriptor descriptor) 
    throws IllegalAccessException, InvocationTargetException, IntrospectionException
  {
    PropertyEditor editor = getPropertyEditor(bean, descriptor);
    EditProperty editProperty = new EditProperty(this, bean, descriptor, editor);
    editProperty.setReadOnly(readOnly);
    return editProperty;
  }

  /**
   * This method gets info for the bean properties. Sets the beans for each
   * property editor.
   *
   * @param bean the bean whose properties to get
   */
  protected Collection<EditProperty> getProperties(Object bean) throws IntrospectionException
  {
    Collection<EditProperty> eProperties = new ArrayList<EditProperty>();
    
    PropertyDescriptor[] properties = getPropertyDescriptors(bean);
    BeanInfo beanInfo = BeanUtilities.getBeanInfo(bean.getClass());
    int defaultPropertyIndex = beanInfo.getDefaultPropertyIndex();
    
    if (properties != null)
    {
      addStaticProperties(eProperties, properties, defaultPropertyIndex);
    }

    if (bean instanceof DynamicProperties)
    {
      addDynamicProperties(bean, eProperties);
    }
    
    return eProperties;
  }
  
  private void addStaticProperties(Collection<EditProperty> eProperties,
      PropertyDescriptor[] properties, int defaultPropertyIndex)
  {
    for (int i = 0; i < properties.length; i++)
    {
      // Properties that are LegacyProperty instances get no editor.
      if (properties[i] instanceof LegacyProperty)
      {
        continue;
      }

      String name = properties[i].getName();
      try
      {
        // The editor is bound to the current target field rather than the bean argument. A
        // property that fails to build is logged and skipped, so one bad getter does not empty the
        // sheet.
        EditProperty editProperty = createEditProperty(target, properties[i]);
        eProperties.add(editProperty);
        // The default index counts all descriptors, including skipped ones, so it is compared
        // against i and not against the list size.
        if (defaultPropertyIndex == i)
        {
          defaultProperty = editProperty;
        }
      }
      catch (InvocationTargetException ex)
      {
        getLogger().debug("Skipping property " + name, ex.getTargetException());
      }
      catch (Exception ex)
      {
        getLogger().debug("Skipping property " + name, ex);
      }
    }
  }
  
  private void addDynamicProperties(Object bean, Collection<EditProperty> eProperties)
  {
    DynamicPropertyField[] fields = ((DynamicProperties) bean).getDynamicPropertyFields();
    if (fields != null)
    {
      for (DynamicPropertyField field : fields)
      {
        try
        {
          PropertyDescriptor descriptor = BeanUtilities.getDynamicPropertyDescriptor(field);
          EditProperty editProperty = createEditProperty(field, descriptor);
          eProperties.add(editProperty);
        }
        catch (Exception e)
        {
          getLogger().debug(e);
        }
      }
    }
  }
  
  /**
   * @param bean
   *          the bean
   * @return the PropertyDescriptors for the bean
   * @throws IntrospectionException
   */
  protected PropertyDescriptor[] getPropertyDescriptors(Object bean) throws IntrospectionException
  {
    return BeanUtilities.getPropertyDescriptors(bean);
  }
  
  /**
   * Finds an appropriate property editor for the given bean property.
   *
   * @param bean the bean to find a property editor for
   * @param descriptor the descriptor of the property
   * @return PropertyEditor for the bean
   */
  protected PropertyEditor getPropertyEditor(Object bean, PropertyDescriptor descriptor)
  {
    return ExtraPropertyUtilities.getPropertyEditor(bean, descriptor);
  }

  /**
   * Returns an ordered list of the property editors within the sheet.
   *
   * @return an ordered list of property editors
   */
  public List<EditProperty> getOrderedProperties()
  {
    if (orderedProperties == null)
    {
      orderedProperties = createOrderedProperties();
    }
    return orderedProperties;
  }

  /**
   * Creates an ordered list of properties.
   *
   * @return a list of properties for those properties which should be visible
   *         ordered either by sort key, or by sort key within category
   */
  protected List<EditProperty> createOrderedProperties()
  {
    List<EditProperty> ordered;
    if (getShowCategories())
    {
      ordered = createOrderedByCategories();
    }
    else
    {
      MapWithDuplicates<Comparable<?>, EditProperty> map = new MapWithDuplicates<Comparable<?>, EditProperty>();
      for (EditProperty ep : editProperties)
      {
        if (isPropertyVisible(ep.getPropertyDescriptor()))
        {
          // MapWithDuplicates keeps properties whose sort keys are equal instead of letting one
          // overwrite another.
          map.put(ep.getSortKey(getSortAlpha()), ep);
        }
      }
      ordered = new ArrayList<EditProperty>(map.values());
    }
    return ordered;
  }

  /**
   * Creates an ordered list of properties grouped by category.
   *
   * @return a list of properties which should be visible ordered by
   *         sort key within category
   */
  private List<EditProperty> createOrderedByCategories()
  {
    TreeMap<String, MapWithDuplicates<Comparable<?>, EditProperty>> maps =
      new TreeMap<String, MapWithDuplicates<Comparable<?>, EditProperty>>();
    for (EditProperty ep : editProperties)
    {
      if (isPropertyVisible(ep.getPropertyDescriptor()))
      {
        String key = PropertyUtilities.getCategory(ep.getPropertyDescriptor());
        if (key == null)
        {
          // Properties without a category are grouped under the empty key. Because the TreeMap
          // sorts keys, that group comes first.
          key = "";
        }
        MapWithDuplicates<Comparable<?>, EditProperty> map = maps.computeIfAbsent(key, k -> new MapWithDuplicates<Comparable<?>, EditProperty>());
        map.put(ep.getSortKey(getSortAlpha()), ep);
      }
    }
    
    // Output the list by group
    List<EditProperty> ordered = new ArrayList<EditProperty>();
    for (Map.Entry<String, MapWithDuplicates<Comparable<?>, EditProperty>> entry : maps.entrySet())
    {
      MapWithDuplicates<Comparable<?>, EditProperty> map = entry.getValue();
      // A header EditProperty, built from the category name, comes before each non-empty group of
      // properties.
      if (!map.isEmpty())
      {
        EditProperty ep = new EditProperty(entry.getKey());
        ordered.add(ep);
        ordered.addAll(map.values());
      }
    }
    return ordered;
  }

  /**
   * Returns the default property for the object, or null if there is none.
   *
   * @return the default property for the object, or null
   */
  public EditProperty getDefaultProperty()
  {
    return defaultProperty;
  }
  
  /**
   * Queues a request to focus to the default property.
   */
  public void queueRequestFocusToDefaultProperty()
  {
    SwingUtilities.invokeLater(this::requestFocusToDefaultProperty);
  }
  
  /**
   * Request focus to the default property.
   */
  private void requestFocusToDefaultProperty()
  {
    // Calls made off the EDT are ignored rather than queued.
    if (!SwingUtilities.isEventDispatchThread())
    {
      return;
    }
    
    EditProperty ep = getDefaultProperty();
    Component propertyView;
    if ((ep != null) && ((propertyView = ep.getPropertyView()) != null))
    {
      propertyView.requestFocus();
      
      // Only one listener is pending at a time. It repeats the focus request on the next show or
      // resize and then removes itself, because a focus request made before the sheet is visible
      // can be lost.
      if (focusRequestListener == null)
      {
        // Repeat the request once the sheet is shown or resized.
        focusRequestListener = new ComponentAdapter()
        {
          @Override
          public void componentShown(final ComponentEvent e)
          {
            doRequest();
          }
          
          @Override
          public void componentResized(ComponentEvent e)
          {
            doRequest();
          }

          private void doRequest()
          {
            propertyView.requestFocus();
            removeComponentListener(focusRequestListener);
            focusRequestListener = null;
          }
        };
  
        addComponentListener(focusRequestListener);
      }
    }
  }

  /**
   * Refreshes the property panels from the current values of the attached
   * object. Calls the refresh method for each visible property.
   * 
   * @param notifyChange
   *          if true, a fireSheetChanged notification is to be sent once the
   *          refresh is complete
   */
  public synchronized void refreshValues(final boolean notifyChange)
  {
    // Refreshes never overlap. While a refresh is still counting down, another request only sets
    // flags, and refreshComplete starts a single follow-up refresh when the count reaches zero.
    // Several requests in that window collapse into one follow-up, and one of them asking for
    // notification is enough for it to notify.
    if (refreshCounter > 0)
    {
      needsAnotherRefresh = true;
      if (notifyChange) needsAnotherNotify = true;
    }
    else
    {
      needsAnotherRefresh = false;
      needsAnotherNotify = false;
      this.notifyChange = notifyChange;
      
      // Collect properties to refresh and set the count once (not as part of the refresh
      // task which may be run by a different thread).
      final Collection<EditProperty> visibleProperties = new ArrayList<EditProperty>();
      for (EditProperty ep : editProperties)
      {
        if (isPropertyVisible(ep.getPropertyDescriptor()))
        {
          visibleProperties.add(ep);
        }
      }
      // The counter is set here, under the sheet lock, before the task is queued. A
      // refreshComplete arriving from another thread can then never see a partial count. With no
      // visible properties no refreshComplete would arrive, so no task is queued and events stay
      // enabled.
      refreshCounter = visibleProperties.size();
      if (visibleProperties.isEmpty())
      {
        if (notifyChange) WorkUtilities.runLater(this::fireSheetChanged);
        return;
      }
      
      WorkUtilities.runLater(() ->
      {
        // This suspends bean-change processing for the whole refresh. It is balanced by the single
        // setProcessEvents(true) made when refreshCounter drops to zero in refreshComplete.
        // Updating editors would otherwise fire property changes that queue yet another refresh.
        setProcessEvents(false);
        for (EditProperty editProperty : visibleProperties)
        {              
          editProperty.refresh(readOnly);            
        }
        
      });
    }
  }
  
  /**
   * Called when a refresh task started by refreshValues has been completed.
   */
  public void refreshComplete(EditProperty editProperty)
  {
    boolean fireChange = false;
    
    // Synchronize part of this operation to make sure multiple concurrent tasks don't
    // corrupt the counter.
    synchronized (PropertySheet.this)
    {
      // Each visible property refreshed by refreshValues must call this exactly once. A missing
      // call leaves events suspended and blocks every later refresh. An extra call drives the
      // counter below zero, so it never equals zero again.
      refreshCounter--;
      if (refreshCounter == 0)
      {      
        setProcessEvents(true);
        fireChange = notifyChange;
      }
    }
    
    // The listeners are notified outside the lock, so a listener that calls back into the sheet
    // cannot deadlock against a refresh thread.
    if (fireChange)
    {
      fireSheetChanged();
    }
    
    // Synchronize the rest to make sure another refresh who sets needsAnotherRefresh
    // and needsAnotherNotify gets allowed in.
    synchronized(PropertySheet.this)
    {
      if (needsAnotherRefresh)
      {
        // Capture value, reset, then create lambda to capture value as a local variable (because
        // needsAnotherNotify will be reset as soon as we enter the synchronized block)
        final boolean notify = needsAnotherNotify;
        needsAnotherNotify = false;
        needsAnotherRefresh = false;
        // The follow-up refresh is queued rather than called directly, so it does not run inside
        // the completing property's callback.
        WorkUtilities.runLater(() -> refreshValues(notify));
      }
    }
  }
  
  /**
   * Attaches the PropertySheet to another object.
   *
   * @param object the new object
   */
  public void setObject(Object object) throws IntrospectionException
  {
    // On a second attach, the new object must have exactly the same class as the current one, or
    // the call throws. The bean listener is moved from the old object to the new one and all
    // properties are rebuilt. A null object here throws NullPointerException.
    if (target != null)
    {
      if (target.getClass() != object.getClass()) throw new RuntimeException("Property sheet does not support changing the object");
      BeanUtilities.removePropertyChangeListener(target, beanListener);
      if (target instanceof DynamicProperties)
      {
        DynamicPropertyField[] oldFields = ((DynamicProperties) target).getDynamicPropertyFields();
        if (oldFields != null)
        {
          for (DynamicPropertyField field : oldFields)
          {
            BeanUtilities.removePropertyChangeListener(field, beanListener);
          }
        }
      }
      target = object;
      refreshValues(false);
    }
    
    target = object;
    BeanUtilities.addPropertyChangeListener(target, beanListener);
    
    if (target instanceof DynamicProperties)
    {
      DynamicPropertyField[] fields = ((DynamicProperties) target).getDynamicPropertyFields();
      if (fields != null)
      {
        for (DynamicPropertyField field : fields)
        {
          BeanUtilities.addPropertyChangeListener(field, beanListener);
        }
      }
    }

    Collection<EditProperty> objectProperties = getProperties(object);
    
    // When all the properties in the collection are loaded, update the panel
    CallbackCounter listener = new CallbackCounter(objectProperties.size(),
        () -> {updatePropertyViews(objectProperties);});
    objectProperties.stream().forEach(ep -> ep.registerValueLoadedListener(listener));
  }

  /**
   * Moves all the work to the EDT in order to empty and repopulate the entire property
   * sheet.
   * 
   * @param objectProperties The properties to replace the old properties with.
   */
  private void updatePropertyViews(Collection<EditProperty> objectProperties)
  {
    // All Swing work is bounced onto the EDT. The processEvents suspension is taken there too, so
    // it stays paired with the release in finally.
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(() -> updatePropertyViews(objectProperties));
    }
    else
    {
      try
      {
        // The order matters. The editors are swapped first, the old components are cleared next,
        // which also drops the cached ordering, and only then are new views built and laid out.
        // The views-loaded event fires only after layout.
        setProcessEvents(false);
        setEditProperties(objectProperties);
        removePropertyViews();
        createPropertyViews();
        addPropertyViews();
        fireViewsLoaded();
      }
      finally
      {
        setProcessEvents(true);
      }
    }
  }

  /**
   * Tells all the listeners that the property views have been laid out on the
   * screen.
   */
  private void fireViewsLoaded()
  {
    for (PropertyViewsLoadedListener l : loadedListeners)
    {
      l.viewsLoaded();
    }
  }

  /**
   * Sets the edit properties.
   * 
   * @param properties
   */
  private void setEditProperties(Collection<EditProperty> properties)
  {
    synchronized(this)
    {
      this.editProperties = properties;
    }
  }

  /**
   * Clears the view of all its property views.
   */
  private void removePropertyViews()
  {
    pane.removeAll();
    orderedProperties = null;
  }

  /**
   * Rebuilds the property views from the current properties of the bean.
   */
  private void updateProperties(DynamicNrOfPropertiesBean bean)
  {
    try
    {
      updatePropertyViews(getProperties(bean));
    }
    catch (IntrospectionException e)
    {
      ApplicationLogger.getLogger(this.getClass()).error(
          PropertySheet.class.getSimpleName() + ".updateProperties", e
              .getMessage(), e);
      removePropertyViews();
      addPropertyViews();
    }
  }

  /**
   * Removes all of the editing panels from the property sheet, then adds them again.
   * Does nothing if the object is null. When called outside the EDT the work is
   * queued on the EDT.
   */
  protected void resetContent()
  {
    if (target != null)
    {
      if (SwingUtilities.isEventDispatchThread())
      {
        if (target instanceof DynamicNrOfPropertiesBean)
        {
          updateProperties((DynamicNrOfPropertiesBean) target);
        }
        else
        {
          removePropertyViews();
          addPropertyViews();
        }
      }
      else
      {
        SwingUtilities.invokeLater(this::resetContent);
        
      }
    }
  }

  private int labelWidth = -1;

  /**
   * Returns the width that all labels should have. If labelWidth is negative, which is
   * the default value, uses the natural label width.
   *
   * @return the width that all labels should have
   */
  public int getLabelWidth()
  {
    return labelWidth;
  }

  /**
   * Sets the width that all labels should have. If labelWidth is negative, uses the
   * natural label width.
   *
   * @param labelWidth the width that all labels should have
   */
  public void setLabelWidth(int labelWidth)
  {
    this.labelWidth = labelWidth;
  }

  /**
   * Lays out the label and view of each ordered property in the pane.
   */
  private void addPropertyViews()
  {
    // Set up grid bag constraints for labels. The gridy will be incremented for each new
    // label.
    GridBagConstraints labelConstraints = new GridBagConstraints();
    labelConstraints.gridx = 0;
    labelConstraints.gridy = GridBagConstraints.RELATIVE;
    labelConstraints.anchor = GridBagConstraints.WEST;
    labelConstraints.fill = GridBagConstraints.HORIZONTAL;
    // The side insets are used only for natural-width labels. A forced width gets no padding.
    if (getLabelWidth() < 0)
    {
      labelConstraints.insets = new Insets(0, 2, 0, 2);
    }
    labelConstraints.ipady = GAP;

    // Set up grid bag constraints for views. The gridy will be incremented for each new
    // view.
    GridBagConstraints viewConstraints = new GridBagConstraints();
    viewConstraints.gridx = 1;
    viewConstraints.gridy = GridBagConstraints.RELATIVE;
    viewConstraints.anchor = GridBagConstraints.WEST;
    viewConstraints.fill = GridBagConstraints.HORIZONTAL;
    viewConstraints.gridwidth = GridBagConstraints.REMAINDER;
    viewConstraints.weightx = 1;

    Iterator<EditProperty> it = getOrderedProperties().iterator();
    EditProperty property = null;
    // The loop looks one element ahead so it can tell when it has reached the last property. The
    // last label and view get weighty 1 to absorb the spare vertical space, which keeps the rows
    // packed at the top.
    if (it.hasNext()) property = it.next();
    
    while (property != null)
    {
      EditProperty nextProperty = null;
      try
      {
        if (it.hasNext()) nextProperty = it.next();
        
        if (nextProperty == null)
        {
          // Expand the weight of the last view to take up all extra space
          labelConstraints.weighty = 1;
          labelConstraints.gridheight = GridBagConstraints.REMAINDER;
          viewConstraints.weighty = 1;
          viewConstraints.gridwidth = GridBagConstraints.REMAINDER;
        }
        
        // The label
        labelConstraints.gridy++;
        Component label = property.getLabel();
        if (label != null)
        {
          gridBag.setConstraints(label, labelConstraints);
          
          // Force the label width
          if (getLabelWidth() > 0 )
          {
            Dimension preferred = label.getPreferredSize();
            Dimension newSize = new Dimension(getLabelWidth(), preferred.height);
            label.setPreferredSize(newSize);
            label.setMinimumSize(newSize);
          }
          
          // Add the label
          pane.add(label);
          
          // Add the label listener to watch for descendent mouse events.
          label.addMouseListener(descendantListener);
        }

        // The view
        viewConstraints.gridy++;
        Component view = property.getPropertyView();
        if (view != null)
        {
          gridBag.setConstraints(view, viewConstraints);
          pane.add(view);
        }
        
        property = nextProperty;
      }
      catch (Exception e)
      {
        // A failure on one property is logged and the loop moves on to the look-ahead entry.
        getLogger().debug(e);
        property = nextProperty;
      }
    }
    
    revalidate();
    repaint();
  }
  
  /**
   * Creates the views for all non-filtered-out property editors. 
   */
  private void createPropertyViews()
  {
    for (EditProperty ep : editProperties)
    {
      // Properties excluded by the current filter get no view created, and the property's label or
      // view may then be null. addPropertyViews skips null components.
      if (!ep.isFiltered(propertyFilter))
      {
        ep.createPropertyView();
        ep.setReadOnly(readOnly);
      }
    }
  }

  /**
   * If true, show bean properties in categories.
   *
   * @return true if properties will be shown in categories
   */
  public boolean getShowCategories()
  {
    return showCategories;
  }

  /**
   * Sets whether bean properties will be shown in categories.
   *
   * @param showCategories true for properties shown by category
   */
  public void setShowCategories(boolean showCategories)
  {
    this.showCategories = showCategories;
    
    // The layout is rebuilt because grouping changes the ordered list. A change in read-only
    // state, by contrast, only needs a refresh of the values.
    if (target != null) resetContent();
  }

  /**
   * Sets whether the property sheet will allow changing properties.
   *
   * @param readOnly true to prevent changing properties
   */
  public void setReadOnly(boolean readOnly)
  {
    if (readOnly != this.readOnly)
    {
      this.readOnly = readOnly;
      
      if (target != null) refreshValues(false);
    }
  }
  
  /**
   * Returns if the property sheet should process property changes.
   * 
   * @return true if no caller has currently suspended event processing
   */
  private boolean getProcessEvents()
  {
    boolean value = false;
    synchronized(this)
    {
      value = processEvents == 0;
    }
    return value;
  }
  
  /**
   * Suspends or resumes the processing of bean property changes.
   * 
   * <p>
   * Note: All calls to setProcessEvents(false) need to be balanced by one call to
   * setProcessEvents(true). Each setProcessEvents(false) increases the processEvents
   * counter, which prevents further processing of changes to bean properties.
   * 
   * setProcessEvents(true) releases one lock. The processing is restarted only when
   * all the locks are released (hence the counter)
   * 
   * @param allowProcessing
   */
  private void setProcessEvents(boolean allowProcessing)
  {
    synchronized(this)
    {
      if (allowProcessing)
      {
        // Extra releases are logged and ignored, so the counter never goes negative.
        if (processEvents > 0)
        {
          processEvents--;
        }
        else
        { 
          getLogger().debug("Unmatched call to allow event processing");
        }
      }
      else
      {
        processEvents++;
      }
    }
  }
  
  /*
   * Internal listener class for listening to bean property change events.
   * 
   */
  private class BeanListener implements PropertyChangeListener
  {
    /*
     * When a bean property changes, refresh all the displayed properties.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      // Events are dropped entirely while any caller holds a processing suspension, such as a
      // refresh or a view rebuild.
      if (getProcessEvents())
        if (requiresRefresh(evt))
        {
          Object source = evt.getSource();

          boolean refresh = true;
          
          if (source instanceof DynamicNrOfPropertiesBean)
          {
            refresh = updateProperties((DynamicNrOfPropertiesBean) source, evt.getPropertyName());
          }
  
          if (refresh)
          {
            refreshValues(false);
          }
      }
    }

    /**
     * Updates the properties if the property name is a leading propertyId.
     * 
     * @param bean
     *          the bean
     * @param propertyName
     *          the name of the changed property
     */
    private boolean updateProperties(DynamicNrOfPropertiesBean bean, String propertyName)
    {
      boolean retVal = true;
      // A change to a leading property changes which properties exist. The views are rebuilt from
      // the current target, and false is returned because the rebuild makes a value refresh
      // unnecessary. If introspection fails, the error is logged and a normal refresh still
      // happens.
      if (bean.getLeadingPropertyIds().contains(propertyName))
      {
        try
        {
          updatePropertyViews(getProperties(target));
          retVal = false;
        }
        catch (IntrospectionException e)
        {
          ApplicationLogger.getLogger(getClass()).error(
              BeanListener.class.getSimpleName() + ".updateProperties", e
                  .getMessage(), e);
        }
      }
      return retVal;
    }
  
    /*
     * Determines whether the property sheet needs to be refreshed based on an event.
     */
    private boolean requiresRefresh(PropertyChangeEvent evt)
    {
      boolean reply = true;
      
      String propertyName = evt.getPropertyName();
      if ("selection".equals(propertyName))
      {
        // A selection event whose new value is the Integer 0 does not refresh the sheet. Any other
        // selection value does.
        reply = !Integer.valueOf(0).equals(evt.getNewValue());
      }
      else if ("changed".equals(propertyName))
      {
        reply = false;
      }
      else if ("attached".equals(propertyName))
      {
        reply = false;
      } 
      
      return reply;
    }
  }

  private static class CallbackCounter implements EditProperty.ValueLoadListener
  {

    private final Runnable task;
    private final AtomicInteger count;

    private CallbackCounter(int countOfLoads, Runnable taskToRun)
    {
      this.task = taskToRun;
      count = new AtomicInteger(countOfLoads);
    }

    @Override
    public void valueLoaded()
    {
      // Only the call that brings the count to exactly zero runs the task, so the task runs once
      // even when loads finish on different threads.
      if (count.decrementAndGet() == 0)
      {
        task.run();
      }
    }
  };

  /**
   * Scrollable, autoscrolling panel holding the property editors.
   */
  private static class MyPanel extends JPanel implements Scrollable, Autoscroll
  {
    private static final long serialVersionUID = -1855016618635594003L;

    private final Insets autoscrollInsets = new Insets(20, 20, 20, 20);

    public MyPanel(LayoutManager lm)
    {
      super(lm);
      setOpaque(false);
    }

    /*
     * Returns the preferred size of the viewport for our scroll pane.
     */
    public Dimension getPreferredScrollableViewportSize()
    {
      return getPreferredSize();
    }

    /*
     * Returns the amount of vertical space to scroll.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
        int orientation, int direction)
    {
      int increment = 0;
      if (orientation != SwingConstants.HORIZONTAL)
      {
        // A unit scroll moves 20 pixels vertically and none horizontally.
        increment = 20;
      }
      return increment;
    }

    /*
     * Returns the amount of space to scroll (or (un)scroll).
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect,
        int orientation, int direction)
    {
      int increment = 0;
      if (orientation != SwingConstants.HORIZONTAL)
      {
        // A block scroll moves by half the visible height. For a 300-pixel viewport, that is 150
        // pixels.
        increment = visibleRect.height / 2;
      }

      return increment;
    }

    /*
     * Horizontal scrolling not required.
     */
    public boolean getScrollableTracksViewportWidth()
    {
      return true;
    }

    /*
     * Vertical scrolling required.
     */
    public boolean getScrollableTracksViewportHeight()
    {
      return false;
    }

    public Insets getAutoscrollInsets()
    {
      return autoscrollInsets;
    }

    public void autoscroll(Point cursorLocation)
    {
      Insets insets = getAutoscrollInsets();
      Rectangle outer = getVisibleRect();
      Rectangle inner = new Rectangle(outer.x + insets.left, outer.y
          + insets.top, outer.width - (insets.left + insets.right),
          outer.height - (insets.top + insets.bottom));
      // Autoscroll happens only while the cursor is within 20 pixels of a visible edge. It then
      // scrolls a 40×40 box around the cursor into view.
      if (!inner.contains(cursorLocation))
      {
        Rectangle scrollRect = new Rectangle(cursorLocation.x - insets.left,
            cursorLocation.y - insets.top, insets.left + insets.right,
            insets.top + insets.bottom);
        scrollRectToVisible(scrollRect);
      }
    }
  }
}
