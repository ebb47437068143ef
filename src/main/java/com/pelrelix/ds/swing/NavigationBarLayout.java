package com.pelrelix.ds.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * Lays out the bar top to bottom: buttons up to and including the selected one, then the scroll
 * pane filling the leftover height, then the remaining buttons.
 */
public class NavigationBarLayout implements LayoutManager2
{
  NavigationBar bar;

  /**
   * Instantiates new layout manager to be used for target
   * @param target Component which will use this layout manager for layouting
   * @exception NullPointerException Thrown if target is null
   */
  public NavigationBarLayout(NavigationBar target)
  {
    bar = target;
    // Installs itself on the target, so constructing the layout is enough to attach it. A null
    // target throws NullPointerException here.
    bar.setLayout(this);
  }

  /**
   * Invalidates the layout, indicating that if the layout manager has cached information it should be discarded.
   *
   * @param target the component to be layed out
   */
  public void invalidateLayout(Container target)
  {
  }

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
    return 0f;
  }

  /**
   * Not implemented
   */
  public void addLayoutComponent(Component comp, Object constraints){}

  /**
   * Not implemented
   */
  public void addLayoutComponent(String name, Component comp){}

  /**
   * Not implemented
   */
  public void removeLayoutComponent(Component comp){}

  /**
   * Finds the maximum size for all components of target
   * @param target where to find maximum size
   * @return A Dimension object which is sum of all components heights and greater component width
   */
  public Dimension maximumLayoutSize(Container target)
  {
    int maxWidth = 0;
    int maxHeight = 0;
    Dimension current;

    for(int i = 0; i < target.getComponentCount(); i++)
    {
      current = target.getComponent(i).getMaximumSize();
      if(current.width > maxWidth)
        maxWidth = current.width;

      // Heights are summed without overflow protection, so children reporting Integer.MAX_VALUE
      // make the result overflow.
      maxHeight += current.height;
    }

    return new Dimension(maxWidth, maxHeight);
  }

  /**
   * Finds the preferred size to lay out target components correctly.
   *
   * @param target the component to be layed out
   * @return preferred size
   */
  public Dimension preferredLayoutSize(Container target)
  {
    int maxWidth = 0;
    int maxHeight = 0;
    Dimension current;

    for(int i = 0; i < target.getComponentCount(); i++)
    {
      current = target.getComponent(i).getPreferredSize();
      if(current.width > maxWidth)
        maxWidth = current.width;

      maxHeight += current.height;
    }

    return new Dimension(maxWidth, maxHeight);
  }

  /**
   * Finds a minimum size to lay out this target correctly.
   *
   * @param target the component to be layed out
   * @return a minimum size
   */
  public Dimension minimumLayoutSize(Container target)
  {
    int maxWidth = 0;
    int maxHeight = 0;
    Dimension current;

    for(int i = 0; i < target.getComponentCount(); i++)
    {
      current = target.getComponent(i).getMinimumSize();
      if(current.width > maxWidth)
        maxWidth = current.width;

      maxHeight += current.height;
    }

    return new Dimension(maxWidth, maxHeight);
  }

  /**
   * Do actual layout
   * @param target Target to layout
   */
  public void layoutContainer(Container target)
  {
    synchronized(target.getTreeLock())
    {
      Dimension pref = target.getSize();

      int y = 0;
      int width  = pref.width;
      int height = 0;
      Component beforeBtn;
      Component afterBtn;

      // With no selection yet, getSelectedSectionIndex returns 0, so the first button always goes
      // above the content. An index of -1 puts no button above it.
      for(int i = 0; i <= bar.getSelectedSectionIndex(); i++)
      {
        beforeBtn = bar.getSectionButton(i);
        height = beforeBtn.getPreferredSize().height;
        moveComponentTo(target, beforeBtn, 0, y, width, height);
        y += height;
      }

      // Move section component appearing
      height = pref.height - getButtonsHeight();
      // This uses bar rather than target; the two are the same object because the layout is bound
      // to bar in the constructor.
      moveComponentTo(bar, bar.getSectionSystemComponent(), 0, y, width, height);
      y += height;

      // Move remaining buttons
      for(int i = bar.getSelectedSectionIndex() + 1; i < bar.getSectionCount(); i++)
      {
        afterBtn = bar.getSectionButton(i);
        height = afterBtn.getPreferredSize().height;
        moveComponentTo(target, afterBtn, 0, y, width, height);
        y += height;
      }
    }
  }
  
  /**
   * Get the height of the buttons part of the bar
   */
  private int getButtonsHeight()
  {
    int height = 0;
    Component btn;
    
    for(int i = 0; i < bar.getSectionCount(); i++)
    {
      btn = bar.getSectionButton(i);
      height += btn.getPreferredSize().height;
    }
    
    return height;
  }

  /**
   * Move argument component to argument x and y position
   */
  private void moveComponentTo(Container target, Component m, int x, int y, int width, int height)
  {
    synchronized(target.getTreeLock())
    {
      // Invisible components are skipped but still advance y, leaving a gap where they would be.
      if(m.isVisible())
      {
        m.setLocation(x, y);
        m.setSize(width, height);
      }
    }
  }
}
