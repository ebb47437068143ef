/*
 * Describes TextBlockAtom to JavaBeans introspection, building on the message bean info. The bean
 * descriptor carries a display name from resources and the message group. It also names a viewer
 * class as customizer, which is loaded by name. getPropertyDescriptors takes the inherited
 * properties, hides "hint" and "text", and makes "text" read-only. It then adds descriptors for
 * the text block's author, id, comment, state, translation request sent date and duplicate flag,
 * plus a legacy "textBlock" entry. Each of the new typed descriptors builds its method name with
 * getter and passes null as its last argument.
 */
package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.LegacyPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.gradex.message.MessageBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class TextBlockAtomBeanInfo extends MessageBeanInfo
{
    public static final String CUSTOMIZER_CLASS = "com.pelrelix.ds.gradex.textblock.TextBlockAtomViewer";
    /**
     * Resource class id. Each RES_ constant below is a key within it, and the two are passed
     * together to Res.get to fetch display names.
     */
    private static final int CLSID = 1605;
    private static final int RES_AUTHOR = 1;
    private static final int RES_COMMENT = 2;
    private static final int RES_ID = 3;
    private static final int RES_IS_DUPLICATE = 4;
    private static final int RES_STATE = 5;
    private static final int RES_TBT_SENT_DATE = 6;
    private static final int RES_TEXT_BLOCK = 7;

    private static class TextBlockAtomBeanDescriptor extends BeanDescriptor
    {
        public TextBlockAtomBeanDescriptor(Class aBeanClass)
        {
            super(aBeanClass);
        }

        /**
         * Class.forName resolves the viewer when this is called. If the viewer cannot be found,
         * the base descriptor's customizer is returned, which is null for a descriptor built from
         * the bean class alone.
         */
        public Class getCustomizerClass()
        {
            try
            {
                return Class.forName(CUSTOMIZER_CLASS);
            }
            catch (ClassNotFoundException ex)
            {
                return super.getCustomizerClass();
            }
        }
    }

    protected Class getBeanClass()
    {
        return TextBlockAtom.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = new TextBlockAtomBeanDescriptor(beanClass);
        bd.setDisplayName(Res.get(CLSID, RES_TEXT_BLOCK));
        bd.setValue("BeanGroup1", GROUP_MESSAGE);
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor[] baseProps = super.getPropertyDescriptors();

        // The inherited "hint" and "text" entries are changed in place, so they stay hidden even
        // when the fallback below returns baseProps.
        final PropertyDescriptor hint = findProperty(baseProps, "hint");
        hint.setHidden(true);

        final PropertyDescriptor text = findProperty(baseProps, "text");
        text.setHidden(true);
        setReadOnly(text,true);

        // If any descriptor constructor throws, none of the text block properties are added, and
        // only the base set, already adjusted above, is returned.
        try {
            PropertyDescriptor[] tbProps = {
                new AuthorDescriptor(beanClass),
                new IdDescriptor(beanClass),
                new CommentDescriptor(beanClass),
                new StateDescriptor(beanClass),
                new TBTSentDateDescriptor(beanClass),
                new IsDuplicateDescriptor(beanClass),
                new ObsoleteDatabaseTextObjectPropertyDescriptor()
            };
            return addPropertyDescriptors(tbProps, baseProps);
        } catch (IntrospectionException e) {
            return baseProps;
        }
    }


    /**
     * Builds a method name by upper-casing the first letter and prefixing "get". For example,
     * "textBlockAuthor" gives "getTextBlockAuthor", and "isDuplicateTextBlock" gives
     * "getIsDuplicateTextBlock", not an "is" accessor. An empty name makes charAt(0) throw
     * StringIndexOutOfBoundsException.
     */
    private static final String getter(String aPropName)
    {
        final char firstChar = aPropName.charAt(0);
        final String methodName = "get"
            + Character.toUpperCase(firstChar)
            + aPropName.substring(1);
        return methodName;
    }


    private static class AuthorDescriptor extends StringPropertyDescriptor
    {
        public AuthorDescriptor(Class aBeanClass) throws IntrospectionException
        {
            super("textBlockAuthor", aBeanClass, getter("textBlockAuthor"), null);
            setDisplayName(Res.get(CLSID, RES_AUTHOR));
        }
    }


    private static class CommentDescriptor extends StringPropertyDescriptor
    {
        public CommentDescriptor(Class aBeanClass) throws IntrospectionException
        {
            super("textBlockComment", aBeanClass, getter("textBlockComment"), null);
            setMandatory(2);
            setDisplayName(Res.get(CLSID, RES_COMMENT));
        }
    }


    private static class IdDescriptor extends StringPropertyDescriptor
    {
        public IdDescriptor(Class aBeanClass) throws IntrospectionException
        {
            super("textBlockId", aBeanClass, getter("textBlockId"), null);
            setMandatory(2);
            setDisplayName(Res.get(CLSID, RES_ID));
        }
    }

    private static class IsDuplicateDescriptor extends BooleanPropertyDescriptor
    {
        public IsDuplicateDescriptor(Class aBeanClass) throws IntrospectionException
        {
            super("isDuplicateTextBlock", aBeanClass, getter("isDuplicateTextBlock"), null);
            setMandatory(2);
            setDisplayName(Res.get(CLSID, RES_IS_DUPLICATE));
        }
    }


    private static class StateDescriptor extends StringPropertyDescriptor
    {
        public StateDescriptor(Class aBeanClass) throws IntrospectionException
        {
            super("textBlockState", aBeanClass, getter("textBlockState"), null);
            setMandatory(1);
            setDisplayName(Res.get(CLSID, RES_STATE));
        }
    }


    private static class TBTSentDateDescriptor extends StringPropertyDescriptor
    {
        public TBTSentDateDescriptor(Class aBeanClass) throws IntrospectionException
        {
            super("translationRequestSentDate", aBeanClass, getter("translationRequestSentDate"), null);
            setMandatory(2);
            setDisplayName(Res.get(CLSID, RES_TBT_SENT_DATE));
        }
    }


    /**
     * @deprecated  Describes the obsolete database text object property "textBlock".
     */
    @Deprecated
    public static class ObsoleteDatabaseTextObjectPropertyDescriptor extends LegacyPropertyDescriptor
    {
        /**
         * Takes no bean class, so unlike the other descriptors it does not depend on beanClass.
         */
        public ObsoleteDatabaseTextObjectPropertyDescriptor() throws IntrospectionException
        {
            super("textBlock");
        }
    }

}
