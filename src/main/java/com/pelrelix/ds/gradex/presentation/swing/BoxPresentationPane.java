/*
 * Shows presentation content in a scrolling pane that holds either a box-laid-out stack of
 * components or a single input component. addContent with layer 0 makes a component the input,
 * hides the stack and scrolls to the top; any other layer appends to the stack and scrolls to the
 * bottom. removeFromContainer reverses this, bringing the stack back when the input component
 * leaves. Each JComponent passed to addContent gets a container listener, tracked in listenerMap
 * so removeContent and dispose can detach it, which revalidates the holder when children are later
 * added inside that component.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This presentation pane works as a stack of boxes; the normal presentation pane has a stack
 * and also an input component appears above that stack. The constructor takes a BoxLayout axis
 * specifying whether the box is vertical, i.e. all the components are arranged in one column, or not, 
 * in which case there's one row.
 * A listener is installed by this class that listens
 * for component additions to any component placed in the box, and revalidates the pane.
 */
public class BoxPresentationPane extends PresentationPane
{
    protected JPanel holderPane;
    protected JPanel stackPane;
    protected JPanel inputPane;
    protected JScrollPane scroller;
    protected int savedScrollPosition;   
    protected Component inputComponent;
    private static final long serialVersionUID = -1704730292607034480L;
    /**
     * Links each JComponent given to addContent to the listener attached to it, so the same
     * instance can be removed later.
     */
    private Map<JComponent, RevalidateContainerListener> listenerMap;

    /**
     * Constructs a BoxPresentationPane where a vertical stack is created
     */
    public BoxPresentationPane(){
        this(BoxLayout.Y_AXIS);
        savedScrollPosition=0;
    }
   
    public BoxPresentationPane(int boxOrientation) {
        listenerMap = new HashMap<JComponent, RevalidateContainerListener>();
        this.setLayout(new BorderLayout());
        holderPane= new JPanel(new BorderLayout());
        scroller = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(holderPane);
        // The vertical scrollbar is always shown and horizontal scrolling is never offered, so
        // content must fit the width.
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.add(scroller,BorderLayout.CENTER);       

        stackPane=new JPanel();
        inputPane=new JPanel(new BorderLayout());
        // The input pane starts hidden; only layer-0 content makes it visible.
        inputPane.setVisible(false);        
        
        // In BorderLayout the stack at NORTH takes only its preferred height, while the input pane
        // at CENTER fills the remaining space.
        holderPane.add(stackPane,BorderLayout.NORTH);
        holderPane.add(inputPane,BorderLayout.CENTER);
        
        stackPane.setLayout(new BoxLayout(stackPane,boxOrientation));
        stackPane.validate();
    }
   
    public void setScrollbarVisibilty(boolean show) {
        scroller.setVerticalScrollBarPolicy(show ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS : JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    }
   
    public void dispose(){
        Collection<JComponent> componentList = listenerMap.keySet();
        for(JComponent c: componentList){
            if(c != null){
            // Detaches every listener this pane registered; the map is then cleared so the
            // components hold no link back to the pane.
            c.removeContainerListener(listenerMap.get(c));
            
            }
        }
        listenerMap.clear();
    }
   
    public void addContent( String title, Image icon, Component comp, int layerId ) {
        // Only JComponents get the revalidate listener; plain Components are placed but not
        // tracked.
        if(comp != null && comp instanceof JComponent){
            listenerMap.put((JComponent)comp,
                    new RevalidateContainerListener());
            ((JComponent)comp).addContainerListener(listenerMap.get(comp));
        }
        // layer 0 is the input layer
        if ( layerId == 0 )
        {
            // The scroll position is recorded only when switching from the stack to the input
            // view, not when one input replaces another.
            if(!inputPane.isVisible()){
                // Save this to the UI Scrollpane state.
                savedScrollPosition = scroller.getVerticalScrollBar().getValue();
            }
            inputComponent = comp;
            inputPane.add(comp,BorderLayout.CENTER);
            inputPane.validate();
            // Hiding the stack means the input component is the only visible content while it is
            // present.
            stackPane.setVisible(false);
            inputPane.setVisible(true);
            scroller.validate();
            // Scrolls to the top so the new input is shown from its start.
            scroller.getVerticalScrollBar().setValue( scroller.getVerticalScrollBar().getMinimum() );
        }
        else{
            stackPane.add(comp);
            scroller.validate();
            // Scrolling to the maximum brings the view to its bottom, showing the newly appended
            // component; JScrollBar clamps the value to maximum minus the visible extent.
            scroller.getVerticalScrollBar().setValue( scroller.getVerticalScrollBar().getMaximum() );
        }
    }

    public void removeContent( Component comp ) {
        if(comp != null){
            if(comp instanceof JComponent){
                ((JComponent)comp).removeContainerListener(listenerMap.get(comp));
                listenerMap.remove(comp);
            }
            removeFromContainer(comp);
        }    
    }
   
    public void removeFromContainer(Component comp){
        if(comp != null){
            // Removing the current input component restores the stack view and scrolls to its
            // bottom; anything else is removed from the stack only.
            if(comp == inputComponent){
                inputPane.remove(comp);
                inputPane.setVisible(false);
                stackPane.setVisible(true);
                scroller.validate();
                inputComponent =null;
                scroller.getVerticalScrollBar().setValue( scroller.getVerticalScrollBar().getMaximum() );
            }
            else{
                stackPane.remove(comp);
                scroller.validate(); 
            }
        }
    }
   
    /**
     * Unlike addContent, no revalidate listener is attached here, and the input pane is hidden so
     * the stack becomes visible.
     */
    public void addToStack(Component comp ){
        if ( comp != null ) {
            stackPane.add( comp );
            inputPane.setVisible( false );
            stackPane.setVisible( true );
            scroller.validate();
            scroller.getVerticalScrollBar().setValue( scroller.getVerticalScrollBar().getMaximum() );
        }
    }


	/**
	 * Fires when a child is added inside any component tracked by this pane, so the holder and the
	 * scroller re-lay out to the new size.
	 */
	private class RevalidateContainerListener extends ContainerAdapter {
		public void componentAdded(ContainerEvent e) {
			holderPane.invalidate();
			holderPane.revalidate();
		}
	}   
}
