package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.util.Disposable;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Panel to be used to display a text in the middle of the area where Dtcs are displayed 
 * whenever the Dtcs need time to be shown.
 * The text is followed by animated dots for indicating that the tool is not hanging.
 */
public class WaitDtcsPanel extends NoDtcsPanel implements Disposable {

	//animation for indicating an ongoing process
	private String[] dots = {"    ", ".   ", "..  ", "... ", "...."}; 
	private int counter = 0;
	
	private Timer timer;
	
	/**
	 * Constructor of WaitDtcsPanel
	 * @param text the text to be shown on this panel
	 */
	public WaitDtcsPanel(final String text) {
		super(text);
		
		setBackgroundColor(Color.WHITE);
        setBorderThickness(null);
        setTextColor(SwingDeliveryUI.getDefaultTextForeground());
        
        // Every 300 ms the text gets the next dot pattern; with five patterns the cycle repeats
        // every 1.5 s.
        timer = new Timer(300, new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setText(text + dots[counter++]);
				// The counter goes back to 0 after index 4, so dots[counter] never goes out of
				// range.
				if (counter > dots.length - 1) {
					counter = 0;
				}
			}
        });
        timer.start();
	}
	
	public void dispose(){
		// The timer keeps firing until stopped, so dispose must be called when the panel is
		// dropped.
		timer.stop();
	}
}
