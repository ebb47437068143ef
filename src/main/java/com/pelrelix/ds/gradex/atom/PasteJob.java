/*
 * Runs the paste of a clipboard collection into an insert point as a background job. run() sets
 * the base's in-model-action flag and asks the insert point for a paster. The paster then finds
 * candidates, resolves them and pastes them, and a log checkpoint is recorded. The flag is cleared
 * in finally whether or not the paste fails. A user cancel is ignored, while other throwables are
 * sent as an error and reported. jobComplete then selects the pasted items through the paster, if
 * one was created, and the inserted items through the insert point.
 */
package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.customizer.InsertPoint;
import com.pelrelix.ds.gradex.atom.customizer.Paster;
import com.pelrelix.ds.gradex.atom.customizer.UserCancelException;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.service.job.AbstractJob;
import com.pelrelix.ds.gradex.service.logging.LogUtilities;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.dnd.DnDConstants;
import java.beans.BeanInfo;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A job that pastes a collection into an insert-point.
 * <p/>
 * The insert-point supplies a paster, which finds the candidates to be
 * pasted and pastes them.
 */
public class PasteJob extends AbstractJob {
    private static final int CLSID = 4318;
    public static final String PASTE = Res.get(CLSID, 1);
    public static final int ACTION_MOVE_ONLY = 4;
    public static final int ACTION_BASED_ON = 8;
    public static final int ACTION_ALL_COPY_TRANSFORMATION = 16;
    public static final int ACTION_ALL_MOVE_TRANSFORMATION = 32;
    public static final int ACTION_ALL_LINK_TRANSFORMATION = 64;
    /**
     * Maps each drag-and-drop action (copy, move, link) to its matching all-transformations flag.
     * The flags 4 to 64 are distinct bits, so they do not overlap with each other inside the
     * actions value.
     */
    public static final Map<Integer, Integer> ACTIONS_ALL_TRANSFORMATIONS = new HashMap<Integer, Integer>();

    static {
        ACTIONS_ALL_TRANSFORMATIONS.put(DnDConstants.ACTION_COPY, ACTION_ALL_COPY_TRANSFORMATION);
        ACTIONS_ALL_TRANSFORMATIONS.put(DnDConstants.ACTION_MOVE, ACTION_ALL_MOVE_TRANSFORMATION);
        ACTIONS_ALL_TRANSFORMATIONS.put(DnDConstants.ACTION_LINK, ACTION_ALL_LINK_TRANSFORMATION);
    }

    protected Collection clipboard;
    private final InsertPoint insertPoint;
    protected Paster paster = null;
    // paste job action flags (move-only,based-on etc.)
    protected int actions;

    private Collection pasted;

    public PasteJob(Collection collection, InsertPoint insertPoint, int actions) {
        clipboard = collection;
        this.insertPoint = insertPoint;
        this.actions = actions;
        setDelay(1000);
        setAutoHide(true);
        setPreferredSize(new Dimension(300, 100));
        setJobPriority(1);
    }

    /**
     * Asks the insert point for a paster for the current clipboard and the given flags. It has the
     * paster find its candidates in this job's context before returning, so every caller gets a
     * paster whose candidates are already found.
     */
    protected Paster getPaster(int actions) throws Exception {
        Paster paster = insertPoint.getPaster(clipboard, actions);
        paster.findCandidates(getJobContext());
        return paster;
    }

    public String getTitle() {
        return PASTE;
    }

    public Image getIcon() {
        return insertPoint.getIcon(BeanInfo.ICON_COLOR_16x16);
    }

    /**
     * Keeps the order find, resolve, paste. The result is stored so that getPasted can return it
     * after the job runs.
     */
    protected void doPaste() throws Exception {
        paster = getPaster(actions);
        paster.resolveCandidates();
        pasted = paster.paste();
    }

   /**
    * Unlike doPaste(), this skips resolveCandidates and hands the transformation type string
    * straight to the paster. run() does not call it.
    */
   public Paster doPaste(String transformationTypeString) throws Exception {
       paster = getPaster(actions);
       pasted = paster.doPaste(transformationTypeString,false);
       return paster;
   }

    /**
     * Stays null until a paste has completed.
     */
    public Collection getPasted() {
        return pasted;
    }

    public void run() {
        try {
            Base.setInModelAction(true);
            doPaste();
            // The checkpoint is only recorded when the paste returns normally. A
            // UserCancelException leaves nothing logged or reported.
            LogUtilities.newCheckpoint(getTitle());
        } catch (UserCancelException uc) {
        } catch (Throwable t) {
            sendError(t.toString());
            reportException(t);
        } finally {
            Base.setInModelAction(false);
        }
    }

    public void jobComplete() {
        // paster is only assigned once getPaster returns, so it can still be null here if getting
        // the paster or finding candidates threw.
        if (paster != null) {
            paster.selectPasted();
        }
        insertPoint.selectInserted();
    }
}
