package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.beans.BooleanPropertyView;
import com.pelrelix.ds.gradex.base.WorkUtilities;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.beans.PropertyEditor;

/**
 * A property editor for boolean properties
 * 
 */

public class SeparateFileBooleanPropertyEditor extends BooleanPropertyEditor {

	
	/**
	 * Does this property editor supports a custom editor.
	 * 
	 * @return true
	 */
	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	
	/**
	 * Returns the custom editor to be used
	 * 
	 * @return the custom editor
	 */
	@Override
	public Component getCustomEditor() {
		return new SeparateFileBooleanPropertyView(this);
	}
	
	/**
	 * Create the custom editor for displaying boolean value.
	 */
	private static class SeparateFileBooleanPropertyView extends BooleanPropertyView{
				
		private static final long serialVersionUID = -3378138522236250094L;

		/**
		 * Create the view for the property
		 * 
		 * @param owner property owner
		 */
		protected SeparateFileBooleanPropertyView(PropertyEditor owner) {
			super(owner);
		}
		
		
		/**
		 * Callback when the item state is changed (i.e. from pressing a checkbox)
		 * @param evt the change inducing event
		 */
		@Override
		public void itemStateChanged(ItemEvent evt){
			/*
			 * The change is handled on a work thread. If we are not on one,
			 * re-dispatch the change there.
			 */			
			if (WorkUtilities.isWorkThread()) {
				super.itemStateChanged(evt);
			} else {
				WorkUtilities.runLater(() ->itemStateChanged(evt));
			}
		}
		
	}

}
