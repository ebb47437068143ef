package com.pelrelix.ds.gradex.quantity;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.authoring.QuantityObserverBean;
import com.pelrelix.ds.gradex.authoring.QuantityObserverBeanChild;
import com.pelrelix.ds.gradex.authoring.quantity.ConverterBean;
import com.pelrelix.ds.gradex.authoring.quantity.ResultProcessor;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.features.MutableResource;
import com.pelrelix.ds.gradex.diagTree.TacticNode;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.Trigger;
import com.pelrelix.ds.gradex.interactor.TriggerLockedException;
import com.pelrelix.ds.gradex.interactor.observer.QuantityListener;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.protocol.QuantityObserverAttributes;
import com.pelrelix.ds.gradex.service.configuration.Configurable;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticSupport;
import com.pelrelix.ds.quantity.Converter;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityType;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Map;

/**
 * A Tactic to calculate a quantity value that is dependent on a value passed in
 * by a QuantityObserverBean.
 */
public class QuantityCalculator extends TacticSupport implements QuantityObserverBean, QuantityObserverBeanChild, ResultProcessor, Configurable {

	/** My property name: Alogrithm ID. */
	public static final String PROPERTY_ALOGRITHM_ID = "alogrithmId";
	
	/** My property name: Alogrithm IDs. Read only */
	public static final String PROPERTY_ALOGRITHM_IDS = "alogrithmIds";
	
	/** My property name: Quantity observation. */
	public static final String PROPERTY_QUANTITY_OBSERVATION = "quantityObservation";

	/** My property name: Quantity A. */
	public static final String PROPERTY_QUANTITY_A = "quantityA";
	
	/** My property name: Quantity B. */
	public static final String PROPERTY_QUANTITY_B = "quantityB";
	
	/**
	 * Refresh flags are Boolean objects, so null means not set and is treated like false.
	 */
	public static final String PROPERTY_REFRESH_A_ENABLED = "refreshAEnabled";
	
	public static final String PROPERTY_REFRESH_B_ENABLED = "refreshBEnabled";
	
	/** The key for the property change listener. */
	private static final String CONFIG_KEY_LISTENER = "propertyChangeListener"; //$NON-NLS-1$	
		
	/** Class ID for class. */
	private static final int CLSID = 4379; 
	
	/** Logger instance. */
	private ApplicationLogger loggerCache;
	
	/**
	 * Method for fast logger access.
	 * 
	 * @return Logger instance.
	 */	
	private ApplicationLogger getLogger() {
		if (loggerCache == null)
			loggerCache = ApplicationLogger.getLogger(QuantityCalculator.class);
		return loggerCache;
	}
	
	/** @return a new QuantityCalculatorNucleus. */
	protected Nucleus createNucleus() {
		return new QuantityCalculatorNucleus();
	}
	

	/** Convenience accessor. */
	private QuantityCalculatorNucleus getMyNucleus() {
		return (QuantityCalculatorNucleus) getNucleus();
	}

	/** @return QUANTITY-CALCULATOR. */ 
	public String getXmlTag() {
		return "QUANTITY-CALCULATOR";
	}

	/**
	 * Return the parent object as type QuantityObserverBean.
	 *
	 * @return QuantityObserverBean from the parent of this object.
	 */
	protected QuantityObserverBean getParentQuantityObserverBean() {
		return (QuantityObserverBean) getParent(QuantityObserverBean.class);
	}

	/**
	 * Return the parent object as type QuantityValueObject.
	 *
	 * @return QuantityValueObject from the parent of this object.
	 */
	protected QuantityValueObject getParentQuantityValueObject() {
		return (QuantityValueObject) getParent(QuantityValueObject.class);
	}

	/**
	 * @see com.pelrelix.ds.gradex.authoring.QuantityObserverBeanChild#getComparison()
	 */
	public int getComparison() {
		QuantityObservation ob = getQuantityObservation();
		// Integer.MAX_VALUE is returned when the parent supplies no observation.
		if (ob == null)
			return Integer.MAX_VALUE;
		return ob.getComparison();
	}

	/**
	 * @see com.pelrelix.ds.gradex.authoring.QuantityObserverBeanChild#getObservationRange()
	 */
	public Quantity getObservationRange() {
		return null;
	}
	/**
	 * @see com.pelrelix.ds.gradex.authoring.QuantityObserverBeanChild#getQuantityConverterBeans()
	 */
	public ConverterBean[] getQuantityConverterBeans() {
		return new ConverterBean[0];
	}

	/**
	 * @see com.pelrelix.ds.gradex.authoring.QuantityObserverBeanChild#getQuantityConverters()
	 */
	public Converter[] getQuantityConverters() {
		return new Converter[0];
	}
	
	/**
	 * @see com.pelrelix.ds.gradex.authoring.QuantityObserverBean#getQuantityObservation()
	 */
	public QuantityObservation getQuantityObservation() {
		QuantityObserverBean quantityObserverBean = getParentQuantityObserverBean();
		if (quantityObserverBean != null) {
			// Stays null if the parent observation is null, and that null is also stored in the
			// listener.
			QuantityObservation quantityObservation = null;
			
			// Get the observation from our parent.
			QuantityObservation observation = quantityObserverBean.getQuantityObservation();
			if (observation != null)
				quantityObservation = getMyQuantityObservation(observation);
			
			// Call property change listener.
			// Note: this is used to make sure the last (changed) observation is stored in the quantity observation.
			// Note: in its listener the property change event must be fired with getMyQuantityObservation(observation)
			ForwardingPropertyChangeListener listener = getPropertyChangeListener(); 
			// Syncs the forwarding listener's old value with what is returned here, so the next
			// event fires with the value the caller last saw.
			if (listener != null)
				listener.setOldValue(quantityObservation);
			
			// Return the observation calculated. Note: this observation must be the same as in the property change listener
			// for this method the caller needs to add his listener to me to work properly!!!
			return quantityObservation;
		}
		return null;
	}
	
	/**
	 * Wraps the calculated quantity with the original attributes and comparison; a calculation
	 * failure becomes an error observation instead of propagating.
	 */
	private QuantityObservation getMyQuantityObservation(QuantityObservation quantityObservation) {
		try {
			Quantity calculation = calculate(quantityObservation.getQuantity());
			return new QuantityObservation(calculation, 
				quantityObservation.getAttributes(),
				quantityObservation.getComparison());
		}
		catch (Exception e) {
			return new QuantityObservation(quantityObservation.getAttributes(), e);
		}

	}

	/**
	 * @see com.pelrelix.ds.gradex.authoring.QuantityObserverBean#observe(com.pelrelix.ds.gradex.interactor.ObserverAttributes, com.pelrelix.ds.gradex.interactor.observer.QuantityListener)
	 */
	public void observe(ObserverAttributes attributes, QuantityListener listener) {
		getQuantityObserverBeanNeverNull().observe(attributes, listener);
	}

	/**
	 * @see com.pelrelix.ds.gradex.authoring.QuantityObserverBean#observeAndWait(com.pelrelix.ds.gradex.interactor.ObserverAttributes)
	 */
	public QuantityObservation observeAndWait(ObserverAttributes attributes) throws Exception {
		return getQuantityObserverBeanNeverNull().observeAndWait(attributes);
	}

	/** @see com.pelrelix.ds.gradex.base.Base#getDefaultName() */  
	public MessageModel getDefaultName() {
		QuantityValueObject quantityValueObject = getQuantityValueObject();
		if (quantityValueObject != null) {
			return Base.getName(quantityValueObject);
		}
		return super.getDefaultName();
	}

	/** @see com.pelrelix.ds.gradex.base.Base#getDefaultDescription() */  
	public MessageModel getDefaultDescription() {
		QuantityValueObject quantityValueObject = getQuantityValueObject();
		if (quantityValueObject != null) {
			return Base.getDescription(quantityValueObject);
		}
		return super.getDefaultDescription();
	}

	/** @return the design description of the parent value object if present, else the default one. */  
	public String getDesignDescription(int depth) {
		QuantityValueObject quantityValueObject = getQuantityValueObject();
		if (quantityValueObject != null) {
			return ((GrAtom) quantityValueObject).getDesignDescription(depth);
		}
		return super.getDesignDescription(depth);
	}

	/** @return a quantity observer bean */
	private QuantityObserverBean getQuantityObserverBeanNeverNull() {
		QuantityObserverBean quantityObserverBean = getParentQuantityObserverBean();
		if (quantityObserverBean == null)
			throw new RuntimeException("Error getting QuantityObserverBean");
		return quantityObserverBean;
	}

	/** @return the parent quantity value object, or null */
	private QuantityValueObject getQuantityValueObject() {
		return (QuantityValueObject) getParent(QuantityValueObject.class);
	}

	/** @return the parent quantity value object, never null */
	private QuantityValueObject getQuantityValueObjectNeverNull() {
		QuantityValueObject quantityValueObject = getQuantityValueObject();
		if (quantityValueObject == null)
			throw new RuntimeException("Error getting  QuantityObserverBean");
		return quantityValueObject;
	}

	/** @see com.pelrelix.ds.gradex.interactor.observer.Observer#relinquishTrigger(Object) */
	public void relinquishTrigger(Object attribute) {
		getQuantityObserverBeanNeverNull().relinquishTrigger(attribute);
	}

	/** @see com.pelrelix.ds.gradex.interactor.observer.Observer#requestTrigger(Class, com.pelrelix.ds.gradex.interactor.ObserverAttributes, Object) */
	public Trigger requestTrigger(
		Class triggerType,
		ObserverAttributes attributes,
		Object waiter)
		throws TriggerLockedException {

		return getQuantityObserverBeanNeverNull().requestTrigger(
			triggerType,
			attributes,
			waiter);
	}

	/** @see com.pelrelix.ds.gradex.quantity.QuantityValueObject#getQuantityValueAsType(QuantityType) */
	public Quantity getQuantityValueAsType(QuantityType qt) {
		return getQuantityValueObjectNeverNull().getQuantityValueAsType(qt);
	}

	/** @see com.pelrelix.ds.gradex.quantity.QuantityValueObject#getQuantityType() */
	public QuantityType getQuantityType() {
		return getQuantityValueObjectNeverNull().getQuantityType();
	}

	/** @see com.pelrelix.ds.gradex.quantity.QuantityValueObject#getQuantityValue() */
	public Quantity getQuantityValue() {
		// Throws NullPointerException when there is no QuantityValueObject parent, unlike
		// getQuantityType which throws a RuntimeException.
		return calculate(getParentQuantityValueObject().getQuantityValue()); 
	}

	/** @see com.pelrelix.ds.gradex.quantity.QuantityValueObject#getValue() */
	public Object getValue() {
		return getQuantityValue();
	}

	public String getAlogrithmId() {
		return getMyNucleus().getAlogrithmId();

	}

	public void setAlogrithmId(String value) {
		firePropertyChange(PROPERTY_ALOGRITHM_ID, getMyNucleus().setAlogrithmId(value), value);
	}
	
	public Map getAlogrithmIds() {
		return alogrithmMap;
	}

	/**
	 * Algorithm register.
	 */
	private static Hashtable ALOGRITHMS = new Hashtable();

	static {
		// Note: the value of the identifier is stored in the model and should be kept invariant.
		ALOGRITHMS.put(ParentMultiplyAAddB.IDENTIFIER, new ParentMultiplyAAddB());
		// Identifiers are persisted in models, so changing one makes saved alogrithm IDs
		// unrecognised.
		ALOGRITHMS.put(ParentMultiplyASubtractB.IDENTIFIER, new ParentMultiplyASubtractB());
		ALOGRITHMS.put(ParentDivideAAddB.IDENTIFIER, new ParentDivideAAddB());
		ALOGRITHMS.put(ParentDivideASubtractB.IDENTIFIER, new ParentDivideASubtractB());
	}

	private static Hashtable alogrithmMap;
	static {
		// GUI labels keyed by the same identifiers as ALOGRITHMS; each new algorithm needs an
		// entry in both maps.
		alogrithmMap = new Hashtable();
		// Note: the user text value is the GUI text and has no functional purpose.
		alogrithmMap.put(ParentMultiplyAAddB.IDENTIFIER, Res.get(CLSID, 1));
		alogrithmMap.put(ParentDivideAAddB.IDENTIFIER, Res.get(CLSID, 2));
		alogrithmMap.put(ParentMultiplyASubtractB.IDENTIFIER, Res.get(CLSID, 3));
		alogrithmMap.put(ParentDivideASubtractB.IDENTIFIER, Res.get(CLSID, 4));
	}
	
	protected interface Alogrithm {
		
		/**
		 * Calculate the result of the calculation with the provided quantity values: a complex formula can be encapsulate in this 
		 * interface. This means the quantity variables used must be passed in.
		 * @param quantityParent from the parent of the current Tactic.
         * @param quantityA quantity value A.
         * @param quantityB quantity value B.
         * @return The result of the calculation with the provided quantity values.
		 */
		Quantity calculate(Quantity quantityParent, Quantity quantityA, Quantity quantityB); 
	}
	
	protected Quantity calculate(Quantity quantityParent) {
		return calculate(quantityParent, getQuantityAValue(), getQuantityBValue());
	}

	protected Quantity calculate(Quantity quantityParent, Quantity quantityA, Quantity quantityB) {
		// Algorithm defined?
		String alogrithmId = getAlogrithmId();
		// Without an algorithm ID or parent quantity, the parent value is returned unchanged.
		if (alogrithmId != null && quantityParent != null) {
			Alogrithm alogrithm = (Alogrithm) ALOGRITHMS.get(alogrithmId);
			// Unknown IDs fail rather than silently passing the parent value through.
			if (alogrithm == null)
				throw new RuntimeException("Unrecognised alogrithm ID: " + alogrithmId);
			try {
			return alogrithm.calculate(quantityParent, quantityA, quantityB);
			}
			catch (RuntimeException e) {
				// Logged at debug and rethrown; getMyQuantityObservation turns the exception into
				// an error observation.
				getLogger().debug("Calculation error: " + e + " " + System.identityHashCode(this) + " on: " + getUrl());
				throw e;
			}
		}

		// Default is parent's quantity value... and move on...
		return quantityParent;
	}

	/**
	 * Your parent's Quantity value will be multiplied by Quantity A and added to Quantity B.
	 */
	protected static class ParentMultiplyAAddB implements Alogrithm{
		public static final String IDENTIFIER  = "PxA+B"; //$NON-NLS-1$
		public Quantity calculate(Quantity quantityParent, Quantity quantityA, Quantity quantityB) {
			// Multiplication happens before the addition: P=10, A=2, B=3 gives 23.
			return quantityParent.multiply(quantityA).add(quantityB);
		}
	}
	
	protected static class ParentMultiplyASubtractB implements Alogrithm{
		public static final String IDENTIFIER  = "PxA-B"; //$NON-NLS-1$
		public Quantity calculate(Quantity quantityParent, Quantity quantityA, Quantity quantityB) {
			return quantityParent.multiply(quantityA).subtract(quantityB);
		}
	}
	
	protected static class ParentDivideAAddB implements Alogrithm{
		public static final String IDENTIFIER  = "P/A+B"; //$NON-NLS-1$
		public Quantity calculate(Quantity quantityParent, Quantity quantityA, Quantity quantityB) {
			// Division happens before the addition: P=10, A=2, B=3 gives 8.
			return quantityParent.divide(quantityA).add(quantityB);
		}
	}
	
	protected static class ParentDivideASubtractB implements Alogrithm{
		public static final String IDENTIFIER  = "P/A-B"; //$NON-NLS-1$
		public Quantity calculate(Quantity quantityParent, Quantity quantityA, Quantity quantityB) {
			return quantityParent.divide(quantityA).subtract(quantityB);
		}
	}
	
	/**
	 * Override, do a fire and forget observer subscription for A and B if required.  
	 * @see com.pelrelix.ds.gradex.tactic.TacticSupport#execute(com.pelrelix.ds.gradex.tactic.TacticContext, com.pelrelix.ds.gradex.tactic.TacticListener)
	 */
	public void execute(TacticContext context, TacticListener listener) throws Exception {

		// Do a fire and forget observer subscription for A and B if required.
		// Note: we do not check the result of them both here !!!
		if (Boolean.TRUE.equals(isRefreshAEnabled())) {
			// The listeners ignore results; observing only triggers a refresh of A or B.
			QuantityObserverBean observer = getQuantityObserverBeanA();
			if (observer != null) {
				observer.observe(new QuantityObserverAttributes(context, this), new QuantityListener() {
					public void observation(QuantityObservation o) {}
				});			
			}
		}
		if (Boolean.TRUE.equals(isRefreshBEnabled())) {
			QuantityObserverBean observer = getQuantityObserverBeanB();
			if (observer != null) {
				observer.observe(new QuantityObserverAttributes(context, this), new QuantityListener() {
					public void observation(QuantityObservation o) {}
				});			
			}
		}

		// Done...
		invoked = true;
		// Completes immediately with the default result, without waiting for the A/B observations.
		listener.tacticComplete(defaultResult);
	}
	
	/** 
	 * Indicate if this object has been invoked.
	 * 
	 * @return true after execute(TacticContext, TacticListener) invocation. <p>
	 */
	protected boolean invoked;	
	  
	protected void checkInvoked( Boolean isRefreshEnabled ) {
		// Reading A or B before execute with refresh enabled logs one warning, then sets invoked
		// so it is not repeated.
		if (!invoked && Boolean.TRUE.equals(isRefreshEnabled)) {
			String message = getUrl() + ": Must be invoked to refresh observers.";
			getLogger().warn("XENTRY.TACTICCORE.0039", //$NON-NLS-1$
				message, new RuntimeException(message));
			invoked = true;
		}
	}

	protected Quantity getQuantityBValue() {
		checkInvoked(isRefreshBEnabled());
		// A reference may resolve to a value object, read live, or directly to a fixed Quantity.
		QuantityValueObject quantityValueObject = getQuantityValueObjectB();
		if (quantityValueObject != null) {
			return quantityValueObject.getQuantityValue();
		}
		
		return getQuantityB();
	}
	
	protected Quantity getQuantityAValue() {
		checkInvoked(isRefreshAEnabled());
		QuantityValueObject quantityValueObject = getQuantityValueObjectA();
		if (quantityValueObject != null) {
			return quantityValueObject.getQuantityValue();
		}
		
		return getQuantityA();
	}
	
	protected QuantityObserverBean getQuantityObserverBeanA() {
		return getRefObject(getQuantityARef(), QuantityObserverBean.class);
	}
	
	protected QuantityValueObject getQuantityValueObjectA() {
		return getRefObject(getQuantityARef(), QuantityValueObject.class);
	}

	protected Quantity getQuantityA() {
		return getRefObject(getQuantityARef(), Quantity.class);
	}

	public Object getQuantityARef() {
		return getMyNucleus().getQuantityA();
	}

	public void setQuantityARef(Object value) {
		// The nucleus setter returns the old value passed to the event.
		firePropertyChange(PROPERTY_QUANTITY_A, getMyNucleus().setQuantityAEnabled(value), value);
	}
	
	protected Boolean isRefreshAEnabled() {
		// The string names a getter, resolved through getRefObject to a Boolean.
		return getRefObject("getRefreshAEnabledObject", Boolean.class);
	}

	public Boolean getRefreshAEnabledObject() {
		return getMyNucleus().getRefreshAEnabled();

	}

	public void setRefreshAEnabledObject(Boolean value) {
		firePropertyChange(PROPERTY_REFRESH_A_ENABLED, getMyNucleus().setRefreshAEanabled(value), value);

	}
	
	protected Boolean isRefreshBEnabled() {
		return getRefObject("getRefreshBEnabledObject", Boolean.class);
	}

	public Boolean getRefreshBEnabledObject() {
		return getMyNucleus().getRefreshBEnabled();

	}

	public void setRefreshBEnabledObject(Boolean value) {
		firePropertyChange(PROPERTY_REFRESH_B_ENABLED, getMyNucleus().setRefreshBEnabled(value), value);
	}
	
	protected QuantityObserverBean getQuantityObserverBeanB() {
		return getRefObject(getQuantityBRef(), QuantityObserverBean.class);
	}
	
	protected QuantityValueObject getQuantityValueObjectB() {
		return  getRefObject(getQuantityBRef(), QuantityValueObject.class);
	}
	
	protected Quantity getQuantityB() {
		return getRefObject(getQuantityBRef(), Quantity.class);
	}

	public Object getQuantityBRef() {
		return getMyNucleus().getQuantityB();
	}

	public void setQuantityBRef(Object value) {
		firePropertyChange(PROPERTY_QUANTITY_B, getMyNucleus().setQuantityB(value), value);
	}

	/** @see com.pelrelix.ds.gradex.base.Base#getInstanceOf(Class) */
	public Object getInstanceOf(Class feature) {
		
		// Declarations
		Object parent = getParent(Object.class);
		Object superInstance = null;
		
		// Check this instance
		if(QuantityValueObject.class.equals(feature)) {
			// These features are offered only when the parent provides them too, since this object
			// delegates to the parent.
			return parent instanceof QuantityValueObject ? this : null;
		}
		else if(QuantityObserverBean.class.equals(feature)) {
			return parent instanceof QuantityObserverBean ? this : null;
		}
		else if(MutableResource.class.equals(feature)) {
			return parent instanceof MutableResource ? this : null;
		}

		// Check super instance
		if ((superInstance = super.getInstanceOf(feature)) == null) {
			Object parentInstanceOf = Base.getInstanceOf(parent, feature);
			if (parentInstanceOf != null)
				return parentInstanceOf;
		}
		
		// Done...
		return superInstance;
	}

	/** 
	 * Get the property change listener used to fire a property change.
	 * 
	 * @return The property change listener used to fire a property change.
	 */
	private ForwardingPropertyChangeListener getPropertyChangeListener() {
		// The forwarding listener is kept per instance in the session Configuration, not in a
		// field.
		Configuration c = getSession().getService(Configuration.class);
		return (ForwardingPropertyChangeListener) c.getValue(this, CONFIG_KEY_LISTENER);	
	}

	private ForwardingPropertyChangeListener crearePropertyChangeListener() {
		Configuration c = getSession().getService(Configuration.class);
		ForwardingPropertyChangeListener listener = new ForwardingPropertyChangeListener();
		c.setValue(this, CONFIG_KEY_LISTENER, listener, true);
		return listener;	
	}

	/** 
	 * @see com.pelrelix.ds.gradex.base.Base#addPropertyChangeListener(
	 * java.lang.String, java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
		super.addPropertyChangeListener(propertyName, l);
		// Note: when adding a property change listener it is registered to my parent. 
		if (PROPERTY_QUANTITY_OBSERVATION.equals(propertyName)) {
			QuantityObserverBean quantityObserverBean = getParentQuantityObserverBean();
			if (quantityObserverBean != null) {
				ForwardingPropertyChangeListener forwarding = getPropertyChangeListener();
				if (forwarding == null)
					forwarding = crearePropertyChangeListener();
				if (forwarding.listenerCount++ == 0)
					quantityObserverBean.addPropertyChangeListener(PROPERTY_QUANTITY_OBSERVATION, forwarding);
			}
		}
	}
	
	/** @see com.pelrelix.ds.gradex.base.Base#removePropertyChangeListener(String, PropertyChangeListener) */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		super.removePropertyChangeListener(propertyName, listener);
		// Note: when removing the last quantity observation listener the forwarding listener is also removed from my parent. 
		if (PROPERTY_QUANTITY_OBSERVATION.equals(propertyName)) {
			QuantityObserverBean quantityObserverBean = getParentQuantityObserverBean();
			if (quantityObserverBean != null) {
				// Removes the forwarding listener from the parent once no listener remains, while it
				// stays stored in the Configuration for a later re-registration.
				ForwardingPropertyChangeListener forwarding = getPropertyChangeListener();
				if (forwarding != null && forwarding.listenerCount > 0 && --forwarding.listenerCount == 0)
					quantityObserverBean.removePropertyChangeListener(PROPERTY_QUANTITY_OBSERVATION, forwarding);
			}
		}
	}

	/**
	 * @see com.pelrelix.ds.gradex.base.Base#isEnabled()
	 */
	public boolean isEnabled() {
		// A tactic will not be enabled if its parent is a TacticNode. 
		Object parent = getParent(Object.class);
		// Under a TacticNode this is always disabled; otherwise it needs to be visible and the
		// parent enabled.
		if (parent instanceof TacticNode)
			return false;
		else if( (!isHidden()) && Base.isEnabled(parent))
		   return true;
		return false;
	}

	/** 
	 * @see com.pelrelix.ds.gradex.authoring.QuantityObserverBeanChild#isParent(Object)
	 */
	public boolean isParent(Object container) {
		
		if (getParent(Object.class) == container) {
			return true;
		}

		// Done...
		return false;
	}

	private class ForwardingPropertyChangeListener implements PropertyChangeListener {

		private QuantityObservation quantityObservation;
		
		/** Number of quantity observation listeners registered on the outer object. */
		private int listenerCount;
		
		private void setOldValue(QuantityObservation oldValue) {
			quantityObservation = oldValue;
		}

		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if (isEnabled()) {
				QuantityObservation newValue = (QuantityObservation) evt.getNewValue();
				// The assignment inside the call updates the stored old value before the next
				// event; a null new value is forwarded as null.
				firePropertyChange(evt.getPropertyName(), quantityObservation, quantityObservation = newValue == null ? null : getMyQuantityObservation(newValue));
			}
		}
	}
}
