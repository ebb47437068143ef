/*
 * Extends the menu tree tactic with four properties kept in a MenuTreeTacticInDiaNucleus, usage
 * logging, and a shortcut in execute. When autoExecuteIfOneItem is true and a recursive walk
 * through enabled grouping folders finds exactly one enabled TacticModel, execute logs that item.
 * It then wraps the item in a MenuTreeTacticInDiaOneModel and presents it instead of the menu.
 * Each bean setter stores the value through the nucleus and fires a property change, using the
 * value the nucleus returns as the old one. Log entries are written only when usage logging is on
 * and both the name and the item prefix resolve to strings.
 */
package com.pelrelix.ds.gradex.authoring;

import com.beltefen.indiaes.logusage.LogUsageSupport;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A MenuTreeTactic with usage logging that can execute its only enabled
 * item directly.
 */
public class MenuTreeTacticInDia extends MenuTreeTactic {
    // Properties.
    public static final String PROPERTY_DIOGENESNAME = "diogenesName";
    public static final String PROPERTY_ITEMPREFIX = "itemPrefix";
    public static final String PROPERTY_AUTOEXEX_IF_ONE_ITEM = "autoExecuteIfOneItem";
    public static final String PROPERTY_DISPLAY_AUTO_EXECUTED_ITEM_MODE = "displayAutoExecutedItemMode";
    /**
     * Suffixes appended to the item prefix to form the key of a log entry.
     */
    private static final String GROUP_SELECTED = "_GROUP_SELECTED";
    private static final String ITEM_SELECTED = "_ITEM_SELECTED" ;

    /**
     * Supplies the nucleus subclass that holds this tactic's four properties; the cast in
     * getNucleus relies on this.
     */
    protected Nucleus createNucleus() {
        return new MenuTreeTacticInDiaNucleus();
    }
    @Override
    public MenuTreeTacticInDiaNucleus getNucleus() {
        return (MenuTreeTacticInDiaNucleus) super.getNucleus();
    }
    // Java beans.
    public Object getDiogenesName() {
        return getNucleus().getDiogenesName();
    }
    public void setDiogenesName( Object newName) {
        // The nucleus setter runs while the arguments are evaluated, so the new value is already
        // stored before listeners are told, and its return value becomes the event's old value.
        firePropertyChange( PROPERTY_DIOGENESNAME,
                            getNucleus().setDiogenesName( newName),
                            newName);
    }
    public Object getItemPrefix() {
        return getNucleus().getItemPrefix();
    }
    public void setItemPrefix( Object newPrefix) {
        firePropertyChange(PROPERTY_ITEMPREFIX,
                            getNucleus().setItemPrefix(newPrefix),
                            newPrefix);
    }
    public void setAutoExecuteIfOneItem( Object newValue) {
        firePropertyChange(PROPERTY_AUTOEXEX_IF_ONE_ITEM,
                            getNucleus().setAutoExecuteIfOneItem(newValue),
                            newValue);
    }
    public Object getAutoExecuteIfOneItem() {
        return getNucleus().getAutoExecuteIfOneItem();
    }
    public void setDisplayAutoExecutedItemMode( Object newValue) {
        firePropertyChange(PROPERTY_DISPLAY_AUTO_EXECUTED_ITEM_MODE,
                            getNucleus().setDisplayAutoExecutedItemMode(newValue),
                            newValue);
    }
    public Object getDisplayAutoExecutedItemMode() {
        return getNucleus().getDisplayAutoExecutedItemMode();
    }


    // LogUsages
    public void logUsageItemSelection( GrAtom selectedAtom){
    	// Only grouping folders are logged on selection; selecting any other atom writes nothing.
    	if (selectedAtom instanceof GroupingFolder){
    		logUsage(GROUP_SELECTED, selectedAtom.getDesignPath());
    	}
    }
    public void logUsageItemExecution( GrAtom selectedAtom){
    	logUsage(ITEM_SELECTED, selectedAtom.getDesignPath());
    }

    /**
     * Builds the key as prefix plus action text and the value as name, two semicolons, then design
     * path. For example, prefix "M", name "N" and path "/a" give key "M_GROUP_SELECTED" and value
     * "N;;/a".
     */
    private void logUsage (String actionText, String atomDesignPath){
    	if (LogUsageSupport.isLoggingOfUsageEnabled()){
    		String diogenesName = getDiogenesNameAsString();
    		String prefix = getLogPrefixAsString();
    		// If the name or the prefix does not resolve to a string, the entry is dropped without
    		// notice.
    		if (diogenesName != null && prefix != null) {
    			StringBuilder item = new StringBuilder (prefix);
    			item.append (actionText) ;
    			StringBuilder value = new StringBuilder (diogenesName);
    			value.append (";");
    			value.append (";");
    			value.append (atomDesignPath);
    			LogUsageSupport.log( this,item.toString(),value.toString());
    		}
    	}
    }

    /**
     * If auto execution is on and only one item is enabled, presents that
     * item directly; otherwise executes the menu tree as usual.
     */
    @Override
    public void execute( TacticContext context, TacticListener listener)
                throws Exception {
        // An unset or null auto execute property counts as false, so the normal menu runs.
        if( isAutoExecuteIfOnlyOneItem()) {

            Collection<TacticModel> enabledChildNodes = new ArrayList<TacticModel>();
            // Counts enabled tactic models at every depth of grouping folders, not only the direct
            // children.
            collectEnabledTacticModels( this, enabledChildNodes);

            // With zero, two or more enabled items, control falls through to the normal menu tree.
            if( enabledChildNodes.size() == 1) {
                ApplicationLogger.getLogger( MenuTreeTacticInDia.class).info("XENTRY.TACTICCORE.0041","Auto execute only one item in MenuTree ");
                TacticModel onlyOneNode = enabledChildNodes.iterator().next();
                // The cast assumes the single TacticModel is also a GrAtom. Execution is logged
                // before the item is presented.
                logUsageItemExecution( (GrAtom) onlyOneNode);
                Presentation p = context.getPresentation();
                // Returning here skips super.execute, so the menu itself is never shown. The
                // SimplePresenterListener passes completion back to the caller's listener.
                p.addPresenterModel( new MenuTreeTacticInDiaOneModel( this, onlyOneNode),
                	     new SimplePresenterListener( p, this, listener));
                return;
            }
        }

        super.execute( context, listener);
    }
    public boolean isAutoExecuteIfOnlyOneItem() {
        Boolean isAutoExecuteIfOneItem = BooleanObjectPropertyDescriptor.getBoolean( this, PROPERTY_AUTOEXEX_IF_ONE_ITEM);
        // Null maps to false.
        return isAutoExecuteIfOneItem != null ? isAutoExecuteIfOneItem.booleanValue() : false;
    }
    public boolean isShouldDisplayAutoExecutedItemMode() {
        Boolean isShouldDisplayAutoExecutedItemMode = BooleanObjectPropertyDescriptor.getBoolean( this, PROPERTY_DISPLAY_AUTO_EXECUTED_ITEM_MODE);
        return isShouldDisplayAutoExecutedItemMode != null ? isShouldDisplayAutoExecutedItemMode.booleanValue() : false;
    }
    /*
     * Helper
     */
    private void collectEnabledTacticModels( ContainerAtom atom, Collection<TacticModel> result) {
        // Adds the enabled tactic models found directly in this container, then recurses into each
        // enabled grouping folder, so shallower items come first.
        result.addAll( atom.getEnabledContents( TacticModel.class));
        for( GroupingFolder gf: atom.getEnabledContents( GroupingFolder.class)) {
            collectEnabledTacticModels( gf, result);
        }
    }
    private String getLogPrefixAsString()
    {
        // The literal name matches PROPERTY_ITEMPREFIX, and the one below matches
        // PROPERTY_DIOGENESNAME.
        return StringObjectPropertyDescriptor.getString(this, "itemPrefix" );
    }
    private String getDiogenesNameAsString()
    {
         return StringObjectPropertyDescriptor.getString( this, "diogenesName" );
    }
    // Enabling Search for this TacticModel
    private boolean searchEnabled;
    /**
     * Plain field on the tactic, outside the nucleus. It fires no property change and is not
     * written by MenuTreeTacticInDiaNucleus.writeObject.
     */
    public void setEnableSearch(boolean enableSearch) {
    	this.searchEnabled = enableSearch;
	}
    public boolean isSearchEnabled() {
    	return this.searchEnabled;
    }
}
