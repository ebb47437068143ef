/*
 * Builds an assistant whose steps are the edited object's preferred bean properties, one property
 * step each. The properties are gathered into a map keyed by merge order that can hold several
 * properties under the same key, and the steps follow the order of its values. setObject must run
 * before any step is created, since it fills steps and starts the assistant.
 */
package com.pelrelix.ds.gradex.atom.assistant;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.beans.PropertyUtilities;
import com.pelrelix.ds.gradex.base.CantHelpException;
import com.pelrelix.ds.util.MapWithDuplicates;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * An assistant built from an object's preferred properties, in merge
 * order.
 */
public class PreferredPropertyAssistant extends AbstractAssistant
{

    private static final long serialVersionUID = 1124863535118256474L;
    /**
     * Property descriptors in step order, where the index is the step number passed to createStep.
     */
    private Vector steps;

    protected Component createStep(int step)
    {
        return createStep((PropertyDescriptor)steps.get(step));
    }

    public void setObject(Object object)
    {
        try {
            PropertyDescriptor[] pd =
                BeanUtilities.getPropertyDescriptors(object.getClass());
            MapWithDuplicates preferred = new MapWithDuplicates();
            for (PropertyDescriptor element : pd) {
                if (element.isPreferred()) {
                    Integer m = PropertyUtilities.getMergeOrder(element);
                    // A property with no merge order is filed under 0.
                    preferred.put((m == null ? Integer.valueOf(0) : m), element);
                }
            }
            if (preferred.isEmpty()) {
                // With no preferred property, this throws before the object is set. The catch
                // below rethrows it unchanged, while other exceptions are shown in an error dialog
                // instead.
                throw new CantHelpException();
            }
            // The object is set on the editor before startAssistant builds the first step, which
            // is created from it.
            super.setObject(object);
            steps = new Vector(preferred.values());
            startAssistant(steps.size());
        } catch (CantHelpException ch) {
            throw ch;
        } catch (Exception e) {
            showError(getTitle(), e);
        }
    }
}
