package com.pelrelix.ds.gradex.service.help;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * ContextSensitive Help that works within Menu structures.
 * <P>
 *   Press F1 while a menu item or button is armed to get help on that specific
 *   element.
 */
public class CMenuEnabledContextSensitiveHelp
        extends CSH.DisplayHelpFromFocus {

    /*------------------------------------------+
    | c'tors                                    |
    +------------------------------------------*/
    /**
     * Creates a default DisplayHelpFromFocus object.
     */
    public CMenuEnabledContextSensitiveHelp(HelpSet hs,
                                            JRootPane rp,
                                            String viewerType,
                                            String window) {
        super(hs, viewerType, window);
        // Both the Help key and F1 trigger this action while focus is anywhere inside the root
        // pane.
        rp.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        rp.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Creates a DisplayHelpFromFocus object off the HelpBroker.
     */
    public CMenuEnabledContextSensitiveHelp(HelpBroker hb, JRootPane rp) {
        super(hb);
        rp.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        rp.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Find armed menu item.
     * Recursive.
     * @param m menu to search.
     * @return possibly null reference to (potentially sub-) menu. If
     * nothing armed, returns null.
     */
    private Component
    findArmed(JMenu m) {
        // would like to use menu.isSelected(), but we only set armed.
        Component[] subs = m.getMenuComponents();
        // Runs backwards from the last menu component; the first armed item found wins.
        for (int i = subs.length; --i >= 0; ) {
            Component sub = subs[i];
            if (sub == null) { // can happen?
                continue;
            }
            if (sub instanceof JMenuItem) {
                // A sub-menu that is armed but has nothing armed inside it is returned itself, so
                // help is shown for the sub-menu.
                if (((JMenuItem) sub).isArmed()) {
                    // then this is selected; however, maybe it's also a JMenu...
                    if (sub instanceof JMenu) {
                        Component subarmed = findArmed((JMenu) sub);
                        return (subarmed == null) ? sub : subarmed;
                    }
                    // else
                    return sub;
                }
                //--else: try again.
            } else {
                // A component that is not a menu item counts only if it holds keyboard focus.
                if (sub.hasFocus()) {
                    return sub;
                }
            }
        }
        return null;
    }

    private Component
    findArmedInMenuBar(JMenuBar mbar) {
        int n = mbar.getComponentCount();
        Component mi;
        for (int i = 0; i < n; i++) {
            mi = mbar.getComponent(i);
            if (mi instanceof JMenuItem) {
                // In the bar itself, a selected menu also counts, because an open top-level menu
                // may be selected without being armed.
                if (((JMenuItem) mi).isArmed() || ((JMenuItem) mi).isSelected()) {
                    // then this is selected; however, maybe it's also a JMenu...
                    if (mi instanceof JMenu) {
                        Component armedSub = findArmed((JMenu) mi);
                        return (armedSub == null) ? mi : armedSub;
                    }
                    // else it's a JMenuItem that's not a JMenu
                    return mi;
                }
                // else: leave null; keep looking...
            } else {
                if (mi.hasFocus()) {
                    return mi;
                }
                // else: leave null; keep looking...
            }
        }
        // fall through:
        return null;
    }

    /**Displays the help window with the appropriate topic.
     * If the component is a JMenu or JMenuItem, then get that as
     * the source.
     * @param ev an event which should come from a component in the GUI.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        Component src = (Component) ev.getSource();
        //--only perform menu-bar search if there's no more specific focus...
        if (src instanceof JRootPane) {
            // The key action comes in with the root pane as source; the menu bar is searched only
            // when the root pane itself holds focus, since a focused child has more specific help.
            if (src.hasFocus()) { // just to be sure
                // only do menu search if we find the menu.
                src = ((JRootPane) src).getJMenuBar();
                if (src != null) {
                    src = findArmedInMenuBar((JMenuBar) src);
                    if (src == null) {
                        // nothing armed in the menu bar: fall back to the normal behaviour.
                        super.actionPerformed(ev);
                        return;
                    }
                    // else get help on src.
                    ev = new ActionEvent(src, ev.getID(), ev.getActionCommand(), ev.getModifiers());
                    super.actionPerformed(ev);
                } else {
                    // Not sure what it is, so just do what we'd normally do.
                    super.actionPerformed(ev);
                }
            } else {
                // just do the normal thing and display help for the jrootpane as context
                super.actionPerformed(ev);
            }
        } else {
            // just do the normal thing
            super.actionPerformed(ev);
        }
    }

}
