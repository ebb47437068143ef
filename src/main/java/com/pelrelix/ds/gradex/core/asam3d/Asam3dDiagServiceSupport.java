package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResult;

import com.pelrelix.ds.gradex.asam3d.Asam3dEcuRefusalException;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.atom.ToolTipExtension;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A service atom: it runs the service of the diagnostic database that its identifier names
 * (getAsam3dIdentifier) on its link's logical link. The values of its request parameter atoms (and
 * the request parameters of the observer attributes, a map of short names to values) are sent; the
 * result goes to its response atoms (setMCDResult). An ECU's negative response is thrown as an
 * Asam3dEcuRefusalException.
 */
public class Asam3dDiagServiceSupport extends Asam3dMCDContainerAtom implements Asam3dDiagComPrimitive
{
	public static final String XML_TAG = "ASAM3D-DIAG-SERVICE";

	private Asam3dResponseSupport responseSupport;

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	protected Nucleus createNucleus()
	{
		return new Asam3dDiagServiceSupportNucleus();
	}

	public String getAsam3dIdentifier()
	{
		return getIdentifier();
	}

	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.SERVICE;
	}

	public ICAsam3dLink getAsam3dLink()
	{
		return getIAsam3dLink();
	}

	// ---- database ---------------------------------------------------------------------------------

	/** The database service with the short name in the variant's location, or null. */
	public MCDDbDiagComPrimitive getMCDDbDiagComPrimitive(String variant)
	{
		IAsam3dLink link = getIAsam3dLink();
		try
		{
			// A missing link, or a link with no location for the variant, gives null instead of an
			// exception.
			MCDDbLocation location = link == null ? null : link.getMCDDbLocationForVariant(variant);
			if (location == null)
			{
				return null;
			}
			String shortName = getIAsam3dIdMapper().getShortName(variant, getAsam3dIdentifier());
			// The names are compared with the short name mapped for the variant, not with the
			// atom's identifier.
			for (String name : location.getDbDataPrimitives().getNames())
			{
				if (name.equals(shortName))
				{
					return location.getDbDataPrimitives().getItemByName(name);
				}
			}
			return null;
		}
		catch (MCDException e)
		{
			// Any database error counts as "no such service", so callers only ever see null.
			return null;
		}
	}

	public MCDDbDiagComPrimitive getMCDDbObject(String variant)
	{
		return getMCDDbDiagComPrimitive(variant);
	}

	public MCDDbDiagComPrimitive findMCDDbObject()
	{
		IAsam3dLink link = getIAsam3dLink();
		return link == null ? null : getMCDDbDiagComPrimitive(link.getSelectedRuntimeVariant());
	}

	/** The request parameters of the service are the database children of a service. */
	public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		MCDDbDiagComPrimitive db = getMCDDbDiagComPrimitive(variant);
		// This is null when the variant's database lacks the service.
		return db == null ? null : db.getDbRequest().getDbRequestParameters();
	}

	/** Whether the service differs between the link's variants; one variant here. */
	public boolean hasVariantDifferences()
	{
		return false;
	}

	// ---- children -----------------------------------------------------------------------------------

	public Asam3dRequestParameterFolder getAsam3dRequestParameterFolder()
	{
		Asam3dRequestParameterFolder folder = findChild(Asam3dRequestParameterFolder.class);
		// If no child is of the folder class, the folder is looked up by its identifier. The
		// result is null if neither lookup finds it.
		return folder != null ? folder : (Asam3dRequestParameterFolder) findChild(Asam3dRequestParameterFolder.IDENTIFIER);
	}

	/** The request parameter folder and (where the service has one) its response are the implicit children of a service. */
	protected String[] getRootChildIdentifiers()
	{
		IAsam3dLink link = getIAsam3dLink();
		MCDDbDiagComPrimitive db = link == null ? null : getMCDDbDiagComPrimitive(link.getSelectedRuntimeVariant());
		try
		{
			// The response child is offered only when the database lists at least one response for
			// the selected variant. A database error or a missing service leaves only the folder.
			if (db != null && db.getDbResponses().getCount() > 0)
			{
				return new String[] { Asam3dRequestParameterFolder.IDENTIFIER, Asam3dResponse.IDENTIFIER };
			}
		}
		catch (MCDException e)
		{
			// no response
		}
		return new String[] { Asam3dRequestParameterFolder.IDENTIFIER };
	}

	protected Object loadRootChild(String identifier)
	{
		if (Asam3dRequestParameterFolder.IDENTIFIER.equals(identifier))
		{
			Asam3dRequestParameterFolder folder = new Asam3dRequestParameterFolder();
			Asam3dMCDContainerSupport.add(this, folder, identifier);
			return folder;
		}
		if (Asam3dResponse.IDENTIFIER.equals(identifier))
		{
			Asam3dResponse response = new Asam3dResponse();
			Asam3dMCDContainerSupport.add(this, response, identifier);
			return response;
		}
		return super.loadRootChild(identifier);
	}

	/** The enabled request parameter atoms. */
	public List<Asam3dParameter> getRequestParameters()
	{
		Asam3dRequestParameterFolder folder = getAsam3dRequestParameterFolder();
		// This returns an empty list, never null, when there is no folder.
		return folder == null ? Collections.<Asam3dParameter>emptyList() : folder.getEnabledContents(Asam3dParameter.class);
	}

	/** The response atoms that stand for positive responses. */
	public Asam3dResponse[] getPositiveAsam3dResponses()
	{
		List<Asam3dResponse> l = new ArrayList<>();
		for (Asam3dResponse r : getEnabledContents(Asam3dResponse.class))
		{
			if (r.isPositiveResponse())
			{
				l.add(r);
			}
		}
		return l.toArray(new Asam3dResponse[0]);
	}

	public ToolTipExtension[] getToolTipExtensions()
	{
		return new ToolTipExtension[0];
	}

	// ---- execution ----------------------------------------------------------------------------------

	public void execute(ObserverAttributes attributes, ICAsam3dExecuteAsyncListener listener)
	{
		executeAsync(attributes, listener);
	}

	public void executeAsync(ObserverAttributes attributes, final ICAsam3dExecuteAsyncListener listener)
	{
		// The interface listener is wrapped so the call goes through the core and its retry path.
		executeAsync(attributes, new Asam3dExecuteAsyncListener()
		{
			public void notifyResult(ObserverAttributes a, MCDResult result)
			{
				listener.notifyResult(a, result);
			}

			public void notifyException(ObserverAttributes a, Exception exception)
			{
				listener.notifyException(a, exception);
			}
		});
	}

	public void executeAsync(ObserverAttributes attributes, Asam3dExecuteAsyncListener listener)
	{
		// A new core is made for each call. It holds nothing but this service.
		new Asam3dDiagComPrimitiveCore(this).executeAsync(attributes, listener);
	}

	public MCDResult executeSync(ObserverAttributes attributes)
			throws DisabledTargetException, Asam3dApplicationException, ControlFlowException
	{
		return executeLocal(attributes);
	}

	/** Runs the service; the background run (Asam3dDiagComPrimitiveCore) calls this, not an overridden executeSync. */
	MCDResult executeLocal(ObserverAttributes attributes)
			throws DisabledTargetException, Asam3dApplicationException, ControlFlowException
	{
		// The enabled check comes before the link check, so a disabled service fails as disabled
		// even when it has no link.
		if (!Base.isEnabled(this))
		{
			throw new DisabledTargetException(getUrlString() + " is disabled");
		}
		IAsam3dLink link = getIAsam3dLink();
		if (link == null)
		{
			throw new Asam3dApplicationException(getUrlString() + " is not below a link", null);
		}
		String variant = link.getSelectedRuntimeVariant();
		try
		{
			// The primitive is created by the short name that the selected runtime variant maps
			// to.
			MCDDiagComPrimitive primitive = link.getMCDLogicalLink().createDiagComPrimitiveByName(
					getIAsam3dIdMapper().getShortName(variant, getAsam3dIdentifier()));
			// The parameters must be set before executeSync. The atoms go first and the attributes
			// second, so an attribute value overwrites an atom value for the same parameter.
			setRequestParameters(primitive.getRequestParameters(), variant, attributes);
			MCDResult result = primitive.executeSync();
			// A code of 0 or above is treated as a refusal; a negative code means none. For
			// example, a code of 34 is reported as "negative response 0x22".
			if (result.getNegativeResponseCode() >= 0)
			{
				throw new Asam3dEcuRefusalException(getUrlString() + ": negative response 0x"
						+ Integer.toHexString(result.getNegativeResponseCode()),
						new NegativeResponseData(result.getNegativeResponseCode()));
			}
			// The response atoms are updated only after a positive result. A refusal leaves them
			// as they were.
			setMCDResult(variant, result, attributes);
			return result;
		}
		catch (MCDException e)
		{
			// Database errors from creating, filling or running the primitive, and from
			// setMCDResult, are all translated here.
			throw Asam3dSupport.translate(this, e);
		}
	}

	/** Sets the request parameters: the values of the parameter atoms, then those of the attributes. */
	protected void setRequestParameters(MCDRequestParameters parameters, String variant, ObserverAttributes attributes)
			throws MCDException
	{
		IAsam3dIdMapper mapper = getIAsam3dIdMapper();
		for (Asam3dParameter p : getRequestParameters())
		{
			Object value = p.getValue();
			// Atoms whose value is null are skipped. Their request parameter keeps whatever the
			// primitive was created with.
			if (value != null)
			{
				// The lookup uses the mapped short name, because the atom's identifier may differ
				// from the database name.
				MCDRequestParameter rp = parameters.getItemByName(mapper.getShortName(variant, p.getIdentifier()));
				rp.setValue(p.getMCDValueForJavaValue(new Asam3dMCDValue(rp.getDataType()), value));
			}
		}
		Object given = attributes == null ? null : attributes.getRequestParameters();
		// Request parameters given in any form other than a Map are ignored.
		if (given instanceof Map)
		{
			for (Map.Entry<?, ?> e : ((Map<?, ?>) given).entrySet())
			{
				// Map keys are used as database short names as they are, with no mapping, after
				// String.valueOf.
				MCDRequestParameter rp = parameters.getItemByName(String.valueOf(e.getKey()));
				// The raw value is wrapped with the parameter's own data type. It does not go
				// through the atom conversion.
				rp.setValue(new Asam3dMCDValue(rp.getDataType(), e.getValue()));
			}
		}
	}

	/** Hands the result to the response atoms (through the response support). */
	protected void setMCDResult(String variant, MCDResult result, ObserverAttributes attributes) throws MCDException
	{
		try
		{
			getAsam3dResponseSupport().setMCDResult(result, attributes);
		}
		catch (Asam3dApplicationException e)
		{
			// The underlying MCDException is rethrown where there is one, so executeLocal
			// translates it only once. Otherwise the error code and message are carried over.
			throw e.getCause() instanceof MCDException ? (MCDException) e.getCause() : new MCDException(e.getErrorCode(), e.getMessage());
		}
	}

	protected Asam3dResponseSupport createAsam3dResponseSupport()
	{
		return new Asam3dResponseSupport(this);
	}

	public synchronized Asam3dResponseSupport getAsam3dResponseSupport()
	{
		// The support is created lazily, only once. The method is synchronized so that concurrent
		// background runs share one instance.
		if (responseSupport == null)
		{
			responseSupport = createAsam3dResponseSupport();
		}
		return responseSupport;
	}
}
