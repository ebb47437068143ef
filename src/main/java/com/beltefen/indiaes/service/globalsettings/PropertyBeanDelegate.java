package com.beltefen.indiaes.service.globalsettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class is a wrapper class for property beans (for example {@code PropertyBean} and {@code XentryPropertyBean}) to be able to access
 * all the contained {@code Properties} collectively. The property beans added through the
 * {@code addPropertyBean(PropertyBeanInterface, boolean)} method must have the following order:
 * <ul>
 * <li>all the PropertyBean objects except the PropertyBean for the static or default values
 * <li>the default or static PropertyBean object
 * </ul>
 * This order is needed to overwrite default and/or static values with site-specific ones
 * 
 *
 */
class PropertyBeanDelegate implements PropertyBeanInterface {

    /** The property bean list. */
    private List<PropertyBeanInterface> propBeans;

    /** The index of the property bean which is used for read/write purposes. */
    private int rwBeanIndex;

    /**
     * Instantiates a new property bean delegate.
     */
    PropertyBeanDelegate() {
        propBeans = new ArrayList<PropertyBeanInterface>();
        rwBeanIndex = -1;
    }

    /**
     * Adds the specified property bean to the internal list. The order of the calls of this method is important!
     * 
     * @param propertyBean the property bean to be added
     * @param rw {@code true}, if the given property bean can be used for read/write purposes (means that the bean can store its properties)
     */
    void addPropertyBean(PropertyBeanInterface propertyBean, boolean rw) {
        // Order matters: earlier beans win on lookup, so site-specific beans go before default or
        // static ones.
        propBeans.add(propertyBean);
        if (rw) {
            // overwrite the old value
            rwBeanIndex = propBeans.size() - 1;
        }
    }

    /**
     * Returns the property bean which should be used for read/write purposes or {@code null} if no read/write property bean is specified.
     * 
     * @return the property bean for read/write purposes
     */
    PropertyBeanInterface getRwPropertyBean() {
        if (rwBeanIndex >= 0) {
            return propBeans.get(rwBeanIndex);
        } else {
            return null;
        }
    }

    /**
     * Removes all the added property beans from the internal list.
     */
    void clearPropertyBeanList() {
        propBeans.clear();
        rwBeanIndex = -1;
    }

    /** {@inheritDoc} */
    @Override
    public String getPropertyValue(String property) {
        String value = null;
        PropertyBeanInterface propBean;

        // The first bean that returns a non-null value wins; a null from every bean gives null.
        for (Iterator<PropertyBeanInterface> it = propBeans.iterator(); it.hasNext() && value == null;) {
            propBean = it.next();
            value = propBean.getPropertyValue(property);
        }

        return value;
    }

    /** {@inheritDoc} */
    @Override
    public void loadProperties() throws IOException, GlobalSettingsServiceException {
        Iterator<PropertyBeanInterface> it = propBeans.iterator();

        while (it.hasNext()) {
            PropertyBeanInterface propBean = it.next();
            // The first failing bean stops the loop, and the beans after it stay unloaded.
            propBean.loadProperties();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setNotLoaded() {

        Iterator<PropertyBeanInterface> it = propBeans.iterator();

        while (it.hasNext()) {
            PropertyBeanInterface propBean = it.next();
            propBean.setNotLoaded();
        }
    }

    /** {@inheritDoc} */
    @Override
    public Properties getProperties() {

        Properties props = new Properties();
        // Iterating from the end lets beans earlier in the list overwrite later default values
        // through putAll.
        ListIterator<PropertyBeanInterface> it = propBeans.listIterator(propBeans.size());

        /*
         * Iterate backwards to the beginning of the list to put the properties in the right order. Overwrite default and/or static values by
         * site-specific ones
         */
        while (it.hasPrevious()) {
            PropertyBeanInterface propBean = it.previous();
            props.putAll(propBean.getProperties());
        }

        return props;
    }

    /** {@inheritDoc} */
    @Override
    public Set<String> getSortedPropertyKeyset() {

        TreeSet<String> sortedPropKeySet = new TreeSet<String>();
        ListIterator<PropertyBeanInterface> it = propBeans.listIterator(propBeans.size());

        /*
         * Iterate backwards to the beginning of the list to put the properties in the right order. Overwrite default and/or static values by
         * site-specific ones
         */
        while (it.hasPrevious()) {
            PropertyBeanInterface propBean = it.previous();
            // The key set is a union of all keys, so the order of iteration only matters for
            // symmetry with getProperties.
            sortedPropKeySet.addAll(propBean.getSortedPropertyKeyset());
        }

        return sortedPropKeySet;
    }

    /** {@inheritDoc} */
    @Override
    public void storeProperties() throws IOException {
        // With no read/write bean this call silently does nothing.
        if (rwBeanIndex >= 0) {
            propBeans.get(rwBeanIndex).storeProperties();
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getFileName() {
        if (rwBeanIndex >= 0) {
            return propBeans.get(rwBeanIndex).getFileName();
        } else {
            return null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setFileName(String fileName) {
        // Each call appends another bean and makes it the writer, so repeated calls grow the list.
        PropertyBean propBean = new PropertyBean();
        propBean.setFileName(fileName);
        addPropertyBean(propBean, true);
    }

}
