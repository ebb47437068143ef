package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintService;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptom;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.ImportInformation;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.AbstractTool;
import com.pelrelix.ds.gradex.tactic.ResultConstrainsProvider;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.StringUtilities;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class implements the Tool <code>CUSTOMER-COMPLAINT-Tool</code>.
 */
public class CustomerComplaintTool extends AbstractTool implements ResultConstrainsProvider {

    /** Property name for the title of the screen.*/
    public static final String PROPERTY_SCREEN_TITLE = "screenTitle";

    /** Property name for the message which is shown if no customer complaints are found. */
    public static final String PROPERTY_NO_COMPLAINT_AVAILABLE = "noComplaintAvailable";

    /** Property name for the hierarchical symptom tree. */
    public static final String PROPERTY_HS_TREE = "hsTree";

    /**
     * Property name for whether the control buttons are hidden on this Tool.
     */
    public static final String PROPERTY_HIDE_CONTROL_BUTTONS = "hideControlButtons";

    /**
     * Result codes returned by getIgnoreResultsConstrains; the shared collection is handed out
     * directly, so callers must not modify it.
     */
    private static final Collection<Integer> RESULT_CONSTRAINTS = new ArrayList<Integer>(1);

    static {
        // The single entry is the value 2; the list is filled once when the class loads.
        RESULT_CONSTRAINTS.add(2);
    }

    /**
     * Uses the tool-specific nucleus, so getNucleus can safely cast to
     * CustomerComplaintToolNucleus.
     */
    @Override
    protected Nucleus createNucleus() {
        return new CustomerComplaintToolNucleus();
    }

    @Override
    public CustomerComplaintToolNucleus getNucleus() {
        // The cast holds because createNucleus always builds a CustomerComplaintToolNucleus.
        return (CustomerComplaintToolNucleus) super.getNucleus();
    }

    /**
     * {@inheritDoc}
     */
    public void execute(TacticContext context, TacticListener listener) throws Exception {
        Presentation p = context.getPresentation();
        // The tool presents itself as the presenter model and completes through the listener
        // passed in, not by returning a result.
        p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
    }

    /** Sets the title of this tool. */
    public void setScreenTitle(Object title) {
        // The nucleus returns the previous value, so the change event carries the real old and new
        // values.
        Object oldValue = getNucleus().setScreenTitle(title);
        firePropertyChange(PROPERTY_SCREEN_TITLE, oldValue, title);
    }

    /** Returns the title of this tool. */
    public Object getScreenTitle() {
        return getNucleus().getScreenTitle();
    }

    /**
     * Returns the reference object for title of symptom tree screen,
     * or <code>null</code> if no reference is set.
     */
    public MessageModel getScreenTitleAsMessageModel() {
        return getRefObject("getScreenTitle", MessageModel.class);
    }

    /** Sets message for no customer complaints available case. */
    public void setNoComplaintAvailable(Object message) {
        Object oldValue = getNucleus().setNoComplaintAvailable(message);
        firePropertyChange(PROPERTY_NO_COMPLAINT_AVAILABLE, oldValue, message);
    }

    /**
     * Returns the reference object for no customer complaints available case,
     * or <code>null</code> if no reference is set.
     */
    public MessageModel getNoComplaintAvailableAsMessageModel() {
        return getRefObject("getNoComplaintAvailable", MessageModel.class);
    }

    /** Returns message for no customer complaints available case. */
    public Object getNoComplaintAvailable() {
        // Reads the same field that setNoComplaintAvailable writes; the getter name on the nucleus
        // is spelled differently.
        return getNucleus().getNoComplaintAvailabe();
    }

    /** Sets the hierarchical symptom tree. */
    public void setHsTree(Object hsTree) {
        Object oldValue = getNucleus().setHsTree(hsTree);
        firePropertyChange(PROPERTY_HS_TREE, oldValue, hsTree);
    }

    /** Returns the hierarchical symptom tree. */
    public Object getHsTree() {
        return getNucleus().getHsTree();
    }

    /**
     * Returns the reference object for the hierarchical symptom tree,
     * or <code>null</code> if no reference is set.
     */
    public HierarchicalSymptomModel getHsTreeAsHierarchicalSymptomModel() {
        return getRefObject("getHsTree", HierarchicalSymptomModel.class);
    }

    /** Sets hideControlButtons property. */
    public void setHideControlButtons(Object hideControlButtons) {
        Object oldValue = getNucleus().setHideControlButtons(hideControlButtons);
        firePropertyChange(PROPERTY_HIDE_CONTROL_BUTTONS, oldValue, hideControlButtons);
    }

    /** Returns hideControlButtons property value. */
    public Object getHideControlButtons() {
        return getNucleus().getHideControlButtons();
    }

    /** Returns if control buttons are hidden on this Tool. */
    public boolean hideControlButtons() {
        Boolean ret = BooleanObjectPropertyDescriptor.getBoolean(this, PROPERTY_HIDE_CONTROL_BUTTONS);
        // A property left unset or unresolvable counts as false, so buttons are shown by default.
        return ret != null ? ret.booleanValue() : false;
    }

    /**
     * Removes Customer Complaint from cache of customer complaints
     * and resets the hierarchical symptom tree.
     * @param cc Customer Complaint.
     */
    public void removeCustomerComplaint(CustomerComplaint cc) {
        // The tree is rebuilt after removal so the removed complaint's symptom is no longer
        // selected.
        getCustomerComplaintsService().removeCustomerComplaint(cc);
        resetHSTree();
    }

    /**
     * Clears the values of the hierarchical symptom tree and selects
     * the symptoms which correspond to the known customer complaints.
     */
    public void resetHSTree() {
        // Without a resolvable tree reference there is nothing to mark, and the method does
        // nothing.
        HierarchicalSymptomModel hsTree = getHsTreeAsHierarchicalSymptomModel();
        if (hsTree == null) {
            return;
        }
        // unselect all symptoms
        hsTree.clearValue();
        // iterate on all known customer complaints within the cache
        for (CustomerComplaint cc : getCustomerComplaints()) {
            // retrieve the list of symptoms to the one which corresponds to the customer complaint
            List<HierarchicalSymptomModel> path = findPathToSymptomWithID(hsTree, cc.getSpassId());
            // Complaints whose id is empty or not found in the tree leave the tree unchanged.
            if (!path.isEmpty()) {
                // get the symptom from the list
                HierarchicalSymptomModel symptom = path.get(path.size() - 1);
                // Only the last path element, the matching symptom itself, is selected; its
                // ancestors stay cleared.
                symptom.setBooleanValue(Boolean.TRUE);
            }
        }
    }

    /** Adds to the cache a given Customer Complaint.
     * @param complaint a given Customer Complaint
     */
    public void addCustomerComplaint(CustomerComplaint complaint) {
        getCustomerComplaintsService().addCustomerComplaint(complaint);
    }

    /** Updates customer complaint in this service.
     * @param complaint a given Customer Complaint
     */
    public void updateCustomerComplaint(CustomerComplaint complaint) {
        getCustomerComplaintsService().updateCustomerComplaint(complaint);
    }

    /** @return all known Customer Complaints. */
    public List<CustomerComplaint> getCustomerComplaints() {
        return getCustomerComplaintsService().getCustomerComplaints();
    }

    /**
     * The service holds the complaint cache; this tool only delegates to it.
     */
    private CustomerComplaintService getCustomerComplaintsService() {
        return getService(CustomerComplaintService.class);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getXmlTag() {
        return "CUSTOMER-COMPLAINT-Tool";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Integer> getIgnoreResultsConstrains() {
        return RESULT_CONSTRAINTS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TacticResult[] getResults() {
        // Returns no results; completion is signalled through the presenter listener instead.
        return new TacticResult[0];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TacticResult getDisabledResult() {
        return null;
    }




    /**
     * Returns the URL of the symptom function based on the provided authored symptom.
     * If an authored symptom has no direct link to a function, the parent authored
     * symptom is requested.
     * @param symptom HierarchicalSymptom
     * @return URL of symptom function
     */
    public static URL getAuthoredSymptomFunctionURL(HierarchicalSymptomModel symptom) {
        HierarchicalSymptom function = symptom.getFunction();
        GrAtom currentSymptom = (GrAtom) symptom;

        // Walks up through symptom ancestors until one has a function; stops at the first one
        // found or when there is no symptom parent.
        while (function == null
                && (currentSymptom = currentSymptom.getParent(HierarchicalSymptomModel.class)) != null) {
            function = ((HierarchicalSymptomModel) currentSymptom).getFunction();
        }

        // Returns null when neither the symptom nor any ancestor has a function.
        return function != null ? ((HierarchicalSymptomModel) function).getUrl() : null;
    }

    /* check if it has no children
     * @param symptom HierarchicalSymptom
     * @return returns true or false.
     */
    public static boolean isLeaf(HierarchicalSymptomModel symptom) {
        // A null symptom is not a leaf; it yields false instead of throwing.
        if (symptom != null && symptom.getChildSymptoms().isEmpty()) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the symptom tree version.
     * @param symptom Symptom
     * @param ctx Context
     * @return symptom tree version 
     */
    public static String getSymptomTreeVersion(HierarchicalSymptomModel symptom, URL ctx) {
        ContainerAtom currentSymptom = (ContainerAtom) symptom;
        // The version is cached per session, so only the first call for a session walks the tree.
        String symptomTreeVersion = ShortTestTool.getSymptomTreeVersion(currentSymptom.getSession());
        if (symptomTreeVersion == null) {
            // walk up to the root symptom
            while (currentSymptom.getParent(HierarchicalSymptomModel.class) != null) {
                // Loops until the topmost symptom, because the import information is read from the
                // root.
                currentSymptom = currentSymptom.getParent(HierarchicalSymptomModel.class);
            }
            ImportInformation ii = currentSymptom
                    .getEnabledContentItem(ImportInformation.class);

            // set version
            ShortTestTool.setSymptomTreeVersion(currentSymptom.getSession(), ii, ctx,
                    currentSymptom.getUrl());
        }
        // Reads again after setting, so this can still be null if the root holds no usable import
        // information.
        return ShortTestTool.getSymptomTreeVersion(currentSymptom.getSession());
    }
    
    /**
     * Finds in given {@code symptom} path to a symptom with a given {@code id}.
     * @param symptom from HierarchicalSymptomModel
     * @param id of symptom
     * @return HierarchicalSymptomModel
     */
    public static List<HierarchicalSymptomModel> findPathToSymptomWithID(HierarchicalSymptomModel symptom, String id) {
        // A null symptom or an empty id always gives an empty list, never null.
        if (symptom != null && !StringUtilities.isEmptyString(id)) {
            // found
            if (id.equals(symptom.getIdentifier())) {
                // A LinkedList is needed because callers cast the result and prepend parents with
                // addFirst.
                LinkedList<HierarchicalSymptomModel> resultList = new LinkedList<HierarchicalSymptomModel>();
                resultList.add(symptom);
                return resultList;
            }
            // lookup in child symptoms
            for (Iterator<?> iterator = symptom.getChildSymptoms().iterator(); iterator.hasNext();) {
                Object object = iterator.next();
                // Depth-first, in child order; the first match found wins, even if the id occurs
                // again later.
                LinkedList<HierarchicalSymptomModel> symptomFound = (LinkedList<HierarchicalSymptomModel>)
                        findPathToSymptomWithID(
                        (HierarchicalSymptomModel) object, id);
                if (!symptomFound.isEmpty()) {
                    // Builds the path root-first: for root A, child B, match C the result is [A,
                    // B, C].
                    symptomFound.addFirst(symptom);
                    return symptomFound;
                }
            }
            // else not found
        }
        // Empty result means not found; callers test isEmpty and never receive null.
        return new LinkedList<HierarchicalSymptomModel>();
    }

    /**
     * Searches the whole tree starting with {@code rootSymptom} with a given {@code searchPattern}.
     * @param rootSymptom start symptom
     * @param searchPattern to search
     * @param discardRootFromResult whether the root symptom is left out of the result
     * @return all path's to a symptoms matching search pattern
     */
    public static List<LinkedList<HierarchicalSymptomModel>> findPathToSymptomWithSearchPattern(
        HierarchicalSymptomModel rootSymptom, Pattern searchPattern, boolean discardRootFromResult) {
        List<LinkedList<HierarchicalSymptomModel>> searchResults = new ArrayList<LinkedList<HierarchicalSymptomModel>>();
        if (rootSymptom != null) {
            // The path stack starts empty and is shared across the whole recursion, so entries are
            // copied before being stored.
            recursive(searchResults, new LinkedList<HierarchicalSymptomModel>(), rootSymptom, searchPattern, discardRootFromResult);
        }
        return searchResults;
    }

    /**
     * Searches the symptom tree structure for the given {@code searchPattern} and collects the resulting paths.
     * @param result Collection to hold the resulting paths
     * @param path stack to hold the way to the current symptom
     * @param symptom where the current search is located
     * @param searchPattern to search
     * @param discardRootFromResult whether the current symptom is left out of the result
     */
    private static void recursive(List<LinkedList<HierarchicalSymptomModel>> result,
            LinkedList<HierarchicalSymptomModel> path, HierarchicalSymptomModel symptom, Pattern searchPattern,
            boolean discardRootFromResult) {
        // When the root is discarded it is neither pushed onto the path nor matched, so paths
        // start at its children.
        if (!discardRootFromResult) {
            path.addLast(symptom);
            // find matches anywhere in the localised name, not only the whole name.
            if (searchPattern.matcher(symptom.getName().getLocalisedString()).find()) {
                // Copies the path because the shared stack keeps changing as the search continues.
                result.add(new LinkedList<HierarchicalSymptomModel>(path));
            }
        }
        for (Iterator<?> it = symptom.getChildSymptoms().iterator(); it.hasNext();) {
            HierarchicalSymptomModel childSymptom = (HierarchicalSymptomModel) it.next();
            // Only the top-level call can discard; descendants are always pushed and matched.
            recursive(result, path, childSymptom, searchPattern, false);
        }
        // Pops this symptom after its subtree; with a discarded root this runs on an empty stack,
        // and pollLast returns null there instead of throwing.
        path.pollLast();
    }
}
