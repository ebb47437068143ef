package com.pelrelix.ds.gradex.atom.customizer;

/**
 * A UserCancelException gets thrown when a customizer wants to exit out
 * of a customizer interaction, but indicate to the sender that 
 * the user interaction was cancelled and not completed.
 */

public class UserCancelException extends RuntimeException{
    /**
     * Unchecked, so it can escape actionPerformed without being declared.
     */
    private static final long serialVersionUID = 7531571257412611959L;
}
