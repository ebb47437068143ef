/*
 * Supplies bean metadata for LogManuallyTactic: a descriptor in the miscellaneous tactic group and
 * a property list that extends the inherited tactic properties with function, item and value. Each
 * of the three uses a MessagePropertyDescriptor, so the property refers to a message object, and
 * each is marked preferred. Display names and short descriptions come from resources under CLSID,
 * with the entry pairs 2–3, 4–5 and 6–7 belonging to function, item and value in that order.
 */
package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.message.MessagePropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for LogManuallyTactic.
 */
public class LogManuallyTacticBeanInfo extends TacticSupportBeanInfo {

    private static final int CLSID = 2603;

    /**
     * Returns the bean class.
     * 
     * @return the bean class.
     */
    @Override
    protected Class getBeanClass() {
        return LogManuallyTactic.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
        bd.setValue("BeanGroup1", GROUP_TACTIC_MISC); //$NON-NLS-1$
        return bd;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The three descriptors are appended in function, item, value order after those
            // returned by TacticSupportBeanInfo.
            return addPropertyDescriptors(super.getPropertyDescriptors(),
                    new PropertyDescriptor[]{
                            new FunctionDescriptor(beanClass),
                            new ItemDescriptor(beanClass),
                            new ValueDescriptor(beanClass) });
        } catch (IntrospectionException e) {
            // The exception is only logged here. Execution then falls through to the null return
            // below, so callers get null instead of an array.
            ApplicationLogger.getLogger(getClass())
                    .error("XENTRY.TACTICCORE.0018", //$NON-NLS-1$
                            "LogManuallyTactic> getPropertyDescriptors ", e);
        }

        return null;
    }

    public static class FunctionDescriptor extends MessagePropertyDescriptor {

        FunctionDescriptor(Class beanClass) throws IntrospectionException {
            super(LogManuallyTactic.PROPERTY_FUNCTION, beanClass);
            setDisplayName(Res.get(CLSID, 2));
            setShortDescription(Res.get(CLSID, 3));
            // In java.beans, preferred marks a property as important to present to users in
            // property editors; item and value set the same flag.
            setPreferred(true);
            setMandatory(2);
        }
    }

    public static class ItemDescriptor extends MessagePropertyDescriptor {

        ItemDescriptor(Class beanClass) throws IntrospectionException {
            super(LogManuallyTactic.PROPERTY_ITEM, beanClass);
            setDisplayName(Res.get(CLSID, 4));
            setShortDescription(Res.get(CLSID, 5));
            setPreferred(true);
            setMandatory(2);
        }
    }

    public static class ValueDescriptor extends MessagePropertyDescriptor {

        ValueDescriptor(Class beanClass) throws IntrospectionException {
            super(LogManuallyTactic.PROPERTY_VALUE, beanClass);
            setDisplayName(Res.get(CLSID, 6));
            setShortDescription(Res.get(CLSID, 7));
            setPreferred(true);
            setMandatory(2);
        }
    }
}
