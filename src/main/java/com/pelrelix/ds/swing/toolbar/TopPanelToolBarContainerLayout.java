package com.pelrelix.ds.swing.toolbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Flows toolbars into rows, starting a new row when one does not fit or cannot share a row, and
 * moves toolbars dropped at a point.
 */
public class TopPanelToolBarContainerLayout extends ToolBarContainerLayout implements LayoutManager2
{
  private static final int CLSID = 5335;

  /**
   * Returns the preferred dimensions for this layout given the
   * <i>preferred</i> component sizes.
   * 
   * @param parent
   *            the parent component
   * @return the preferred dimension for the container.
   */
  public Dimension preferredLayoutSize(Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      Dimension dim = new Dimension(0, 0);
      int maxWidth = 0;
      Component c = null;
      int componentCount = parent.getComponentCount();

      //get the first row height
      //this will be used as the initial height for the first row
      double tempHeigth;
      try
      {
        // Index 0 throws on an empty container, which returns a zero size.
        c = parent.getComponent(0);
        tempHeigth = c.getPreferredSize().getHeight();
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        return dim;
      }

      for (int i = 0; i < componentCount; i++)
      {
        c = parent.getComponent(i);
        if (c.isVisible())
        {
          Dimension d = c.getPreferredSize();

          // Row fit is checked against the current parent width, so the preferred height grows as
          // the parent narrows.
          if ((dim.width + d.width + super.hgap) > parent.getWidth() || !canShareRow(c))
          {
            //start a new row because either the new component does not fit in the current row, or it overrides the CanShareRow property
            tempHeigth = d.height;
            // Each new row adds its first component's height plus vgap.
            dim.height += d.height + super.vgap;
            dim.width = 0;
          }
          else
          {
            // The first visible component starts the first row, even when component 0 is hidden.
            if (dim.height == 0)
            {
              tempHeigth = d.height;
            }
            dim.height = Math.max(dim.height, (int) tempHeigth);
            
            // A taller component in the current row raises the height by the difference. Row
            // height 20 then a 28 high bar adds 8.
            if(d.height > (tempHeigth))
            {
              dim.height += Math.abs(d.height - (tempHeigth));
              tempHeigth = d.height;
            }
          }

          // The gap goes only between components, not before the first in a row.
          if (dim.width > 0)
          {
            dim.width += super.hgap;
          }
          dim.width += d.width;

          if (dim.width > maxWidth)
          {
            maxWidth = dim.width;
          }
        }
      }
      Insets insets = parent.getInsets();
      // The widest row sets the width, not the last one.
      dim.width = Math.max(dim.width, maxWidth);
      dim.width += insets.left + insets.right + 2 * super.hgap;
      dim.height += insets.top + insets.bottom + 2 * super.vgap;

      //height of an empty row
      if (componentCount > 0 && dim.height < 4)
      {
        dim.height = 4;
      }

      return dim;
    }
  }
  
  private void addLayouComponentOnPosition(Component comp, Point targetPoint, Container targetContainer)
  {
    int actualY = (int) targetPoint.getY();
    ArrayList<Component> componentsInRow = new ArrayList<Component>();
    
    ArrayList<Component> components = new ArrayList<Component>(Arrays.asList(targetContainer.getComponents()));
    
    //find all components in a row
    for(Component c : components)
    {
      // Row members are visible components, other than the dragged one, whose vertical span
      // contains the drop y.
      if(actualY >= c.getLocation().getY() && actualY < c.getLocation().getY() + c.getHeight() && !c.equals(comp) && c.isVisible())
      {
        componentsInRow.add(c);
      }
    }
    
    //if there are no components in the same row just return we dont need any rearanging 
    if(componentsInRow.isEmpty())
      return;
    
    // The dragged component goes next to the rightmost component in that row.
    Component targComp = componentsInRow.get(0);
    
    //find the rightmost component in the row
    for(Component c : componentsInRow)
    {
      if(c.getLocation().getX() > targComp.getLocation().getX() && !c.equals(targComp) && !c.equals(comp))
        targComp = c;
    }
    
    setComponentInContainer(components, comp, targComp, targetContainer, targetPoint);
    
  }
  
  private void setComponentInContainer(ArrayList<Component> components, Component comp, Component targComp, Container targetContainer, Point targetPoint)
  {
    //remove dragged component
    components.remove(comp);
    //set it where we droped it
    components.set(components.indexOf(targComp), comp);
    //remove component on the place where dragget one was set
    components.remove(targComp);
  
    //if we have droped the compenent to the other half of the component 
    // then we have placed component after that specific component
    //otherwise we do it before the specific one 
    if(targComp.getLocation().getX() + (targComp.getSize().getWidth()/2) < targetPoint.getX())
    {
      components.add(components.indexOf(comp), targComp);
    }
    else
    {
      components.add(components.indexOf(comp)+1, targComp);
    }
    
    //after that remove all components from the target container 
    targetContainer.removeAll();
    int i = 0;
    
    //add all of them with rearanged  
    for(Component c : components)
    {
      targetContainer.add(c, i);
      i++;
    }
    
    //validate the target container
    targetContainer.validate();
    targetContainer.repaint();
  }

  /* (non-Javadoc)
   * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component, java.lang.Object)
   */
  public void addLayoutComponent(Component comp, Object constraints)
  {
    
    //if the constraints are null, componnet is added through menu on configure buttons so we need to layout all components in the target 
    if(constraints == null)
    {      
      // With no drop point, the whole parent is laid out again.
      layoutContainer(comp.getParent());
      return;
    }
    
    
    // Any other constraints must be a Point in parent coordinates, or the cast fails.
    Point targetPoint = (Point)constraints;
    Container targetContainer = comp.getParent();
    
    // Drops outside the parent are ignored.
    if(targetContainer.contains(targetPoint))
    {
      Component targComp = targetContainer.getComponentAt(targetPoint);
      
      if(!targComp.equals(targetContainer))
      {
        // Dropping on itself or a hidden component uses the row of the drop point instead.
        if(targComp.equals(comp) || !targComp.isVisible())
        {
          addLayouComponentOnPosition(comp, targetPoint, targetContainer);
        }
        else
        {
          ArrayList<Component> components = new ArrayList<Component>(Arrays.asList(targetContainer.getComponents()));
          setComponentInContainer(components, comp, targComp, targetContainer, targetPoint);
        }
      }
      else
      {
        addLayouComponentOnPosition(comp, targetPoint, targetContainer);
      }
    }
  }

  public Dimension maximumLayoutSize(Container target)
  {    
    // Same as the preferred size, so the container never grows beyond it.
    return preferredLayoutSize(target);
  }

  public float getLayoutAlignmentX(Container target)
  {   
    return 0.0f;
  }

  public float getLayoutAlignmentY(Container target)
  {
    return 0.0f;
  }

  public void invalidateLayout(Container target)
  {   
  }
}
