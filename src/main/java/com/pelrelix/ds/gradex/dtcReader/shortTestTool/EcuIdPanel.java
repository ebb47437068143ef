package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.ecuIdentDisplay.EcuIdentDisplayProvider;
import com.pelrelix.ds.gradex.ecuIdentDisplay.EcuIdentElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Takes the data from the underlying ECUIdent object, renders them and updates
 * the view.
 * 
 */
public class EcuIdPanel extends JPanel
{
    /**
     * Creates a panel with displayables for the container's ECUIdent object.
     * 
     * @param data PDU containing DtcObjects, EcuIdentData and other information
     *            to display
     */
    public EcuIdPanel(DtcContainer data)
    {
        // GridBagLayout keeps the tables stacked in one column at full width.
        super(new GridBagLayout());

        // Background color
        setBackground(Color.white);
        updateData(data);
    }

    public void updateData(DtcContainer data)
    {
        // Remove old data...
        removeAll();

        // When the ident data has no display entries, the panel stays empty after removeAll.
        List<EcuIdentElement> displayList = data.getEcuIdentData()
                .asDisplayList();
        if (!displayList.isEmpty())
        {
            // Add new data
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            // Horizontal fill with weight 1.0 stretches each row to the panel width.
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            c.insets = new Insets(0, 0, 5, 0);
            
            EcuIdentDisplayProvider display
                = new EcuIdentDisplayProvider();
            add(display.createHwSwInfoTable(data.getEcuIdentData(),
                    displayList, false), c);
            c.gridy = 1;
            // A fixed 15 pixel gap between the hardware/software table and the detail table.
            add(Box.createRigidArea(new Dimension(0, 15)), c);
            c.gridy = 2;
            add(display.createDetailInfoTable(displayList), c);
        }
    }
}
