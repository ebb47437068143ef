package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.util.workmanager.WorkManagerListener;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Class to watch the progress of a work manager and indicate busy when the
  * work manager exceeds a certain busy time.  The frame containing the
  * component concerned gets a glass pane showing an hourglass image when the
  * work remains busy for more than a predetermined time period.
  *
  */
public class BusyIndicator
    implements java.awt.event.ActionListener, WorkManagerListener, Disposable
{
    /** Number of milliseconds that a WorkManager must be busy before
      * it is displayed as such */
    private static final int BUSY_DELAY = 750;
    /**
     * Used only to find the enclosing JFrame whose glass pane is swapped.
     */
    private final Component component;
    private Component oldGlassPane;
    private JPanel busyPanel;
    private javax.swing.Timer busyTimer;

    public BusyIndicator(Component component) {
        super();
        this.component = component;
    }

    /** Called when the work manager becomes busy
      *
      * @param busy  true if the work manager is in use, false if not.
      */
    public void workManagerBusy( boolean busy )
    {
        if(busy == true)
        {
            // Each busy report stops any earlier timer and starts a new one-shot timer, so only
            // one is ever pending.
            cleanUpTimer();
            busyTimer = new javax.swing.Timer(BUSY_DELAY, this);
            busyTimer.setRepeats(false);
            busyTimer.start();
        }
    }

    /** Called when the work manager becomes idle */
    public void workManagerIdle()
    {
        // Glass pane restoration runs on the event thread, while the timer is cancelled on the
        // calling thread.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                final JFrame frame = BusyIndicator.this.getFrame();
                // oldGlassPane is set only after the delay has fired, so short busy periods show
                // nothing to undo.
                if(frame != null && oldGlassPane != null)
                {
                    getBusyPanel().setVisible(false);
                    frame.setGlassPane(oldGlassPane);
                    oldGlassPane = null;
                }
            }});
        if(busyTimer != null)
        {
            cleanUpTimer();
        }
    }
    
    public void actionPerformed(ActionEvent evt) 
    {
    	JFrame frame = this.getFrame();
        if(frame != null)
        {
            // Restored by workManagerIdle once the work ends.
            oldGlassPane = frame.getGlassPane();
            frame.setGlassPane(getBusyPanel());
            getBusyPanel().setVisible(true);
        }
        
        // Drops the timer after it fires, so a later idle call has nothing to cancel.
        cleanUpTimer();
    }

    private void cleanUpTimer() {
        try
        {
            // A null timer throws here, and the catch below swallows it.
            busyTimer.removeActionListener(this);
            busyTimer.stop();
            busyTimer = null;
        }
        catch(NullPointerException ex)
        {
            // Just ignore this, it just means we have not started the timer.
        }
    }

    private JPanel getBusyPanel()
    {
        if(busyPanel == null)
        {
            // Created lazily and reused; transparent so only the centred hourglass covers the
            // frame.
            busyPanel = new JPanel(new BorderLayout());
            busyPanel.setOpaque(false);
            ImageIcon hourGlass = new ImageIcon(getClass().getResource("hourglass.gif"));
            busyPanel.add(new JLabel(hourGlass), BorderLayout.CENTER);
        }
        
        return busyPanel;
    }

    public void dispose() {
        workManagerIdle();
    }

    private JFrame getFrame() {
        // Null when the component is not inside a JFrame; neither caller acts on the glass pane
        // then.
        return (JFrame )SwingUtilities.getAncestorOfClass(JFrame.class, component);
    }
}
