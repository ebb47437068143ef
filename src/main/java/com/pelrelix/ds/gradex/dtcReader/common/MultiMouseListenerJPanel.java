package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * This class extends <code>JPanel</code> and adds the functionality to transfer all mouse - events to an additionally listening
 * <code>Component</code>.<br>
 * This is implemented in the way that we simply propagate the adding and removing the<code>MouseListeners</code> to the given other
 * component.<br>
 */
public class MultiMouseListenerJPanel extends JPanel implements Disposable {

    /**
     * Only components added here receive listeners added later; listeners already registered are
     * not copied to a newly added component.
     */
    private ArrayList additionallyListeningComponents = new ArrayList();

    /**
     * Default Constructor that constructs a this class of a <code>JPanel</code> component.
     */
    public MultiMouseListenerJPanel() {
        super();
    }

    /**
     * Constructor that creates this class as a double buffered <code>JPanel</code>.
     * @param isDoubleBuffered true/false if the <code>JPanel</code> is double buffered or not
     */
    public MultiMouseListenerJPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    /**
     * Constructor that creates this class as <code>JPanel</code> component with the given <code>LayoutManager</code>.<br>
     * The <code>JPanel</code> remains a double buffered <code>JPanel</code>.
     * @param layout the <code>LayoutManager</code>
     */
    public MultiMouseListenerJPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Constructor that creates this class as <code>JPanel</code> component with the given <code>LayoutManager</code>.<Br>
     * With the parameter you can affect if the component should be double buffered or not.
     * @param layout the <code>LayoutManager</code>
     * @param isDoubleBuffered true/false if the <code>JPanel</code> is double buffered or not
     */
    public MultiMouseListenerJPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /**
     * This method adds an <code>Component</code> to this class, which receives all registered <code>MouseListener</code>.
     * @param comp the <code>Component</code> which has to be added too
     */
    public void addAdditionallyListeningComponent(Component comp) {
        additionallyListeningComponents.add(comp);
    }

    /**
     * This method removes an <code>Component</code> that was added previously.
     * @param comp the <code>Component</code> which has to be removed
     */
    public void removeAdditionallyListeningComponent(Component comp) {
        additionallyListeningComponents.remove(comp);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener) */
    public synchronized void addMouseListener(MouseListener l) {
        super.addMouseListener(l);

        // Every mouse listener added to this panel is also added to each extra component, so both
        // report the same events.
        Iterator iter = additionallyListeningComponents.iterator();
        while (iter.hasNext()) {
            Component comp = (Component) iter.next();
            comp.addMouseListener(l);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.Component#removeMouseListener(java.awt.event.MouseListener) */
    public synchronized void removeMouseListener(MouseListener l) {
        super.removeMouseListener(l);

        Iterator iter = additionallyListeningComponents.iterator();
        while (iter.hasNext()) {
            Component comp = (Component) iter.next();
            comp.removeMouseListener(l);
        }
    }

    public void dispose() {
        // A snapshot array is used because removeMouseListener changes the listener list while it
        // is being iterated.
        MouseListener[] mlList = getMouseListeners();
        for (int i = 0; i < mlList.length; i++) {
            // Removing through the override also detaches each listener from the extra components
            // before that list is cleared.
            removeMouseListener(mlList[i]);
        }
        additionallyListeningComponents.clear();
        removeAll();
    }
}
