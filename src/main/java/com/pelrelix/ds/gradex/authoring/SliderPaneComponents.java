/*
 * Builds a panel with a minus button, a horizontal slider and a plus button, so that an actuation
 * value can be chosen in fixed steps between the bean's minimum and maximum. Slider positions are
 * integers, and each one maps to min + position * inc. Each button click or slider release
 * computes that value, shows it rounded in the label, writes it into the preparation and schedules
 * an asynchronous actuation. The executing flag stops a new actuation from starting until the
 * ServiceListener reports back. setAttributes should be called before any actuation runs, and
 * getSliderComponent must run before updateValue, because it fills min, max, inc and slider.
 */
package com.pelrelix.ds.gradex.authoring;

import asam.d.MCDResult;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcGuiUtility;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * @brief This class handles the slider values for actuation
 * 
 */
public class SliderPaneComponents {
	private PresenterValueActuationItem bean;
	private Asam3dSetPreparationsSupport prepSupport;
	private DefaultObserverAttributes observerAttributes;
	private ICAsam3dDiagComPrimitive service;
	private JSlider slider;
	/**
	 * Filled in getSliderComponent. For example, min 0, max 10 and inc 0.5 give slider positions 0
	 * to 20, and an initial value of 2.5 gives position 5.
	 */
	private double inc ;
	private double min ;
	private double max ;
	/**
	 * Set to true before an actuation is scheduled, and set back to false only by ServiceListener
	 * on a result or an exception.
	 */
	private boolean executing=false ;
	/**
	 * Number of fraction digits used for displayed values, taken from setDecimal.
	 */
	private int  decimals=0;
	/**
	 * Value of the BigDecimal.ROUND_HALF_UP rounding mode.
	 */
	private final int  roundingHalfup=4;
	

	
	private static ApplicationLogger logger;

	static {
		logger = ApplicationLogger.getLogger(SliderPaneComponents.class);
	}
	
	
	public SliderPaneComponents(PresenterValueActuationItem bean) {
		prepSupport = new Asam3dSetPreparationsSupport(bean);
		this.bean = bean;
		this.service = bean.getActuatorBean();
		
	}
	
	/**
	 * These attributes are passed to service.execute; if this is never called, null is passed.
	 */
	public void setAttributes(DefaultObserverAttributes attributes) {
		this.observerAttributes = attributes;
	}
	
	/**
	 * @brief creates and handles parts of the SliderComponent
	 * 
	 * @param vLabel Browser Label to update the value for the slider
	 * @param context  of the current presenter
	 * @return slider-panel containing the slider and its down and up buttons
	 */
	public JPanel getSliderComponent(final BrowserLabel vLabel,PresenterContext context) {
		//Flow Layouts to align the components
		FlowLayout flowLeft = new FlowLayout();
		FlowLayout flowRight = new FlowLayout();
		FlowLayout flowMid = new FlowLayout();
		flowLeft.setAlignment(FlowLayout.LEFT);
		flowRight.setAlignment(FlowLayout.RIGHT);
		flowMid.setAlignment(FlowLayout.CENTER);	
		//
		//step 1: MIN, MAX and INC:
		//
		
		inc   = bean.getIncrement();
		min = bean.getMinValueBean().getNominalValue().getAsDouble();
		max = bean.getMaxValueBean().getNominalValue().getAsDouble();
		double init =  0;
		// The stored preparation must parse as a number, or parseDouble throws. The value is
		// clamped into [min, max] and written back, as a float string or truncated to an int; for
		// example, "120" with max 100 becomes 100.
		init = Double.parseDouble(prepSupport.getPreparationAsString());
		    if (init<min) {init = min;} 
		    	else if (init>max) {init = max;}
		//string parameter in Preparations need to be set to float, because string can not be handled as slider value
		if (prepSupport.isFloatParameter())
			{prepSupport.setPreparation(String.valueOf(init));}
		else
			{prepSupport.setPreparation(String.valueOf((int)init));}
		//
		//step 2: Create all the Panels:
		//
		 //the main panel containing their variants of parts
		 JPanel functionalPanel = new JPanel(new GridBagLayout());
		 JPanel downPanel = new JPanel(flowLeft);
		 JPanel valuePanel = new JPanel(new GridBagLayout());
		 JPanel upPanel = new JPanel(flowRight);
		
		 //all transparent
		 downPanel.setOpaque(false);
		 valuePanel.setOpaque(false);
		 upPanel.setOpaque(false);
		
		//
		//step 3: value label
		//
		//get decimals after comma to round up
		setDecimal();
		vLabel.setText(sliderRoundup(Double.toString(init)));
		//
		//step 4: slider
		//
		slider = new JSlider(JSlider.HORIZONTAL,0, (int)((max - min) / inc), (int)((init - min) / inc));
		
		//
		//step 5: buttons
		//
		BrowserButton down = AbstractBrowserFactoryProvider.getFactory().createBrowserIconButton("-");
		BrowserButton up = AbstractBrowserFactoryProvider.getFactory().createBrowserIconButton("+");
	
		
		//
		//step 6:action listener
		//

		
		MouseAdapter downMouseListener = new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				// JSlider keeps its value inside its range, so a minus click at position 0 stays
				// at 0 but still triggers updateValue and an actuation.
				slider.setValue(slider.getValue() - 1);
				String sliderValue = updateValue();
				vLabel.setText(sliderValue);
			}	
		};
		down.addMouseListener(downMouseListener);
		

		MouseAdapter upMouseListener = new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				slider.setValue(slider.getValue() + 1);
				String sliderValue =updateValue();
				vLabel.setText(sliderValue);
			}
		};
		up.addMouseListener(upMouseListener);
		
		MouseAdapter mouseSlider= new MouseAdapter(){
			@Override
			public void mouseReleased(MouseEvent e){
				// The value is applied only when the mouse is released, so a drag sends one
				// actuation rather than one for every intermediate position.
				String sliderValue = updateValue();
				vLabel.setText(sliderValue);
			}
		};
		slider.addMouseListener(mouseSlider);
		// Transparent
		down.setOpaque(false);
		slider.setOpaque(false);
		up.setOpaque(false);
		
		//
		//step 7:collect components
		
		downPanel.add(down);
		valuePanel.add(slider, DtcGuiUtility.createConstraints(0, 0, 1, 1, -1));
		upPanel.add(up);
		functionalPanel.add(downPanel, DtcGuiUtility.createConstraints(0, 0, 0.05, 1, -1));
		functionalPanel.add(valuePanel, DtcGuiUtility.createConstraints(1, 0, 1, -1, -1));
		functionalPanel.add(upPanel, DtcGuiUtility.createConstraints(2, 0, 0.05, -1, -1));
		return  functionalPanel;
	}
	
	private synchronized boolean isExecuting() {
		return this.executing;
	}
	
	private synchronized void setExecuting(boolean executing) {
		this.executing = executing;
	}
	
	private String updateValue() {
		// Example: position 5, inc 0.5 and min 0 give "2.5", which is then rounded to the number
		// of decimals.
		String sliderValue = Double.toString((slider.getValue() * inc )+ min);

		//get the needed decimals to round up
		sliderValue = sliderRoundup(sliderValue);

		if (Float.toString(slider.getValue()) != null) {

			// While an earlier actuation is still pending, only the label changes; the preparation
			// is left alone and no new execution is started.
			if ( ! isExecuting()) {
				setExecuting(true);
				
				// Float parameters get the rounded string, while others get the truncated int, so
				// 2.5 becomes "2".
				if (prepSupport.isFloatParameter())
					{prepSupport.setPreparation(sliderValue);}
				else 
					{prepSupport.setPreparation(Integer.toString((int)((slider.getValue() * inc )+ min)));}
				
				WorkUtilities.runLater(new Runnable() {

					@Override
					public void run() {
						executeActuation();
					}
				}, true);
			}
			
			logger.trace("prepSupport.getPreparation = " + prepSupport.getPreparationAsString());
		}
		return sliderValue;
	}
	
	
	/**
	 * Exceptions thrown by execute are routed to notifyException so that executing is cleared;
	 * without this, the flag would stay true and every later slider move would skip actuation.
	 */
	private void executeActuation() {
		ServiceListener listener = new ServiceListener();
		try {
			service.execute(observerAttributes, listener);
		} catch (Exception e) {
			listener.notifyException(observerAttributes, e);
		}
	}
	
	private final class ServiceListener implements ICAsam3dExecuteAsyncListener {
		public void notifyResult(ObserverAttributes attributes, MCDResult result) {
			logger.debug("Actuation executed with result: " +  result);
			setExecuting(false);

		}
	
		public void notifyException(ObserverAttributes attributes, Exception e) {
			logger.warn("XENTRY.TACTICUI.0001", "Error executing actuation", e);
			setExecuting(false);

		}
	}
	
	/**
	 * @brief get the decimals after the dot to round up the value 
	 */
	private void setDecimal() {
		try {
			String sMin=Double.toString(min),sMax=Double.toString(max),sInc=Double.toString(inc);
			// Counts the characters after '.' in the string forms of inc, max and min, and keeps
			// the largest count. For example, inc 0.25 gives 2, while max "100.0" and min "0.0"
			// give 1 each, so decimals becomes 2.
			decimals=sInc.length()-sInc.indexOf(".")-1;
			int check=sMax.length()-sMax.indexOf(".")-1;
			if (sMin.length()-sMin.indexOf(".")-1 > check) {check=sMin.length()-sMin.indexOf(".")-1;}
			if (check>decimals) {decimals=check;}
			ApplicationLogger.getLogger(this.getClass()).trace("DECIMALS = " + decimals);
		} catch (Exception e ) {
			// If anything fails here, values are shown with no fraction digits.
			decimals=0;
		}
	}
	
	/**
	 * @brief round up number for slider 
	 */
	private String sliderRoundup(String aAmountOne){
		try {
			// Rounds half-up to the stored number of decimals, so "0.30000000000000004" becomes
			// "0.30" when decimals is 2. A string that cannot be parsed is returned unchanged.
			BigDecimal fAmountOne =new BigDecimal(aAmountOne);
			return  fAmountOne.setScale(decimals,roundingHalfup).toString();
		} catch (Exception e ) {

		}
		return aAmountOne;
	}
	
	
}
