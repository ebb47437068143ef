/*
 * An authored DTC atom whose state comes from a read-DTCs response record. setMCDResponseParameter
 * stores the record, resolves the status structure at getStatusInResponsePath and copies each
 * member's string value into the authored text-table child with the same short name; children the
 * record does not name lose their selection. getBooleanValue reports only whether a record is
 * held. getStatus prefers an authored child's selected item and otherwise reads the status bit
 * straight from the held record. isLogged asks the enclosing read-DTCs service's observation. Most
 * remaining interface methods return fixed null, false or 0 values or throw
 * UnsupportedOperationException.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbObject;
import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.core.asam3d.utils.ErrorHandler;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAdditionalFCInformation;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3d;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dReadDtcsService;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICDtcStatusResponseParameter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.protocol.DtcPresence;
import com.pelrelix.ds.gradex.protocol.DtcsObservation;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Collection;

/**
 * Authored DTC whose status is taken from a read DTCs response parameter
 */
public class AuthoredDcxDtc extends ContainerAtom implements ICAsam3dDcxDtc, Asam3dResponseParameter, Asam3dDcxDtcStatus {

  private static ApplicationLogger logger = ApplicationLogger.getLogger(AuthoredDcxDtc.class);

  @Override
  public String getXmlTag() {
    return "AUTHORED-DCX-DTC";
  }

  @Override
  public boolean isUndefined() {
    return false;
  }

  @Override
  public ICAsam3dLink getAsam3dLink() {
    return null;
  }

  @Deprecated
  @Override
  public Object getHideValue() {
    return null;
  }

  @Deprecated
  @Override
  public BooleanValue getHideObject() {
    return null;
  }

  @Override
  public ContainerAtom asContainerAtom() {
    return this;
  }

  @Override
  public ICAsam3d.Implementor getImplementor() {
    return ICAsam3d.Implementor.CORE;
  }

  @Override
  public int getDataType() {
    return 0;
  }

  @Override
  public int getRuntimeDataType() {
    return getDataType();
  }

  @Deprecated
  @Override
  public boolean getHide() {
    return false;
  }

  @Override
  public boolean isServerChild() {
    return true;
  }

  @Override
  public Object getInformationValue() throws CommunicationException {
    return null;
  }

  @Override
  public Object getValue() {
    // Returns getBooleanValue, so the value means "a response record is held", not any DTC status
    // bit.
    return getBooleanValue();
  }

  /**
   * Name, description and display trouble code all return the atom identifier, so renaming the
   * atom changes all three.
   */
  public String getNameAsString() {
    return getIdentifier();
  }

  @Override
  public String getDescriptionAsString() {
    return getIdentifier();
  }

  @Override
  public DtcPresence getPresence() {
    // Fixed to logged whether or not a record has arrived; actual membership is checked by
    // isLogged.
    return DtcPresence.logged;
  }

  @Override
  public Boolean getBooleanValue() {
    // True exactly when the last setMCDResponseParameter call passed a non-null record; a null
    // record makes it false again.
    return mCDResponseParameter != null;
  }

  @Override
  public int getHideByStatusValue() {
    return 0;
  }

  @Override
  public MessageModel getToolTip() {
    return null;
  }

  @Override
  public TacticModel getPrecondition() {
    return null;
  }

  @Override
  public ContainerAtom getEnvironmentalData() {
    return null;
  }

  @Override
  public TacticModel getTactic() {
    return null;
  }

  @Override
  public boolean getIsEvent() {
    return false;
  }

  @Override
  public long getAsamDTCValue() throws CommunicationException {
    return 0;
  }

  @Override
  public String getDisplayTroubleCode() {
    return getIdentifier();
  }

  @Override
  public boolean existsInAnyVariant() {
    return false;
  }

  @Override
  public int getKind() {
    return 0;
  }

  @Override
  public ICAdditionalFCInformation getAdditionalFcInformation() {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean isLogged() {
    // Works only under a read-DTCs service ancestor. With any other ancestor, no ancestor, or no
    // observation yet, the result is false.
    ICAsam3dDiagComPrimitive s = getAsam3dService();
    if (s != null && s instanceof ICAsam3dReadDtcsService) {
      DtcsObservation o = ((ICAsam3dReadDtcsService) s).getObservation();
      if (o != null) {
        Collection<?> list = o.getLoggedDtcs().getDtcs();
        // Uses the collection's contains, so membership follows the equals of the logged DTC
        // entries.
        return list.contains(this);
      }
    }
    return false;
  }

  /**
   * Does not clear the held record; only setMCDResponseParameter changes it.
   */
  public void resetInternal() {
  }

  @Override
  public Object getConfiguration(String key) {
    return null;
  }

  @Override
  public Asam3dServer getAsam3dServer() {
    return null;
  }

  @Override
  public RowForTableMap getRowForTableMap() {
    return null;
  }

  @Override
  public IAsam3dLink getIAsam3dLink() {
    return null;
  }

  @Override
  public <T extends MCDDbObject> T getMCDDbChild(String variant, String identifier, Class<T> clazz) {
    return null;
  }

  @Override
  public <T extends MCDDbObject> T findChildMCDDbObject(String identifier, Class<T> clazz) {
    return null;
  }

  @Override
  public Asam3dObjectType getObjectType() {
    return null;
  }

  @Override
  public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException {
    throw new UnsupportedOperationException();
  }

  @Override
  public IAsam3dIdMapper getIAsam3dIdMapper() {
    return null;
  }

  @Override
  public <T> T getContainer(Class<T> clazz) {
    return null;
  }

  @Override
  public MCDDbParameter findMCDDbResponseParameter() {
    return null;
  }

  /**
   * Path to the status structure inside the read-DTCs record; subclasses can override it.
   * getStatus appends ";SN:" and the status name to reach one bit. For example, a status whose
   * toString is X gives "PT:eSTRUCTURE;SN:X".
   */
  protected String getStatusInResponsePath() {
    return "PT:eSTRUCTURE";
  }

  /**
   * Without an authored status child the status bit of the held record counts; false when that is
   * missing too. A selected item is read as true only when its identifier parses as "true", ignoring case.
   */
  @Override
  public boolean getStatus(Asam3dDcxDtc.DtcStatus status) {
    try {
      // find status child
      AuthoredDcxTextTableResponseParameter authoredTextTableResponse = this.getEnabledContentItem(status.toString(),
          AuthoredDcxTextTableResponseParameter.class, false);

      // A child with no selected item, such as one cleared by setMCDResponseParameter, falls
      // through to the raw record below.
      if (authoredTextTableResponse != null && authoredTextTableResponse.getSelectedItem() != null) {
        // get selected item
        String identifier = authoredTextTableResponse.getSelectedItem().getIdentifier();
        return Boolean.parseBoolean(identifier);
      }

      // no authored member: the status bit of the held record
      if (mCDResponseParameter != null) {
        // The held record is only consulted when no child has a selection; if the bit path
        // resolves to null, control reaches the warning.
        MCDResponseParameter bit = Asam3dDataPathParser.getMCDParameterForPath(mCDResponseParameter,
            getStatusInResponsePath() + ";SN:" + status);
        if (bit != null) {
          return Boolean.parseBoolean(Asam3dSupport.getStringValue(bit.getValue()));
        }
      }

      // structure missing
      logger.warn("XENTRY.ASAM3DGALCORE.0017", "Internal structure of authored Dtc " + getIdentifier()
          + "is missing so there is nothing to evaluate!");
    } catch (MCDException ex) {
      // MCD errors go to ErrorHandler and the method returns false without the structure warning.
      ErrorHandler.handle(logger, ex);
    } catch (AtomException ex) {
      // structure missing
      logger.warn("XENTRY.ASAM3DGALCORE.0018", "Internal structure of authored Dtc " + getIdentifier()
          + "is missing so there is nothing to evaluate!");
    }

    // default value
    return false;
  }

  /**
   * Authored DTC parameter. Set response parameter from read DTCs job.
   */
  private MCDResponseParameter mCDResponseParameter = null;

  @Override
  public void setMCDResponseParameter(String variant, MCDResponseParameter value, ObserverAttributes attributes, RowForTableMap rowForTableMap) {
    // Both flags are captured before the assignment, so the event at the end compares record
    // presence before and after. Replacing one non-null record with another fires nothing.
    boolean oldValue = mCDResponseParameter != null;
    boolean newValue = value != null;

    // Stored before parsing, so even if resolving the path fails, the record stays held and
    // getBooleanValue is true.
    mCDResponseParameter = value;

    // update authored value
    if (value != null) {
      try {
        MCDResponseParameter dtcStatus = value;

        // resolve path
        dtcStatus = Asam3dDataPathParser.getMCDParameterForPath(dtcStatus, this.getStatusInResponsePath());

        // Authored children still to match; each matched child is removed below, so afterwards
        // this holds only children the record did not name.
        Collection<AuthoredDcxTextTableResponseParameter> c = getContents(AuthoredDcxTextTableResponseParameter.class);

        // iterate through params
        MCDResponseParameters parameters = dtcStatus.getParameters();
        // Members are matched by short name against child identifiers. For example, a member with
        // short name S and value text "true" sets child S's string value to "true". Members with
        // no such child are skipped.
        for (MCDResponseParameter mcdResponseParameter : Asam3dMCDContainerSupport.iterable(parameters, MCDResponseParameter.class)) {
          // get string value
          String paramStringValue = Asam3dSupport.getStringValue (mcdResponseParameter.getValue());

          // get the identifier of the param
          String id = Asam3dSupport.getShortName (mcdResponseParameter);

          // find the authored structure member
          AuthoredDcxTextTableResponseParameter authoredParam = getEnabledContentItem(id,
              AuthoredDcxTextTableResponseParameter.class, false);

          if (authoredParam != null) {
            // set the value from the structure on the text table response param
            authoredParam.setStringValue(paramStringValue);

            // so the children are set and not stale, remove from collection
            c.remove(authoredParam);
          }
        }

        // rest not found and still present need to be unset to become stale numerics
        for (AuthoredDcxTextTableResponseParameter s : c) {
          // Clearing the selection makes getStatus skip this child and read the status bit from
          // the record instead.
          s.setSelectedItem(null);
        }

      } catch (MCDException e) {
        // An exception mid-loop leaves children already updated with their new values and
        // unmatched children uncleared, while the record itself stays stored.
        ErrorHandler.handle(logger, e);
      } catch (AtomException ex) {
        // structure missing
        logger.warn("XENTRY.ASAM3DGALCORE.0019", "Internal structure of authored Dtc " + getIdentifier()
            + "is missing so there is nothing to evaluate!");
      }
    }

    // fire property if value of logged, stale changed
    if (oldValue != newValue)
      this.firePropertyChange("booleanValue", oldValue, newValue);
  }

  /**
   * The raw record as last set; null before any response or after a null one.
   */
  public MCDResponseParameter getMCDResponseParameter() {
    return mCDResponseParameter;
  }

  @Override
  public void propagateException(ObserverAttributes attributes, Exception exception) {
  }

  /**
   * Default value, diag-com id path and database parameter lookups all throw, so callers must not
   * rely on them for this atom.
   */
  @Override
  public Object getDefaultValueObject() {
    throw new UnsupportedOperationException("Not implemented.");
  }

  @Override
  public ValueObservation getValueObservation() {
    return null;
  }

  @Override
  public String getDiagComIdPath() {
    throw new UnsupportedOperationException("Not implemented yet.");
  }

  @Override
  public MCDDbParameter getMCDDbParameter(String variant) throws MCDException {
    throw new UnsupportedOperationException("Not implemented.");
  }

  @Override
  public Asam3dDiagComPrimitive getAsam3dService() {
    // Nearest ancestor of that type; isLogged depends on it being a read-DTCs service.
    return this.getAncestor(Asam3dDiagComPrimitive.class);
  }

  @Override
  public boolean getIgnoreIoErrorsIgnoration() {
    return false;
  }

  @Override
  public boolean getIgnoreDtcDisplayLevelFilter() {
    return false;
  }

  @Override
  public long getAsamDTCLevel() {
    return 0;
  }

  @Override
  public boolean hasConstrainsSet() {
    return false;
  }

  @Override
  public ICDtcStatusResponseParameter getICDtcStatusResponseParameter() {
    return null;
  }

}
