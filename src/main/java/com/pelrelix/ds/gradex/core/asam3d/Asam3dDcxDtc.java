package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDDbLocation;
import asam.d.MCDDbResponseParameters;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.core.asam3d.service.InDiaAsam3dOptions;
import com.pelrelix.ds.gradex.core.asam3d.utils.ErrorHandler;
import com.pelrelix.ds.gradex.dataCollection.ErrorLogMessage;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAdditionalFCInformation;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dReadDtcsService;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICDtcStatusResponseParameter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.MessageProvider;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.protocol.DtcsObservation;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.util.Collection;

/**
 * Class Asam3dDcxDtc is the atom for a DTC.
 *
 */
public class Asam3dDcxDtc extends Asam3dDtc implements ICAsam3dDcxDtc, Asam3dDcxDtcStatus {
	public static final String PROPERTY_PRECONDITION = "preconditionValue";
	public static final String PROPERTY_TACTIC = "tacticValue";
	public static final String PROPERTY_SUPPLEMENTAL_DIAGNOSTIC = "supplementalDiagnostic";
	public static final String PROPERTY_TOOLTIP = "tooltipValue";
	public static final String PROPERTY_IS_EVENT = "isEventValue";
	public static final String PROPERTY_IS_EVENT_INSPECT = "isEvent";
	public static final String PROPERTY_DTC_LEVEL = "asamDTCLevel";
	public static final String PROPERTY_HIDE_BY_STATUS = "hideByStatusValue";
	public static final String PROPERTY_KIND = "kind";
	public static final String PROPERTY_ADDITIONAL_FC_INFORMAION = "additionalFcInformationValue";
	public static final String PROPERTY_IGNORE_IGNORATION = "ignoreIoErrorsIgnoration";
	public static final String PROPERTY_IGNORE_DTC_DISPLAY_FILTER = "ignoreDtcDisplayLevelFilter";
	private static final long ALL_TROUBLE_CODES = 0xFFFFFFFFL;

	/**
	 * Enumeration of possible states of a DTC. <br>
	 * See also the <i>MCDDbDiagTroubleCode</i> class.
	 */
	public static enum DtcStatus {
		/** Active */
		ACTIVE("DTC_Status_Active"),
		/** Stored */
		STORED("DTC_Status_Stored"),
		/** Test Not Complete */
		TEST_NOT_COMPLETE("DTC_Status_TestNotComplete"),
		/** MIL State */
		MIL("DTC_Status_MIL"),
		/** Pending */
		PENDING("DTC_Status_Pending"),
		/** FailedThisMonCycle */
		FAILED_THIS_MON_CYCLE("DTC_Status_FailedThisMonCycle"),
		/** FailedSinceLastClear */
		FAILED_SINCE_LAST_CLEAR("DTC_Status_FailedSinceLastClear"),
		/** TestNotCompleteThisMonCycle */
		TEST_NOT_COMPLETE_THIS_MON_CYCLE("DTC_Status_TestNotCompleteThisMonCycle");

		private String dtcStatusKey;

		private DtcStatus(String dtcStatusKey) {
			this.dtcStatusKey = dtcStatusKey;
		}

		@Override
		public String toString() {
			return dtcStatusKey;
		}
	}

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dDcxDtc.class);

	private static ApplicationLogger getLogger() {
		// This logger is registered under the diag service support class, unlike LOGGER, so
		// messages from these paths are filed under that class.
		return ApplicationLogger.getLogger(Asam3dDiagServiceSupport.class);
	}

	@Override
	protected Asam3dDcxDtcNucleus createNucleus() {
		return new Asam3dDcxDtcNucleus();
	}

	@Override
	public Asam3dDcxDtcNucleus getNucleus() {
		return (Asam3dDcxDtcNucleus) super.getNucleus();
	}

	// A DTC is treated as part of a job when it lives below a read-DTCs service.
	protected boolean isJob() {
		if (getParent(Asam3dDcxReadDtcsService.class) != null) {
			return true;
		}
		return false;
	}

	@Override
	protected String getStatusInResponsePath() {
		// Inside a read-DTCs job the status bits sit under a fixed structure node, so the
		// inherited response path does not apply there.
		if (isJob()) {
			return "SN:DTC_Status_Bits";
		}
		return super.getStatusInResponsePath();
	}

	protected void setMCDResponseParameterEnvData(String variant, MCDResponseParameter mcdResponseParameter, ObserverAttributes attributes,
			RowForTableMap rowForTableMap) {
		try {
			Asam3dDcxEnvironmentalDataFolder folder = getAsam3dDcxEnvironmentalDataFolder();
			if (folder != null) {
				folder.handleDtcMCDResponseParameter(variant, mcdResponseParameter, attributes, rowForTableMap);
			}
		} catch (MCDException e) {
			ErrorHandler.handle(getLogger(), e);
		}
	}

	@Override
	public boolean canLoadChild(String identifier) {
		// The env-data index is never loaded as a child of this DTC; every other identifier is
		// decided by the superclass.
		if (!"Env-data Index".equals(identifier) && super.canLoadChild(identifier)) {
			return true;
		}
		return false;
	}

	/**
	 * This method wraps up the preconditionValue.
	 */
	public Object getPreconditionValue() {
		return getNucleus().getPreconditionValue();
	}

	/**
	 * This method wraps up the preconditionValue.
	 * 
	 * @param value
	 */
	public void setPreconditionValue(Object value) {
		// The nucleus setter returns the old value, which serves as the old value of the change
		// event; the same pattern holds for the other setters here.
		firePropertyChange(PROPERTY_PRECONDITION, getNucleus().setPreconditionValue(value), value);
	}

	/**
	 * This method wraps up the tacticValue.
	 */
	public Object getTacticValue() {
		return getNucleus().getTacticValue();
	}

	/**
	 * This method wraps up the tacticValue.
	 * 
	 * @param value
	 */
	public void setTacticValue(Object value) {
		firePropertyChange(PROPERTY_TACTIC, getNucleus().setTacticValue(value), value);
	}

	/**
	 * This method wraps up the tooltipValue.
	 */
	public Object getTooltipValue() {
		return getNucleus().getTooltipValue();
	}

	/**
	 * This method wraps up the tooltipValue.
	 * 
	 * @param value
	 */
	public void setTooltipValue(Object value) {
		firePropertyChange(PROPERTY_TOOLTIP, getNucleus().setTooltipValue(value), value);
	}

	/**
	 * This method wraps up the isEventValue.
	 */
	public Object getIsEventValue() {
		return getNucleus().getEvent();
	}

	/**
	 * This method wraps up the isEventValue.
	 * 
	 * @param value
	 */
	public void setIsEventValue(Object value) {
		firePropertyChange(PROPERTY_IS_EVENT, getNucleus().setEvent(value), value);
	}

	/**
	 * @return DTC level or -1 if the DTC is not found.
	 * @throws Asam3dApplicationException
	 */
	public long getAsamDTCLevel() throws Asam3dApplicationException {
		try {
			MCDDbDiagTroubleCode tc = null;
			Asam3dLink link = getAsam3dLink();
			if (link != null) {
				// The variant is chosen by mode: the runtime variant at runtime, the authoring
				// variant otherwise. If no link exists or the variant has no such code, a general
				// lookup is tried before giving -1.
				if (Base.isRuntime()) {
					tc = getMCDDbDiagTroubleCode(link.getSelectedRuntimeVariant());
				} else {
					tc = getMCDDbDiagTroubleCode(link.getSelectedAuthoringVariant());
				}
			}
			if (tc == null) {
				tc = findMCDDbDiagTroubleCode();
			}
			// -1 signals that no trouble code was found; callers compare this value directly, so
			// it counts as a very low level.
			return tc != null ? tc.getLevel() : -1;
		} catch (MCDException e) {
			throw Asam3dSupport.translate(this, e);
		}
	}

	/**
	 * <p>
	 * The value of the <i>hideByStatusValue</i> property is a filter bitmask which determines which DTC status values result in the DTC being considered hidden.
	 * </p>
	 * <p>
	 * If no own value is set (the nucleus value is zero), the value of the base DTC is used.
	 * </p>
	 *
	 * @return Returns the hideByStatusValue.
	 */
	public int getHideByStatusValue() {
		// A zero nucleus value means "not set", so the filter is taken from the base DTC,
		// recursively up the chain; a base that is not an Asam3dDcxDtc ends the chain and zero is
		// returned.
		if (getNucleusHideByStatusValue() == 0) {
			Object myBase = getBase();
			if (myBase instanceof Asam3dDcxDtc) {
				return ((Asam3dDcxDtc) myBase).getHideByStatusValue();
			}
		}
		return getNucleusHideByStatusValue();
	}

	/**
	 * This returns the static nucleus value that was set by the setter {@link #setHideByStatusValue(int)}. This is not corrected if the nucleus has a default value of zero (i.e.
	 * the setter was never called). If you want to determine the filter for hiding according to the case use the getter {@link #getHideByStatusValue()}.
	 */
	public int getNucleusHideByStatusValue() {
		return getNucleus().getHideByStatusValue();
	}

	/**
	 * This sets the <i>hideByStatusValue</i> property. See the getter {@link #getHideByStatusValue()} for more information.
	 *
	 * @param filter
	 */
	public void setHideByStatusValue(int filter) {
		int old = getNucleus().setHideByStatusValue(filter);
		firePropertyChange(PROPERTY_HIDE_BY_STATUS, old, filter);
	}

	/**
	 * Get AdditionalFcInformationValue (additional fault code / kind information to link to presentation item)
	 *
	 * @return addtionalFcInformationValue
	 */
	public Object getAdditionalFcInformationValue() {
		return getNucleus().getAdditionalFcInformation();
	}

	/**
	 * Set AdditionalFcInformationValue (additional fault code / kind information to link to presentation item)
	 *
	 * @param info
	 */
	public void setAdditionalFcInformationValue(Object info) {
		firePropertyChange(PROPERTY_ADDITIONAL_FC_INFORMAION, getNucleus().setAdditionalFcInformation(info), info);
	}

	/**
	 * Sets the kind of this DTC.
	 *
	 * @param kind
	 */
	public void setKind(int kind) {
		firePropertyChange(PROPERTY_KIND, getNucleus().setKind(kind), kind);
	}

	/**
	 * @return IO errors ignoration.
	 */
	public boolean getIgnoreIoErrorsIgnoration() {
		return getNucleus().getIgnoreIoErrorsIgnoration();
	}

	/**
	 * @return whether the DTC display level filter is ignored for the whole dtc.
	 */
	public boolean getIgnoreDtcDisplayLevelFilter() {
		// An unset property reads as null and is reported as false.
		Boolean value = BooleanObjectPropertyDescriptor.getBoolean(this, PROPERTY_IGNORE_DTC_DISPLAY_FILTER);
		return value != null ? value : false;
	}

	/**
	 * @param aValue new value of IO errors ignoration.
	 */
	public void setIgnoreIoErrorsIgnoration(boolean aValue) {
		boolean old = getNucleus().setIgnoreIoErrorsIgnoration(aValue);
		firePropertyChange(PROPERTY_IGNORE_IGNORATION, old, aValue);
	}

	public Object getIgnoreDtcDisplayLevelFilterNucleus() {
		return getNucleus().getIgnoreDtcDisplayLevelFilter();
	}

	public void setIgnoreDtcDisplayLevelFilter(Object aValue) {
		Object old = getNucleus().setIgnoreDtcDisplayLevelFilter(aValue);
		firePropertyChange(PROPERTY_IGNORE_DTC_DISPLAY_FILTER, old, aValue);
	}

	public int getKind() {
		return getNucleus().getKind();
	}

	public ICAdditionalFCInformation getAdditionalFcInformation() {
		return getRefObject("getAdditionalFcInformationValue", ICAdditionalFCInformation.class);
	}

	/**
	 * The named bit must exist in the structure, since its value is read without a null check. The
	 * bit counts as set only if its string value is exactly "true".
	 */
	public static boolean getStatus(MCDResponseParameters statusBits, String value) throws MCDException {
		MCDResponseParameter p = statusBits.getItemByName(value);
		return "true".equals(Asam3dSupport.getStringValue(p.getValue()));
	}

	@Override
	public boolean getStatus(DtcStatus status) {
		try {
			MCDResponseParameter parameter = getMCDResponseParameter();
			// If there is no response yet, every status reads as not set.
			if (parameter == null) {
				return false;
			}
			MCDResponseParameters statusBits = parameter.getParameters();
			return getStatus(statusBits, status.toString());
		} catch (MCDException e) {
			// MCD errors are logged and the status is reported as not set rather than passed to
			// the caller.
			ErrorHandler.handle(getLogger(), e);
			return false;
		}
	}

	public long getAsamDTCValue() throws Asam3dApplicationException {
		try {
			MCDDbDiagTroubleCode tc = findMCDDbDiagTroubleCode();
			return tc != null ? tc.getTroubleCode() : -1;
		} catch (MCDException e) {
			throw Asam3dSupport.translate(this, e);
		}
	}

	@Override
	public ContainerAtom getEnvironmentalData() {
		return getAsam3dDcxEnvironmentalDataFolder();
	}

	protected Asam3dDcxEnvironmentalDataFolder getAsam3dDcxEnvironmentalDataFolder() {
		return (Asam3dDcxEnvironmentalDataFolder) findChild(Asam3dEnvironmentalDataFolder.getMyIdentifier());
	}

	public boolean getIsEvent() {
		Boolean isEvent = BooleanObjectPropertyDescriptor.getBoolean(this, PROPERTY_IS_EVENT);
		if (isEvent != null) {
			return isEvent.booleanValue();
		}
		try {
			// Without an explicit isEvent property, DTCs of level 5 and above are treated as
			// events. A level of -1 or a read error yields false.
			return getAsamDTCLevel() >= 5 ? true : false;
		} catch (Asam3dApplicationException e) {
			ApplicationLogger.getLogger(Asam3dDcxDtc.class).debug("Error while reading DTC level.", e);
		}
		return false;
	}

	/**
	 * @return the precondition
	 */
	public TacticModel getPrecondition() {
		return getRefObject("getPreconditionValue", TacticModel.class);
	}

	/**
	 * @return the tactic
	 */
	public TacticModel getTactic() {
		return getRefObject("getTacticValue", TacticModel.class);
	}

	/**
	 * get associated tactic
	 *
	 * @param getSupplementalDiagnostic if true and supplemental diagnostic specified, return supplemental diagnostic, otherwise, return tactic.
	 * @return tactic.
	 */
	public TacticModel getTactic(boolean getSupplementalDiagnostic) {
		// The supplemental diagnostic is returned only if requested and a value is set; otherwise
		// the regular tactic is returned.
		if (getSupplementalDiagnostic && getSupplementalDiagnostic() != null) {
			return getRefObject("getSupplementalDiagnostic", TacticModel.class);
		} else {
			return getTactic();
		}
	}

	public Object getSupplementalDiagnostic() {
		return getNucleus().getSupplementalDiagnosticValue();
	}

	public void setSupplementalDiagnostic(Object newValue) {
		firePropertyChange(PROPERTY_SUPPLEMENTAL_DIAGNOSTIC, getNucleus().setSupplementalDiagnosticValue(newValue), newValue);
	}

	/**
	 * @return the tooltip
	 */
	public MessageModel getToolTip() {
		return getRefObject("getTooltipValue", MessageModel.class);
	}

	public String getDisplayTroubleCode() throws Asam3dApplicationException {
		try {
			MCDDbDiagTroubleCode code = findMCDDbDiagTroubleCode();
			return code != null ? code.getDisplayTroubleCode() : null;
		} catch (MCDException e) {
			throw Asam3dSupport.translate(this, e);
		}
	}

	public boolean existsInAnyVariant() throws Asam3dApplicationException {
		// Templates are not bound to one trouble code, so they never count as present in a
		// variant.
		if (isDtcTemplate()) {
			return false;
		}

		try {
			// The search stops at the first variant that defines this code.
			for (String variant : getAsam3dLink().getVariantNames()) {
				if (getMCDDbDiagTroubleCode(variant) != null) {
					return true;
				}
			}
		} catch (MCDException e) {
			throw Asam3dSupport.translate(this, e);
		}

		return false;
	}

	public boolean isDevelopment(Long dtcItemDisplayLevel) throws CommunicationException {
		// A null display level or an ignore flag on the DTC means no filtering. Otherwise a DTC
		// whose level is above the display level counts as development, e.g. level 6 with display
		// level 4 gives true.
		if (dtcItemDisplayLevel != null && !getIgnoreDtcDisplayLevelFilter()) {
			long dtcLevel = getAsamDTCLevel();
			if (dtcLevel > dtcItemDisplayLevel) {
				return true;
			}
		}
		return false;
	}

	/**
	 * get the default name for the DTC Atom. If no name is set, the name is taken from the database and embedded into the case; otherwise the inherited default name is
	 * returned.
	 *
	 * @return MessageModel
	 */
	@Override
	protected MessageModel getDefaultName() {
		// The name is fetched from the database only while no own name is set and the atom is not
		// a template; once embedded, later calls return the stored name instead of querying again.
		if (getNameValue() == null && !isDtcTemplate()) {
			try {
				MCDDbDiagTroubleCode mcdDbDtc = findMCDDbDiagTroubleCode();
				if (mcdDbDtc != null) {
					MessageModel defaultName = createDefaultName(mcdDbDtc);
					embedName(defaultName);
					return defaultName;
				}
			} catch (MCDException e) {
				getLogger().warn("XENTRY.ASAM3DGALCORE.0009", new ErrorLogMessage("Could not determine default name for this DTC atom", "DATA", this, getSession()),
						e);
			}
		}
		return super.getDefaultName();
	}

	/**
	 * create the view version of the DTC Atom. Create a MessageModel from a textID if one exists. If not, fall back to creating a SimpleMessage from the unicode text.
	 *
	 * @param mcdDbDtc required to extract the text details
	 * @return MessageModel
	 */
	private MessageModel createDefaultName(MCDDbDiagTroubleCode mcdDbDtc) throws MCDException {
		String textId = mcdDbDtc.getDiagTroubleCodeTextID();
		// A text ID is preferred because it can be localised through the message provider; an
		// empty ID or a missing provider falls back to the plain unicode text.
		if (!StringUtilities.isEmptyString(textId)) {
			MessageProvider messageProvider = (MessageProvider) getSession().getService(MessageProvider.serviceSelector);
			if (messageProvider != null) {
				return messageProvider.createMessageModel(textId);
			}
		}
		String defaultText = mcdDbDtc.getUnicodeDTCText();
		return new SimpleMessage(defaultText, false);

	}

	/**
	 * Put the Name Message into the most fitting place in the Case. Primarily intended for placing it in the server place holder object of an OverrideObject.
	 *
	 * @param name
	 */
	private void embedName(Object name) {
		try {
			// Logging is switched off while the database name is embedded, so the name does not
			// show up as a user edit; the finally block switches it back on even if setting the
			// name throws.
			setLoggingEnabled(false);
			// For an inherited atom the name goes to the server placeholder if that still has
			// none; otherwise it is set on this atom so an existing server name is not
			// overwritten.
			if (isInherited()) {
				Asam3dObject serverChild = Asam3dSupport.getServerChild(this);
				if (serverChild instanceof GrAtom) {
					if (((GrAtom) serverChild).getNameValue() == null) {
						((GrAtom) serverChild).setNameValue(name);
					} else {
						// server child already has a name, so set it on ourselves
						setNameValue(name);
					}
				} else {
					setNameValue(name);
				}

			} else {
				setNameValue(name);
			}
		} finally {
			setLoggingEnabled(true);
		}
	}

	@Override
	public MCDDbResponseParameters getDbEnvData(String variant) {
		// Templates resolve env data through the variant's location; ordinary DTCs use the
		// inherited lookup, and a missing location or an MCD error yields null.
		if (isDtcTemplate()) {
			try {
				MCDDbLocation mCDDbLocation = getIAsam3dLink().getMCDDbLocationForVariant(variant);
				if (mCDDbLocation == null) {
					return null;
				}
				// A DTC template has no single trouble code, so the env data is requested for the
				// all-ones code, which covers every trouble code of the location.
				return mCDDbLocation.getDbEnvDataByTroubleCode(ALL_TROUBLE_CODES);
			} catch (MCDException e) {
				ErrorHandler.handle(LOGGER, e, "Unable to read ENV data for DTC:" + getIdentifier() + ", variant:" + variant);
				return null;
			}
		}
		return super.getDbEnvData(variant);
	}

	/**
	 * Used to get if this DTC is logged. This observed on the dtcs that executed in the {@code ReadDtcsService}.
	 *
	 * @return true if it is logged, false otherwise.
	 */
	public boolean isLogged() {
		ICAsam3dDiagComPrimitive service = getAsam3dService();
		if (service != null && (service instanceof ICAsam3dReadDtcsService)) {
			ICAsam3dReadDtcsService dtcService = (ICAsam3dReadDtcsService) service;
			DtcsObservation observation = dtcService.getObservation();
			if (observation != null) {
				// Membership is checked by object identity within the observation's logged DTCs,
				// so only atoms observed by the owning read-DTCs service can be logged.
				Collection<?> dtcs = observation.getLoggedDtcs().getDtcs();
				return dtcs.contains(this);
			}
		}
		return false;
	}

	@Override
	public String getDesignName() {
		// With the level option on, the design name gets a level suffix, e.g. "Name (L3)".
		if (getAsam3dOptions().isShowDtcLevelEnabled()) {
			return buildDesignNameWithLevel();
		}
		return super.getDesignName();
	}

	private String buildDesignNameWithLevel() {
		String designName = super.getDesignName();

		// Templates have no single level, so their name stays unchanged.
		if (isDtcTemplate()) {
			return designName;
		}

		StringBuilder sb = new StringBuilder(designName);

		sb.append(" (L");

		try {
			sb.append(Long.toString(getAsamDTCLevel()));
		} catch (Asam3dApplicationException e) {
			ErrorHandler.handle(LOGGER, e);
			return designName;
		}

		sb.append(")");
		return sb.toString();
	}

	@Override
	protected InDiaAsam3dOptions getAsam3dOptions() {
		return (InDiaAsam3dOptions) super.getAsam3dOptions();
	}

	/**
	 * @see ICAsam3dDcxDtc#getICDtcStatusResponseParameter()
	 */
	public ICDtcStatusResponseParameter getICDtcStatusResponseParameter() {
		return null;
	}
}
