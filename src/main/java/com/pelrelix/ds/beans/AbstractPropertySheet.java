package com.pelrelix.ds.beans;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.swing.AbstractToggleAction;
import com.pelrelix.ds.util.MapWithDuplicates;

import java.awt.BorderLayout;
import java.beans.PropertyDescriptor;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Base panel for property sheets. Keeps the display settings for hidden, expert and
 * preferred properties and the sort mode, and rebuilds the content when one changes.
 */
public abstract class AbstractPropertySheet extends JPanel {
    private static final long serialVersionUID = -3356792399945870961L;
    private static final int CLSID = 780;


    /** Re-create the property sheet contents. */
    protected abstract void resetContent();

    public AbstractPropertySheet() {
        setLayout(new BorderLayout());
        setOpaque(false);
    }

    // sort alpha

    private boolean sortAlpha = false;

    public boolean getSortAlpha() {
        return sortAlpha;
    }

    public void setSortAlpha(boolean sortAlpha) {
        // Only a real change rebuilds the content, so repeated calls with the same value leave the
        // sheet alone.
        if(sortAlpha != getSortAlpha()) {
            this.sortAlpha = sortAlpha;
            resetContent();
        }
    }

    // hidden property support
    private boolean showHidden = false;
    private AbstractToggleAction hiddenAction = null;

    /**
     * Return the current setting for the display of hidden properties.
     * 
     * @return current setting for hidden view
     */
    public boolean getShowHidden() {
        return showHidden;
    }

    /**
     * Set the current display setting for hidden properties.
     * 
     * @param value
     *            new setting for hidden view
     */
    public void setShowHidden(boolean value) {
        if(value != getShowHidden()) {
            showHidden = value;
            // Keeps the toggle button in step when the setting is changed from code; the action is
            // created only once getHiddenAction has been called.
            if(hiddenAction != null)
                hiddenAction.setSelected(value);
            resetContent();
        }
    }

    /**
     * Get the hidden action in order to add it to some parent control.
     * 
     * @return fully formed action which toggles hidden view using all the toggle button
     *         properties from Swing
     */
    public Action getHiddenAction() {
        // Created lazily and reused, so every control that shows this action shares one selection
        // state.
        if(hiddenAction == null)
            hiddenAction = new HiddenAction(getShowHidden());
        return hiddenAction;
    }

    // expert property support
    private boolean showExpert = false;
    private AbstractToggleAction expertAction = null;

    /**
     * Return the current setting for the display of expert properties.
     * 
     * @return current setting for expert view
     */
    public boolean getShowExpert() {
        return showExpert;
    }

    /**
     * Set the current display setting for expert properties.
     * 
     * @param value
     *            new setting for expert view
     */
    public void setShowExpert(boolean value) {
        if(value != getShowExpert()) {
            showExpert = value;
            // Keeps the toggle button in step when the setting is changed from code rather than
            // through the action.
            if(expertAction != null)
                expertAction.setSelected(value);
            resetContent();
        }
    }

    /**
     * Get the expert action in order to add it to some parent control.
     * 
     * @return fully formed action which toggles expert view using all the toggle button
     *         properties from Swing
     */
    public Action getExpertAction() {
        if(expertAction == null)
            expertAction = new ExpertAction(getShowExpert());
        return expertAction;
    }

    // preferred property support
    private boolean showPreferred = false;
    private AbstractToggleAction preferredAction = null;

    /**
     * Return the current setting for the display of preferred properties.
     * 
     * @return current setting for preferred view
     */
    public boolean getShowPreferred() {
        return showPreferred;
    }

    /**
     * Set the current display setting for preferred properties.
     * 
     * @param value
     *            new setting for preferred view
     */
    public void setShowPreferred(boolean value) {
        if(value != getShowPreferred()) {
            showPreferred = value;
            // Keeps the toggle button in step when the setting is changed from code rather than
            // through the action.
            if(preferredAction != null)
                preferredAction.setSelected(value);
            resetContent();
        }
    }

    /**
     * Get the preferred action in order to add it to some parent control.
     * 
     * @return fully formed action which toggles preferred view using all the toggle button
     *         properties from Swing
     */
    public Action getPreferredAction() {
        if(preferredAction == null)
            preferredAction = new PreferredAction(getShowPreferred());
        return preferredAction;
    }

    /**
     * Returns true if this property should be included in the list given the current property
     * display view settings (hidden, expert, etc).
     * 
     * @param pd
     *            the property descriptor of the property to be checked
     * @return true if this property should be included in the list
     */
    protected boolean isPropertyVisible(PropertyDescriptor pd) {
        // Hidden wins over everything: a hidden property shows only when hidden view is on, even
        // with expert view on. Expert view then shows all the rest; preferred view narrows to
        // preferred ones; otherwise expert properties are dropped. A null descriptor counts as
        // visible.
        if(pd != null) {
            if(pd.isHidden())
                return getShowHidden();
            else if(getShowExpert())
                return true;
            else if(getShowPreferred())
                return pd.isPreferred();
            return !pd.isExpert();
        }
        return true;
    }

    /**
     * Get the sort key for the given property. If alphabetical, this is the display name in lower
     * case. If category, it is the merge order, or 0 if there is none.
     * 
     * @param descriptor
     *            the property descriptor.
     * @return the sort key, either a String or Integer.
     */
    private Comparable<?> getSortKey(PropertyDescriptor descriptor) {
        // Alpha keys are Strings and category keys are Integers; both are never mixed in one map
        // because the mode is fixed for a single sort.
        if(getSortAlpha())
            return descriptor.getDisplayName().toLowerCase();
        Integer i = PropertyUtilities.getMergeOrder(descriptor);
        // Properties with no merge order sort together at 0, ahead of any positive merge order.
        return i == null ? Integer.valueOf(0) : i;
    }

    /**
     * Create a list of the visible property descriptors, sorted by either alpha or
     * category order according to the {@link #getSortAlpha} setting.
     * <p>
     * It relies on the PropertyUtilities getMergeOrder to return the proper ordering.
     * 
     * @param properties
     *            the starting list
     * @return the new sorted collection of property descriptors
     */
    protected Collection<PropertyDescriptor> getSortedProperties(PropertyDescriptor[] properties) {
        // to have a representative sort, insert into a Map and return
        // the values of the map
        MapWithDuplicates<Comparable<?>, PropertyDescriptor> map = new MapWithDuplicates<>();

        // Hidden and filtered properties are removed here, before sorting, so the result holds
        // only visible descriptors.
        for(PropertyDescriptor property : properties) {
            if(isPropertyVisible(property))
                map.put(getSortKey(property), property);
        }

        return map.values();
    }

    /**
     * Create a toggle action which controls the sort mode of this property sheet.
     * 
     * @return the action which is subscribed to the property sheet
     */
    public Action createSortAlphaAction() {
        // A new action is made on each call, unlike the other toggles; its selection is taken from
        // the current mode at creation.
        return new SortAlphaAction(getSortAlpha());
    }

    ///////////////////////////////////////////////////////////////////////////
    // a bunch of Actions for monitoring the property sheet, descriptor attributes
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Abstract action which contains the common action code.
     */
    protected abstract class PropertyAction extends AbstractToggleAction {
        private static final long serialVersionUID = -7887971196570094431L;

        PropertyAction(String name, boolean selection) {
            super(name, selection);
            // The action stores itself under this key so toolbar code can find the toggle action
            // from the Action's values.
            putValue("customizerToolBar", this);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    protected class PreferredAction extends PropertyAction {
        private static final long serialVersionUID = -7847150776176226180L;

        public PreferredAction(boolean aPreferred) {
            super(Res.get(CLSID, 3), aPreferred);
        }

        @Override
        public void stateChanged(boolean aHidden) {
            // Routes through the setter so the sheet only rebuilds when the value really changes.
            setShowPreferred(aHidden);
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    protected class HiddenAction extends PropertyAction {
        private static final long serialVersionUID = 9022980611660696304L;

        public HiddenAction(boolean aHidden) {
            super(Res.get(CLSID, 4), aHidden);
        }

        @Override
        public void stateChanged(boolean aHidden) {
            setShowHidden(aHidden);
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    protected class ExpertAction extends PropertyAction {
        private static final long serialVersionUID = 6207893614069020759L;

        public ExpertAction(boolean aExpert) {
            super(Res.get(CLSID, 5), aExpert);
        }

        @Override
        public void stateChanged(boolean anExpert) {
            setShowExpert(anExpert);
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // We present the property sheets in one of two states: alphabetical
    // or non-alpha (sorted by merge order).
    ///////////////////////////////////////////////////////////////////////////
    protected class SortAlphaAction extends AbstractToggleAction {
        private static final long serialVersionUID = 3695544694740887174L;

        SortAlphaAction(boolean aSorted) {
            super(Res.get(CLSID, 6), aSorted);
        }

        @Override
        public void stateChanged(boolean aSorted) {
            setSortAlpha(aSorted);
        }
    }
}
