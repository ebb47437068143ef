/*
 * Runs a drop as a paste job. The constructor takes the transferable's clipboard objects and turns
 * off selection notifications, doPaste resolves a paster and performs the drop, and jobComplete
 * turns notifications back on. For move-type actions where the paster's transfer type is a move,
 * the source atoms are cut through dragMoveFrom before pasting. The listener receives the
 * resulting action, which is ACTION_NONE when nothing was pasted, or the exception that stopped
 * the drop.
 */
package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.atom.customizer.InsertPoint;
import com.pelrelix.ds.gradex.atom.customizer.Paster;
import com.pelrelix.ds.gradex.atom.customizer.UserCancelException;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Collection;

public class DropJob extends PasteJob
{
    private final DropListener listener;
    private final AtomTransferable at;

    public DropJob(AtomTransferable at, InsertPoint insertPoint, int dropAction, DropTargetDropEvent event,
        DropListener listener)
    {
        super(at.getObjects(), insertPoint, dropAction);
        this.at = at;
        this.listener = listener;
        setJobPriority(1);
        // Notifications stay off until jobComplete turns them back on.
        SelectionUtilities.disableSelectionNotification(SelectionUtilities.DisableSelectionNotificationsRequesterE.DROP_JOB);
    }

    private int drop(Paster paster) throws Exception
    {
        int dropAction;
        Collection pasted = new ArrayList();
        dropAction = paster.getTransferType();
        switch (actions)
        {
        case DnDConstants.ACTION_COPY:
        case 8:
        case 16:
        case 64:
        case DnDConstants.ACTION_LINK:
            pasted = paster.paste();
            break;
        case DnDConstants.ACTION_MOVE:
        case 4:
        case 32:
            // Need access to transferType as DropAction it not the same as the transferType
            dropAction = paster.getTransferType();
            if (dropAction == DnDConstants.ACTION_MOVE)
            {
                // a move also removes the atoms from their source before pasting
                at.dragMoveFrom();
            }
            pasted = paster.paste();
            break;
        default:
            break;
        }
        // An empty paste result, including any action that no case handles, reports ACTION_NONE.
        if (pasted.isEmpty())
        {
            dropAction = DnDConstants.ACTION_NONE;
        }

        return dropAction;
    }

    @Override
    public String getTitle()
    {
        return "Drop";
    }

    @Override
    protected void doPaste() throws Exception
    {
        try
        {
            paster = getPaster(actions);
            paster.resolveCandidates();
            int actions = drop(paster);
            listener.dropComplete(actions);
        }
        catch (UserCancelException uc)
        {
            // A user cancel is rethrown without calling the listener's dropException.
            throw uc;
        }
        catch (Exception t)
        {
            listener.dropException(t);
            throw t;
        }
    }

    @Override
    public void jobComplete()
    {
        SelectionUtilities.enableSelectionNotification();
        super.jobComplete();

    }
}
