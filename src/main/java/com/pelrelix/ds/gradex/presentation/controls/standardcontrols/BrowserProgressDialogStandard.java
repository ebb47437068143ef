package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Action;

/**
 * NOTE: This class is not a singleton.
 */
public class BrowserProgressDialogStandard extends BrowserProgressDialog {
	private static final long serialVersionUID = -3138570411377046851L;
	/**
	 * Always null, so each size getter below returns the superclass value.
	 */
	private final Dimension dim = null;
	/**
     * Constructor
     * 
     * @param owner - the owner of this dialog
     * @param modal - if the dialog is modal
     */
    public BrowserProgressDialogStandard(final Dialog owner, final boolean modal) {
        super(owner, modal);
        init();
    }
    

    /**
     * Constructor
     * 
     * @param owner - the owner of this dialog
     * @param title - the title for the dialog
     */
    public BrowserProgressDialogStandard(final Dialog owner, final String title) {
        super(owner, title);
        init();
    }
    /**
     * Constructor
     * 
     * @param owner - the owner of this dialog
     * @param title - the title for the dialog
     * @param modal - if the dialog is modal
     */
    public BrowserProgressDialogStandard(final Dialog owner, final String title, final boolean modal) {
        super(owner, title, modal);
        init();
    }


    /**
     * Constructor
     * 
     * @param owner - the owner of this dialog
     * @param modal - if the dialog is modal
     */
    public BrowserProgressDialogStandard(final Frame owner, final boolean modal) {
        super(owner, modal);
        init();
    }
    

    /**
     * Constructor
     * 
     * @param owner - the owner of this dialog
     * @param title - the title for the dialog
     */
    public BrowserProgressDialogStandard(final Frame owner, final String title) {
        super(owner, title);
        init();
    }
    /**
     * Constructor
     * 
     * @param owner - the owner of this dialog
     * @param title - the title for the dialog
     * @param modal - if the dialog is modal
     */
    public BrowserProgressDialogStandard(final Frame owner, final String title, final boolean modal) {
        super(owner, title, modal);
        init();
    }

    /**
     * the intial constructor logic
     */
    private void init(){

    }
    
    /**
     * Do not use this. Use getPreferredSize() method to get the preferredSize
     */
    public int getPreferredWidth(){
        // Comes from the same preferred size, so the two values always agree.
        return getPreferredSize().width;
    }
    
    /**
     * Returns the fixed size if one is set, otherwise the default preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
    	if (dim == null){
    		return super.getPreferredSize();
    	}else{
    		return (Dimension)dim.clone();
    	}    	
    }
    
    /**
     * Returns the fixed size if one is set, otherwise the current size.
     * @param rv
     */
    @Override
    public Dimension getSize(Dimension rv) {
    	if (dim == null){
    		return super.getSize();
    	}else{
    		return (Dimension)dim.clone();
    	}
    }
    


    /**
     * Returns the fixed size if one is set, otherwise the current size.
     */
    @Override
    public Dimension getSize() {
    	if (dim == null){
    		return super.getSize();
    	}else{
    		return (Dimension)dim.clone();
    	}    
    }


    
    /**
     * Returns the fixed height if one is set, otherwise the current height.
     * @return height int
     */
    @Override
    public int getHeight() {
    	if (dim == null){
    		return super.getHeight();
    	}else{
    		return (int)dim.getHeight();
    	}
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog#getValue()
     */
    @Override
    public int getValue() {
        // Always 0, since the setters of this class keep no state.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog#setMaximum(int)
     */
    @Override
    public void setMaximum(final int max) {
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog#setMinimum(int)
     */
    @Override
    public void setMinimum(final int min) {
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog#setText(java.lang.String)
     */
    @Override
    public void setText(final String text) {
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog#setValue(int)
     */
    @Override
    public void setValue(final int value) {
    }



    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog#addAction(javax.swing.Action)
     */
    @Override
    public void addAction(Action action) {        
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog#removeAction(javax.swing.Action)
     */
    @Override
    public void removeAction(Action action) {
    }


    /**
     * Does nothing in this class.
     */
    public void setDispose() {
    }


    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog#setIndeterminate(boolean)
     */
    @Override
    public void setIndeterminate(boolean indeterminate) {
    }

}
