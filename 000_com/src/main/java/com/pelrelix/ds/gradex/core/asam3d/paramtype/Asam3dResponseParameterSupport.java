package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDDbParameter;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDValue;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.quantity.StringQuantity;
import com.pelrelix.ds.quantity.StringUnitType;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Collection;

/**
 * A response parameter atom: it takes the parameter of the last response (setMCDResponseParameter)
 * and offers its value as a value observation and as a quantity observation.
 */
public class Asam3dResponseParameterSupport extends Asam3dParameterSupport implements Asam3dResponseParameter
{
	public static final String PROPERTY_OBSERVATION = "observation";
	public static final String PROPERTY_QUANTITY_OBSERVATION = "quantityObservation";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dResponseParameterSupport.class);

	private MCDResponseParameter mcdResponseParameter;
	private ValueObservation<?> observation;
	private QuantityObservation quantityObservation;
	private MCDError errorSourceError;
	private RowForTableMap rowForTableMap;

	public String[] getRootChildIdentifiers()
	{
		return super.getRootChildIdentifiers();
	}

	public void setMCDResponseParameter(String variant, MCDResponseParameter parameter, ObserverAttributes attributes,
			RowForTableMap rowForTableMap)
	{
		this.mcdResponseParameter = parameter;
		this.rowForTableMap = rowForTableMap;
		errorSourceError = null;
		try
		{
			if (parameter == null)
			{
				setObservation((ValueObservation<?>) null);
			}
			else
			{
				setObservation(attributes, parameter);
			}
		}
		catch (MCDException e)
		{
			setObservation(new ValueObservation<Object>(attributes, Asam3dSupport.translate(this, e)));
		}
		setQuantityObservation(parameter, attributes);
	}

	public MCDResponseParameter getMCDResponseParameter()
	{
		return mcdResponseParameter;
	}

	/** The value of the response parameter as the observation. */
	protected void setObservation(ObserverAttributes attributes, MCDResponseParameter parameter) throws MCDException
	{
		setObservation(new ValueObservation<Object>(attributes, Asam3dSupport.getValue(parameter.getValue())));
	}

	protected void setObservation(ValueObservation<?> newObservation)
	{
		ValueObservation<?> old = observation;
		observation = newObservation;
		firePropertyChange(PROPERTY_OBSERVATION, old, newObservation);
	}

	protected void setObservation(QuantityObservation newObservation)
	{
		QuantityObservation old = quantityObservation;
		quantityObservation = newObservation;
		firePropertyChange(PROPERTY_QUANTITY_OBSERVATION, old, newObservation);
	}

	protected void setQuantityObservation(MCDResponseParameter parameter, ObserverAttributes attributes)
	{
		setObservation(parameter == null ? null : createQuantityObservation(parameter, attributes));
	}

	/** The value of the parameter as a quantity (its text), or the error reading it. */
	protected QuantityObservation createQuantityObservation(MCDResponseParameter parameter, ObserverAttributes attributes)
	{
		try
		{
			String text = getStringValue(parameter);
			return new QuantityObservation(new StringQuantity((StringUnitType) Quantities.get("Strings-STRING"), text),
					attributes, 0);
		}
		catch (MCDException | RuntimeException e)
		{
			return new QuantityObservation(attributes, e);
		}
	}

	public QuantityObservation getQuantityObservation()
	{
		return quantityObservation;
	}

	public ValueObservation getValueObservation()
	{
		return observation;
	}

	/** The value of the response parameter as text, or null. */
	public String getStringValue(MCDResponseParameter parameter) throws MCDException
	{
		MCDValue value = parameter == null ? null : parameter.getValue();
		return Asam3dSupport.getStringValue(value);
	}

	/** The length of the value's bytes (byte and bit fields). */
	protected long getByteArrayLength()
	{
		try
		{
			MCDValue value = mcdResponseParameter == null ? null : mcdResponseParameter.getValue();
			return value == null ? 0 : value.getBytefield().length;
		}
		catch (MCDException e)
		{
			return 0;
		}
	}

	/** Clears the children that the last response did not fill. */
	protected static void clearStaleChildren(Collection<?> stale, String variant, ObserverAttributes attributes,
			RowForTableMap rowForTableMap)
	{
		for (Object child : stale)
		{
			if (child instanceof Asam3dResponseParameter)
			{
				((Asam3dResponseParameter) child).setMCDResponseParameter(variant, null, attributes, rowForTableMap);
			}
		}
	}

	public void propagateException(ObserverAttributes attributes, Exception exception)
	{
		if (exception.getCause() instanceof MCDException)
		{
			errorSourceError = ((MCDException) exception.getCause()).getError();
		}
		setObservation(new ValueObservation<Object>(attributes, exception));
		for (Object child : getChildren())
		{
			if (child instanceof Asam3dResponseParameter)
			{
				((Asam3dResponseParameter) child).propagateException(attributes, exception);
			}
		}
	}

	/** The MCD error the last execution reported for this parameter, or null. */
	public MCDError getMCDErrorSourceError()
	{
		return errorSourceError;
	}

	public Object getValue()
	{
		return observation == null ? null : observation.getValue();
	}

	public int getRuntimeDataType()
	{
		try
		{
			return mcdResponseParameter != null ? mcdResponseParameter.getDataType() : getDataType();
		}
		catch (MCDException e)
		{
			return getDataType();
		}
	}

	public Asam3dDiagComPrimitive getAsam3dService()
	{
		return getParent(Asam3dDiagComPrimitive.class);
	}

	public MCDDbParameter getMCDDbParameter(String variant)
	{
		return getMCDDbObject(variant, MCDDbParameter.class);
	}

	public MCDDbParameter findMCDDbResponseParameter()
	{
		return findMCDDbParameter();
	}

	public Object getInformationValue() throws CommunicationException
	{
		if (observation != null && observation.getException() instanceof CommunicationException)
		{
			throw (CommunicationException) observation.getException();
		}
		return getValue();
	}

	public Object getDefaultValueObject()
	{
		return getDefaultValueAsType();
	}

	public String getDiagComIdPath()
	{
		Asam3dDiagComPrimitive service = getAsam3dService();
		return service == null ? getIdentifier() : service.getIdentifier() + "/" + getIdentifier();
	}

	public RowForTableMap getRowForTableMap()
	{
		return rowForTableMap;
	}

	public boolean hasConstrainsSet()
	{
		return false;
	}
}
