package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.beans.ExtendedPropertyEditorSupport;
import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ListCellRenderer;

/**
 * ValuesListPropertyEditor: the editor extends from ExtendedPropertyEditorSupport that provides common features of a
 * property editor: 1. provide a null value proxy item if the property is not mandatory 2. supports
 * setValue() to handle the null value proxy item
 * 
 */
public class ValuesListPropertyEditor
    extends ExtendedPropertyEditorSupport {

    private static final int CLSID = 1510;

    /**
     * NullObject is not a definition of a property value, but a null value proxy, it is used to mark a null value in the
     * list of values.
     * 
     */
    protected static class NullObject
        implements Named, Comparable {
        /**
         * Resolved once for the class from resource entry 1 of CLSID, so every list shows the same
         * localised null label.
         */
        private static final MessageModel name = new SimpleMessage(Res.get(CLSID, 1)); /*
                                                                                            * localised name representing
                                                                                            * a null value
                                                                                            */

        /**
         * Returns a textual representation of the value, the localised name of the null value.
         * 
         * @return the null value representation
         */
        public String toString() {
            return name.getLocalisedString();
        }

        /**
         * Getter for description: return a null reference
         * 
         * @return null
         */
        public MessageModel getDescription() {
            return null;
        }

        /**
         * Getter for icon: return a null reference
         * 
         * @return null
         */
        public Image getIcon(int iconsize) {
            return null;
        }

        /**
         * Getter for title: return the localised name of the null value
         * 
         * @return The name of the null value
         */
        public MessageModel getName() {
            return name;
        }

        /**
         * Compares this NullObject object with a passed object. This implementation returns 0 if the passed
         * object is of equal type, for any other object it returns 1.
         * 
         * @param obj
         *            - Object to compare
         * @return 0 if the passed object is a NullObject, otherwise 1
         */
        public int compareTo(Object obj) {
            if (obj instanceof NullObject) {
                return 0;
            }
            // Any non-NullObject compares as smaller than this proxy, so a sort puts the proxy
            // last when it is the receiver.
            return 1;
        }

        /**
         * equals(): whether this object equals to a passed object. This implementation always returns true is the passed
         * object is of equal type, for any other type it returns false.
         * 
         * @param obj
         *            the null object
         * @return True if this NullObject is equal to a passed one.
         */
        public boolean equals(Object obj) {
            return (obj instanceof NullObject);
        }

        /**
         * hashCode(): Always return 0 as a hash code
         * 
         * @return The hash code.
         */
        public int hashCode() {
            // A constant hash is consistent with equals, since all NullObject instances are equal.
            return 0;
        }
    }

    /**
     * Shared single proxy; equals and contains checks find it across lists because all instances
     * compare equal.
     */
    protected static final NullObject proxiNull = new NullObject();

    /**
     * supportsCustomEditor(): Returns True, if the editor can paint a representation of the value
     * 
     * @return True, if the editor supports painting a representation of the value
     */
    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * getNullObject() get the null object for the given property descriptor
     * 
     * @param pd
     *            - internal property descriptor instance
     * @return The null value proxy, or null if the property is mandatory
     */
    public Object getNullObject(AbstractPropertyDescriptor pd) {
        // Only optional properties offer a null choice; mandatory ones get no proxy entry.
        if (!pd.isMandatory(getBean())) {
            return proxiNull;
        }
        return null;
    }

    protected Object getNullObject() {
        return proxiNull;
    }

    /**
     * setValue(). Sets the value to the given one. The NullObject is replaced by null
     * 
     * @param value
     *            - The value to assign
     */
    public void setValue(Object value) {
        if (value instanceof NullObject) {
            // Read before clearing: if the value was already null, super.setValue(null) may not
            // signal a change, so an explicit event is fired so listeners still see the null
            // choice.
            boolean notify = getValue() == null;
            super.setValue(null);
            if (notify) {
                firePropertyChange();
            }
        }
        else {
            super.setValue(value);
        }
    }

    /**
     * getCustomEditor(): Returns a custom editor with the list or map of values, The bean provides a method to get the
     * values. A null value proxy may be appended as last value when a custom editor is displayed.
     * 
     * @return A Component filling the values list.
     */
    public Component getCustomEditor() {
        Object bean = getBean();
        AbstractPropertyDescriptor pd = getMyPropertyDescriptor();
        Object vals = pd.getValues();
        if (vals != null) {
            Object value = null;
            // Failures reading the current value are ignored; the list is then built without it.
            try {
                value = pd.getBeanValue(bean);
            }
            catch (Exception e) {
            }
            if (vals instanceof Map) {
                // work on a copy of the map
                Map vmap = new LinkedHashMap((Map) vals);
                Vector list = new Vector(vmap.keySet());

                // Sorted only when the keys are Comparable and the source map has no order of its
                // own; a LinkedHashMap keeps its insertion order. Mixed key types can make the
                // sort throw.
                if (!list.isEmpty() && (list.firstElement() instanceof Comparable)
                    && !(vals instanceof LinkedHashMap)) {
                    Collections.sort(list);
                }
                // A current value absent from the choices is added, mapped to itself, so it can
                // still be shown and selected.
                if (value != null && !vmap.containsKey(value)) {
                    vmap.put(value, value);
                    list.add(value);
                }
                // The null proxy goes last, after sorting, so it stays at the end of the list.
                Object o = getNullObject(pd);
                if (o != null && !vmap.containsKey(o)) {
                    vmap.put(o, o);
                    list.add(o);
                }

                return createValuesMapCustomEditor(this, vmap, list, (ListCellRenderer) pd.getValuesRenderer());
            }
            else if (vals instanceof Object[]) {
                return createObjectArrayValuesListCustomEditor(pd, value, vals);
            }
            else if (vals instanceof Collection) {
                // work on a copy of the collection, so the descriptor's collection is left unchanged
                Collection coll = new Vector((Collection) vals);
                if (value != null && !coll.contains(value)) {
                    coll.add(value);
                }
                Object o = getNullObject(pd);
                if (o != null && !coll.contains(o)) {
                    coll.add(o);
                }
                Object[] valuesList = coll.toArray();
                return createValuesListCustomEditor(this, valuesList, (ListCellRenderer) pd.getValuesRenderer());
            }
        }
        return createBeanValuesListCustomEditor(pd);
    }

    private Component createObjectArrayValuesListCustomEditor(AbstractPropertyDescriptor pd, Object value, Object vals) {
        Object[] ovals = (Object[]) vals;
        Object valuesList;
        Object o = getNullObject(pd);
        // Without a null proxy or a current value the array is used as is; otherwise it is copied
        // so the descriptor's array is left unchanged.
        if ((o != null || value != null)) {
            // Room for the two possible extra entries, current value and null proxy.
            Collection addCollection = new Vector(ovals.length + 2);
            for (Object val : ovals) {
                addCollection.add(val);
            }
            if (value != null && !addCollection.contains(value)) {
                addCollection.add(value);
            }
            if (o != null && !addCollection.contains(o)) {
                addCollection.add(o);
            }
            valuesList = addCollection.toArray();
        }
        else {
            valuesList = ovals;
        }

        return createValuesListCustomEditor(this, (Object[]) valuesList, (ListCellRenderer) pd.getValuesRenderer());
    }

    private Component createBeanValuesListCustomEditor(AbstractPropertyDescriptor pd) {
        // check if the property beans returns a values list...
        Object vals = getBeanValues();
        // Array and Collection results take the same path; the editor fetches values itself
        // through getValues.
        if (vals instanceof Object[]) {
            return createValuesListCustomEditor(this, (ListCellRenderer) pd.getValuesRenderer());
        }
        else if (vals instanceof Collection) {
            return createValuesListCustomEditor(this, (ListCellRenderer) pd.getValuesRenderer());
        }
        else if (vals instanceof Map) {
            return createValuesMapCustomEditor(this, (ListCellRenderer) pd.getValuesRenderer());
        }
        else if (vals == null) // do it by standard
        {
            Object value = null;
            try {
                value = pd.getBeanValue(bean);
            }
            catch (Exception e) {
            }
            Collection coll = new Vector(0);
            if (value != null && !coll.contains(value)) {
                coll.add(value);
            }
            Object o = getNullObject(pd);
            if (o != null && !coll.contains(o)) {
                coll.add(o);
            }
            Object[] valuesList = coll.toArray();
            return createValuesListCustomEditor(this, valuesList, (ListCellRenderer) pd.getValuesRenderer());
        }
        else {
            // we cannot handle it....
            return null;
        }
    }

    /**
     * createValuesListCustomEditor() create a values list custom editor.
     * 
     * @param valuesProvider
     *            the values list provider
     * @param valuesRenderer
     *            the values list renderer
     * @return The Component of the custom editor
     */
    protected Component createValuesListCustomEditor(PropertyEditor valuesProvider, ListCellRenderer valuesRenderer) {
        return new MyValuesListCustomEditor(valuesProvider, valuesRenderer);
    }

    /**
     * createValuesListCustomEditor() create a values list custom editor.
     * 
     * @param valuesProvider
     *            the values list provider
     * @param values
     *            the values
     * @param valuesRenderer
     *            Renderer used to paint the list with
     * @return The Component of the custom editor
     */
    protected Component createValuesListCustomEditor(PropertyEditor valuesProvider,
                                                     Object[] values,
                                                     ListCellRenderer valuesRenderer) {
        return new ListCustomEditor(valuesProvider, values, valuesRenderer);
    }

    static class MyListValuesMapCustomEditor
        extends ListMapCustomEditor {

        private static final long serialVersionUID = -6295114925691600358L;
        private transient Vector  list;

        protected Vector getKeyList() {
            return list;
        }

        public MyListValuesMapCustomEditor(PropertyEditor valuesProvider,
                                           Map map,
                                           Vector list,
                                           ListCellRenderer renderer) {
            super(valuesProvider);
            // The map is assigned after the super constructor and before init, so init sees both
            // the map and the key list.
            this.map = map;
            this.list = list;
            init(renderer);
        }

    }

    /**
     * createValuesMapCustomEditor() get the map values custom editor.
     * 
     * @param valuesProvider
     *            the values list provider
     * @param map
     *            the values map
     * @return The Component of the custom editor
     */
    protected Component createValuesMapCustomEditor(PropertyEditor valuesProvider,
                                                    Map map,
                                                    Vector keyList,
                                                    ListCellRenderer valuesRenderer) {
        return new MyListValuesMapCustomEditor(valuesProvider, map, keyList, valuesRenderer);
    }

    protected Component createValuesMapCustomEditor(PropertyEditor valuesProvider, ListCellRenderer valuesRenderer) {
        return new MyValuesMapCustomEditor(valuesProvider, valuesRenderer);
    }

    public AbstractPropertyDescriptor getMyPropertyDescriptor() {
        return (AbstractPropertyDescriptor) getPropertyDescriptor();
    }

    /**
     * getBeanValues(). The values method of the property descriptor is invoked on the main bean to get the list of
     * values.
     * 
     * @return The property values or null if it has none
     */
    public Object getBeanValues() {
        return getBeanValues(bean);
    }

    /**
     * getBeanValues(). The values method of the property descriptor is invoked on the main bean to get the list of
     * values.
     * 
     * @param bean
     *            The main bean. If null, getBean() is used
     * @return The property values or null if it has none
     */
    public Object getBeanValues(Object bean) {
        try {
            // A null bean falls back to the editor's own bean.
            if (bean == null) {
                bean = getBean();
            }
            return getMyPropertyDescriptor().getValuesMethod().invoke(bean);
        }
        catch (IllegalArgumentException e) {
            ApplicationLogger.getLogger(this.getClass()).error("GRADEX.SWGDLYBASE.0149", e, e);
        }
        catch (IllegalAccessException e) {
            ApplicationLogger.getLogger(this.getClass()).error("GRADEX.SWGDLYBASE.0150", e, e);
        }
        catch (InvocationTargetException e) {
            ApplicationLogger.getLogger(this.getClass()).error("GRADEX.SWGDLYBASE.0151", e, e);
        }
        // Any reflection failure is logged and reported as no values.
        return null;
    }

    class MyValuesMapCustomEditor
        extends ListMapCustomEditor {

        private static final long serialVersionUID = 7317789670179615921L;

        public MyValuesMapCustomEditor(PropertyEditor valuesProvider, ListCellRenderer valuesRenderer) {
            super(valuesProvider);
            init(valuesRenderer);
        }

        private transient Vector list = null;

        protected Vector getKeyList() {
            return list;
        }

        protected Map getMap() {
            // Copied into a HashMap, so the bean's map is not changed; key order comes only from
            // the sort, done only when the keys are Comparable as on the other map path.
            Map vmap = new HashMap((Map) getBeanValues());
            list = new Vector(vmap.keySet());
            if (!list.isEmpty() && (list.firstElement() instanceof Comparable)) {
                Collections.sort(list);
            }

            AbstractPropertyDescriptor pd = getMyPropertyDescriptor();
            Object value = null;
            try {
                value = pd.getBeanValue(bean);
            }
            catch (Exception e) {
            }
            if (value != null && !vmap.containsKey(value)) {
                vmap.put(value, value);
                list.add(value);
            }
            Object o = getNullObject(getMyPropertyDescriptor());
            // Unlike the other paths, no containment check: put replaces any equal key, but the
            // key list can gain a second proxy entry if one is already present.
            if (o != null) {
                vmap.put(o, o);
                list.add(o);
            }
            return vmap;
        }

        protected BoundProperties getMapProvider() {
            // The cast assumes the bean implements BoundProperties; any other bean throws
            // ClassCastException.
            return ((BoundProperties) ValuesListPropertyEditor.this.getBean());
        }

        protected String getMapProperty() {
            return getMyPropertyDescriptor().getValuesProperty();
        }

    }

    /**
     * List custom editor taking its values from the bean, with the null value proxy appended when the property is
     * not mandatory.
     */
    class MyValuesListCustomEditor
        extends ListCustomEditor {
        private static final long serialVersionUID = -9013705856022119680L;

        public MyValuesListCustomEditor(PropertyEditor valuesProvider, ListCellRenderer valuesRenderer) {
            super(valuesProvider);
            init(valuesRenderer);
        }

        protected boolean getEditable() {
            AbstractPropertyDescriptor pd = getMyPropertyDescriptor();
            return pd.getValuesEditable();
        }

        protected Object[] getValues() {
            Object values = getBeanValues();
            Object nullObject = getNullObject(getMyPropertyDescriptor());
            if (values instanceof Object[]) {
                // The array is copied only when the proxy must be appended, so the bean's array is
                // never modified.
                if (nullObject != null) {
                    Object[] objVals = (Object[]) values;
                    Collection<Object> addCollection = new Vector(objVals.length + 1);
                    for (Object objVal : objVals) {
                        addCollection.add(objVal);
                    }
                    if (nullObject != null) {
                        addCollection.add(nullObject); // add the null value proxy to values
                    }
                    values = addCollection.toArray();
                }
                return (Object[]) values;
            }
            else if (values instanceof Collection) {
                // Copied so the bean's collection is not modified by adding the proxy.
                Collection<Object> coll = new Vector((Collection) values);
                if (nullObject != null) {
                    coll.add(nullObject); // add the null value proxy to values
                }
                return coll.toArray();
            }
            else if (values != null) {
                // Only arrays and collections are accepted; null yields an empty list.
                throw new RuntimeException("Can't handle values type:" + values.getClass());
            }
            return new Object[0];
        }

        protected String getValuesProperty() {
            return getMyPropertyDescriptor().getValuesProperty();
        }

        protected BoundProperties getValuesProvider() {
            Object bean = ValuesListPropertyEditor.this.getBean();
            // Beans that are not BoundProperties give no provider instead of failing the cast.
            if (bean instanceof BoundProperties) {
                return (BoundProperties) ValuesListPropertyEditor.this.getBean();
            }
            else {
                return null;
            }
        }
    }
}
