/*
 * Performs variant coding on a diagnostic target through ASAM MCD read, write and dump services
 * reached via varCodingDomain. Reading runs the read service once per coding session. It caches
 * each leaf response value, or the exception for a failed one, in readValues under the id mapper's
 * short name for the runtime variant; updateFragmentValue then copies entries into fragments.
 * Writes are staged with setValueForWrite and setDomainValueForWrite. doCoding sends the raw
 * domain dump first and then the fragments. The fragment write re-reads current values and fills
 * every request parameter, using the staged value or else the read value. finishedCoding clears
 * the read cache and releases the coder.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDValue;

import com.pelrelix.ds.exception.SystemRuntimeException;
import com.pelrelix.ds.gradex.asam3d.customlog.Asam3dCustomLoggerProvider;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.StructureResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.TableResponseParameter;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCCoder;
import com.pelrelix.ds.gradex.ifc.asam3d.customlog.ICAsam3dCustomLogger;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dVCFragment;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.InteractorAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.value.ByteArrayValue;
import com.pelrelix.ds.gradex.value.ByteArrayVariable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Asam3dDcxVCCoder implements ICAsam3dVCCoder
{
  /**
   * Finder used by the overloads that take no finder argument.
   */
  private final Asam3dIdMapperFinder idMappFinder = new DefaultAsam3dMapperFinder();
  protected final Asam3dDcxVarCodingDomain varCodingDomain;
  /**
   * Short name to read value, or to the Asam3dApplicationException stored for a failed parameter;
   * null means nothing has been read in this session.
   */
  protected Map<String,Object> readValues = null;
  /**
   * Coded values collected during the read; used as the old value when the read value is an
   * exception.
   */
  private Map<String,CodingObserverAttributes.CodedValue> codedValues = null;
  /**
   * Staged fragment values keyed by short name; null means nothing is staged, and parameters
   * without a key keep their read value.
   */
  protected Map<String,Object> valuesToWrite = null;

  /**
   * Raw domain bytes to write; null skips the domain write.
   */
  protected byte [] domainValue;

  /**
   * Runtime variant captured at read time or at the first staged write; every short-name lookup
   * depends on it.
   */
  protected String runtimeVariant;

  public Asam3dDcxVCCoder( Asam3dDcxVarCodingDomain varCodingDomain )
  {
    this.varCodingDomain = varCodingDomain;
  }

  @Override
  public void readFragments( ObserverAttributes attributes ) throws DisabledTargetException, Asam3dApplicationException, ControlFlowException
  {
    // Values already read in this session are reused, so the read service runs at most once until
    // readValues is cleared.
    if( readValues != null )
    {
      return;
    }
    readValues = new HashMap<String,Object>();
    runtimeVariant = varCodingDomain.getIAsam3dLink().getSelectedRuntimeVariant();
    Asam3dDataPrimitiveSupport service = varCodingDomain.getReadServiceAsDiagService();
    CodingAsam3dObserverAttributes codingAttributes = new CodingAsam3dObserverAttributes( attributes );
    Asam3dApplicationException thrownException = null;
    int thrownErrorCode = 0;
    try
    {
      // The exception is held rather than propagated so that values from positive responses can
      // still be stored; the error code is taken only when the cause is an MCDException and stays
      // 0 otherwise.
      service.executeSync( codingAttributes );
    }
    catch( Asam3dApplicationException e )
    {
      thrownException = e;
      if( e.getCause() instanceof MCDException )
      {
        MCDException me = ( MCDException )e.getCause();
        thrownErrorCode = me.getError().getCode();
      }
    }
    codedValues = codingAttributes.getCodedValues();

    boolean handledByFragment = false;
    Asam3dResponse[] responses = service.getPositiveAsam3dResponses();
    // handledByFragment becomes true if any leaf parameter's MCD error code equals the thrown
    // code. For example, with thrown code 5, a leaf whose error source has code 5 gets the
    // exception as its value, and no exception is rethrown.
    for( int i = 0; i < responses.length; i++ )
    {
      if( responses[i].isPositiveResponse() )
      {
        handledByFragment |= storeResponseParametersValues( responses[i], thrownErrorCode, thrownException );
      }
    }
    if( !handledByFragment && thrownException != null )
    {
      /*
       * If no fragment was able to handle the MCDException while reading, throw it
       * But first mark all children as Exception
       */
      for( Map.Entry<String,Object> e : readValues.entrySet() )
      {
        // readValues stays non-null after the throw, so a later readFragments call returns early
        // and keeps these exception markers.
        e.setValue( thrownException );
      }
      throw thrownException;
    }

  }

  @Override
  public byte [] readDomain( ObserverAttributes attributes ) throws DisabledTargetException, Asam3dApplicationException, ControlFlowException
  {
    Asam3dDataPrimitiveSupport service = varCodingDomain.getReadDumpServiceAsDiagService();

    if( service != null )
    {
      service.executeSync( attributes );
      // Only the first positive response is used; null is returned if there is none or if it has
      // no enabled ByteArrayValue.
      return getReadValue( service );
    }
    throw new Asam3dApplicationException( "Couldn't get Asam Primitive for: " + varCodingDomain.asContainerAtom().getUrlString(), null );
  }

  private byte [] getReadValue( Asam3dDataPrimitiveSupport service )
  {
    if( service != null )
    {
      Asam3dResponse[] responses = service.getPositiveAsam3dResponses();
      for( int i = 0; i < responses.length; i++ )
      {
        Asam3dResponse r = responses[i];
        if( r.isPositiveResponse() )
        {
          return getByteArrayResponse( r );
        }
      }
    }
    return null;
  }

  @Override
  public void finishedCoding()
  {
    // Clearing the caches makes the next read query the target again; staged write values are not
    // cleared here.
    readValues = null;
    codedValues = null;
    varCodingDomain.releaseCoder();
    getCustomLogger().varCodingFinished( varCodingDomain.getIAsam3dLink().getAsam3dLink().getAsam3dEcu() );
  }

  @Override
  public void doCoding( InteractorAttributes attributes ) throws CommunicationException, ControlFlowException
  {
    ObserverAttributes observerAttributes;
    if( attributes instanceof ObserverAttributes )
    {
      // Other attribute types are wrapped with the same tactic and device context, because the
      // write steps need ObserverAttributes.
      observerAttributes = ( ObserverAttributes )attributes;
    }
    else
    {
      observerAttributes = new DefaultObserverAttributes( attributes.getTacticContext(), attributes.getDeviceContext(), null );
    }

    // The domain dump is written before the fragments, and staged fragment values are cleared only
    // after both writes.
    writeDomains( observerAttributes );
    writeFragments( observerAttributes );
    postWriteDomainsAndFragments( attributes );
    // The requester of the device context is cast to TacticModel for logging.
    getCustomLogger().varCodingEcuCoded( (TacticModel)attributes.getDeviceContext().getRequester(),
        varCodingDomain.getIAsam3dLink().getAsam3dLink().getAsam3dEcu() );
  }

  protected void postWriteDomainsAndFragments( InteractorAttributes attributes ) throws CommunicationException
  {
    valuesToWrite = null;
  }

  protected void writeDomains( ObserverAttributes attributes ) throws Asam3dApplicationException, ControlFlowException
  {
    if( domainValue == null )
    {
      return;
    }
    Asam3dDataPrimitiveSupport service = varCodingDomain.getWriteDumpServiceAsDiagService();
    Asam3dRequestParameterFolder requestFolder = service.getAsam3dRequestParameterFolder();

    ByteArrayVariable byteArrayVariable = requestFolder.getEnabledContentItem( ByteArrayVariable.class );
    // The staged bytes go into the enabled ByteArrayVariable of the dump service's request folder.
    byteArrayVariable.setByteArrayValue( domainValue );
    ICAsam3dCustomLogger log = getCustomLogger();
    try
    {
      service.executeSync( attributes );
      if( log.isLoggingEnabled() )
      {
        // The final argument is true when the device context does not require a device.
        log.varCodingLog( (TacticModel)attributes.getDeviceContext().getRequester(),
            varCodingDomain, varCodingDomain.getReadValue(), domainValue, !attributes.getDeviceContext().requiresDevice() );
      }
    }
    catch( DisabledTargetException e )
    {
      throw new SystemRuntimeException( e );
    }
    // Cleared only after a successful execute; if execution throws, the bytes stay staged.
    domainValue = null;
  }

  protected void writeFragments( ObserverAttributes attributes ) throws Asam3dApplicationException, ControlFlowException
  {
    if( valuesToWrite == null )
    {
      return;
    }
    Asam3dDataPrimitiveSupport service = varCodingDomain.getWriteServiceAsDiagService();
    try
    {
      // Current values are read first so that parameters without a staged value are rewritten with
      // what the target already holds; this is a no-op if the values are cached.
      readFragments( attributes );
    }
    catch( DisabledTargetException e )
    {
      throw new SystemRuntimeException( e );
    }

    setValuesForWrite( service, attributes );
    try
    {
      service.executeSync( attributes );
    }
    catch( DisabledTargetException e )
    {
      throw new SystemRuntimeException( e );
    }
    finally
    {
      // The cache is dropped even on failure, so the next read reflects the state after the write.
      readValues = null;
    }

  }

  @Override
  public void updateFragmentValue( ICAsam3dVCFragment fragment ) throws Asam3dApplicationException
  {
    updateFragmentValue( fragment, idMappFinder );
  }

  public void updateFragmentValue( ICAsam3dVCFragment fragment, Asam3dIdMapperFinder finder ) throws Asam3dApplicationException
  {

    // runtimeVariant is set only by readFragments or by staging a write.
    if( runtimeVariant == null )
    {
      throw new IllegalStateException( "The read wasn't performed before updating." );
    }
    IAsam3dIdMapper mapper = finder.findMapper( fragment );
    // A short name missing from readValues yields null, which is set as the fragment's read value.
    Object value = readValues.get( mapper.getShortName( runtimeVariant, fragment.getIdentifier() ) );
    if( value instanceof Asam3dApplicationException )
    {
      // For a stored exception, the fragment's read value is cleared before the exception is
      // rethrown.
      fragment.setReadValue( null );
      throw ( Asam3dApplicationException )value;
    }
    fragment.setReadValue( value );
  }

  @Override
  public void setValueForWrite( ICAsam3dParameter parameter, Object value )
  {
    setValueForWrite( parameter, value, idMappFinder );
  }

  public void setValueForWrite( ICAsam3dParameter parameter, Object value, Asam3dIdMapperFinder finder )
  {
    if( valuesToWrite == null )
    {
      // The first staged value creates the map and fixes the runtime variant used for its keys;
      // staging the same short name again replaces the earlier value.
      valuesToWrite = new HashMap<String,Object>();
      runtimeVariant = varCodingDomain.getIAsam3dLink().getSelectedRuntimeVariant();
    }
    IAsam3dIdMapper mapper = finder.findMapper( parameter );
    putValueForWrite( mapper.getShortName( runtimeVariant, parameter.getIdentifier() ), parameter, value );
  }

  /**
   * Overridable hook; the base version ignores the parameter and keys only by short name.
   */
  protected void putValueForWrite( String shortName, ICAsam3dParameter parameter, Object value )
  {
    valuesToWrite.put( shortName, value );
  }

  private byte [] getByteArrayResponse( Asam3dResponse asam3dResponse )
  {
    ByteArrayValue parameter = asam3dResponse.getEnabledContentItem( ByteArrayValue.class );

    if( parameter != null )
    {
      return parameter.getByteArrayValue();
    }
    else
    {
      return null;
    }
  }

  private void setValuesForWrite( Asam3dDataPrimitiveSupport service, ObserverAttributes attributes )
  {
    Asam3dRequestParameterFolder requestFolder = service.getAsam3dRequestParameterFolder();
    setValuesForWrite( requestFolder, attributes );
  }

  private void setValuesForWrite( Asam3dMCDContainerAtom requestFolder, ObserverAttributes attributes )
  {
    Collection<Asam3dParameter> parameters = ( ( ContainerAtom )requestFolder ).getEnabledContents( Asam3dParameter.class );

    IAsam3dIdMapper mapper = requestFolder.getIAsam3dIdMapper();
    Object oldValue;
    Object value;
    for( Asam3dParameter parameter : parameters )
    {
      // complex parameters (data types 17 and 23) are filled recursively
      if( parameter.getDataType() == 17
          || parameter.getDataType() == 23 )
      {
        setValuesForWrite( ( Asam3dMCDContainerAtom )parameter, attributes );
      }
      else
      {
        String shortname = mapper.getShortName( runtimeVariant, parameter.getIdentifier() );

        // If the read produced an exception for this name, the coded value captured during the
        // read is used as the old value.
        oldValue = readValues.get( shortname );
        if( oldValue instanceof Exception )
        {
          oldValue = codedValues.get( shortname );
        }

        // containsKey is used so that a staged null is written as null rather than falling back to
        // the old value.
        if( valuesToWrite.containsKey( shortname ) )
        {
          value = valuesToWrite.get( shortname );
        }
        else
        {
          value = oldValue;
        }

        parameter.setValue( value );

        ICAsam3dCustomLogger log = getCustomLogger();
        // This is a reference comparison: logging happens when the written object differs from the
        // old one and either logger is enabled.
        if( value != oldValue && ( log.isLoggingEnabled() || LogMessageSupport.isLoggingEnabled() ) )
        {
          log.varCodingLog( (TacticModel)attributes.getDeviceContext().getRequester(),
              ( Asam3dParameter )findRelatedFragment( ( GrAtom )parameter ), null,
              getMCDValueForLog( oldValue, parameter ), getMCDValueForLog( value, parameter ),
              null, !attributes.getDeviceContext().requiresDevice() );
        }
      }
    }

  }

  /**
   * Walks up the owner chain to the request folder, then walks down from the domain by
   * identifiers; for example, parameter P inside structure S resolves to
   * domain.findChild(S).findChild(P).
   */
  private ContainerAtom findRelatedFragment( GrAtom parameter )
  {
    if( parameter.getOwner() instanceof Asam3dRequestParameterFolder )
    {
      return ( ContainerAtom )varCodingDomain.findChild( parameter.getIdentifier() );
    }
    else
    {
      return ( ContainerAtom )findRelatedFragment( parameter.getOwner() ).findChild( parameter.getIdentifier() );
    }
  }

  /**
   * A CodedValue already carries its MCD value; other values are converted through the parameter,
   * and a failed conversion is logged as null.
   */
  private MCDValue getMCDValueForLog( Object value, Asam3dParameter parameter )
  {
    if( value instanceof CodingObserverAttributes.CodedValue )
      return ( ( CodingObserverAttributes.CodedValue )value ).getValue();
    else
    {
      try
      {
        return parameter.getMCDValueForJavaValue( new Asam3dMCDValue(), value );
      }
      catch( MCDException e )
      {
        return null;
      }
    }
  }

  /**
   * Structure and table parameters are searched recursively; the result is true if any leaf at any
   * depth matched the thrown error code.
   */
  private boolean storeResponseParametersValues( Asam3dContainerAtom responseParameter, int thrownErrorCode, Asam3dApplicationException thrownException )
  {
    boolean handledError = false;
    Collection<Asam3dResponseParameterSupport> parameters = responseParameter.getEnabledContents( Asam3dResponseParameterSupport.class );
    for( Asam3dResponseParameterSupport parameter : parameters )
    {
      IAsam3dIdMapper mapper = responseParameter.getIAsam3dIdMapper();
      String shortName = mapper.getShortName( runtimeVariant, parameter.getIdentifier() );

      if( parameter instanceof StructureResponseParameter
          || parameter instanceof TableResponseParameter )
      {
        handledError |= storeResponseParametersValues( parameter, thrownErrorCode, thrownException );
      }
      else
      {
        if( compareError( parameter, thrownErrorCode ) )
        {
          readValues.put( shortName, thrownException );
          handledError = true;
        }
        else
        {
          readValues.put( shortName, parameter.getValue() );
        }
      }
    }
    return handledError;
  }

  private boolean compareError( Asam3dResponseParameterSupport param, int errorCode )
  {
    // A parameter without an error source never matches.
    MCDError error = param.getMCDErrorSourceError();
    if( error == null )
    {
      return false;
    }
    if( error.getCode() == errorCode )
    {
      return true;
    }
    return false;
  }

  @Override
  public void setDomainValueForWrite( byte [] valueToWrite )
  {
    // The array is stored as given and is written by the next doCoding.
    domainValue = valueToWrite;
  }

  protected ICAsam3dCustomLogger getCustomLogger()
  {
    // The logger is fetched from the provider on each call.
    return Asam3dCustomLoggerProvider.getAsam3dCustomLogger();
  }
}
