package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintService;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintServiceListener;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticSupport;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.net.URL;
import java.util.LinkedList;

/**
 * The CustomerComplaintLoaderTactic class enables the user to load the Customer Complaints from the CC Store and bind
 * the authored Hierarchical Symptom Model (HSM) tool's node with the CC Store's symptoms. This is done to map related
 * functions of a Customer Complaint to a HSM node.
 */
public class CustomerComplaintLoaderTactic extends TacticSupport
{

  /**
   * Name of the customer complaint tool property.
   */
  public static final String CUSTOMER_COMPLAIN_TOOL_PROPERTY = "customerComplaintTool";
  /**
   * The logger.
   */
  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CustomerComplaintLoaderTactic.class);

  /**
   * Service that loads the data from the CC Store service.
   */
  private CustomerComplaintService service;

  /**
   * Executes the tactic.
   *
   * @param context  The tactic context.
   * @param listener The listener that will be informed about the execution of the tactic.
   * @throws Exception If the tactic fails.
   */
  @Override
  public void execute(final TacticContext context, final TacticListener listener) throws Exception
  {
    // The service is stored in a field because the listener below uses it to unregister itself.
    this.service = getSession().getService(CustomerComplaintService.class);
    CustomerComplaintTool tool = getCustomerComplaintToolAsTool();

    // Runs before loading starts so the symptom tree version is resolved against the authored tree
    // and the tactic URL.
    if (tool != null)
    {
      CustomerComplaintTool.getSymptomTreeVersion(tool.getHsTreeAsHierarchicalSymptomModel(), getUrl());
    }

    this.service.addServiceListener(new CustomerComplaintServiceListener()
    {

      // The listener detaches itself after the first state without bit 2, so it reacts to at most
      // one final state.
      @Override
      public void serviceStateChanged(final int newState)
      {
        // state bit 2: keep listening, bit 1: complaints loaded
        if ((newState & 2) == 2)
        {
          return;
        }
        // Complaints are mapped only if bit 1 is set; a final state without it just removes the
        // listener.
        if ((newState & 1) == 1)
        {
          updateComplaints();
        }

        CustomerComplaintLoaderTactic.this.service.removeServiceListener(this);
      }

    });

    this.service.loadCustomerComplaints();
    // The tactic completes at once and does not wait for the complaints; mapping happens later
    // through the listener.
    listener.tacticComplete(this.defaultResult);
  }

  /**
   * Subscribes the FOSS Spassid and tries to find a relation to the authored FDIS functions. If a relation is found the
   * User/SystemEnvironment will see the relation in the compact view via the InProgressComponent.
   */
  protected void updateComplaints()
  {
    // Get tool from the property
    final CustomerComplaintTool tool = getCustomerComplaintToolAsTool();

    if (tool != null)
    {

      for (final CustomerComplaint cc : this.service.getCustomerComplaints())
      {
        // A complaint is skipped if it already has a URL, is not to be mapped, or has no SPASS ID,
        // which is the search key.
        if (cc.getFunctionUrl() == null && cc.mapFunction() && !StringUtilities.isEmptyString(cc.getSpassId()))
        {

          // Find authored FDIS function of complaint by spassid.
          WorkUtilities.runLater(new Runnable()
          {

            // Each lookup is queued separately through WorkUtilities.runLater, so every search and
            // its model changes run off the listener's call.
            @Override
            public void run()
            {
              findFunctionUrl(cc, tool);
            }
          });
        }
      }
    }
    else
    {
      LOGGER.warn("XENTRY.TACTICCORE.0060",
          "No CustomerComplaintTool authored, symptoms cannot be processed correctly");
    }
  }

  /**
   * Creates the corresponding Nucleus class for the TACTIC model class.
   *
   * @return CustomerComplaintLoaderTacticNucleus
   */
  @Override
  protected Nucleus createNucleus()
  {
    // Links this tactic to the nucleus that holds and persists the tool reference.
    return new CustomerComplaintLoaderTacticNucleus();
  }

  /**
   * Gets the Nucleus class for this model class.
   *
   * @return CustomerComplaintLoaderTacticNucleus
   */
  @Override
  public CustomerComplaintLoaderTacticNucleus getNucleus()
  {
    return (CustomerComplaintLoaderTacticNucleus) super.getNucleus();
  }

  /**
   * Gets the CustomerComplaintTool object reference.
   *
   * @return Object
   */
  public Object getCustomerComplaintTool()
  {
    return getNucleus().getCustomerComplaintTool();
  }

  /**
   * Get an authored CustomerComplaintTool object as tool.
   *
   * @return CustomerComplaintTool
   */
  public CustomerComplaintTool getCustomerComplaintToolAsTool()
  {
    // Resolves the stored reference into a tool; updateComplaints treats a null result as "not
    // authored".
    return getRefObject(getCustomerComplaintTool(), CustomerComplaintTool.class);
  }

  /**
   * Sets the CustomerComplaintTool object.
   *
   * @param tool Object
   */
  public void setCustomerComplaintTool(final Object tool)
  {
    // The nucleus setter returns the old value, which serves as the old value of the property
    // change event.
    firePropertyChange(CUSTOMER_COMPLAIN_TOOL_PROPERTY, getNucleus().setCustomerComplaintTool(tool), tool);
  }

  /**
   * Gets the XML tag of the class.
   *
   * @return String
   */
  @Override
  public String getXmlTag()
  {
    return "LOAD-CUSTOMER-COMPLAINT";
  }

  /**
   * Tries to find a symptom url in the authored symptomtree for a customercomplaint. If one is found, the url wil be
   * saved in the customercomplaint object. If not, the flag symptomUnknown will be set true.
   *
   * @param customerComplaint the customercomplaint on which the url must be found
   * @param aTool             the authored symptom tool, which contains the symptomtree
   */
  private void findFunctionUrl(final CustomerComplaint customerComplaint, final CustomerComplaintTool aTool)
  {
    String spassId = customerComplaint.getSpassId();
    long start = System.currentTimeMillis();
    try
    {
      // First fetch the path to the symptom from tool
      final LinkedList<HierarchicalSymptomModel> symptomList = (LinkedList<HierarchicalSymptomModel>) CustomerComplaintTool
          .findPathToSymptomWithID(aTool.getHsTreeAsHierarchicalSymptomModel(), spassId);

      // An empty path means no symptom in the tree has this SPASS ID.
      if (!symptomList.isEmpty())
      {
        // The last element of the path is the symptom itself.
        final HierarchicalSymptomModel symptom = symptomList.getLast();

        // set the path from the symptom up to the root
        setPath(customerComplaint, symptom);

        // update complaint with url
        URL url = CustomerComplaintTool.getAuthoredSymptomFunctionURL(symptom);
        customerComplaint.setFunctionUrl(url);

        // activate the symptom in the tool
        symptom.setBooleanValue(Boolean.TRUE);
      }
      else
      {
        // The unknown flag is set so that this complaint does not look as if its lookup never ran.
        customerComplaint.setSymtomUnknown(true);
      }
    }
    finally
    {
      // The time is logged in the finally block, so it is recorded even when the lookup throws.
      LOGGER.debug("found URL in " + (System.currentTimeMillis() - start) + "ms");
    }
  }

  /**
   * Sets the current symptoms as path on the customer complaint.
   *
   * @param customerComplaint the customer complaint on which the path must be set
   * @param aSymptom          the symptom of which the path must be found
   */
  private void setPath(final CustomerComplaint customerComplaint, final HierarchicalSymptomModel aSymptom)
  {
    HierarchicalSymptomModel symptom = aSymptom;

    LinkedList<String> path = new LinkedList<>();

    // build the path
    while (true)
    {
      // Walks up until a node has no HierarchicalSymptomModel parent; that root's name is left out
      // of the path.
      HierarchicalSymptomModel parent = (HierarchicalSymptomModel) ((GrAtom) symptom)
          .getParent(HierarchicalSymptomModel.class);
      if (parent == null)
      {
        break;
      }
      // Adding at the front gives root-to-leaf order, e.g. for A > B > C with A the root, the path
      // is ["B", "C"].
      path.addFirst(symptom.getName().getLocalisedString());
      symptom = parent;
    }

    // set the path to the complaint
    customerComplaint.setPath(path.stream().toArray(String[]::new));
  }
}
