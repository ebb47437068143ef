package com.pelrelix.ds.swing;

import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A vertical stack of section buttons in which the selected section's component, wrapped in a
 * scroll pane, is shown directly below its button. Section names, buttons and components are kept
 * in three collections keyed by title, and every add or remove must update all three together.
 */
public class NavigationBar extends JPanel
{
  private static final long serialVersionUID = -2792000431046976839L;
  public static final int BUTTON_MODE_NORMAL = 0;
  /**
   * Both button-mode constants are 0 here, so the two values cannot be told apart through this
   * class; NavigationSection defines the small mode as 1.
   */
  public static final int BUTTON_MODE_SMALL = 0;

  /**
   * Mandatory default constructor
   */
  public NavigationBar()
  {
    // The layout constructor calls setLayout on this bar, so mainLayout has to be assigned before
    // jbInit sets the same layout again.
    mainLayout = new NavigationBarLayout(this);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0131", "NavigationBar> ", e);
    }
  }

  /**
   * Initialise UI elements of navigation bar
   */
  protected void jbInit()
  {
    setLayout(mainLayout);
    sectionDisplay.setLayout(sectionSwitch);
    sectionDisplay.setBackground(SystemColor.controlShadow);
    scroller.setBorder(null);
    // The scroller is the only system component; addImpl passes it straight through, and any other
    // component added to the bar becomes a section.
    add(scroller, null);    
  }
  
  public int getVerticalScrollBarPolicy()
  {
    return scroller.getVerticalScrollBarPolicy();
  }
  
  public void setVerticalScrollBarPolicy(int policy)
  {
    scroller.setVerticalScrollBarPolicy(policy);
  }
  
  public int getHorizontalScrollBarPolicy()
  {
    return scroller.getHorizontalScrollBarPolicy();
  }
  
  public void setHorizontalScrollBarPolicy(int policy)
  {
    scroller.setHorizontalScrollBarPolicy(policy);
  }

  // Section management

  JPanel sectionDisplay = new JPanel();
  JScrollPane scroller = new JScrollPane(sectionDisplay, 
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  /**
   * Gives the display order of the sections; the layout reads buttons by index through this list.
   */
  private final Vector sectionNames = new Vector();
  private final HashMap sectionButtons = new HashMap();
  private final HashMap sectionComponents = new HashMap();

  /**
   * Method to add sections to NavigationBar.
   * Overrides of this method should be done with caution!
   * Checks if component is not already being registered as system component
   * and uses the String constraints as section name - Delegates to <code>addSection()</code> otherwise.
   * You can call directly this method however it's probably
   * better to call <code>addSection()</code> localy to avoid standard Java API pollution
   */
  protected void addImpl(Component comp, Object constraints, int index)
  {
    if(isSystemComponent(comp))
    {
      super.addImpl(comp, constraints, index);
      return;
    }

    // The constraint must be a String naming the section; any other type causes a
    // ClassCastException. A null constraint is accepted only while no null title is registered.
    String constString = (String)constraints;
    if(sectionNames.contains(constString))
      throw new IllegalArgumentException("Constraint is not unique; Section named " + constString + " already exists.");

    // The index is the section position and is used for both the name list and the button
    // insertion. A value of -1 appends to the end.
    addSection(comp, constString, index);
    revalidate();
  }
  
  protected void addSection(Component sectionComponent, String title, int index) 
  {
    //Auto register new section
    if(index != -1)
      sectionNames.add(index, title);
    else
      sectionNames.add(title);
      
    JButton tempBtn = new JButton(title);
    sectionButtons.put(title, tempBtn);
    tempBtn.addActionListener(new ButtonAdapter());
    // The button is added with super.addImpl so it is not handled as a new section again. Its
    // index lines up with sectionNames only because the scroller was added first, at container
    // index 0.
    super.addImpl(tempBtn, title, index);

    sectionComponents.put(title, sectionComponent);
    // The title serves as the card name, which is what lets setSelectedSection show the component
    // by title.
    sectionDisplay.add(sectionComponent, title);
  }

  /**
   * Check if specified component is one of NavigationBar system components
    * @return <code>true</code> if specified component is one of system components of this NavigationBar, <code>false</code>
   * otherwise
   */
  boolean isSystemComponent(Component c)
  {
    // Only the scroll pane itself counts. The inner sectionDisplay panel does not, because it is
    // never added to the bar directly.
    if(c == getSectionSystemComponent())
      return true;
    
    return false;
  }
  
  /**
   * Get the component where section components will be added
   */
  Component getSectionSystemComponent()
  {
    return scroller;
  }
  
  /**
   * Gets the background color of the sections displayer panel.
   */
  public Color getSectionBackground()
  {
    return sectionDisplay.getBackground();
  }

  /**
   * Sets the background color of the sections displayer panel.
   */
  public void setSectionBackground(Color c)
  {
    sectionDisplay.setBackground(c);
  }

  /**
   * Overload for <code>remove</code>
   * Overrides of this mthod should be done with caution
   */
  public void removeSection(String title)
  {
    // Insure that there will be at least one section left ...
    // Or else the you won't see anything ...
    if(getSectionCount() == 1)
      throw new RuntimeException("Cannot remove last component - You must leave at least one compnent!");
    
    // If the last selected is being removed
    if(selection.equals(title))
    {
      // When the selected section is removed, the selection moves to the previous section, or
      // wraps to the last one if the first is removed. This happens before the maps are changed so
      // the index still refers to the old order.
      if(getSelectedSectionIndex() != 0)
        setSelectedSection(getSelectedSectionIndex() - 1);
      else
        setSelectedSection(getSectionCount() - 1);
    }

    // All three collections are updated before any check, so a title that is not registered leaves
    // the state unchanged and the method simply returns.
    Component sc = (Component)sectionComponents.remove(title);
    Component sb = (Component)sectionButtons.remove(title);
    sectionNames.remove(title);

    // If section component cannot be found, section title validity has not been checked properly
    if(sc == null) return;
    sectionDisplay.remove(sc);

    if(sb == null) // We still want to keep state consistancy, button to remove cannot be null
      throw new RuntimeException("NavigationBar.remove(): Could not find button to remove for valid section name?");
    remove(sb);

    revalidate();
  }
  
  /**
   * Method to know if specified component is a section component
   * @param c The component we're looking for in section components
    * @return <code>true</code> if component is a section, <code>false</code> otherwise
   */
  boolean isSectionComponent(Component c)
  {
    return sectionComponents.containsValue(c);
  }

  /**
   * Removes section at specified index
   * @param index The index of section to remove, must be <code> <= getSectionCount()-1</code> otherwise
   * <code>IndexOutOfBoundException</code> will be thrown
   */
  public void removeSection(int index)
  {
    // A negative index is not checked here; elementAt throws ArrayIndexOutOfBoundsException for
    // it.
    if(index < getSectionCount())
    {
      removeSection((String)sectionNames.elementAt(index));
    }
    else
      throw new IndexOutOfBoundsException("Navigation Bar only has " + sectionNames.size() + " components, cannot access " +index);
  }

  /**
   * Switch to desired panel
   * @param title The name of section to select
   */
  public void setSelectedSection(String title)
  {
    // Unknown titles are ignored silently, which also covers button commands that do not match any
    // section.
    if(!sectionComponents.containsKey(title))
      return;

    sectionSwitch.show(sectionDisplay, title);
    Component c = (Component)sectionComponents.get(title);
    // The display is resized to the new card's preferred size so the scroll pane measures the
    // current card rather than the largest one.
    sectionDisplay.setSize(c.getPreferredSize());

    selection = title;
    revalidate();
  }

  /**
   * Switch to desired panel
   * @param index Index of section to select
   */
  public void setSelectedSection(int index)
  {
    if(index < sectionNames.size())
    {
      setSelectedSection((String)sectionNames.elementAt(index));
    }
    else
      throw new IndexOutOfBoundsException("There is no " + index + " section in NavigationBar");
  }

  /**
   * Get name of selected section
   */
  public String getSelectedSectionName()
  {
    return selection;
  }

  /**
   * Test if selected section is one having specified name
   */
  public boolean isSelectedSection(String test)
  {
    // Throws NullPointerException if selection was ever set to null; through setSelectedSection it
    // is always a registered title.
    return selection.equals(test);
  }

  /**
   * Test if specified section is selected section
   */
  public boolean isSelectedSection(int index)
  {
    if((selection != null) && (index < sectionNames.size()))
      if(selection.equals(sectionNames.elementAt(index)))
        return true;

    return false;
  }

  /**
   * Get index of selected section in NavigationBar
   */
  public int getSelectedSectionIndex()
  {
    // This is a reference comparison with the initial literal, so it only detects the untouched
    // starting value. An unknown title returns -1 from indexOf.
    if(selection != "")
      return sectionNames.indexOf(selection);
    else
      return 0;
  }

  /**
   * Get count of sections in this NavigationBar
   */
  public int getSectionCount()
  {
    return sectionNames.size();
  }

  /**
   * Get section button at specified index
   * Used by layout to move buttons
   */
  Component getSectionButton(int index)
  {
    // Used by the layout. Throws if the index is not less than getSectionCount().
    return (Component)sectionButtons.get(sectionNames.elementAt(index));
  }
  
  /**
   * Changes the mode used by section buttons .
   * @see NavigationSection
   */
  public void setButtonMode(int newButtonMode)
  {
    // Only stored; it is not passed on to any section.
    buttonMode = newButtonMode;
  }


  /**
   * Gets the mode used by section buttons
   * @see NavigationSection
   */
  public int getButtonMode()
  {
    return buttonMode;
  }
  
  private String selection = "";
  private final NavigationBarLayout mainLayout;
  private final NavigationBarCardLayout sectionSwitch = new NavigationBarCardLayout();
  private int buttonMode = BUTTON_MODE_NORMAL;
    
  /**
   * Internal class which handles selection of sections
   */
  public class ButtonAdapter implements ActionListener
  {
    /**
     * Selects the section named by the action command
     */
    public void actionPerformed(ActionEvent e)
    {
      // The button's action command defaults to its text, which is the section title set in
      // addSection.
      setSelectedSection(e.getActionCommand());
    }
  }

}
