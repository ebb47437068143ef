/*
 * Shows the DTC rows of one ECU in a DTCSpace panel, which sits at the top of a white root panel
 * and starts with a wait panel. updateData merges a DtcContainer into it: a DtcPanel whose
 * identifier still appears and still passes the filter is reused and updated, new identifiers get
 * new panels, and panels no longer present are removed. handleNoDtcPanels then shows a NoDtcsPanel
 * for an error, an empty result or a result fully filtered out, and removes a stale one once rows
 * exist. Child events are forwarded to the parent, and the space and its layout constraints are
 * created lazily once.
 */
package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.DtcStatusFilter;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.dtcReader.common.ContainerChildEventReceiver;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class EcuPanel extends JPanel
    implements Disposable, ContainerChildEventReceiver
{
    /**
     * Row container in GridBagLayout; panels holds the DtcPanels currently shown, in container
     * order.
     */
    private class DTCSpace extends JPanel
        implements Disposable
    {

        private ArrayList<DtcPanel> panels;
        /**
         * Set once the initial wait panel has been taken out, so the removal runs only on the
         * first merge or dispose.
         */
        private boolean isWaitPanelRemoved;

        public void dispose()
        {
            if(!isWaitPanelRemoved)
            {
                removeWaitPanel();
            }
            removeAll();
            DtcPanel panel;
            // Each iteration fetches the next panel and then disposes it in the loop's update
            // step.
            for(Iterator<DtcPanel> iter = panels.iterator(); iter.hasNext(); Base.dispose(panel))
            {
                panel = iter.next();
            }

        }

        /**
         * Linear search returning the first panel whose identifier equals nameToFind, or null. For
         * example, with identifiers A, B, C, finding "B" stops after index 1. nameToFind must not
         * be null.
         */
        private DtcPanel getPanel(ArrayList<DtcPanel> dtcs, String nameToFind)
        {
            DtcPanel ret = null;
            boolean found = false;
            int i = 0;
            do
            {
                if(i >= dtcs.size() || found)
                    break;
                DtcPanel panel = dtcs.get(i);
                String id = panel.getDtcIdentifier();
                if(nameToFind.compareTo(id) == 0)
                {
                    ret = panel;
                    found = true;
                }
                i++;
            } while(true);
            return ret;
        }

        private void removeWaitPanel()
        {
            // Removes any WaitDtcsPanel child and disposes it.
            for(int i = 0; i < getComponentCount(); i++)
            {
                Component comp = getComponent(i);
                if(comp instanceof WaitDtcsPanel)
                {
                    remove(i);
                    Base.dispose(comp);
                }
            }

            isWaitPanelRemoved = true;
        }

        // Reuses existing panels for known DTCs, creates new ones and removes those no longer present
        public void merge(DtcContainer data, DtcStatusFilter filter)
        {
            if(!isWaitPanelRemoved)
            {
                removeWaitPanel();
            }
            // oldDTCs is a fixed copy for lookup, redundantDTCs shrinks as matches are found and
            // ends holding the panels to drop, and panels is rebuilt from the matching entries.
            ArrayList<DtcPanel> oldDTCs = new ArrayList<DtcPanel>(panels);
            Vector<DtcPanel> redundantDTCs = new Vector<DtcPanel>(panels);
            panels.clear();
            for(int i = 0; i < data.getNrEntries(); i++)
            {
                DtcResult dtc = data.getDtcAt(i);
                short dtcStatus = dtc.getStatus().getStatusAsShort();
                // A null filter shows every DTC; otherwise the status, as a short, must match.
                if(filter == null || filter.match(dtcStatus))
                {
                    String id = dtc.getIdentifier();
                    DtcPanel newPanel = getPanel(oldDTCs, id);
                    if(newPanel == null)
                    {
                        newPanel = createDtcPanel(data, i);
                        // New panels are added at the end of the grid using the shared row
                        // constraints.
                        getDtcsSpace().add(newPanel, getSinglDtcLineConstraints());
                    } else
                    {
                        redundantDTCs.remove(newPanel);
                        newPanel.updateData(data, i);
                    }
                    panels.add(newPanel);
                }
            }

            // Example: old panels A and B, and new data B and C: B is reused and updated, C is
            // created, and A is left in redundantDTCs and removed here.
            for(int i = 0; i < redundantDTCs.size(); i++)
            {
                JPanel panel = (JPanel)redundantDTCs.get(i);
                remove(panel);
            }

            redundantDTCs.clear();
            oldDTCs.clear();
            // On an error or an empty container, every child is removed and disposed, so only the
            // message panel added next remains.
            if(data.getException() != null || data.getNrEntries() == 0)
            {
                Component components[] = getComponents();
                for(int i = 0; i < components.length; i++)
                {
                    remove(components[i]);
                    Base.dispose(components[i]);
                }
                panels.clear();

            }
            handleNoDtcPanels(data);
        }

        /**
         * The message is chosen by case. An exception gives a message with its localised text
         * appended, and an empty container gives a different message.
         */
        private void handleNoDtcPanels(DtcContainer data)
        {
            if(data.getException() != null)
            {
                add(new NoDtcsPanel((new StringBuilder(String.valueOf(Res.get(2954, 1)))).append(" ").append(data.getException().getLocalizedMessage()).toString()), getSinglDtcLineConstraints());
            } else
            if(data.getNrEntries() == 0 && data.getException() == null)
            {
                add(new NoDtcsPanel(Res.get(2954, 0), false), getSinglDtcLineConstraints());
            } else
            if(getComponentCount() > 1 && (getComponent(0) instanceof NoDtcsPanel))
            {
                // Once rows exist beside a message panel left at index 0 by an earlier merge, that
                // message is removed and disposed.
                Component componentToRemove = getComponent(0);
                remove(0);
                Base.dispose(componentToRemove);
            }
            // Reached when entries existed but none passed the filter, so a further message is
            // added. Example: five entries with no match leave zero components. On the next such
            // merge the old message is the only child, so the count is 1 and it is neither removed
            // nor added again.
            if(getComponentCount() == 0)
            {
                add(new NoDtcsPanel(Res.get(2954, 3)), getSinglDtcLineConstraints());
                setBackground(Color.WHITE);
                setBorder(new EmptyBorder(0, 0, 0, 0));
            }
        }



        public DTCSpace()
        {
            panels = new ArrayList<DtcPanel>();
            isWaitPanelRemoved = false;
            setLayout(new GridBagLayout());
            // The space starts with a wait panel, which the first merge or dispose replaces.
            add(new WaitDtcsPanel(Res.get(2954, 4)), getSinglDtcLineConstraints());
        }
    }


    /**
     * Resource class used with Res.get for this panel's texts; the calls here pass the literal
     * value.
     */
    private static final int CLSID = 2954;
    private static final int RES_WAIT_TEXT = 4;
    private DTCSpace dtcsSpace;
    private JPanel ecuRootSpace;
    private GridBagConstraints singleDtcLineConstraints;
    private boolean isDisposed;
    private final DtcReadingToolPresenterAttributes presenterAttributes;

    public EcuPanel(DtcReadingToolPresenterAttributes presenterAttributes)
    {
        dtcsSpace = null;
        ecuRootSpace = null;
        singleDtcLineConstraints = null;
        isDisposed = false;
        this.presenterAttributes = presenterAttributes;
        // presenterAttributes is set before initialize, because createDtcPanel passes it to every
        // new row.
        initialize();
    }

    private void initialize()
    {
        setLayout(new BorderLayout());
        setBackground(Color.white);
        add(getEcuRootSpace(), "North");
    }

    /**
     * updateUI after merging refreshes the space once its children have changed.
     */
    public void updateData(DtcContainer data, DtcStatusFilter filter)
    {
        getDtcsSpace().merge(data, filter);
        getDtcsSpace().updateUI();
    }

    public void dispose()
    {
        // Repeated calls return at once, so the space is disposed only once.
        if(isDisposed)
        {
            return;
        } else
        {
            isDisposed = true;
            Base.dispose(dtcsSpace);
            return;
        }
    }

    private JPanel getEcuRootSpace()
    {
        if(ecuRootSpace == null)
        {
            ecuRootSpace = new JPanel();
            ecuRootSpace.setBackground(Color.white);
            ecuRootSpace.setLayout(new BorderLayout());
            ecuRootSpace.add(getDtcsSpace(), "Center");
        }
        return ecuRootSpace;
    }

    private DTCSpace getDtcsSpace()
    {
        if(dtcsSpace == null)
        {
            dtcsSpace = new DTCSpace();
        }
        return dtcsSpace;
    }

    /**
     * One constraints object is shared by every row; GridBagLayout copies it on add. With gridx 0
     * and the default relative gridy each row goes below the last.
     */
    private GridBagConstraints getSinglDtcLineConstraints()
    {
        if(singleDtcLineConstraints == null)
        {
            singleDtcLineConstraints = new GridBagConstraints();
            singleDtcLineConstraints.anchor = GridBagConstraints.NORTH;
            singleDtcLineConstraints.fill = GridBagConstraints.HORIZONTAL;
            singleDtcLineConstraints.weightx = 1.0D;
            singleDtcLineConstraints.gridx = 0;
        }
        return singleDtcLineConstraints;
    }

    public void containerChildEventOccured(EventObject e)
    {
        if(getParent() instanceof ContainerChildEventReceiver)
        {
            ((ContainerChildEventReceiver)getParent()).containerChildEventOccured(e);
        }
    }

    /**
     * Protected factory for a row, built from the container entry at containerIndex; subclasses
     * can supply another DtcPanel.
     */
    protected DtcPanel createDtcPanel(DtcContainer data, int containerIndex)
    {
        return new DtcPanel(data, containerIndex,presenterAttributes);
    }

    public void updateStatusIcons()
    {
        // Only DtcPanel children are refreshed; message and wait panels are skipped.
        Component components[] = getDtcsSpace().getComponents();
        int length = components.length;
        for(int i = 0; i < length; i++)
        {
            Component c = components[i];
            if(c instanceof DtcPanel)
            {
                ((DtcPanel)c).updateStatusIcons();
            }
        }

    }






}
