package com.pelrelix.ds.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Stacks children in button, label pairs. In normal mode each item is centred on its own row; in
 * small mode a button and its label share one row.
 */
public class NavigationSectionLayout implements LayoutManager2
{
  private int vGap;
  /**
   * This Insets object is held by reference, so changing it afterwards changes the layout.
   */
  private Insets margin;
  
  /**
   * Create a new section layout with default items gap and insets
   * Default gap is 5 and default insets are 10 for top, bottom, right and left
   */
  public NavigationSectionLayout()
  {
    this(5, new Insets(10, 10, 10, 10));
  }
  
  /**
   * Create a new section layout with specified items gap and insets
   */
  public NavigationSectionLayout(int vGap, Insets insets)
  {
    this.vGap = vGap;
    this.margin = insets;
  }
  
  /**
   * Sets the gap which is vertically left between items
   */
  public void setItemGap(int newGap)
  {
    vGap = newGap;
  }
  
  /**
   * Gets the gap which is currently vertically left between items
   */
  public int getItemGap()
  {
    return vGap;
  }
  
  /**
   * Sets the insets of this item
   */
  public void setInsets(Insets newInsets)
  {
    margin = newInsets;
  }
  
  /**
   * Gets the insets which is currently set
   */
  public Insets getInsets()
  {
    return margin;
  }
  
  /**
   * Invalidate layout not implemented
   */
  public void invalidateLayout(Container target){}
  
  /**
   * Returns the alignment along the x axis.  This specifies how the component would like to be aligned relative to other components.
   * The value should be a number between 0 and 1 where 0 represents alignment along the origin, 1 is aligned the
   * furthest away from the origin, 0.5 is centered, etc.
   *
   * @param target the component to be layed out
   * @return 0.5f
  */
  public float getLayoutAlignmentX(Container target)
  {   
    // Default mode is big and this should lead to alignment in center for x
    return 0.5f;
  }

  /**
   * Returns the alignment along the y axis.  This specifies how the component would like to be aligned relative to other components.
   * The value should be a number between 0 and 1 where 0 represents alignment along the origin, 1 is aligned the
   * furthest away from the origin, 0.5 is centered, etc.
   *
   * @param target the component to be layed out
   * @return 0f
   */
  public float getLayoutAlignmentY(Container target)
  {
    // Default mode is big and this should lead to no alignment for y
    return 0f;
  }
  
  /**
   * This method is not implemented
   */
  public void addLayoutComponent(Component comp, Object constraints){}
  
  /**
   * This method is not implemented
   */
  public void addLayoutComponent(String name, Component comp){}
  
  /**
   * This method is not implemented
   */
  public void removeLayoutComponent(Component comp){}
  
  /**
   * Finds maximum layout size to layout for specified target.
   * This container makes personally no difference between mode
   * in order to get maximum size
   */
  public Dimension maximumLayoutSize(Container target)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }
  
  /**
   * Finds preferred layout size to layout for specified target
   * <ul>
   * <li><code>BUTTON_MODE_NORMAL</code>: max preferred item's width plus insets, height is insets + sum of
   * preferred heights and gaps
   * <li><code>BUTTON_MODE_SMALL</code>: button preferred width + gap + label preferred width plus insets,
   * max(button and label preferred heights) per row
   * </ul>
   * @param target To get preferred layout size
   * @return Dimension correct for this mode
   */
  public Dimension preferredLayoutSize(Container target)
  {
    int maxWidth = 0;
    int maxHeight = margin.top + margin.bottom;
    Dimension current;
    boolean smallMode = false;
    
    if(target instanceof NavigationSection)
      smallMode = ((NavigationSection)target).getButtonMode() == NavigationSection.BUTTON_MODE_SMALL;
    
    for(int i = 0; i < target.getComponentCount(); i++)
    {
      current = target.getComponent(i).getPreferredSize();
      current.width += margin.left + margin.right;
      
      if(smallMode)
      {
        // Small mode takes components two at a time. An odd component count makes getComponent
        // throw at the last index.
        i++;
        
        Dimension next = target.getComponent(i).getPreferredSize();
        current.width += next.width + vGap;
        // Example: a 16-high button next to a 14-high label gives a row height of 16, and the row
        // width is left margin + right margin + button width + vGap + label width.
        current.height = current.height > next.height ? current.height : next.height;
      }
      
      if(current.width > maxWidth)
        maxWidth = current.width;

      // A vGap is added after every row, including the last one, so each item adds its gap in both
      // modes.
      maxHeight += current.height + vGap;
    }

    return new Dimension(maxWidth, maxHeight);
  }
  
  /**
   * Finds the minimum layout size to layout for specified target
   * @see #preferredLayoutSize(Container)
   * Only difference between this method and preferred size one is the value
   * gotten from minimum size getter of each component.
   * @param target To get minimum layout size
   * @return Dimension correct for this mode
   */
  public Dimension minimumLayoutSize(Container target)
  {
    int maxWidth = 0;
    int maxHeight = margin.top + margin.bottom;
    Dimension current;
    boolean smallMode = false;
    
    if(target instanceof NavigationSection)
      smallMode = ((NavigationSection)target).getButtonMode() == NavigationSection.BUTTON_MODE_SMALL;
    
    for(int i = 0; i < target.getComponentCount(); i++)
    {
      current = target.getComponent(i).getMinimumSize();
      current.width += margin.left + margin.right;
      
      if(smallMode)
      {
        i++;
        
        Dimension next = target.getComponent(i).getMinimumSize();
        current.width += next.width + vGap;
        
        current.height = current.height > next.height ? current.height : next.height;
      }
      
      if(current.width > maxWidth)
        maxWidth = current.width;

      maxHeight += current.height + vGap;
    }

    return new Dimension(maxWidth, maxHeight);
  }
  
  /**
   * Layout container.
   * Layout container differentely depending on input mode
   * <ul>
   * <li><code>BUTTON_MODE_NORMAL</code>: buttons and labels are stacked at their preferred size,
   * horizontally centred in the width of the parent bar.
   * <li><code>BUTTON_MODE_SMALL</code>: each button is placed at the left margin with its label
   * beside it, both vertically centred on the row.
   * </ul>
   * @param target To be laid out
   */
  public void layoutContainer(Container target)
  {
    synchronized(target.getTreeLock())
    {
      int x = 0;
      // Used as the width when the section is not inside a NavigationBar. Computing it calls
      // minimumLayoutSize.
      int parentWidth = target.getMinimumSize().width;
      boolean smallMode = false;
      
      if(target instanceof NavigationSection)
      {
        Component bar = target;
        smallMode = ((NavigationSection)target).getButtonMode() == NavigationSection.BUTTON_MODE_SMALL;
        
        // Search for section parent bar
        while((bar != null) && !(bar instanceof NavigationBar))
          bar = bar.getParent();
        
        if(bar != null)
          parentWidth = bar.getSize().width;
      }
      
      int y = margin.top;
      
      boolean label = false;
      for(int i = 0; i <= target.getComponentCount() - 1; i++)
      {
        Component comp = target.getComponent(i);
        Dimension prefSize = comp.getPreferredSize();
        
        // Layout small mode elements side by side
        if(smallMode)
        {
          i++;
          Component lbl = target.getComponent(i);
          Dimension lblPrefSize = lbl.getPreferredSize();
          
          int height = prefSize.height > lblPrefSize.height ? prefSize.height : lblPrefSize.height;
          x = margin.left;
          // Both pieces are centred on the row's midpoint. Example: at y=10 with a row height of
          // 16, the centre is 18, and a 14-high label is placed at 11.
          int centre = y + (height / 2);
          moveComponentTo(target, comp, x, centre - (prefSize.height / 2), prefSize.width, prefSize.height);
          moveComponentTo(target, lbl, x + prefSize.width + vGap, centre - (lblPrefSize.height / 2), lblPrefSize.width, lblPrefSize.height);
          
          y += vGap + height;
        }
        // Layout big mode elements under over
        else
        {
          // center x position
          x = (parentWidth - margin.left - margin.right - prefSize.width) / 2;
          x += margin.left;
          moveComponentTo(target, comp, x, y, prefSize.width, prefSize.height);
          y += prefSize.height;
          
          // Move y away a bit
          if(label)
            y += vGap;
        }
        
        // Toggles on every component, so in normal mode an even index means a button and an odd
        // index means a label.
        label = !label;
      }
    }
  }
  
  /**
   * Move argument component to argument x and y position
   */
  private void moveComponentTo(Container target, Component m, int x, int y, int width, int height)
  {
    synchronized(target.getTreeLock())
    {
      if(m.isVisible())
      {
        m.setLocation(x, y);
        m.setSize(width, height);
      }
    }
  }
}
