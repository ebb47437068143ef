/*
 * Describes TextBlockAtomFolder to JavaBeans introspection. The bean descriptor takes its display
 * name from resources and joins the message group. getPropertyDescriptors adds one integer
 * property, maxSearchResultsSize, to the inherited ones. That property's descriptor also
 * implements the testable interface, so a folder can be filled with a generated limit and two
 * folders compared by it.
 */
package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.atom.GrXmlObjectBeanInfo;
import com.pelrelix.ds.gradex.beans.IntPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.TestablePropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean info for <code>TextBlockAtomFolder</code>.
 */
public class TextBlockAtomFolderBeanInfo extends GrXmlObjectBeanInfo
{
    private final static int CLSID = 1607;
    private final static int RES_TEXT_BLOCK_FOLDER = 1;
    private final static int RES_MAX_SEARCH_RESULTS_SIZE = 2;
    private final static int RES_MAX_SEARCH_RESULTS_SIZE_TOOLTIP = 3;


    /**
    * getBeanClass
    */
    protected Class getBeanClass()
    {
        return TextBlockAtomFolder.class;
    }

    /**
    * getBeanDescriptor
    */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = new BeanDescriptor(beanClass);
        bd.setDisplayName(Res.get(CLSID, RES_TEXT_BLOCK_FOLDER));
        bd.setValue("BeanGroup1", GROUP_MESSAGE);
        return bd;
    }

    /**
     * Get an array of <code>PropertyDescriptor</code>s for this bean.
     * Assembles descriptions of all text block folder properties.
     *
     * @return an array of <code>PropertyDescriptor</code>s describing
     *         the editable properties supported by this bean
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor[] baseClassProps = super.getPropertyDescriptors();

        try
        {
            PropertyDescriptor[] props =
            {
                new MaxSearchResultsSizeDescriptor(beanClass),
            };
            return addPropertyDescriptors(baseClassProps, props);
        }
        catch (IntrospectionException e)
        {
            // On failure the error is logged and the inherited properties are returned without the
            // search limit.
            ApplicationLogger.getLogger(this.getClass()).error("XENTRY.MESSAGESCORE.0028", e, e);
        }

        return baseClassProps;
    }



    /**
     * A PropertyDescriptor for <code>TextBlockAtomFolder.maxSearchResultsSize</code>,
     * the limit on the number of search results the TextBlockAtomFolder returns.
     */
    static public class MaxSearchResultsSizeDescriptor extends IntPropertyDescriptor implements TestablePropertyDescriptor
    {
        public MaxSearchResultsSizeDescriptor(Class aBeanClass) throws IntrospectionException
        {
            super(TextBlockAtomFolder.PROPERTY_MAX_SEARCH_RESULTS_SIZE, aBeanClass);
            setDisplayName(Res.get(CLSID, RES_MAX_SEARCH_RESULTS_SIZE));
            setShortDescription(Res.get(CLSID, RES_MAX_SEARCH_RESULTS_SIZE_TOOLTIP));
            setSaveAsAttribute(true);
        }

        /**
         * Two beans match when their maxSearchResultsSize values are equal as compared by
         * Util.equals.
         */
        public boolean checkEquals(Object bean1, Object bean2) throws Exception
        {
            return Util.equals(getBeanValue(bean1), getBeanValue(bean2));
        }

        public void populate(Object aOriginal, int aSeed, int aCounter, int aMaxCounter) throws Exception
        {
            // Reduces the seed modulo MAX_SEARCH_RESULTS_SIZE and raises anything below one to
            // one, so the value always lies in 1..499, which the folder's setter accepts. Seed
            // 1234 gives 234; seed 1000 gives 0, which is set to 1; seed -7 gives -7, which is
            // also set to 1.
            int v = aSeed % TextBlockAtomFolder.MAX_SEARCH_RESULTS_SIZE;
            if (v < 1)
                v = 1;
            setBeanValue(aOriginal, v);
        }
    }
}
