/*
 * Lays out a vertical, scrollable strip of tabs on the left of a split pane and shows only the
 * selected tab's component on the right. The outer class keeps all tab state: components gives tab
 * order, componentNameMap the titles, tabColours a text colour per index, and selectedIndex the
 * current tab. The add, insert and remove paths update these together. TabPanel wraps RealTabPanel
 * with up and down buttons that move its firstTab scroll offset. RealTabPanel paints through
 * ResizableTabbedPaneUI, which also turns a mouse y position into a tab index for clicks and
 * tooltips.
 */
package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class ResizableTabbedPane extends JSplitPane
{
   private static final long  serialVersionUID  = -9210129825895510914L;
   private final TabPanel     tabPanel          = new TabPanel();
   private final JPanel       contentPanel      = new JPanel(new BorderLayout());
   /**
    * Tab order: a component's position here is its tab index, and tabColours must have an entry at
    * the same index for painting to find its colour.
    */
   private final Vector       components        = new Vector(20);
   private final HashMap      componentNameMap  = new HashMap(20);
   /**
    * Parallel to components by index; a null entry means the look-and-feel foreground colour is
    * used.
    */
   private final ArrayList    tabColours        = new ArrayList(20);
   /**
    * Index of the shown tab, or -1 when there are no tabs.
    */
   private int                selectedIndex     = -1;

   public ResizableTabbedPane()
   {
      super(JSplitPane.HORIZONTAL_SPLIT);
      init();
   }

   private void init()
   {
      setOneTouchExpandable(true);
      setDividerSize(5);
      setLeftComponent(tabPanel);

      // The split pane honours this minimum when the divider is dragged, so the content area keeps
      // at least 100 by 100 pixels.
      contentPanel.setMinimumSize(new Dimension(100, 100));

      setRightComponent(contentPanel);
   }

   @Override
   public Component add(Component component)
   {
      // The component's existing name becomes both the title and the tooltip argument; insertTab
      // then writes the title back with setName.
      insertTab(component.getName(), component, component.getName(), null);
      return component;
   }

   public Component add(Component component, Color colour)
   {
      insertTab(component.getName(), component, component.getName(), colour);
      return component;
   }

   @Override
   public Component add(String tabTitle, Component component)
   {
      insertTab(tabTitle, component, tabTitle, null);
      return component;
   }

   public Component add(String tabTitle, Component component, Color colour)
   {
      insertTab(tabTitle, component, tabTitle, colour);
      return component;
   }

   @Override
   public Component add(Component component, int index)
   {
      insertTab(component.getName(), component, component.getName(), index, null);
      return component;
   }

   public Component add(Component component, int index, Color colour)
   {
      insertTab(component.getName(), component, component.getName(), index, colour);
      return component;
   }

   /**
    * A String constraint is taken as the tab title; any other constraint is ignored and the
    * component's own name is used.
    */
   @Override
   public void add(Component component, Object constraints, int index)
   {
      if(constraints instanceof String)
      {
         insertTab((String)constraints, component, (String)constraints, index, null);
      }
      else
      {
         add(component, index);
      }
   }

   public void add(Component component, Object constraints, int index, Color colour)
   {
      if(constraints instanceof String)
      {
         insertTab((String)constraints, component, (String)constraints, index, colour);
      }
      else
      {
         add(component, index, colour);
      }
   }

   @Override
   public void remove(Component component)
   {
      // Components that are not in the pane are ignored.
      int index = components.indexOf(component);
      if (index != -1)
      {
         // remove(int) drops the colour entry along with the component.
         remove(index);
      }
   }

   @Override
   public void remove(int index)
   {
      // Removing shifts later tabs down, so the selection is adjusted to keep showing the same tab
      // where it can. Example with tabs 0-3: selected 2, remove 1 gives selected 1, the same
      // component; selected 3, remove 3 gives 2, the new last tab; selected 0, remove 0 falls to
      // the second branch and shows the new tab 0.
      Component c = (Component) components.remove(index);
      componentNameMap.remove(c);
      tabColours.remove(index);
      if ((selectedIndex >= index) && (selectedIndex > 0) && (components.size() > 0))
      {
         selectedIndex--;
         setSelectedIndex(selectedIndex);
      }
      else if ((selectedIndex <= index) && (components.size() > 0))
      {
         setSelectedIndex(selectedIndex);
      }
      // With the last tab gone, neither branch above ran, so the old component is cleared here and
      // the selection reset.
      if (components.size() == 0)
      {
         contentPanel.removeAll();
         selectedIndex = -1;
      }
      updateGUI();
   }

   @Override
   public void removeAll()
   {
      components.clear();
      componentNameMap.clear();
      tabColours.clear();
      selectedIndex = -1;
      contentPanel.removeAll();
      // Scrolls back to the top; the buttons are then re-evaluated, which disables both when no
      // tabs are left.
      tabPanel.rtp.firstTab = 0;
      tabPanel.enableButtons();
      updateGUI();
   }

   public Component getSelectedComponent()
   {
      // Requires a selection: with no tabs selectedIndex is -1 and Vector.get throws.
      return (Component) components.get(selectedIndex);
   }

   public int getSelectedIndex()
   {
      return selectedIndex;
   }

   public int getTabCount()
   {
      return components.size();
   }

   /**
    * Appends a tab and makes it the selected one, so the content panel switches to the new
    * component.
    */
   public void insertTab(String tabTitle, Component component, String tooltip, Color colour)
   {
      component.setName(tabTitle);
      componentNameMap.put(component, tabTitle);
      components.add(component);
      tabPanel.enableButtons();
      updateGUI();
      // A null colour is stored too, so colours stay aligned with the tab indices.
      tabColours.add(colour);
      selectedIndex = components.size() - 1;
      setSelectedIndex(selectedIndex);
   }

   /**
    * Inserts at index, shifting later tabs and their colours together; index must lie from 0 to
    * getTabCount() or Vector.add throws. The inserted tab becomes selected, e.g. inserting at 1
    * into three tabs selects 1 and the old tab 1 becomes 2.
    */
   public void insertTab(String tabTitle, Component component, String tooltip, int index, Color colour)
   {
      component.setName(tabTitle);
      componentNameMap.put(component, tabTitle);
      components.add(index, component);
      tabPanel.enableButtons();
      updateGUI();
      tabColours.add(index, colour);
      selectedIndex = index;
      setSelectedIndex(selectedIndex);
   }

   // These two setSelected methods need to be kept in sync.
   public void setSelectedIndex(int index)
   {
      // Resolves the component first; setSelected then recomputes selectedIndex from it, so both
      // setters end in the same state.
      selectedIndex = index;
      Component comp = (Component) components.get(index);
      setSelected(comp);
   }

   public void setSelected(Component component)
   {
      selectedIndex = components.indexOf(component);
      // The content panel only ever holds the selected component, so the previous one is removed
      // before the new one goes in the centre.
      contentPanel.removeAll();
      contentPanel.add(component, BorderLayout.CENTER);
      forceRedraw();
   }

   private void forceRedraw()
   {
      // Revalidate lays out the swapped child; the tab panel is repainted so the highlighted tab
      // moves.
      contentPanel.revalidate();
      contentPanel.repaint();
      tabPanel.repaint();
   }

   private void updateGUI()
   {
      forceRedraw();
   }

   /**
    * Left side of the split: up and down buttons around the painted tab strip. It listens to its
    * own buttons and to ancestor resizes, because how many tabs fit, and so whether scrolling is
    * possible, depends on the height.
    */
   private class TabPanel extends JPanel implements ActionListener, HierarchyBoundsListener
   {
      private static final long serialVersionUID  = -6976763324840168541L;
      private JButton           upButton;
      private JButton           downButton;
      private final RealTabPanel     rtp;

      TabPanel()
      {
         super(new BorderLayout());

         rtp = new RealTabPanel();

         setMinimumSize(new Dimension(100, 100));

         initButtons();
         add(upButton, BorderLayout.NORTH);
         add(rtp, BorderLayout.CENTER);
         add(downButton, BorderLayout.SOUTH);
         addHierarchyBoundsListener(this);
      }

      private void initButtons()
      {
         // Icons are loaded as resources found next to this class.
         ImageIcon upIcon = new ImageIcon(getClass().getResource("up.gif"));
         upButton = new JButton(upIcon);
         upButton.setEnabled(false);
         upButton.addActionListener(this);
         upButton.setPreferredSize(new Dimension(75, 15));

         ImageIcon downIcon = new ImageIcon(getClass().getResource("down.gif"));
         downButton = new JButton(downIcon);
         downButton.setEnabled(false);
         downButton.addActionListener(this);
         downButton.setPreferredSize(new Dimension(75, 15));
      }

      public void enableButtons()
      {
         upButton.setEnabled(rtp.canScrollUp());
         downButton.setEnabled(rtp.canScrollDown());
      }

      public void actionPerformed(ActionEvent e)
      {
         // Only the two buttons register this listener, so any source other than the up button
         // scrolls down.
         if (e.getSource().equals(upButton))
         {
            rtp.decrementFirstTab();
         }
         else
         {
            rtp.incrementFirstTab();
         }
         // Re-evaluated after each step, e.g. reaching firstTab 0 disables the up button.
         enableButtons();
      }

      public void ancestorMoved(HierarchyEvent e)
      {}

      public void ancestorResized(HierarchyEvent e)
      {
         enableButtons();
      }
   }

   /**
    * Draws the visible tabs and maps mouse positions to tabs; firstTab is the tab drawn in the top
    * row and mouseYPos the last pointer y, kept for tooltips.
    */
   private class RealTabPanel extends JPanel implements MouseListener, MouseMotionListener
   {
      private static final long serialVersionUID = 2826255697972911993L;
      private final ResizableTabbedPaneUI       painter;
      private int               firstTab;
      private int               mouseYPos;

      RealTabPanel()
      {
         super();
         painter = new ResizableTabbedPaneUI(this);
         firstTab = 0;
         mouseYPos = 0;
         addMouseListener(this);
         addMouseMotionListener(this);
         // Setting any tooltip text registers the panel with the tooltip manager; the text
         // actually shown comes from the getToolTipText override.
         setToolTipText("tip");
      }

      @Override
      public void paint(Graphics g)
      {
         super.paint(g);
         Rectangle bounds = getBounds();

         // this will blank it out
         g.setColor(getBackground());
         g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

         // Paint the tabs in this panel.
         painter.paintTabs(g, bounds, firstTab);
      }

      public void mouseClicked(MouseEvent e)
      {
         // The painter returns -1 below the visible rows and can return an index past the last tab
         // when rows outnumber tabs, so both ends are checked; clicking the selected tab does
         // nothing.
         int tabNumber = painter.getTabAtYPos(e.getY());
         if (tabNumber >= 0 && tabNumber < getTabCount())
         {
            if (selectedIndex != tabNumber)
            {
               setSelectedIndex(tabNumber);
            }
         }
      }

      public void mouseEntered(MouseEvent e)
      {
      }

      public void mouseExited(MouseEvent e)
      { }

      public void mousePressed(MouseEvent e)
      { }

      public void mouseReleased(MouseEvent e)
      { }

      protected void incrementFirstTab()
      {
         // No upper bound here; the down button is only enabled while canScrollDown is true.
         firstTab++;
         repaint();
      }

      protected void decrementFirstTab()
      {
         if (firstTab > 0)
         {
            firstTab--;
            repaint();
         }
      }

      public int getFirstTab()
      {
         return firstTab;
      }

      public boolean canScrollUp()
      {
         if (firstTab > 0)
         {
            return true;
         }
         else
         {
            return false;
         }
      }

      public boolean canScrollDown()
      {
         return painter.canScrollDown();
      }

      public void mouseDragged(MouseEvent e)
      { }

      /**
       * Stored because the no-argument getToolTipText has no event to read the position from.
       */
      public void mouseMoved(MouseEvent e)
      {
         mouseYPos = e.getY();
      }

      @Override
      public String getToolTipText()
      {
         int tabNumber = painter.getTabAtYPos(mouseYPos);

         if (tabNumber >= 0 && tabNumber < getTabCount())
         {
            // The tooltip is the tab title.
            return (String) componentNameMap.get(components.get(tabNumber));
         }
         return null;
      }
   }

   /**
    * Borrows BasicTabbedPaneUI's tab background and border painting to draw onto this panel's
    * Graphics, one row of TAB_HEIGHT pixels per tab starting Y_PAD from the top.
    */
   private class ResizableTabbedPaneUI extends BasicTabbedPaneUI
   {
      /**
       * Offsets that draw the selected tab 2 pixels further up and left and slightly larger than
       * the others.
       */
      private static final int     SELECTED_X_ADJUST = -2;
      private static final int     SELECTED_Y_ADJUST = -2;
      private static final int     SELECTED_W_ADJUST = 2;
      private static final int     SELECTED_H_ADJUST = 3;
      private final RealTabPanel        rtp;
      private static final int     X_PAD             = 3;
      private static final int     Y_PAD             = 3;
      public static final int      TAB_HEIGHT        = 20;

      ResizableTabbedPaneUI(RealTabPanel rtp)
      {
         super();
         this.rtp = rtp;
         // installDefaults reads look-and-feel colours and insets through tabPane, so a private
         // left-placed tabbed pane is set before it is called.
         this.tabPane = new JTabbedPane(JTabbedPane.LEFT, JTabbedPane.SCROLL_TAB_LAYOUT);
         installDefaults();
      }

      protected void paintTabBackground(Graphics g, int tabPlacement, int tabPosition, int x, int y, int w, int h, boolean isSelected)
      {
         try
         {
            super.paintTabBackground(g, tabPlacement, tabPosition, x, y, w, h, isSelected);
         }
         catch (Exception e)
         {
            // If the look-and-feel painting throws, the tab is filled plainly with the tabbed pane
            // background instead.
            g.setColor(UIManager.getColor("TabbedPane.background"));
            if (!isSelected)
            {
               g.fillRect(x, y, w, h);
            }
            else
            {
               g.fillRect(x + SELECTED_X_ADJUST, y + SELECTED_Y_ADJUST, w + SELECTED_W_ADJUST, h + SELECTED_W_ADJUST);
            }
         }
      }

      protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected)
      {
         if(!isSelected)
         {
            super.paintTabBorder(g, tabPlacement, 0, x, y, w, h, isSelected);
         }
         else
         {
            super.paintTabBorder(g, tabPlacement, 0, x + SELECTED_X_ADJUST, y + SELECTED_Y_ADJUST, w + SELECTED_W_ADJUST, h + SELECTED_H_ADJUST, isSelected);
         }
      }

      private void paintText(Graphics g, int x, int y, int w, int h, String text, int index)
      {
         // Empty titles draw nothing, and the colour lookup is skipped.
         if (StringUtilities.isEmptyString(text))
         {
            return;
         }

         // Colour is looked up by tab index, which relies on tabColours staying aligned with
         // components.
         Color colour = (Color) tabColours.get(index);
         if (colour == null)
         {
            colour = UIManager.getColor("TabbedPane.foreground");
         }

         Font font = UIManager.getFont("TabbedPane.font");

         g.setFont(font);
         g.setColor(colour);

         FontMetrics metrics = g.getFontMetrics();
         char[] untrimmedText = text.toCharArray();
         int stringWidth = metrics.charsWidth(untrimmedText, 0, untrimmedText.length);
         String displayText = null;

         // Text wider than the tab is shortened: the loop drops characters until the prefix fits,
         // then three more are cut for the ellipsis. Example with 8-pixel characters, w 100 and 20
         // characters: the loop ends with counter 11 after measuring 12 characters at 96 pixels,
         // so lastChar is 8 and 8 characters plus ... are drawn.
         if (stringWidth > w)
         {
            int counter = untrimmedText.length;

            while (stringWidth >= w)
            {
               stringWidth = metrics.charsWidth(untrimmedText, 0, counter);
               counter--;
            }
            int lastChar = counter - 3;

            StringBuffer buf = new StringBuffer();
            buf.append(untrimmedText, 0, lastChar);
            buf.append("...");
            displayText = buf.toString();
         }
         else
         {
            displayText = text;
         }

         char[] chars = displayText.toCharArray();
         // Baseline at three quarters of the tab height: y 3 and h 20 give 18; the text starts 5
         // pixels in from x.
         int verticalTextPos = y + h - (h/4);

         g.drawChars(chars, 0, chars.length, x + 5, verticalTextPos);
      }

      private void paintTab(Graphics g, int tabIndex, int x, int y, int w, int h, boolean isSelected, String tabName)
      {
         paintTabBackground(g, JTabbedPane.LEFT, tabIndex, x, y, w, h, isSelected);
         paintTabBorder(g, JTabbedPane.LEFT, tabIndex, x, y, w, h, isSelected);
         paintText(g, x, y, w, h, tabName, tabIndex);
      }

      /**
       * Rows that fit are bounds.height / TAB_HEIGHT; tabs from firstTab up to that many are drawn
       * unselected, then the selected one last so its enlarged outline sits over its neighbours.
       * Example: height 130 fits 6 rows, so with firstTab 2 and 10 tabs, tabs 2 to 7 are drawn.
       */
      public void paintTabs(Graphics g, Rectangle bounds, int firstTab)
      {
         int nextY = Y_PAD;
         int width = bounds.width;

         int tabsThatCanBeDisplayed = bounds.height / TAB_HEIGHT;
         int countLimit = tabsThatCanBeDisplayed + firstTab;

         if (getTabCount() <= countLimit)
         {
            countLimit = getTabCount();
         }
         String tabName;

         for (int i = firstTab; i < countLimit; i++)
         {
            tabName = (String) componentNameMap.get(components.get(i));
            if (i != selectedIndex)
            {
               paintTab(g, i, X_PAD, nextY, width, TAB_HEIGHT, false, tabName);
            }
            // Advances even for the skipped selected tab, leaving its row free for the later pass.
            nextY += TAB_HEIGHT;
         }

         if (components.size() > 0 && selectedIndex >= 0 && selectedIndex < components.size())
         {
            tabName = (String) componentNameMap.get(components.get(selectedIndex));
            // A selected tab scrolled out of view is not drawn; e.g. selected 5 with firstTab 2
            // goes to row 3 at y 3 + 60 = 63.
            if (selectedIndex >= firstTab && selectedIndex < countLimit)
            {
               int realTabPos = selectedIndex - firstTab;
               int y = Y_PAD + (realTabPos * TAB_HEIGHT);
               paintTab(g, selectedIndex, X_PAD, y, width, TAB_HEIGHT, true, tabName);
            }
         }
      }

      public void paintTabs(Graphics g, Rectangle bounds)
      {
         paintTabs(g, bounds, 0);
      }

      /**
       * Inverse of the paintTabs layout: y minus Y_PAD divided by TAB_HEIGHT gives the row, and
       * adding firstTab gives the tab. Example: y 50, firstTab 2, height 130 gives row 2, tab 4,
       * below the limit 8, so 4; rows past the visible count give -1. The result can still exceed
       * the tab count, which callers check.
       */
      public int getTabAtYPos(int y)
      {
         Rectangle bounds = rtp.getBounds();
         int firstTab = rtp.getFirstTab();
         y -= Y_PAD;
         int tabsThatCanBeDisplayed = bounds.height / TAB_HEIGHT;
         int lastTab = tabsThatCanBeDisplayed + firstTab;
         int tabPlace = y / TAB_HEIGHT;
         int tab = tabPlace + firstTab;

         if (tab >= lastTab)
         {
            return -1;
         }
         else
         {
            return (y / TAB_HEIGHT) + firstTab;
         }
      }

      /**
       * True while tabs remain below the visible rows: height 130 fits 6, so with firstTab 2 tab 8
       * and later are hidden, and 10 tabs can scroll.
       */
      public boolean canScrollDown()
      {
         Rectangle bounds = rtp.getBounds();
         int firstTab = rtp.getFirstTab();
         int numberOfVisibleTabs = bounds.height / TAB_HEIGHT;
         int lastVisibleTab = firstTab + numberOfVisibleTabs;

         if (lastVisibleTab < getTabCount())
         {
            return true;
         }
         else
         {
            return false;
         }
      }
   }
   /**
    * Linear search using c.equals, so c must not be null.
    */
   public int indexOfComponent(Component c)
   {
      for(int i=0; i<components.size(); i++)
      {
         if(c.equals(components.get(i)))
         {
            return i;
         }
      }
      return -1;
   }
}
