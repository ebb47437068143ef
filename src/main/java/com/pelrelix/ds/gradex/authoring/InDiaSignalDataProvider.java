/*
 * Supplies signal data for an observer presenter item and adapts the generic provider to ASAM3D
 * response parameters. In a preview presentation it does not start communication. Instead it gives
 * each quantity value object a simulated observation built from a fixed sample value for its unit
 * type; outside preview it delegates to the superclass. addListenersToObservers registers this
 * instance on the main, min and max values, and propertyChange routes ControlFlowException
 * observations to raisePresenterException while passing everything else on. createSignalData turns
 * error-unit quantities into ExceptionSignalData, and the two exception helpers decide which
 * observer errors reach the application and how they are displayed.
 */
package com.pelrelix.ds.gradex.authoring;

import asam.d.MCDError;
import asam.d.MCDException;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.Asam3dApplicationException;
import com.pelrelix.ds.gradex.asam3d.Asam3dCommunicationBreakdownException;
import com.pelrelix.ds.gradex.asam3d.Asam3dHWException;
import com.pelrelix.ds.gradex.asam3d.Asam3dResourceBusyException;
import com.pelrelix.ds.gradex.asam3d.common.Asam3dUtility;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dNumberResponseParameter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameterQuantitySupport;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.RepeatTriggers;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.value.Value;
import com.pelrelix.ds.quantity.ByteArrayQuantity;
import com.pelrelix.ds.quantity.ByteArrayUnitType;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.FloatQuantity;
import com.pelrelix.ds.quantity.FloatUnitType;
import com.pelrelix.ds.quantity.IntQuantity;
import com.pelrelix.ds.quantity.IntUnitType;
import com.pelrelix.ds.quantity.LongQuantity;
import com.pelrelix.ds.quantity.LongUnitType;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityType;
import com.pelrelix.ds.quantity.StringQuantity;
import com.pelrelix.ds.quantity.StringUnitType;
import com.pelrelix.ds.quantity.UnitType;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *         This signal data provider handles observation errors thrown from the lower layers
 *         (ASAM3D). The implemented method #doesExceptionNeedRaisingToApp returns true for ASAM3D exception types.
 */
public class InDiaSignalDataProvider extends SignalDataProvider {

	/**
	 * Class id passed to Res.get to look up the localised error prefix, key 1.
	 */
	private final static int CLSID = 3728;
	private final static ApplicationLogger LOGGER = ApplicationLogger.getLogger(InDiaSignalDataProvider.class);

	public InDiaSignalDataProvider(final PresenterObserverFrontend parent, final PresenterContext presenterContext,
			final PresenterSupport presenterSupport, final TacticContext tacticContext, final RepeatTriggers triggers,
			final PresenterObserverItem bean2, final TacticModel tmRequester) {
		super(parent, presenterContext, presenterSupport, tacticContext, triggers, bean2);
		// Stores the requesting tactic model in the inherited requester field.
		requester = tmRequester;
	}

	@Override
	public InDiaPresenterObserverItem getObserverItem() {
		// Assumes the item given to the constructor is an InDiaPresenterObserverItem; any other
		// item type fails here with a ClassCastException.
		return (InDiaPresenterObserverItem) bean;
	}

	@Override
	protected void ensureCommsStartedForObservers() throws ControlFlowException {

		// comms will not be started by icvg when a presentation is performed in preview mode
		if (this.presenterContext != null && this.presenterContext.getPresentation().isPreviewPresentation()) {
			return;
		}

		// Reached when there is no presenter context or when the presentation is not a preview.
		super.ensureCommsStartedForObservers();
	}

	@Override
	protected void addSingleObservation(final QuantityValueObject quantityValueObject, final PropertyChangeListener pchListener) {
		// comms will not be started by icvg when a presentation is performed in preview mode
		if (this.presenterContext != null && !this.presenterContext.getPresentation().isPreviewPresentation()) {
			super.addSingleObservation(quantityValueObject, pchListener);
		} else {
			// Reached in preview mode and also when presenterContext is null. The listener is
			// attached as a plain value listener and to the "quantityObservation" property, so it
			// receives the simulated observation sent below.
			addSingleValueListener(quantityValueObject, pchListener);
			// returns quantity with nominal value
			final Quantity q = createQuantity(quantityValueObject);
			quantityValueObject.addPropertyChangeListener("quantityObservation", pchListener);

			if (quantityValueObject instanceof ICAsam3dNumberResponseParameter) {
				final ICAsam3dNumberResponseParameter responseParam = (ICAsam3dNumberResponseParameter) quantityValueObject;
				// Only number response parameters can be fed a simulated observation; other
				// quantity value objects get listeners but never receive a value here.
				responseParam.simulateQuantityObservation(new QuantityObservation(q, null, 1));
			}
		}
	}

	/**
	 * Picks a fixed sample by the base unit of the object's quantity type: for example, an
	 * IntUnitType unit gives 123 for all three int arguments. A null quantity type leaves unit
	 * null, so every instanceof test fails and the string default with "?" is used.
	 */
	private Quantity createQuantity(final QuantityValueObject quantityValueObject) {
		final QuantityType type = quantityValueObject.getQuantityType();
		final UnitType unit = type != null ? type.getBaseUnitType() : null;
		Quantity q = null;
		if (unit instanceof FloatUnitType) {
			final float f = 12.3f;
			q = new FloatQuantity((FloatUnitType) unit, f);
		} else if (unit instanceof IntUnitType) {
			final int i = 123;
			q = new IntQuantity((IntUnitType) unit, i, i, i);
		} else if (unit instanceof LongUnitType) {
			final long l = 123;
			q = new LongQuantity((LongUnitType) unit, l, l, l);
		} else if (unit instanceof StringUnitType) {
			final String s = "string";
			q = new StringQuantity((StringUnitType) (unit), s);
		} else if (unit instanceof ByteArrayUnitType) {
			final byte b[] = { 1, 2, 3 };
			q = new ByteArrayQuantity((ByteArrayUnitType) unit, b);
		} else {
			// default type is string quantity with unknown content
			q = new StringQuantity((DefaultStringUnitType) Quantities.get("Strings-STRING"), "?");
		}
		return q;
	}

	/**
	 * Clears any earlier observation on the parameter, then starts its link only if communication
	 * is not yet started for the enclosing tactic. A CommunicationException is logged at debug
	 * level and swallowed, so callers never see a failed start.
	 */
	protected void ensureLinkStartedForObserver(final QuantityObserverBean eleObserverBean) throws ControlFlowException {
		// only observers backed by an asam3d response parameter are handled here
		final ICAsam3dResponseParameter asam3dParam = Base.getInstanceOf(eleObserverBean,
				ICAsam3dResponseParameter.class);
		if (asam3dParam == null) {
			return;
		}
		// Fetched before the try block so that the catch can log the link URL.
		final ICAsam3dLink link = asam3dParam.getAsam3dService().getAsam3dLink();
		try {
			final TacticModel tactic = this.bean.getAncestor(TacticModel.class);
			if (tactic == null) {
				// Without an ancestor tactic no observer attributes can be built, so nothing is
				// cleared or started.
				return;
			}
			// These attributes, keyed on the tactic context and the tactic, are used both for
			// clearing and for the started-check.
			final DefaultObserverAttributes att = new DefaultObserverAttributes(tacticContext, (GrAtom) tactic);
			// clear quantity observation
			if (asam3dParam instanceof ICAsam3dResponseParameterQuantitySupport) {
				((ICAsam3dResponseParameterQuantitySupport) asam3dParam).clearQuantityObservation(att);
			}
			// clear quantity observation
			if (asam3dParam instanceof ICAsam3dNumberResponseParameter) {
				((ICAsam3dNumberResponseParameter) asam3dParam).clearQuantityObservation(att);
			}
			if (!link.isCommunicationStarted(att)) {
				LOGGER.debug("starting link: " + link.asContainerAtom().getUrl());
				Asam3dUtility.startComms(link, tacticContext, tactic, true);
			} else {
				// communication already running; nothing to do but log
				LOGGER.debug("ignored waking up link: " + link.asContainerAtom().getUrl());
			}
		} catch (final CommunicationException ce) {
			LOGGER.debug("starting of link " + link.asContainerAtom().getUrl() + " failed");
		}
	}

	@Override
	public SignalData getSignalData() {
		SignalData signalData = null;
		signalData = super.getSignalData();

		if (signalData == null) {
			// Falls back to signal data built from the bean's current quantity when the superclass
			// returns none.
			signalData = createSignalDataFromQuantity(this.bean.getQuantity());
		}
		return signalData;
	}

	@Override
	public SignalData createSignalData(final SignalData exceptionSignalData, final QuantityValueObject quantityValueObject) {
		if (exceptionSignalData != null) {
			// Existing exception data takes precedence over any observed value.
			return exceptionSignalData;
		}
		Quantity qv = quantityValueObject != null ? quantityValueObject.getQuantityValue() : null;
		// A quantity whose unit type equals the "Strings-Error" type carries error text, which is
		// shown as ExceptionSignalData using its nominal string.
		if (qv != null && qv.getUnitType().equals(Quantities.get("Strings-Error"))) {
			return new ExceptionSignalData(qv.getNominalValueAsString());
		}
		// Normal values go to the superclass with no exception data.
		return super.createSignalData(null, quantityValueObject);
	}

	public boolean doesExceptionNeedRaisingToApp(final Exception e) {
		final Class<? extends Exception> exceptionClass = e.getClass();
		// Compares exact classes, so a subclass of any of these four exceptions returns false.
		if (exceptionClass == Asam3dApplicationException.class || exceptionClass == Asam3dCommunicationBreakdownException.class
				|| exceptionClass == Asam3dHWException.class || exceptionClass == Asam3dResourceBusyException.class) {
			return true;
		}
		return false;
	}

	protected String getDisplayStringForQuantityObserverException(final Exception exc) {
		// The prefix is resource 1 of this class id followed by a space. If the cause is an
		// MCDException, the prefix is followed by the error code, a slash and the vendor code.
		// Otherwise the exception's localized message is appended.
		final String errPrefix = Res.get(CLSID, 1) + " ";
		// extract MCD error code of throwable if possible
		if (exc.getCause() instanceof MCDException) {
			final MCDException mcdException = (MCDException) exc.getCause();
			final MCDError error = mcdException.getError();
			return errPrefix + error.getCode() + "/" + error.getVendorCode();
		} else {
			return errPrefix + exc.getLocalizedMessage();
		}
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// check for new value of type QuantityObservation in
		final Object newValue = evt.getNewValue();
		if (newValue instanceof QuantityObservation) {
			final QuantityObservation observation = (QuantityObservation) newValue;
			final Exception observedException = observation.getException();
			// ControlFlowException observations skip the superclass handling. Other values, and
			// observations without such an exception, fall through to super.propertyChange.
			if (observedException instanceof ControlFlowException) {
				raisePresenterException(observedException);
				return;
			}
		}
		super.propertyChange(evt);
	}

	/**
	 * For the main value and for the min and max limits, a quantity value object goes through
	 * addSingleObservation, which is preview-aware; when there is none, the item's plain value
	 * gets a value listener instead.
	 */
	protected void addListenersToObservers() {
		// as observer use main quantity
		QuantityValueObject qvo = bean.getQuantityValueObject();
		if (qvo != null) {
			addSingleObservation(qvo, this);
		} else {
			addSingleValueListener(getObserverItem().getObserverAsValue(), this);
		}
		// add listener to min and max limits if available
		qvo = bean.getMinValAsQuantityValueObject();
		if (qvo != null) {
			addSingleObservation(qvo, this);
		} else {
			addSingleValueListener(getObserverItem().getMinValAsValue(), this);
		}
		qvo = bean.getMaxValAsQuantityValueObject();
		if (qvo != null) {
			addSingleObservation(qvo, this);
		} else {
			addSingleValueListener(getObserverItem().getMaxDisplayAsValue(), this);
		}
	}

	/**
	 * Removes from observers listeners.
	 */
	@Override
	public void dispose() {
		// main quantity
		QuantityValueObject qvo = bean.getQuantityValueObject();
		// Removes only the plain-value listeners, mirroring the else branches of
		// addListenersToObservers.
		if (qvo == null) {
			removeSingleValueListener(getObserverItem().getObserverAsValue(), this);
		}
		// remove listener from min and max limits if available
		// min
		qvo = bean.getMinValAsQuantityValueObject();
		if (qvo == null) {
			removeSingleValueListener(getObserverItem().getMinValAsValue(), this);
		}
		// max
		qvo = bean.getMaxValAsQuantityValueObject();
		if (qvo == null) {
			removeSingleValueListener(getObserverItem().getMaxDisplayAsValue(), this);
		}
		// dispose the base value provider
		super.dispose();
	}

	/**
	 * A GrAtom gets a listener for all of its properties, any other value only for "value", and
	 * null is ignored.
	 */
	private void addSingleValueListener(final Value valueObject, final PropertyChangeListener pcl) {
		if (valueObject instanceof GrAtom) {
			((GrAtom) valueObject).addPropertyChangeListener(pcl);
		} else if (valueObject != null) {
			valueObject.addPropertyChangeListener("value", pcl);
		}
	}

	/**
	 * Must use the same registration form as addSingleValueListener, otherwise the listener would
	 * not be found and removed.
	 */
	private void removeSingleValueListener(final Value valueObject, final PropertyChangeListener pcl) {
		if (valueObject instanceof GrAtom) {
			((GrAtom) valueObject).removePropertyChangeListener(pcl);
		} else if (valueObject != null) {
			valueObject.removePropertyChangeListener("value", pcl);
		}
	}

}
