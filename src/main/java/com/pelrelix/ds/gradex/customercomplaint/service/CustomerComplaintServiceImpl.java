/*
 * Keeps the current customer complaints and a small availability bit field in the Configuration
 * service, and tells registered listeners when they change. Bit value 1 means complaints are
 * available and 2 means a load is running. loadCustomerComplaints sets the loading bit and passes
 * a listener to a request thread, and that callback clears the bit and merges the complaints that
 * arrived. Adds and updates go through storeCustomerComplaints, which sets the available bit and
 * notifies listeners. Each added, removed or updated complaint is logged through
 * WorkUtilities.runLater, and question and answer texts come from one shared text loader.
 */
package com.pelrelix.ds.gradex.customercomplaint.service;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.customercomplaint.BaseRequestThread;
import com.pelrelix.ds.gradex.customercomplaint.asdi.AsdiRequestThread;
import com.pelrelix.ds.gradex.customercomplaint.portal.service.CustomerComplaintPortalServiceListener;
import com.pelrelix.ds.gradex.dataCollection.LogManuallyData;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.configuration.ConfigurableAdapter;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CustomerComplaintServiceImpl extends AbstractService implements CustomerComplaintService {
    /**
     * This one adapter instance is the first key argument for both configuration values, so every
     * read and write must use it.
     */
    private static final ConfigurableAdapter CONFIG_KEY = new ConfigurableAdapter();
    private static final String CUSTOMER_COMPLAINTS_KEY = "customerComplaints";
    private static final String CUSTOMER_COMPLAINTS_KEY_STATE = "customerComplaintsState";
    private static final String LOG_SYMPTOM_ADDED = "SYMPTOM_ADDED";
    private static final String LOG_SYMPTOM_DELETED = "SYMPTOM_DELETED";
    private static final String LOG_SYMPTOM_UPDATED = "SYMPTOM_UPDATED";
    private static final String LOG_VALUE_SEPARATOR = "|";

    private final CustomerComplaintQATextLoader ccQATextLoader= new CustomerComplaintQATextLoader();
    
    /**
     * Listeners are called in registration order, and duplicates are not filtered, so a listener
     * added twice is notified twice.
     */
    private List<CustomerComplaintServiceListener> listeners = new ArrayList<>();

    @Override
    public void addServiceListener(CustomerComplaintServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeServiceListener(CustomerComplaintServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<CustomerComplaint> getCustomerComplaints() {
        Configuration c = getConfiguration();
        List<CustomerComplaint> complaints = (List<CustomerComplaint>) c.getValue(CONFIG_KEY,
                CUSTOMER_COMPLAINTS_KEY);
        // When nothing is stored yet, a new empty list is returned, and it is stored only if a
        // caller writes it back.
        return complaints != null ? complaints : new ArrayList<>();
    }

    @Override
    public void addCustomerComplaint(CustomerComplaint complaint) {
        List<CustomerComplaint> list = getCustomerComplaints();
        list.add(complaint);
        storeCustomerComplaints(list);
        // log this
        logManually(complaint, LOG_SYMPTOM_ADDED);
    }

    @Override
    public void removeCustomerComplaint(CustomerComplaint complaint) {
        List<CustomerComplaint> list = getCustomerComplaints();
        // remove relies on CustomerComplaint.equals. If nothing matches, the list is still
        // written, listeners are still notified and a deletion is still logged.
        list.remove(complaint);
        Configuration c = getConfiguration();
        c.setValue(CONFIG_KEY, CUSTOMER_COMPLAINTS_KEY, list);

        // if list is now empty, also update state
        if (list.isEmpty()) {
            // Clearing bit 1 with & ~1 keeps the loading bit, so state 3 (available and loading)
            // becomes 2. The bit is cleared only when the list ends up empty.
            int state = getAvailabilityState();
            // remove available-bit
            state &= ~1;
            setAvailabilityState(state);

        }
        notifyListeners();
        // log this
        logManually(complaint, LOG_SYMPTOM_DELETED);
    }

    public int getAvailabilityState() {
        Integer state = (Integer) getConfiguration().getValue(CONFIG_KEY, CUSTOMER_COMPLAINTS_KEY_STATE);
        if (state == null) {
            // 0 state indicates default = no symptom and not loading
            return 0;
        }
        return state;
    }

    private void setAvailabilityState(int newState) {
        getConfiguration().setValue(CONFIG_KEY, CUSTOMER_COMPLAINTS_KEY_STATE, newState);
    }

    private Configuration getConfiguration() {
        return getService(Configuration.class);
    }

    private void notifyListeners() {
        // The state is read once before the loop, so every listener gets the same value even if
        // one of them changes the state while being notified.
        int stateCopy = getAvailabilityState();
        // create a copy to avoid concurrent modifications
        List<CustomerComplaintServiceListener> copy = new ArrayList<>(listeners);
        for (CustomerComplaintServiceListener l : copy) {
            l.serviceStateChanged(stateCopy);
        }
    }

    private void logManually(final CustomerComplaint complaint, final String action) {
        // The log entry is built inside the task passed to runLater, so the complaint's fields are
        // read when that task runs.
        WorkUtilities.runLater(() -> {
            String spass2ID = complaint.getSpassId();
            // If isEmptyString reports the id empty, the entry gets "NO_SYMPTOMID" and the unknown
            // flag is ignored; otherwise an unknown symptom with id "S1" becomes "S1 (UNKNOWN)".
            // The value joins tree version, name and description with "|".
            if (StringUtilities.isEmptyString(spass2ID)) {
                spass2ID = "NO_SYMPTOMID";
            } else if (complaint.isSymptomUnknown()) {
                spass2ID += " (UNKNOWN)";
            }
            LogManuallyData log = new LogManuallyData(null, action + "_" + complaint.getType(),
                    spass2ID, complaint.getSymptomTreeVersion() + LOG_VALUE_SEPARATOR
                            + complaint.getSymptomName() + LOG_VALUE_SEPARATOR + complaint.getDescription());
            writeToLog(log);
        });
    }

    /**
     * Because it is protected and not final, a subclass can override where log entries go.
     */
    protected void writeToLog(LogManuallyData log) {
        ApplicationLogger.getLogger(CustomerComplaintServiceImpl.class).info("XENTRY.TACTICCORE.0048", log);
    }

    @Override
    public void loadCustomerComplaints() throws CustomerComplaintsRetrieveException {
        // The request thread is created before the loading bit is set, so if creation throws, the
        // state stays unchanged.
        BaseRequestThread portal = createRequestThread();
        // Setting bit 2 with |= keeps the available bit, so 1 becomes 3. Listeners are not
        // notified here and see the loading state only at a later notification.
        int state = getAvailabilityState();
        // set "loading"-bit
        state |= 2;
        setAvailabilityState(state);
        portal.loadCustomerComplaintData(new PortalCustomerComplaintListener());
        ApplicationLogger.getLogger(CustomerComplaintServiceImpl.class).debug("Call of Mocked Xentry Portal service, only testing purpose.");
    }

    private BaseRequestThread createRequestThread() throws CustomerComplaintsRetrieveException {
        return new AsdiRequestThread(this);
    }

    @Override
    public void updateCustomerComplaint(CustomerComplaint complaint) {
        List<CustomerComplaint> list = getCustomerComplaints();
        boolean updated = false;
        for (int i = 0; i < list.size(); i++) {
            CustomerComplaint cc = list.get(i);

            // Only a refinable complaint with an equal id is replaced, and it keeps its index. If
            // none matches, the unchanged list is still stored, the available bit is set and
            // listeners are notified, but nothing is logged.
            if (cc.isRefinable() && cc.getId().equals(complaint.getId())) {
                list.remove(i);
                list.add(i, complaint);
                updated = true;
                break;
            }
        }
        storeCustomerComplaints(list);
        // log this
        if (updated) {
            logManually(complaint, LOG_SYMPTOM_UPDATED);
        }
    }

    /**
     * Skips arrived complaints whose type and id match one in the list. Newly added ones join the
     * list right away, so duplicates inside the same batch are skipped too. A non-empty batch is
     * stored and notified even when every entry was a duplicate.
     */
    public void addCustomerComplaints(List<CustomerComplaint> data) {
        // get currently loaded complaints
        List<CustomerComplaint> list = getCustomerComplaints();

        // avoid loading same symptoms twice
        List<CustomerComplaint> toBeLogged = new ArrayList<>();
        for (CustomerComplaint cc : data) {
            if (!ccAlreadyLoaded(cc, list)) {
                list.add(cc);
                toBeLogged.add(cc);
            }
        }

        // add new elements to current data
        if (!data.isEmpty()) {
            storeCustomerComplaints(list);
            // log this
            for (CustomerComplaint cc : toBeLogged) {
                logManually(cc, LOG_SYMPTOM_ADDED);
            }
        }
    }

    // checks whether complaint has same type and id than one in the given
    // complaintsList
    private boolean ccAlreadyLoaded(CustomerComplaint complaint, List<CustomerComplaint> complaintsList) {
        for (CustomerComplaint cc : complaintsList) {
            if (complaint.isSameTypeAs(cc) && cc.getId().equals(complaint.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the available bit even when the stored list is empty, so state 2 becomes 3. Only
     * removeCustomerComplaint clears that bit.
     */
    private void storeCustomerComplaints(List<CustomerComplaint> data) {
        Configuration c = getConfiguration();
        c.setValue(CONFIG_KEY, CUSTOMER_COMPLAINTS_KEY, data);

        int state = getAvailabilityState();
        // set "available"-bit
        state |= 1;

        setAvailabilityState(state);

        notifyListeners();
    }

    private class PortalCustomerComplaintListener implements CustomerComplaintPortalServiceListener {

        @Override
        public void customerComplaintDataArrived(List<CustomerComplaint> data) {
            // after arrival of data, set state to not loading
            int state = getAvailabilityState();
            // Clears the loading bit, so 3 becomes 1. Non-empty data always reaches
            // storeCustomerComplaints, which notifies listeners, and empty data needs the explicit
            // notification below.
            state &= ~2;
            setAvailabilityState(state);

            if (!data.isEmpty()) {
                addCustomerComplaints(data);
            } else {
                // if no data has arrived, state change will not be notified
                // automatically
                notifyListeners();
            }

        }
    }

    @Override
    public String getQuestionTextWithID(String questionID) {
		// The loader reads its text file lazily and reloads it whenever the locale's language
		// differs from the one last loaded.
		return ccQATextLoader.getQuestionText(questionID);
	}

	@Override
	public String getAnswerTextWithID(String answerID) {
		return ccQATextLoader.getAnswerText(answerID);
	}
 
    @Override
    public String getTreeVersion() {
        return ShortTestTool.getSymptomTreeVersion(getSession());
    }

}
