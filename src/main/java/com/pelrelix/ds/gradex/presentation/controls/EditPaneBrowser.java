/*
 * Shows HTML in a read-only JEditorPane that first copies every key binding it processes to a list
 * of local key listeners, drops real mouse click events and delivers each mouse release as a click
 * instead. The listener list is plain state changed only through addLocalKeyListener and
 * removeLocalKeyListener. writeHtmlText serialises the whole current document through the HTML
 * editor kit.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A read-only HTML editor pane that forwards key events to local listeners.
 */
public class EditPaneBrowser extends JEditorPane {


    private static final long serialVersionUID = -1452668163377903138L;

    /**
     * Listeners are called in the order added; adding one twice makes it receive each event twice,
     * and removal drops one occurrence at a time.
     */
    ArrayList<KeyListener> vKeyEventListeners = new ArrayList<KeyListener>();

    public EditPaneBrowser() {
        super();
        this.setContentType("text/html");
        this.setEditable(false);
    }

    public void writeHtmlText(java.io.OutputStream out) throws BadLocationException, IOException {
        HTMLEditorKit kit = (HTMLEditorKit) getEditorKitForContentType("text/html");
        kit.write(out, getDocument(), 0, getDocument().getLength());
    }

    protected boolean processKeyBinding(KeyStroke ks, KeyEvent ke, int condition, boolean pressed) {
        KeyListener keyListener;
        // Every listener sees the event before the pane's own key bindings run, and their handling
        // does not stop those bindings.
        for (Iterator<?> iter = vKeyEventListeners.iterator(); iter.hasNext(); ) {
            keyListener = (KeyListener) iter.next();
            // A pressed binding goes to keyPressed; otherwise a KEY_TYPED id goes to keyTyped and
            // anything else to keyReleased.
            if (pressed) {
                keyListener.keyPressed(ke);
            } else if (ke.getID() == KeyEvent.KEY_TYPED) {
                keyListener.keyTyped(ke);
            } else {
                keyListener.keyReleased(ke);
            }
        }
        return super.processKeyBinding(ks, ke, condition, pressed);
    }

    // Clicks are dropped and a release is delivered as a click instead.
    protected void processMouseEvent(MouseEvent e) {
        switch (e.getID()) {
            case (MouseEvent.MOUSE_CLICKED):
                return;
            case (MouseEvent.MOUSE_RELEASED):
                // The copy keeps the release's time, modifiers, position, click count and popup
                // flag, so click listeners fire on every release, even one that ends a drag.
                e = new MouseEvent((Component) e.getSource(), MouseEvent.MOUSE_CLICKED, e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
                break;
            default: break;
        }
        super.processMouseEvent(e);
    }

    public void addLocalKeyListener(KeyListener keyListener) {
        vKeyEventListeners.add(keyListener);
    }

    public void removeLocalKeyListener(KeyListener keyListener) {
        vKeyEventListeners.remove(keyListener);
    }

}
