package com.belralix.xentry.logids;

 public final class ShorttestUiLogIDs {

   /**
     * This class holds all LogIDs of the short test UI.
     * The ID's is passed to the log method while doing logging:
     * The first parameter of method log is the log id.
     * 
     * {@code logger.info(SHORTTESTUI0000, "info message");}
     * 
     * This class helps to avoid double and missing id's while
     * keeping a central screen for all used id's.
     *
     * <p>
     * The ID follows following rules:<br>
     * <ul>
     * <li>Are all uppercases without any separating characters
     * <li>Are built by a prefix, a counter and an extension:<br>
     * <ul>
     * <li>The prefix is calculated in following rules:<br>
     * "XENTRY."
     * <ul>
     * <li>XENTRY.
     * </ul>
     * <li>The extension is a slightly description without spaces (best case: log call)
     * </ul>
     * The following table shows the maximal index of each prefix. These
     * must be updated when increasing the number of log IDs!!!
     * </p>
     * <table border=1><tr><td>Prefix</td><td>Max index</td></tr>
     * <tr><td>XENTRY</td><td>0104</td></tr>
     * 
     * </table>
     */
    public final static String SHORTTESTUI0000=
        "XENTRY.SHORTTESTUI.0000";

/**
 * Showget the repair options
 */
public final static String SHORTTESTUI0001=
    "XENTRY.SHORTTESTUI.0001"; /*Showget the repair options*/

/**
 * Showget the repair options minimum one option has to be displayed to make a forwarnkipp possible
 */
public final static String SHORTTESTUI0002=
    "XENTRY.SHORTTESTUI.0002"; /*Showget the repair options minimum one option has to be displayed to make a forwarnkipp possible*/

/**
 * Button Listener: forwarnkipp button pressed
 */
public final static String SHORTTESTUI0003=
    "XENTRY.SHORTTESTUI.0003"; /*Button Listener: forwarnkipp button pressed*/

/**
 * Button Listener: Stop test button pressed
 */
public final static String SHORTTESTUI0004=
    "XENTRY.SHORTTESTUI.0004"; /*Button Listener: Stop test button pressed*/

/**
 * getEntry is empty for key:
 */
public final static String SHORTTESTUI0005=
    "XENTRY.SHORTTESTUI.0005"; /*getEntry is empty for key:*/

/**
 * Thread to update the list is already started
 */
public final static String SHORTTESTUI0006=
    "XENTRY.SHORTTESTUI.0006"; /*Thread to update the list is already started*/

/**
 * Thread to update the list is already stopped
 */
public final static String SHORTTESTUI0007=
    "XENTRY.SHORTTESTUI.0007"; /*Thread to update the list is already stopped*/

/**
 * Thread to update the list is now stopped. But we are stil waiting.
 */
public final static String SHORTTESTUI0008=
    "XENTRY.SHORTTESTUI.0008"; /*Thread to update the list is now stopped. But we are stil waiting.*/

/**
 * Generate the Innerclass with the prgBar
 */
public final static String SHORTTESTUI0009=
    "XENTRY.SHORTTESTUI.0009"; /*Generate the Innerclass with the prgBar*/

/**
 * Generate the error field
 */
public final static String SHORTTESTUI0010=
    "XENTRY.SHORTTESTUI.0010"; /*Generate the error field*/

/**
 * Generate the repair log field
 */
public final static String SHORTTESTUI0011=
    "XENTRY.SHORTTESTUI.0011"; /*Generate the repair log field*/

/**
 * Generates the scroll panel for showing the repair options:: SVT
 */
public final static String SHORTTESTUI0012=
    "XENTRY.SHORTTESTUI.0012"; /*Generates the scroll panel for showing the repair options:: SVT*/

/**
 * SwingShowTestDisplay::repaitTest SVT is empty, only show presence view
 */
public final static String SHORTTESTUI0013=
    "XENTRY.SHORTTESTUI.0013"; /*SwingShowTestDisplay::repaitTest SVT is empty, only show presence view*/

/**
 * Generate the panel for logging the dtc's and the buttons, send this panel to the monitor
 */
public final static String SHORTTESTUI0014=
    "XENTRY.SHORTTESTUI.0014"; /*Generate the panel for logging the dtc's and the buttons, send this panel to the monitor*/

/**
 * Generate the prgBar for the thread check
 */
public final static String SHORTTESTUI0015=
    "XENTRY.SHORTTESTUI.0015"; /*Generate the prgBar for the thread check*/

/**
 * Generate the field and the textarea listener
 */
public final static String SHORTTESTUI0016=
    "XENTRY.SHORTTESTUI.0016"; /*Generate the field and the textarea listener*/

/**
 * can not generate the textfield sp, set to null
 */
public final static String SHORTTESTUI0017=
    "XENTRY.SHORTTESTUI.0017"; /*can not generate the textfield sp, set to null*/

/**
 * Error field listener. Check if we have some remaining DTCs
 */
public final static String SHORTTESTUI0018=
    "XENTRY.SHORTTESTUI.0018"; /*Error field listener. Check if we have some remaining DTCs*/

/**
 * Generate the panel for the dtc and presence view
 */
public final static String SHORTTESTUI0019=
    "XENTRY.SHORTTESTUI.0019"; /*Generate the panel for the dtc and presence view*/

/**
 * Clear all Error description texts, button states and selections
 */
public final static String SHORTTESTUI0020=
    "XENTRY.SHORTTESTUI.0020"; /*Clear all Error description texts, button states and selections*/

/**
 * Show SVT. if SVT is no valid list, do nothing
 */
public final static String SHORTTESTUI0021=
    "XENTRY.SHORTTESTUI.0021"; /*Show SVT. if SVT is no valid list, do nothing*/

/**
 * Generate the list of available repair options
 */
public final static String SHORTTESTUI0022=
    "XENTRY.SHORTTESTUI.0022"; /*Generate the list of available repair options*/

/**
 * Click the button to enable (mouseover) the presence view
 */
public final static String SHORTTESTUI0023=
    "XENTRY.SHORTTESTUI.0023"; /*Click the button to enable (mouseover) the presence view*/

/**
 * Click the button to enable (mouseover) the dtc view
 */
public final static String SHORTTESTUI0024=
    "XENTRY.SHORTTESTUI.0024"; /*Click the button to enable (mouseover) the dtc view*/

/**
 * Get environment data
 */
public final static String SHORTTESTUI0025=
    "XENTRY.SHORTTESTUI.0025"; /*Get environment data*/

/**
 * SwingShorttestDisplay::saveData() Result List is null
 */
public final static String SHORTTESTUI0026=
    "XENTRY.SHORTTESTUI.0026"; /*SwingShorttestDisplay::saveData() Result List is null*/

/**
 * Repair Options data text
 */
public final static String SHORTTESTUI0027=
    "XENTRY.SHORTTESTUI.0027"; /*Repair Options data text*/

/**
 * DTC presence view control
 */
public final static String SHORTTESTUI0028=
    "XENTRY.SHORTTESTUI.0028"; /*DTC presence view control*/

/**
 * DTC Logging view control
 */
public final static String SHORTTESTUI0029=
    "XENTRY.SHORTTESTUI.0029"; /*DTC Logging view control*/

/**
 * SVT data text
 */
public final static String SHORTTESTUI0030=
    "XENTRY.SHORTTESTUI.0030"; /*SVT data text*/

/**
 * Result Logger text view control
 */
public final static String SHORTTESTUI0031=
    "XENTRY.SHORTTESTUI.0031"; /*Result Logger text view control*/

/**
 * Thread Class for updating the textfield
 */
public final static String SHORTTESTUI0032=
    "XENTRY.SHORTTESTUI.0032"; /*Thread Class for updating the textfield*/

/**
 * DTC field listener, check if all DTCs are repaired
 */
public final static String SHORTTESTUI0033=
    "XENTRY.SHORTTESTUI.0033"; /*DTC field listener, check if all DTCs are repaired*/

/**
 * ButtonListener for the forward button
 */
public final static String SHORTTESTUI0035=
    "XENTRY.SHORTTESTUI.0035"; /*ButtonListener for the forward button*/

/**
 * Button Listener, check if we have some remaining DTCs
 */
public final static String SHORTTESTUI0036=
    "XENTRY.SHORTTESTUI.0036"; /*Button Listener, check if we have some remaining DTCs*/

/**
 * Generate the scroll panel for showing the repair options:: table and information text
 */
public final static String SHORTTESTUI0037=
    "XENTRY.SHORTTESTUI.0037"; /*Generate the scroll panel for showing the repair options:: table and information text*/

/**
 * SwingShowTestDisplay::tactic is notifing us about repair time out
 */
public final static String SHORTTESTUI0038=
    "XENTRY.SHORTTESTUI.0038"; /*SwingShowTestDisplay::tactic is notifing us about repair time out*/

/**
 * Generate the scroll panel for showing the repair options:: SVT
 */
public final static String SHORTTESTUI0039=
    "XENTRY.SHORTTESTUI.0039"; /*Generate the scroll panel for showing the repair options:: SVT*/

/**
 * Showget the repair options minimum one option has to be displayed to make a forwarnkipp possible
 */
public final static String SHORTTESTUI0040=
    "XENTRY.SHORTTESTUI.0040"; /*Showget the repair options minimum one option has to be displayed to make a forwarnkipp possible*/

/**
 * getEntry is empty for key:
 */
public final static String SHORTTESTUI0041=
    "XENTRY.SHORTTESTUI.0041"; /*getEntry is empty for key:*/

/**
 * return the listener for the dtc view
 */
public final static String SHORTTESTUI0042=
    "XENTRY.SHORTTESTUI.0042"; /*return the listener for the dtc view*/

/**
 * Exit listener
 */
public final static String SHORTTESTUI0043=
    "XENTRY.SHORTTESTUI.0043"; /*Exit listener*/

/**
 * Returns the panel with the repair options
 */
public final static String SHORTTESTUI0044=
    "XENTRY.SHORTTESTUI.0044"; /*Returns the panel with the repair options*/

/**
 * Returns the panel for the error field
 */
public final static String SHORTTESTUI0045=
    "XENTRY.SHORTTESTUI.0045"; /*Returns the panel for the error field*/

/**
 * SwingShowDisplay::tactic is notifing us about last Dtc repair time out
 */
public final static String SHORTTESTUI0046=
    "XENTRY.SHORTTESTUI.0046"; /*SwingShowDisplay::tactic is notifing us about last Dtc repair time out*/

/**
 * Destructor of Thread UpdateVisibility starts here
 */
public final static String SHORTTESTUI0047=
    "XENTRY.SHORTTESTUI.0047"; /*Destructor of Thread UpdateVisibility starts here*/

/**
 * Destructor must be destroy the GUI and the connection to tactic. For Safety reasons, just wait until we get the information to change the tactic :)
 */
public final static String SHORTTESTUI0048=
    "XENTRY.SHORTTESTUI.0048"; /*Destructor must be destroy the GUI and the connection to tactic. For Safety reasons, just wait until we get the information to change the tactic :)*/

/**
 * Field listener is called. Check if everything is repaired, set error to gray, activate the forwardbutton and stop updateing the data
 */
public final static String SHORTTESTUI0049=
    "XENTRY.SHORTTESTUI.0049"; /*Field listener is called. Check if everything is repaired, set error to gray, activate the forwardbutton and stop updateing the data*/

/**
 * Repair Options data control
 */
public final static String SHORTTESTUI0050=
    "XENTRY.SHORTTESTUI.0050"; /*Repair Options data control*/

/**
 * Error view control
 */
public final static String SHORTTESTUI0051=
    "XENTRY.SHORTTESTUI.0051"; /*Error view control*/

/**
 * Generates the panel for the repair time out
 */
public final static String SHORTTESTUI0052=
    "XENTRY.SHORTTESTUI.0052"; /*Generates the panel for the repair time out*/

/**
 * DTC data text
 */
public final static String SHORTTESTUI0053=
    "XENTRY.SHORTTESTUI.0053"; /*DTC data text*/

/**
 * DTC data text
 */
public final static String SHORTTESTUI0054=
    "XENTRY.SHORTTESTUI.0054"; /*DTC data text*/

/**
 * SwingShowDisplay::tactic is notifing us about repair time out
 */
public final static String SHORTTESTUI0055=
    "XENTRY.SHORTTESTUI.0055"; /*SwingShowDisplay::tactic is notifing us about repair time out*/

/**
 * Export data to tactic
 */
public final static String SHORTTESTUI0056=
    "XENTRY.SHORTTESTUI.0056"; /*Export data to tactic*/

/**
 * Contructor for tractic starts here
 */
public final static String SHORTTESTUI0057=
    "XENTRY.SHORTTESTUI.0057"; /*Contructor for tractic starts here*/

/**
 * Export data to edit case list to tactic
 */
public final static String SHORTTESTUI0058=
    "XENTRY.SHORTTESTUI.0058"; /*Export data to edit case list to tactic*/

/**
 * Constructor for tractic starts here with exportData
 */
public final static String SHORTTESTUI0059=
    "XENTRY.SHORTTESTUI.0059"; /*Constructor for tractic starts here with exportData*/

/**
 * Generate the color list for the error description. Unknown state -> gray, not ok -> red, ok -> green
 */
public final static String SHORTTESTUI0060=
    "XENTRY.SHORTTESTUI.0060"; /*Generate the color list for the error description. Unknown state -> gray, not ok -> red, ok -> green*/

/**
 * Clearing all error descriptions -> set all text to "" and the colour to gray
 */
public final static String SHORTTESTUI0061=
    "XENTRY.SHORTTESTUI.0061"; /*Clearing all error descriptions -> set all text to "" and the colour to gray*/

/**
 * Import data from tactic
 */
public final static String SHORTTESTUI0062=
    "XENTRY.SHORTTESTUI.0062"; /*Import data from tactic*/

/**
 * Import data from tactic
 */
public final static String SHORTTESTUI0063=
    "XENTRY.SHORTTESTUI.0063"; /*Import data from tactic*/

/**
 * Import data from tactic of the availsrepops
 */
public final static String SHORTTESTUI0064=
    "XENTRY.SHORTTESTUI.0064"; /*Import data from tactic of the availsrepops*/

/**
 * Import data from tactic of the DtcText
 */
public final static String SHORTTESTUI0065=
    "XENTRY.SHORTTESTUI.0065"; /*Import data from tactic of the DtcText*/

/**
 * Import data from tactic of the Svt data
 */
public final static String SHORTTESTUI0066=
    "XENTRY.SHORTTESTUI.0066"; /*Import data from tactic of the Svt data*/

/**
 * IMport data from tactic of the ready for repair text
 */
public final static String SHORTTESTUI0067=
    "XENTRY.SHORTTESTUI.0067"; /*IMport data from tactic of the ready for repair text*/

/**
 * Import data from tactic of the usedTestTime
 */
public final static String SHORTTESTUI0068=
    "XENTRY.SHORTTESTUI.0068"; /*Import data from tactic of the usedTestTime*/

/**
 * Tactic is finished
 */
public final static String SHORTTESTUI0069=
    "XENTRY.SHORTTESTUI.0069"; /*Tactic is finished*/

/**
 * Thread to update the list is already started
 */
public final static String SHORTTESTUI0070=
    "XENTRY.SHORTTESTUI.0070"; /*Thread to update the list is already started*/

/**
 * Thread to update the list is now started
 */
public final static String SHORTTESTUI0071=
    "XENTRY.SHORTTESTUI.0071"; /*Thread to update the list is now started*/

/**
 * Thread to update the list is already stopped
 */
public final static String SHORTTESTUI0072=
    "XENTRY.SHORTTESTUI.0072"; /*Thread to update the list is already stopped*/

/**
 * Thread to update the list is now stopped
 */
public final static String SHORTTESTUI0073=
    "XENTRY.SHORTTESTUI.0073"; /*Thread to update the list is now stopped*/

/**
 * Thread to update the list is now stopped
 */
public final static String SHORTTESTUI0074=
    "XENTRY.SHORTTESTUI.0074"; /*Thread to update the list is now stopped*/

/**
 * Thread to update the list is now starting
 */
public final static String SHORTTESTUI0075=
    "XENTRY.SHORTTESTUI.0075"; /*Thread to update the list is now starting*/

/**
 * At least on Error widt 0 is comming
 */
public final static String SHORTTESTUI0076=
    "XENTRY.SHORTTESTUI.0076"; /*At least on Error widt 0 is comming*/

/**
 * Thread started. ready to work
 */
public final static String SHORTTESTUI0077=
    "XENTRY.SHORTTESTUI.0077"; /*Thread started. ready to work*/

/**
 * Thread finished. ready to work
 */
public final static String SHORTTESTUI0078=
    "XENTRY.SHORTTESTUI.0078"; /*Thread finished. ready to work*/

/**
 * Thread finished. ready to work
 */
public final static String SHORTTESTUI0079=
    "XENTRY.SHORTTESTUI.0079"; /*Thread finished. ready to work*/

/**
 * Get Test IDs
 */
public final static String SHORTTESTUI0080=
    "XENTRY.SHORTTESTUI.0080"; /*Get Test IDs*/

/**
 * Import data from tactic of the Rdr*/
public final static String SHORTTESTUI0081=
    "XENTRY.SHORTTESTUI.0081"; /*Import data from tactic of the Rdr*/

/**
 * Generates the scroll panel for showing the repair options:: SVT
 */
public final static String SHORTTESTUI0083=
    "XENTRY.SHORTTESTUI.0083"; /*Generates the scroll panel for showing the repair options:: SVT*/

/**
 * This is a unique id of the dialog ShortTestDisplay, it is used to keep the size and position of the dialog across sessions
 */
public final static String SHORTTESTUI0084=
    "XENTRY.SHORTTESTUI.0084"; /*This is a unique id of the dialog ShortTestDisplay, it is used to keep the size and position of the dialog across sessions*/

/**
 *  IMport data from tactic of the ready for repair text
 */
public final static String SHORTTESTUI0085=
    "XENTRY.SHORTTESTUI.0085"; /* IMport data from tactic of the ready for repair text*/

/**
 * bounds Invalid
 */
public final static String SHORTTESTUI0086=
    "XENTRY.SHORTTESTUI.0086"; /*bounds Invalid*/

/**
 *  Field listener is called. Check if everything is repaired, set error to gray, activate the forward button and stop updateing the data
 */
public final static String SHORTTESTUI0087=
    "XENTRY.SHORTTESTUI.0087"; /* Field listener is called. Check if everything is repaired, set error to gray, activate the forward button and stop updateing the data*/

/**
 *  At least one Error widt 0 is comming
 */
public final static String SHORTTESTUI0088=
    "XENTRY.SHORTTESTUI.0088"; /* At least one Error widt 0 is comming*/

/**
 * setSessions
 */
public final static String SHORTTESTUI0089=
    "XENTRY.SHORTTESTUI.0089"; /*setSessions*/

/**
 * ClellBuilderService has been notified of unhandled exception:
 */
public final static String SHORTTESTUI0090=
    "XENTRY.SHORTTESTUI.0090"; /*ClellBuilderService has been notified of unhandled exception:*/

/**
 * Display the null panel
 */
public final static String SHORTTESTUI0091=
    "XENTRY.SHORTTESTUI.0091"; /*Display the null panel*/

/**
 * JobCard support, not available
 */
public final static String SHORTTESTUI0092=
    "XENTRY.SHORTTESTUI.0092"; /*JobCard support, not available*/

/**
 * ShorttestDisplayMsgs, JobCard has been detected
 */
public final static String SHORTTESTUI0093=
    "XENTRY.SHORTTESTUI.0093"; /*ShorttestDisplayMsgs, JobCard has been detected*/

/**
 * JobCard support, indexToShow into Job card pressed
 */
public final static String SHORTTESTUI0094=
    "XENTRY.SHORTTESTUI.0094"; /*JobCard support, indexToShow into Job card pressed*/

/**
 * JobCard support, indexToShow into Job card supported
 */
public final static String SHORTTESTUI0095=
    "XENTRY.SHORTTESTUI.0095"; /*JobCard support, indexToShow into Job card supported*/

/**
 * Listener Exit has not been pressed
 */
public final static String SHORTTESTUI0096=
    "XENTRY.SHORTTESTUI.0096"; /*Listener Exit has not been pressed*/

/**
 * Exit pressed, set isPermissionToRest=true
 */
public final static String SHORTTESTUI0097=
    "XENTRY.SHORTTESTUI.0097"; /*Exit pressed, set isPermissionToRest=true*/

/**
 * Exit pressed, set isPermissionToRest=false
 */
public final static String SHORTTESTUI0098=
    "XENTRY.SHORTTESTUI.0098"; /*Exit pressed, set isPermissionToRest=false*/

/**
 * Exit pressed, set isPermissionToRest=false
 */
public final static String SHORTTESTUI0099=
    "XENTRY.SHORTTESTUI.0099"; /*Exit pressed, set isPermissionToRest=false*/

/**
 * Exit pressed by scripted ClientDisplayPanel.actionPerformed(e)
 */
public final static String SHORTTESTUI0100=
    "XENTRY.SHORTTESTUI.0100"; /*Exit pressed by scripted ClientDisplayPanel.actionPerformed(e)*/

/**
 * The evaluation is going on, please wait
 */
public final static String SHORTTESTUI0101=
    "XENTRY.SHORTTESTUI.0101"; /*The evaluation is going on, please wait*/

/**
 * KeyBindings
 */
public final static String SHORTTESTUI0102=
    "XENTRY.SHORTTESTUI.0102"; /*KeyBindings*/

/**
 * SHIFT F10
 */
public final static String SHORTTESTUI0103=
    "XENTRY.SHORTTESTUI.0103"; /*SHIFT F10*/

/**
 * CMD showJobCard pressed
 */
public final static String SHORTTESTUI0104=
    "XENTRY.SHORTTESTUI.0104"; /*CMD showJobCard pressed*/

     /**
      * The private constructor, together with the final class modifier, means the class cannot be
      * instantiated or subclassed from outside. It exists only as a holder of the constants above,
      * and no instance state is ever needed.
      */
     private ShorttestUiLogIDs() {
         // to enforce that it will never be instanciated.
       }
       


}
