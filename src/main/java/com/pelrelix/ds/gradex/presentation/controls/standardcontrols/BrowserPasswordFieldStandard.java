/*
 * Password field subclass with a no-argument and a column-count constructor; each passes its
 * argument to the superclass, then runs the private init step.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserPasswordField;

public class BrowserPasswordFieldStandard extends BrowserPasswordField{
    private static final long serialVersionUID = 3887466500856517067L;

    public BrowserPasswordFieldStandard(){
        super();
        init();
    }

    public BrowserPasswordFieldStandard(int columns) {
        super(columns);
        init();
    }
    
    private void init(){
    }
}
