package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Arranges content in a card-deck layout. Each component that is added is located on the same
 * position as the other components.
 * Only the component with the highest z-order is shown from all components placed at the same position.
 */
public class CardPresentationPane extends PresentationPane
{

	/**
	 * Resource id used to look up the text returned for an empty pane.
	 */
	private static final int CLSID = 6328;

	private static final long serialVersionUID = -8607471723016268675L;

	private final Map zOrderMap = new HashMap();

	public CardPresentationPane( )
	{
		super();
	}

	public void doLayout()
	{
		Dimension s = this.getSize();
		// Only visible children are resized; hidden cards keep their old size until shown.
		for ( int i = 0; i < this.getComponentCount(); i++ )
		{
			Component c = this.getComponent( i );
			if ( c.isVisible() )
			{
				Dimension cs = c.getSize();
				if ( !s.equals( cs ) )
					c.setSize( s );
			}
		}
	}
	//	 get the top level component
		private Component getTopComponent()
		{

			Component top = null;
			// -1 also matches components without a z-order entry, so any child can become the top.
			int highest = -1;

			for ( int i = 0; i < this.getComponentCount(); i++ )
			{
				Component c = this.getComponent( i );
				Integer order = (Integer) this.zOrderMap.get( c );
				int o = order == null ? -1 : order.intValue();
				// With >=, a tie goes to the later-added child.
				if ( o >= highest )
				{
					highest = o;
					top = c;
				}
			}

			return top;
		}

	private void configure()
	{

		if ( this.getComponentCount() > 0 )
		{
			Component top = this.getTopComponent();
			for ( int i = 0; i < this.getComponentCount(); i++ )
			{
				Component c = this.getComponent( i );
				// Exactly one card, the top one, is visible after every add or remove.
				c.setVisible( c == top );
			}
		}

		this.revalidate();
		this.repaint();
	}

	public void dump()
	{
		dumpComponent( "", this );
	}

	private void dumpComponent( String indent, Component c )
	{

		if ( c.isVisible() )
		{
			int ix = c.getClass().getName().lastIndexOf( '.' );
			String shortName = c.getClass().getName().substring( ix + 1 );
			ApplicationLogger.getLogger( this.getClass() ).debug(indent + shortName + " [" + c.getBounds() + "]");

			if ( c instanceof Container )
			{
				Container co = (Container) c;
				for ( int i = 0; i < co.getComponentCount(); i++ )
				{
					dumpComponent( indent + "  ", co.getComponent( i ) );
				}
			}
		}
	}

    /**
     * @see com.pelrelix.ds.gradex.presentation.controls.PresentationPane#dispose()
     */
    public void dispose()
    {
    }

    /**
	 * Adds the content to the renderer component and shows the component with the highest z-order. 
	 * @param comp
	 * @param layerId the z-order, or -1 to place the content above all others
	 */
	public void addContent( String title, Image icon, Component comp, int layerId)
	{
		this.add( comp );
		// if the zOrder is -1, the highest zOrder is used + 1
		if(layerId == -1){
			// Uses the highest stored order plus 1; the counter starts at 0, so with no entries
			// the first card gets 1.
			layerId = this.getTopComponentIndex() + 1;
			// topIndex is never below 0, so this never changes the result.
			if ( layerId < 0 ) layerId = 0; // keep the zOrder non-negative
		}
		
		// The given layerId is stored as is; a duplicate order relies on the tie rule above.
		this.zOrderMap.put( comp, layerId );

		this.configure();
	}

	public void removeContent( Component comp )
	{

		if ( comp != null )
		{
			this.zOrderMap.remove( comp );
			this.remove( comp );

			this.configure();
		}
	}
	
	/**
	 * Gets the current index. Used to generate the Z-Order param, when the 
	 * addContent method is called with a -1 as parameter.
	 * @return the z order.
	 */
	private int getTopComponentIndex()
	{
		Iterator iter = this.zOrderMap.values().iterator();
		int topIndex = 0;
		while ( iter.hasNext() )
		{
			int zOrder = ((Integer) iter.next()).intValue();
			if ( zOrder > topIndex ) topIndex = zOrder;
		}
		return topIndex;
	}

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        try {
	        // Lists only the first map entry, whose order is set by the HashMap.
	        StringBuffer strBuf = new StringBuffer(); 
	        strBuf.append("Presentation pane:\nz-order\tcomponent\n" );
	        Set entries = zOrderMap.entrySet();
	        Iterator i = entries.iterator();
	        Map.Entry entry = (Map.Entry) i.next();
	        Object key = entry.getKey();
	        Integer index = (Integer) entry.getValue();
	        strBuf.append(index);
	        strBuf.append(":\t");
	        strBuf.append(key.toString());
	        strBuf.append("\n");
	        return strBuf.toString();
        } catch ( NoSuchElementException e )
        {
            // Returned when the map is empty and next() throws.
            return Res.get( CLSID, 0 );
        }
    }
}
