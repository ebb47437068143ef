/*
 * Panel that stacks a quantity type combo box above a unit type combo box inside an etched border.
 * Both boxes start without models. UnitTypePropertyEditor fills them and attaches its own
 * selection listeners through the package-private fields.
 */
package com.pelrelix.ds.gradex.quantity;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBox;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Panel for quantity type and unit type selection. May be used as
 * a custom unit type property editor or as delegee from a quantity
 * property editor..
 *
 */
public class UnitTypeCustomEditor extends JPanel 
{
    private static final long serialVersionUID = 276768034802542863L;
    /**
     * Both boxes come from the browser factory rather than plain JComboBox, so their look follows
     * that factory.
     */
    BrowserComboBox quantityTypeComboBox = AbstractBrowserFactoryProvider.getFactory().createBrowserComboBox();
    BrowserComboBox unitTypeComboBox     = AbstractBrowserFactoryProvider.getFactory().createBrowserComboBox();

    public UnitTypeCustomEditor()
    {
        // Failures during layout are logged and not rethrown, so the constructor still returns a
        // panel, possibly only partly built.
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
        	ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0098", ex, ex);
        }
    }
    //Component initialization
    void jbInit() throws Exception
    {
        // Y_AXIS stacks children in the order they are added, which puts the quantity box on top
        // of the unit box.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The unit box's own action events go to unitTypeComboBox_actionPerformed.
        // UnitTypePropertyEditor adds a further listener to the same box.
        unitTypeComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                unitTypeComboBox_actionPerformed(e);
            }
        });
        add(quantityTypeComboBox, null);
        add(unitTypeComboBox, null);
        setBorder(BorderFactory.createEtchedBorder());
    }

    void unitTypeComboBox_actionPerformed(ActionEvent e)
    {
    }
}
