/*
 * Extends the primitive request parameter with variant-coding fragment behaviour and hands most of
 * that work to a FragmentSupport built over this object. The child tree gains the fragment meaning
 * folder. Read and selected values pass through the state held by that support. Typed lookups
 * return a fragment writer as stimulator, or a fragment reader as observer chosen by the MCD data
 * type code. The class also checks candidate values against the database interval limits and
 * compares read values with written ones within a tolerance.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDInterval;
import asam.d.MCDIntervals;

import com.pelrelix.ds.gradex.authoring.StimulatorModel;
import com.pelrelix.ds.gradex.beans.ByteArrayPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVCFragmentSetter;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dSystemRuntimeException;
import com.pelrelix.ds.gradex.core.asam3d.fragment.BigIntegerFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.fragment.ByteArrayFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.fragment.ByteFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.fragment.DoubleFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.fragment.IntegerFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.fragment.LongFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.fragment.RealFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.fragment.ShortFragmentReader;
import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCDcxMeaningFolder;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCFragmentSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dVCFragment;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.BigIntegerObserverModel;
import com.pelrelix.ds.gradex.value.ByteArrayObserverModel;
import com.pelrelix.ds.gradex.value.ByteObserverModel;
import com.pelrelix.ds.gradex.value.DoubleObserverModel;
import com.pelrelix.ds.gradex.value.IntegerObserverModel;
import com.pelrelix.ds.gradex.value.LongObserverModel;
import com.pelrelix.ds.gradex.value.ObserverModel;
import com.pelrelix.ds.gradex.value.RealObserverModel;
import com.pelrelix.ds.gradex.value.ShortObserverModel;
import com.pelrelix.ds.gradex.value.StimulatorAttributes;
import com.pelrelix.ds.util.ApplicationLogger;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Asam3dDcxPrimitiveRequestParameter extends Asam3dPrimitiveRequestParameter implements ICAsam3dVCFragment{

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dDcxPrimitiveRequestParameter.class);
	
	/**
	 * Shared fragment state; most fragment interface methods below only forward to it, so their
	 * behaviour is decided there.
	 */
	private FragmentSupport fragmentSupport; 
	
	public Asam3dDcxPrimitiveRequestParameter() {
		// Created in the constructor and given this parameter, so the support exists before any
		// child, value or instance lookup runs.
		fragmentSupport = new FragmentSupport(this);
	}
	
	@Override
	public String[] getRootChildIdentifiers() {
		
		//fragment child handling
		return fragmentSupport.getRootChildIdentifiers(super.getRootChildIdentifiers());
	}
	
	@Override
	protected Object loadRootChild(String identifier) {
		
		//fragment child handling
		
		Object child = fragmentSupport.loadMeaningFolderChild(identifier);
		// A non-null result means the fragment support handled the identifier; only otherwise is
		// the inherited loading used, so the fragment support is asked first for every identifier.
		if (child != null) {
			return child;
		}
		
		return super.loadRootChild(identifier);
	}
	
	//-----------------------------------------------------
	//Fragment support
	//-----------------------------------------------------
	
	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public Object readFragmentValue(ObserverAttributes attributes) throws CommunicationException {
		return fragmentSupport.readFragmentValue(attributes);
		
	}
	
	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public Object readFragmentValue(ICAsam3dVCFragmentSetter setter, ObserverAttributes attributes) throws CommunicationException {
		
		return fragmentSupport.readFragmentValue(setter, attributes);
	
	}

	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public Asam3dDcxVarCodingDomain getAsam3dVarCodingDomain() {
		return fragmentSupport.getAsam3dVarCodingDomain();
	}
	
	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public Asam3dDcxVCFragmentSetter getAsam3dVCFragmentSetter(){
		return fragmentSupport.getAsam3dVCFragmentSetter();
	}
	
	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public void setReadValue(Object value) {
		fragmentSupport.setReadValue(value);
	}
	
	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public Object getReadValue() {
		return fragmentSupport.getReadValue();
	}
	
	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public Object getValue() {
		
		// Delegates to getSelectedValue, so fragment callers get the effective value with its read
		// and default fallbacks.
		return getSelectedValue();
		
	}
	
	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public Object getSelectedValue() {
		
		// Effective value precedence: the explicitly selected value, then the last read value held
		// by the fragment support, then, only for a parameter that is not a fragment, the local
		// default and finally the server default. A fragment with neither a selection nor a read
		// value returns null.
		Object value = selectedValue();
		if (value == null) {
			value = fragmentSupport.getReadValue();
		}
		//only pe but not fragment
		if (!fragmentSupport.isFragment()) {
			if (value == null) {
				value =  getDefaultValueAsType();
		    	if (value == null) {
			    	//Falls "selected value" und "default value" null sind, nimm den Defaultwert vom Server
			    	value = getServerDefaultValueAsType();
		    	}

			}
		} 
				
		return value;
		
	}

	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public void clearValue() {
		
		fragmentSupport.clearValue();
	}
	
	/**
	 * Fragment Interface method implementation
	 */
	@Override
	public Asam3dVCDcxMeaningFolder getAsam3dVCMeaningFolder(){
		return fragmentSupport.getAsam3dVCMeaningFolder();
	}
	
	@Override
	public Object getJavaValueForMeaningValue(String fragmentValue) {
		if (fragmentValue == null) {
			return null;
		}
		// bit field and byte field
		if (getDataType() == 2 || getDataType() == 3) {
			// Bit and byte fields are turned into a byte array from their text; the class-based
			// parsing below does not apply to them.
			return ByteArrayPropertyDescriptor.getAsByteArray(fragmentValue);
		}
		// Parses by the parameter's Java class, e.g. "42" with Integer gives Integer 42. Text the
		// chosen valueOf cannot parse throws NumberFormatException, and a class outside this list
		// ends in UnsupportedOperationException.
		Class<?> cls = getJavaClass();
		if (BigInteger.class.equals(cls)) {
			return new BigInteger(fragmentValue);
		} else if (Long.class.equals(cls)) {
			return Long.valueOf(fragmentValue);
		} else if (Integer.class.equals(cls)) {
			return Integer.valueOf(fragmentValue);
		} else if (Short.class.equals(cls)) {
			return Short.valueOf(fragmentValue);
		} else if (Byte.class.equals(cls)) {
			return Byte.valueOf(fragmentValue);
		} else if (Float.class.equals(cls)) {
			return Float.valueOf(fragmentValue);
		} else if (Double.class.equals(cls)) {
			return Double.valueOf(fragmentValue);
		}

		throw new UnsupportedOperationException("Not supported for " + this.getDataType());

	}
	

	
	@Override
	public void writeSelectedValue(ICAsam3dVCFragmentSetter setter,
									 StimulatorAttributes stimulatorAttributes)
													 throws CommunicationException {
		
		fragmentSupport.writeSelectedValue(setter, stimulatorAttributes);
		
	}
	
	public void valueWritten() {
		// Forwards the write notification to the same support that performed writeSelectedValue.
		fragmentSupport.valueWritten();
	}
	
	public boolean isValueInRange(Object value) {
			
		// bit field and byte field
		if (getDataType() == 2 || getDataType() == 3) {
			return true;
		}
		if (value instanceof Number) {
			return isNumberValueInRange((Number) value);
		}
		return false;
		

	}
	
	private boolean isNumberValueInRange(Number value) {
				
		// The comparison runs in float precision, so large long or BigInteger values and limits
		// are rounded first; NaN is never in range.
		float currentValue = value.floatValue();
		if (Float.isNaN(currentValue)) {
			return false;
		}
		
		Number upperLimitNumber = getUpperLimit();
		// A missing limit becomes an infinity, so that side never rejects a finite value.
		float upperLimit = upperLimitNumber == null ? Float.POSITIVE_INFINITY : upperLimitNumber.floatValue();
		
		Number lowerLimitNumber = getLowerLimit();
		float lowerLimit = lowerLimitNumber == null ? Float.NEGATIVE_INFINITY : lowerLimitNumber.floatValue();
		   
		// If the interval type cannot be read, the exception is only logged at debug level and
		// that bound is not enforced.
		try {
			if (!(isLowerThan(lowerLimit, currentValue, getLowerLimitIntervalType()))) {
				return false;
			}
		} catch(MCDException e) {
			LOGGER.debug(e, e);
		}
		
		try {
			if (!(isGreaterThan(upperLimit, currentValue, getUpperLimitIntervalType()))) {
				return false;
			}
		} catch(MCDException e) {
			LOGGER.debug(e, e);
		}
		
		return true;
		
	}
	
	private int getLowerLimitIntervalType() throws MCDException {
		// Takes the limit type from the database parameter's interval; without a database
		// parameter it returns -1, which both comparisons treat as no bound.
		MCDDbParameter param = findMCDDbParameter();
		if (param != null) {
			return param.getInterval().getLowerLimitIntervalType();
		}
		
		return -1;
	}
	
	private int getUpperLimitIntervalType() throws MCDException {
		MCDDbParameter param = findMCDDbParameter();
		if (param != null) {
			return param.getInterval().getUpperLimitIntervalType();
		}
		
		return -1;
	}
	
	
	/**
	 * Upper bound check: one type code demands a value strictly below the limit, the other allows
	 * equality, and any other code, such as -1, accepts the value. For example, limit 10 and value
	 * 10 pass only under the second code.
	 */
	private boolean isGreaterThan(float limit, float value, int limitType) {
		switch (limitType) {
	
		case 27905 :
			return limit > value;

		case 27906 :
			return limit >= value;
			
		default :
			break;
		}
		
		return true;
		
	}
	
	/**
	 * Lower bound check mirroring isGreaterThan: strict under the first code, inclusive under the
	 * second, and any other code accepts.
	 */
	private boolean isLowerThan(float limit, float value, int limitType) {
		switch (limitType) {
		
		case 27905 :
			return limit < value;

		case 27906 :
			return limit <= value;
			
		default :
			break;
		}
		
		return true;
		
	}

	/**
	 * Lookup order: a fragment writer when a StimulatorModel is requested and one exists, then a
	 * fragment reader whose observer model class equals the requested type, then the inherited
	 * lookup.
	 */
	@Override
	protected <T> T getMyInstanceOf(Class<T> feature) {
		//Stimulator:
		if (StimulatorModel.class.equals(feature)) {
			 StimulatorModel writer = fragmentSupport.getFragmentWritter();
			 if (writer != null) {
				 return feature.cast(writer);
			 }
		}
		
		//Observer:
		ObserverCreator creator = null;
		try {
			creator = getFragmentObserverCreator();
		} catch (Asam3dSystemRuntimeException e) {
			// A failure while choosing the creator is logged as a warning, and the lookup falls
			// through to the inherited one.
			LOGGER.warn("XENTRY.ASAM3DGALCORE.0020", e, e);
		}
		if (creator != null && feature.equals(creator.getObserverModel())) {
			return feature.cast(creator.createObserver(this));
		}
		
		return super.getMyInstanceOf(feature);
	}
	
	/**
	 * Pairs the observer model class a caller may request with a factory for the matching fragment
	 * reader.
	 */
	private interface ObserverCreator {
		Class<?> getObserverModel();
		ObserverModel createObserver(Asam3dDcxPrimitiveRequestParameter requestParameter);
	}
	
	/**
	 * Maps MCD data type codes to readers. With the names the property descriptor gives these
	 * codes, each unsigned type (13, 10, 11, 12) uses the next wider Java reader than its signed
	 * counterpart of the same width. Unlisted codes yield null, so no fragment observer is
	 * offered.
	 */
	private ObserverCreator getFragmentObserverCreator() {
		switch (getDataType()) {
		case 2:
		case 3:
			return new ByteArrayObserverCreator();
		case 4:
			return new RealObserverCreator();
		case 5:
			return new DoubleObserverCreator();
		case 6:
		case 13:
			return new ShortObserverCreator();
		case 7:
		case 10:
			return new IntegerObserverCreator();
		case 8:
		case 11:
			return new LongObserverCreator();
		case 9:
			return new ByteObserverCreator();
		case 12:
			return new BigIntegerObserverCreator();
		}
		return null;
	}
	
	private static class ByteArrayObserverCreator implements ObserverCreator {

		@Override
		public Class<?> getObserverModel() {
			return ByteArrayObserverModel.class;
		}

		@Override
		public ObserverModel createObserver(Asam3dDcxPrimitiveRequestParameter requestParameter) {
		
			 // The parameter is passed for both constructor arguments; every creator below does
			 // the same.
			 return new ByteArrayFragmentReader(requestParameter, requestParameter);
		}
		
	}
	
	private static class ByteObserverCreator implements ObserverCreator {

		@Override
		public Class<?> getObserverModel() {
			return ByteObserverModel.class;
		}

		@Override
		public ObserverModel createObserver(Asam3dDcxPrimitiveRequestParameter requestParameter) {
		
			 return new ByteFragmentReader(requestParameter, requestParameter);
		}
		
	}
	private static class ShortObserverCreator implements ObserverCreator {

		@Override
		public Class<?> getObserverModel() {
			return ShortObserverModel.class;
		}

		@Override
		public ObserverModel createObserver(Asam3dDcxPrimitiveRequestParameter requestParameter) {
		
			 return new ShortFragmentReader(requestParameter, requestParameter);
		}
		
	}
	private static class IntegerObserverCreator implements ObserverCreator {

		@Override
		public Class<?> getObserverModel() {
			return IntegerObserverModel.class;
		}

		@Override
		public ObserverModel createObserver(Asam3dDcxPrimitiveRequestParameter requestParameter) {
		
			 return new IntegerFragmentReader(requestParameter, requestParameter);
		}
		
	}
	private static class LongObserverCreator implements ObserverCreator {

		@Override
		public Class<?> getObserverModel() {
			return LongObserverModel.class;
		}

		@Override
		public ObserverModel createObserver(Asam3dDcxPrimitiveRequestParameter requestParameter) {
		
			 return new LongFragmentReader(requestParameter, requestParameter);
		}
		
	}
	private static class BigIntegerObserverCreator implements ObserverCreator {

		@Override
		public Class<?> getObserverModel() {
			return BigIntegerObserverModel.class;
		}

		@Override
		public ObserverModel createObserver(Asam3dDcxPrimitiveRequestParameter requestParameter) {
		
			 return new BigIntegerFragmentReader(requestParameter, requestParameter);
		}
		
	}
	private static class DoubleObserverCreator implements ObserverCreator {

		@Override
		public Class<?> getObserverModel() {
			return DoubleObserverModel.class;
		}

		@Override
		public ObserverModel createObserver(Asam3dDcxPrimitiveRequestParameter requestParameter) {
		
			 return new DoubleFragmentReader(requestParameter, requestParameter);
		}
		
	}
	private static class RealObserverCreator implements ObserverCreator {

		@Override
		public Class<?> getObserverModel() {
			return RealObserverModel.class;
		}

		@Override
		public ObserverModel createObserver(Asam3dDcxPrimitiveRequestParameter requestParameter) {
		
			 return new RealFragmentReader(requestParameter, requestParameter);
		}
		
	}

	public boolean isCurrentValue() {
		return fragmentSupport.isCurrentValue();
	}

	public void checkValue(Object value) {
		fragmentSupport.checkValue(value);
		
	}

	/**
	 * Returns null for a null parameter or one without valid physical intervals. When several
	 * exist, only the first is used and the count is logged at debug level.
	 */
	public MCDInterval getInterval(MCDDbParameter param) throws MCDException {
		if (param == null) {
			return null;
		}
		MCDIntervals intervals = param.getValidPhysicalIntervals();
		int nrIntervals = (int) intervals.getCount();
		switch (nrIntervals) {
		case 0: return null;
		case 1: return intervals.getItemByIndex(0L);
		default:
			LOGGER.debug("Ignoring intervals: " + nrIntervals);
			return intervals.getItemByIndex(0L);
		}
	}
	
	/**
	 * Returns null when nothing has been read yet, so callers can tell an unknown result apart
	 * from a mismatch. Numbers are compared as BigDecimals of their string forms: read 10.05 and
	 * written 10.0 with tolerance 0.1 give a difference of 0.05 and true. The test is strict, so a
	 * difference equal to the tolerance fails.
	 */
	public Boolean matchesReadValueWithTolerance(Object writeValue, double writeValueTolerance) {
		Object readValue = getReadValue();
		if (readValue == null) {
			return null;
		}
		try {
			BigDecimal readBigD = new BigDecimal(String.valueOf(readValue));
			BigDecimal writeBigD = new BigDecimal(String.valueOf(writeValue));
			BigDecimal subDiff = readBigD.subtract(writeBigD);
			return Math.abs(subDiff.doubleValue()) < writeValueTolerance;
		} catch (NumberFormatException nfe) {
			// Values whose text is not a decimal number, such as a null write value or a byte
			// array, fall back to the fragment support's own comparison.
			LOGGER.debug(nfe.getMessage(), nfe);
			return fragmentSupport.matchesReadValue(writeValue);
		}
		
	}
}
