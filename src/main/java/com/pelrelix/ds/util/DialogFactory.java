/*
 * Lazily creates and holds the shared IDialogFactory; setFactory can install another
 * implementation, such as the headless one, and getFactory builds the default JOptionPane-backed
 * factory only while none is set.
 */
package com.pelrelix.ds.util;

/**
 * Provides Dialog services for the application.
 *
 * @see IDialogFactory
 */
public class DialogFactory extends AbstractDialogFactory {

    private static IDialogFactory factory = null;
    private static final int CLSID = 6257;

    private DialogFactory() {
    }

    public static void setFactory( IDialogFactory aFactory ) {
        factory = aFactory;
    }

    public static IDialogFactory getFactory() {
        if( factory == null ) {
            factory = new DialogFactory();
        }

        return factory;
    }
}
