package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * BrowserScrollPane.
 * This class is used for scroll pane generation. The class should be
 * used instead of JScrollPane directly.
 */
public class BrowserScrollPane extends JScrollPane {

	private static final long serialVersionUID = -8895315608126785515L;

	// Defines if this scroll pane should be used as validation root
	private boolean validationRoot = true;
	
	/**
	 * The constructor.
	 * @see JScrollPane#JScrollPane()
	 */
	public BrowserScrollPane() {
		super();
	}

	/**
	 * The constructor.
	 * @see JScrollPane#JScrollPane(Component)
	 */
	public BrowserScrollPane(Component view) {
		super(view);
	}
	
	/**
	 * If this method returns true the scroll pane is used as validation root.
	 * 
	 * @return true the scroll pane should be used for validation root
	 */
	public boolean isValidateRoot() {
		// Overrides JScrollPane.isValidateRoot, so revalidate stops here only while this flag is
		// true.
		return validationRoot;
	}
	
	/**
	 * Sets the validate root value. If true the scroll pane is used as validation
	 * root.
	 * 
	 * @param validateRoot true the JScrollPane is used as validation root
	 */
	public void setValidateRoot(boolean validateRoot) {
		this.validationRoot = validateRoot;
	}
}
