package com.pelrelix.ds.swing;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Section of <code>NavigationBar</code> responsible for handling display of actions.
 */
public class NavigationSection extends JPanel
{

  /**
   * A panel of action buttons, each with a label added directly after it. The layout relies on
   * this strict button, label alternation.
   */
  private static final long serialVersionUID = -4751645845716768114L;
  public static final int BUTTON_MODE_NORMAL = 0;
  public static final int BUTTON_MODE_SMALL = 1;
  private static final String SMALL_ICON = "SmallIcon";
  private static final String LARGE_ICON="largeIcon";

  /**
   * Mandatory default constructor
   */
  public NavigationSection()
  {
    // Not opaque, so the NavigationBar's section background shows through.
    super(new NavigationSectionLayout());
    setOpaque(false);     
    btnLargeMode.addActionListener(new ButtonModeSwitcher(BUTTON_MODE_NORMAL));
    btnSmallMode.addActionListener(new ButtonModeSwitcher(BUTTON_MODE_SMALL));
    buttonModePopupMenu.add(btnLargeMode);
    buttonModePopupMenu.add(btnSmallMode);
    
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Compared for equality with BUTTON3_MASK, so a right click with any modifier key held
        // does not open the popup.
        if(buttonModePopup && (e.getModifiers() == InputEvent.BUTTON3_MASK))
          buttonModePopupMenu.show(NavigationSection.this, e.getX(), e.getY());
      }
    });
  }
  
  // Action management
  
  /**
   * Add specified action with default mapping.
   * Default mapping is first button and second, the label
   */
  public void add(Action a)
  {
    JButton btn = new JButton();
    btn.setAction(a);
    btn.setText("");
    // The text is cleared after setAction so the name appears only in the separate label.
    btn.setIcon(getScaledIcon(a));
    btn.setFont(getFont());
    btn.setMargin(buttonInternalMargin);
    JLabel lbl = new JLabel((String)a.getValue(Action.NAME));
    lbl.setHorizontalTextPosition(SwingConstants.CENTER);    
    lbl.setForeground(labelForeground);
    
    btn.setRolloverEnabled(rollover);
    btn.setBorderPainted(!rollover);
    if(rollover)
      btn.addMouseListener(rolloverAdapter);
    btn.setContentAreaFilled(!buttonTransparency);
    
    lbl.addMouseListener(new Label2ButtonAdapter(btn));
    lbl.setFont(getFont());
    
    // The button must be added before the label; in small mode both layouts read the children as
    // pairs.
    add(btn);
    buttonsForActions.put(a, btn);
    add(lbl);
    labelsForActions.put(a, lbl);
  }
  
  /**
   * Get a scaled icon version for specified action, depending on
   * current button mode
   */
  protected Icon getScaledIcon(Action a)
  {
    // Large mode reads the "largeIcon" key and small mode reads "SmallIcon". The key strings must
    // match exactly what the actions store.
    ImageIcon im = (ImageIcon)a.getValue(getButtonMode() ==
           BUTTON_MODE_NORMAL ? LARGE_ICON : SMALL_ICON);
    
    if(im != null) return im;
    
    if(buttonMode == BUTTON_MODE_NORMAL)
    {      
      im = (ImageIcon)a.getValue(SMALL_ICON);
      if(im != null)
      {
        // Example: a 16x16 small icon is scaled to 32x32 and cached on the action under
        // LARGE_ICON, so later calls return it directly.
        ImageIcon imageIcon = new ImageIcon(im.getImage().getScaledInstance(ICON_SIZE_LARGE, ICON_SIZE_LARGE, Image.SCALE_SMOOTH));
        // Put the image we just created if we need it later
        a.putValue(LARGE_ICON, imageIcon);
        return imageIcon;
      }
    }
    else
    {
      im = (ImageIcon)a.getValue(LARGE_ICON);
      if(im != null)
      {
        ImageIcon imageIcon = new ImageIcon(im.getImage().getScaledInstance(ICON_SIZE_SMALL, ICON_SIZE_SMALL, Image.SCALE_SMOOTH));
        // Put the image we just created if we need it later
        a.putValue(SMALL_ICON, imageIcon);
        return imageIcon;
      }
    }
    
    // Returns null when the action has neither icon, which leaves the button with no icon.
    return null;
  }
  
  private final int ICON_SIZE_SMALL = 16;
  private final int ICON_SIZE_LARGE = 32;
  private final RolloverAdapter rolloverAdapter = new RolloverAdapter();
  
  /**
   * Internal Label2Component forwarder
   */
  private class Label2ButtonAdapter extends MouseAdapter
  {
    private final JButton myButton;
    
    public Label2ButtonAdapter(JButton btn)
    {
      myButton = btn;
    }
    
    public void mouseClicked(MouseEvent e)
    {
      // Reacts only to a plain single left click, so a double click does not fire the button
      // twice.
      if(clickableLabels 
            && (e.getModifiers() == InputEvent.BUTTON1_MASK)
            && (e.getClickCount() == 1))
      {
        myButton.requestFocus();
        myButton.doClick();
      }           
    }
    
    public void mousePressed(MouseEvent e)
    {
      // We want to be synchronous with the button this forwarder stands for
      if(clickableLabels && (e.getModifiers() == InputEvent.BUTTON1_MASK))
        myButton.getModel().setPressed(true);
    }
    
    public void mouseReleased(MouseEvent e)
    {
      if(clickableLabels && (e.getModifiers() == InputEvent.BUTTON1_MASK))
        myButton.getModel().setPressed(false);
    }
    
    public void mouseEntered(MouseEvent e)
    {
      // Involve our rollover property, in same way as buttons do if rollover set to true
      if(clickableLabels && rollover)
        myButton.setBorderPainted(true);
    }    
    
    public void mouseExited(MouseEvent e)
    {
      // Involve our rollover property, in same way as buttons do if rollover set to true
      if(clickableLabels && rollover)
        myButton.setBorderPainted(false);
    }
  }

  /**
   * Removes the button and label of specified action from NavigationSection
   */
  public void remove(Action a)
  {
    JLabel lbl = (JLabel)labelsForActions.get(a);
    JButton btn = (JButton)buttonsForActions.get(a);
    
    // The entries stay in the maps after removal, so later setters still change detached
    // components.
    if(lbl != null)
      remove(lbl);
    
    if(btn != null)
      remove(btn);
  }
  
  /**
   * Remove all actions specified to this section
   */
  public void removeAll()
  {
    // Walks the key set of labelsForActions. remove(Action) leaves the maps unchanged, so this
    // iteration never hits a concurrent modification.
    Iterator iter = labelsForActions.keySet().iterator();
    while(iter.hasNext())
    {
      Action action = (Action)iter.next();
      remove(action);
    }
    
    repaint();
  }
  
  // Preferences
  
  /**
   * Changes the color of component labels
   * <code>Insure that this method is called only from Event Dispatcher Thread</code>
   */
  public void setLabelForeground(Color c)
  {
    labelForeground = c;
    
    Iterator iter = labelsForActions.values().iterator();
    JLabel lbl;
    while(iter.hasNext())
    {
      lbl = (JLabel)iter.next();
      lbl.setForeground(c);
    }
  }
  
  /**
   * Gets current color of component labels
   */
  public Color getLabelForeground()
  {
    return labelForeground;
  }
  
  private Color labelForeground = SystemColor.textHighlightText;
  private final HashMap labelsForActions = new HashMap();
  private final HashMap buttonsForActions = new HashMap();

  /**
   * Changes state of rollover property.
   * @param newRollover The choosed state of new rollover
   */
  public void setRollover(boolean newRollover)
  {
    if(newRollover == rollover)
      return;

    // Listeners are added or removed only on a real change, which keeps a button from getting the
    // adapter twice.
    rollover = newRollover;

    Iterator iter = buttonsForActions.values().iterator();
    JButton btn;
    while(iter.hasNext())
    {
      btn = (JButton)iter.next();
      if(rollover)
        btn.addMouseListener(rolloverAdapter);
      else
        btn.removeMouseListener(rolloverAdapter);
      
      btn.setBorderPainted(!rollover);
    }
  }

  /**
   * Gets current state of rollover property
   * @return <code>true</code> if this button has rollover effect, <code>false</code> otherwise
   */
  public boolean isRollover()
  {
    return rollover;
  }

  /**
   * Changes the transparency of buttons.
   */
  public void setButtonTransparency(boolean newButtonTransparency)
  {
    if(newButtonTransparency == buttonTransparency)
      return;

    buttonTransparency = newButtonTransparency;

    Iterator iter = buttonsForActions.values().iterator();
    JButton btn;
    while(iter.hasNext())
    {
      btn = (JButton)iter.next();
      btn.setContentAreaFilled(!buttonTransparency);
    }
  }

  /**
   * Gets current transparency of buttons
   */
  public boolean isButtonTransparency()
  {
    return buttonTransparency;
  }

  /**
   * Changes buttons internal margin
   * @param newButtonInternalMargin The new dimension of internal margin
   */
  public void setButtonInternalMargin(Insets newButtonInternalMargin)
  {
    // Throws NullPointerException if given null. The stored Insets is shared with the caller and
    // with every button.
    if(newButtonInternalMargin.equals(buttonInternalMargin)) 
      return;
    buttonInternalMargin = newButtonInternalMargin;

    // Since default margin is in fact set by the UI manager and depends on current UI ...
    Iterator iter = buttonsForActions.values().iterator();
    JButton btn;
    while(iter.hasNext())
    {
      btn = (JButton)iter.next();
      btn.setMargin(buttonInternalMargin);
    }
  }

  /**
   * Gets current buttons internal margin
   */
  public Insets getButtonInternalMargin()
  {
    return buttonInternalMargin;
  }
  
  /**
   * Changes the mode used by section to display buttons and labels
   */
  public void setButtonMode(int newButtonMode)
  {
    // If mode is already set there is nto reason to go ahead ...
    if(newButtonMode == buttonMode)
      return;
    
    buttonMode = newButtonMode;
    
    // Update actions icons
    Iterator iter = buttonsForActions.values().iterator();
    JButton btn;
    while(iter.hasNext()) {
      btn = (JButton)iter.next();
      // Each action is looked up again, so an icon cached for one mode is reused the next time
      // that mode is chosen.
      btn.setIcon(getScaledIcon(btn.getAction()));
    }
    
    // Force layout revalidate
    revalidate();
  }
  
  public int getButtonMode(){
    return buttonMode;
  }
  
  public void setButtonModePopup(boolean newButtonModePopup)
  {
    buttonModePopup = newButtonModePopup;
  }

  public JPopupMenu getButtonModePopup()
  {
    return buttonModePopupMenu;  
  }
  
  public boolean isButtonModePopup()
  {
    return buttonModePopup;
  }
  
  public void setClickableLabels(boolean newClickableLabels)
  {
    clickableLabels = newClickableLabels;
  }
  
  public boolean isClickableLabels()
  {
    return clickableLabels;
  }
  
  /**
   * Internal rollover forwarders
   */
  private class RolloverAdapter extends MouseAdapter
  {
    public void mouseEntered(MouseEvent e)
    {
      if (!rollover) return;

      // Only ever attached to JButtons, so the cast is valid.
      JButton btn = (JButton)e.getSource();
      btn.setBorderPainted(true);
    }

    public void mouseExited(MouseEvent e)
    {
      if (!rollover) return;

      JButton btn = (JButton)e.getSource();
      btn.setBorderPainted(false);
    }
  }

  private boolean rollover = true;
  private boolean buttonTransparency = true;
  private Insets buttonInternalMargin = new Insets(0,0,0,0);
  private int buttonMode = BUTTON_MODE_NORMAL;
  private boolean buttonModePopup = true;
  private final JPopupMenu buttonModePopupMenu = new JPopupMenu();
  private boolean clickableLabels = true;
  
  private final JMenuItem btnLargeMode = new JMenuItem("Large Icons");
  private final JMenuItem btnSmallMode = new JMenuItem("Small Icons");
  
  private class ButtonModeSwitcher implements ActionListener {
    private final int mMode;
    
    public ButtonModeSwitcher(int mode) {
      mMode = mode;
    }
    
    public void actionPerformed(ActionEvent e) {
      setButtonMode(mMode);
    }
  } 
}
