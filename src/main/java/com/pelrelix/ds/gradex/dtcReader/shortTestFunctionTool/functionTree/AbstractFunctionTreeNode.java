package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree;

import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.swing.tree.AbstractLazyTreeNode;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreeNode;

public abstract class AbstractFunctionTreeNode extends AbstractLazyTreeNode implements FunctionTreeNode {
    // a factory class for creating an appropriate list of DtcReadResults
    private static class DtcReadResultsListFactory {
        /*
         * Returns the list of DtcReadResults.
         * By default, create a new LinkedList and install the CACHED_FACTORY.
         */
        public List<DtcReadResult> getDtcResultList(final AbstractFunctionTreeNode forNode) {
            // The first call allocates the list and swaps in the cached factory, so later calls
            // reuse it until resetDtcStatus puts the creating factory back.
            forNode.dtcResults = new LinkedList<DtcReadResult>();
            forNode.dtcResultsFactory = CACHED_FACTORY;

            return forNode.dtcResults;
        }
    }

    /*
     * Class to return the dtc results from the cached list
     */
    private static class DtcReadResultsCachedListFactory extends DtcReadResultsListFactory {
        /*
         * Returns the list of DtcReadResults. Returns the cached list.
         * @see com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.AbstractFunctionTreeNode.DtcReadResultsListFactory#getDtcResultList(com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.AbstractFunctionTreeNode)
         */
        @Override
        public List<DtcReadResult> getDtcResultList(final AbstractFunctionTreeNode forNode) {
            // Relies on the creating factory having run first; after a reset the creating factory
            // is installed again, so this never sees a cleared list.
            return forNode.dtcResults;
        }
    }

    /*
     * DtcResult processor factory used to process DtcResults
     */
    private static class DtcResultsProcessFactory {
        /*
         * By default copy the DtcResult as a DtcReadResult to the DtcReadResultsList.
         */
        public void processDtcResult(final AbstractFunctionTreeNode forNode, final DtcResult dtcResult) {
            final DtcReadResultsListFactory factory = forNode.dtcResultsFactory;
            final List<DtcReadResult> dtcReadResultTList = factory.getDtcResultList(forNode);

            // A copy is stored, so later changes to the incoming result do not reach this node's
            // list.
            dtcReadResultTList.add(dtcResult.getCopyAsDtcReadResult());
        }

        /*
         * By default copy the DtcResults from the DtcContainer to the DtcReadResultsList.
         */
        public void processDtcResults(final AbstractFunctionTreeNode forNode,
                                      final DtcContainer dtcContainer) {
            final List<DtcReadResult> dtcReadResultTList =
                forNode.dtcResultsFactory.getDtcResultList(forNode);

            dtcContainer.copyDtcsAsDtcReadResults(dtcReadResultTList);
        }
    }

    /**
     * Processor class to be used that performs no action
     */
    private static class DtcResultsNullProcessFactory extends DtcResultsProcessFactory {
        /*
         * Perform no operation
         * @see com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.AbstractFunctionTreeNode.DtcResultsProcessFactory#processDtcResult(com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.AbstractFunctionTreeNode, com.pelrelix.ds.gradex.dtcReader.common.DtcResult)
         */
        @Override
        public void processDtcResult(final AbstractFunctionTreeNode forNode, final DtcResult dtcResult) {
            // Perform no action
        }

        /*
         * Perform no operation
         * @see com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.AbstractFunctionTreeNode.DtcResultsProcessFactory#processDtcResults(com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.AbstractFunctionTreeNode, com.pelrelix.ds.gradex.dtcReader.common.DtcContainer)
         */
        @Override
        public void processDtcResults(final AbstractFunctionTreeNode forNode, final DtcContainer dtcContainer) {
            // Perform no action
        }
    }

    private static final DtcReadResultsListFactory CREATE_FACTORY = new DtcReadResultsListFactory();
    private static final DtcReadResultsListFactory CACHED_FACTORY = new DtcReadResultsCachedListFactory();
    private static final DtcResultsProcessFactory PROCESS_DTCRESULTS_FACTORY = new DtcResultsProcessFactory();
    private static final DtcResultsProcessFactory DONOTPROCESS_DTCRESULTS_FACTORY = new DtcResultsNullProcessFactory();

    private TreeNode parent;
    private MessageModel cachedName;
    private int dtcStatus = 0;
    private boolean found = false;
    private boolean fault = false;
    private CCIFunctionItemData cciData;
    private LinkedList<DtcReadResult> dtcResults;
    /**
     * Each node starts with the creating factory, so dtcResults stays null until the first result
     * is processed.
     */
    private DtcReadResultsListFactory dtcResultsFactory = CREATE_FACTORY;
    /**
     * Static, so enabling or disabling collection affects every node at once; status bits are
     * still recorded when collection is off.
     */
    private static DtcResultsProcessFactory dtcResultProcessFactory = PROCESS_DTCRESULTS_FACTORY;

    // Caches the runnable status
    private Boolean runnable;

    public AbstractFunctionTreeNode(final HierarchicalSymptomModel symptom, final TreeNode parent) {
        super(symptom);

        this.parent = parent;
    }

    /**
     * Sets the parent of this node.
     *
     * @param parent
     *            the Parent Node of this Node
     */
    public final void setParent(final TreeNode parent) {
        this.parent = parent;
    }

    @Override
    public final TreeNode getParent() {
        return parent;
    }

    /**
     * The user symptom represented by this node
     *
     * @return the current user symptom
     */
    @Override
    public final HierarchicalSymptomModel getUserSymptom() {
        return (HierarchicalSymptomModel) getGradexObject();
    }

    /**
     * Check if this User Symptom is runnable.
     * The runnable state is cached (if not null it is cached).
     *
     * @return true if this User Symptom has a target component function associated to it, false otherwise.
     */
    @Override
    public final boolean hasNavigationTarget() {
        // The symptom is asked only once; a later change to its runnable state is not seen by this
        // node.
        if (runnable == null) {
            runnable = Boolean.valueOf(isSymptomRunnable(getUserSymptom()));
        }
        return runnable.booleanValue();
    }

    /**
     * Return true if the user symptom is runnable
     *
     * @param symptom
     *            the user symptom to check
     * @return true if the user symptom is runnable
     */
    private static boolean isSymptomRunnable(final HierarchicalSymptomModel symptom) {
        return symptom.isRunnable();
    }

    /**
     * Retrieves the text for this node.
     * Caches the name internally for performance reasons.
     * @see com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode#getNodeText()
     */
    @Override
    public String getNodeText() {
        // cache the name - name is constant therefore save performance by caching the mapped name
        if (cachedName == null) {
            cachedName = getUserSymptom().getName();
        }
        return cachedName.getLocalisedString();
    }

    /**
     * Adds the status of the given DTC result and processes the result.
     */
    public void addDtcResult(final DtcResult dtcResult) {
        // Status is recorded before the result is processed, and it is recorded even when
        // collection is disabled.
        setDtcStatus(dtcResult.getStatus().getStatusAsShort());
        dtcResultProcessFactory.processDtcResult(this, dtcResult);
    }

    /**
     * Adds the combined status of the given container and processes its DTC results.
     */
    public void addDtcResults(final DtcContainer dtcCont) {
        // The container's combined status is ORed in unfiltered, unlike setDtcStatus which keeps
        // only the test-failed bit when it is set.
        setCombinedEcuStatus(dtcCont.getCombinedDtcStatus().getStatusAsShort());
        dtcResultProcessFactory.processDtcResults(this, dtcCont);
    }

    @Override
    public Collection<DtcReadResult> getDtcResults() {
        // Returns a copy so callers cannot change the cached list; null means nothing has been
        // collected since the last reset.
        if (dtcResults != null) {
            return new LinkedList<DtcReadResult>(dtcResults);
        }
        else {
            return null;
        }
    }

    /**
     * Sets the read dtcStatus to a bitValue
     *
     * @param status
     *            the DTC Status to be set
     */
    protected void setDtcStatus(final int status) {
        // if the test failed bit is set, only the test failed bit is recorded
        if ((status & 0x20) == 32) {
            dtcStatus |= 0x20;
        }
        else {
            dtcStatus |= status;
        }
    }

    /**
     * Set the status as combined ECU status. The status is an 'OR' combination of the (ECU) DTC status of the types
     * event and fault.
     *
     * @param status
     *            the combined ECU status.
     */
    protected void setCombinedEcuStatus(final int status) {
        dtcStatus |= status;
    }

    protected void resetDtcStatus() {
        dtcStatus = 0;
        // Restoring the creating factory is needed, otherwise the cached factory would return the
        // null list and the next add would fail.
        dtcResultsFactory = CREATE_FACTORY;
        dtcResults = null;
    }

    /**
     * Retrieves the current DTC status
     *
     * @return all DTC Status bits set to this Function
     */
    @Override
    public int getDtcStatus() {
        return dtcStatus;
    }

    /**
     * Returns the hashcode for this object.
     * The hashcode is defined by the hashcode of the user symptom.
     */
    @Override
    public int hashCode() {
        // Equality and hashing follow the user symptom, so two nodes for the same symptom are
        // equal even with different status or parents.
        return getUserSymptom().hashCode();
    }

    /**
     * Compares two function tree nodes by their user symptoms
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof AbstractFunctionTreeNode)) {
            return false;
        }
        return getUserSymptom().equals(((AbstractFunctionTreeNode) obj).getUserSymptom());
    }

    @Override
    public boolean isFound() {
        return found;
    }

    @Override
    public void setFound(final boolean found) {
        this.found = found;
    }

    @Override
    public Component getNavigationTarget() {
        return getUserSymptom().getFunction();
    }

    @Override
    public boolean hasFault() {
        return fault;
    }

    @Override
    public void setFault(final boolean fault) {
        this.fault = fault;
        // The cast requires the parent to be a FunctionTreeNode or null.
        final FunctionTreeNode parentTreeNode = (FunctionTreeNode) getParent();
        if (fault && parentTreeNode != null) {
            // The parent is marked faulty only when this node is set to true, and that
            // repeats up to the root.
            parentTreeNode.setFault(true);
        }
    }

    @Override
    public CCIFunctionItemData getCCIData() {
        return cciData;
    }

    public void setCCIData(final CCIFunctionItemData cciData) {
        this.cciData = cciData;
    }

    /**
     * Clones the Node
     *
     * @return a clone of this function tree node
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final AbstractFunctionTreeNode clone = (AbstractFunctionTreeNode) super.clone();
        // super.clone already copies this field; the list is copied so the clone and this node do
        // not share one list of results.
        clone.cachedName = cachedName;
        if (dtcResults != null) {
            // Only the list is copied; the DtcReadResult entries are shared. The factory field is
            // copied too, so the clone keeps reusing its own list.
            clone.dtcResults = (LinkedList<DtcReadResult>) dtcResults.clone();
        }
        return clone;
    }

    protected void addNode(final TreeNode node) {
        final Collection children = getChildren();
        children.add(node);
    }

    public static boolean isDtcResultsCollectionEnabled() {
        if (dtcResultProcessFactory == PROCESS_DTCRESULTS_FACTORY) {
            return true;
        }
        else {
            return false;
        }
    }

    public static void setDtcResultsCollectionEnabled(final boolean enabled) {
        // false installs the no-op processor, so later results leave the lists of all nodes
        // unchanged.
        dtcResultProcessFactory = enabled ? PROCESS_DTCRESULTS_FACTORY : DONOTPROCESS_DTCRESULTS_FACTORY;
    }
}
