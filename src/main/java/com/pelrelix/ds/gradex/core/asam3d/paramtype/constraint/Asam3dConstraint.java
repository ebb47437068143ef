/*
 * Represents one named scale constraint under a response parameter, exposing a selection flag and
 * the interval limits of the matching database constraint. The enclosing Asam3dConstraintsFolder
 * sets the flag through setBooleanValue. While the flag is unset and the folder reports a
 * selection, it reads as false. Limits are resolved lazily: findMCDDbObject finds the DCX
 * primitive response parameter ancestor and searches its scale constraints for one whose short
 * label equals this atom's identifier, first in the selected authoring variant and then in the
 * other variants, caching the first hit. Observing runs the ancestor executable and then reports
 * the current flag.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.constraint;

import asam.d.MCDConstraint;
import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDInterval;
import asam.d.MCDResult;
import asam.d.MCDScaleConstraint;
import asam.d.MCDScaleConstraints;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dExecutable;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dDcxPrimitiveResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.BooleanListener;
import com.pelrelix.ds.gradex.value.BooleanObservation;
import com.pelrelix.ds.gradex.value.BooleanObserverModel;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.value.list.ListItem;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * ASAM3D constraint for a response parameter.
 * 
 */
public class Asam3dConstraint
  extends Asam3dContainerAtom
  implements Asam3dObject, BooleanValue, BooleanObserverModel, ListItem
{
  /**
   * The same string is passed literally by Asam3dConstraintsFolder.loadRootChild to create
   * instances of this class.
   */
  public static final String XML_TAG = "ASAM3D-CONSTRAINT";
  /**
   * These names equal the property names registered by the descriptors in
   * Asam3dConstraintBeanInfo.
   */
  public static final String PROPERTY_UPPER_LIMIT = "upperLimit";
  public static final String PROPERTY_LOWER_LIMIT = "lowerLimit";
  public static final String PROPERTY_UPPER_LIMIT_TYPE = "upperLimitType";
  public static final String PROPERTY_LOWER_LIMIT_TYPE = "lowerLimitType";
  /**
   * Null means no selection has been made since the last reset; otherwise it holds true or false
   * as set by the folder.
   */
  private Boolean value;
  /**
   * Filled by findMCDDbObject. Once non-null it is never looked up again, and resetInternal leaves
   * it in place.
   */
  private MCDScaleConstraint scale;
  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dConstraint.class);

  @Override
  public String getMyXmlTag()
  {
    return XML_TAG;
  }

  @Override
  public boolean isLeaf()
  {
    return true;
  }

  @Override
  public void resetInternal()
  {
    // Only the selection flag is cleared; the cached scale constraint and its limits survive a
    // reset.
    value = null;
  }

  @Override
  public Object getValue()
  {
    return getBooleanValue();
  }

  @Override
  public Boolean getBooleanValue()
  {
    // An unset flag turns into false when the parent folder has some constraint selected, because
    // that selection was another one. With no folder, or no selection, null is returned.
    if (value == null) {
      Asam3dConstraintsFolder constraintsFolder = (Asam3dConstraintsFolder) getParent(Asam3dConstraintsFolder.class);
      if ((constraintsFolder != null) && (constraintsFolder.getBooleanValue().booleanValue())) {
        return Boolean.FALSE;
      }
    }
    return value;
  }

  public void setBooleanValue(boolean newValue)
  {
    Boolean oldValue = value;
    this.value = newValue;
    // Fired under both property names so listeners bound to either one see the change; oldValue
    // may be null.
    firePropertyChange("booleanValue", oldValue, value);
    firePropertyChange("value", oldValue, value);
  }

  private Asam3dExecutable getParentExecutable()
  {
    return Asam3dSupport.getAsam3dAncestor(this, Asam3dExecutable.class);
  }

  @Override
  public void observe(ObserverAttributes oAttributes, final BooleanListener oListener)
  {
    // The MCDResult is ignored. On success and on failure alike, the listener gets whatever
    // getBooleanValue returns when the callback runs.
    getParentExecutable().executeAsync(oAttributes, new Asam3dExecuteAsyncListener()
    {
      @Override
      public void notifyResult(ObserverAttributes attributes, MCDResult aValue)
      {
        oListener.observation(new BooleanObservation(attributes, Asam3dConstraint.this.getBooleanValue()));
      }

      @Override
      public void notifyException(ObserverAttributes attributes, Exception exception)
      {
        oListener.observation(new BooleanObservation(attributes, Asam3dConstraint.this.getBooleanValue()));
      }
    });
  }

  @Override
  public Boolean observeAndWait(ObserverAttributes attributes)
    throws Exception
  {
    // Any exception from the synchronous run propagates to the caller, and no flag is returned.
    getParentExecutable().executeSync(attributes);
    return getBooleanValue();
  }

  public Number getUpperLimit()
  {
    // If no matching constraint is found, scale stays null, this returns null, and the next call
    // searches again.
    findMCDDbObject();

    if (this.scale != null) {
      try {
        MCDInterval interval = this.scale.getInterval();
        // A null interval yields null. An MCDException is logged and also yields null.
        return interval == null ? null : Asam3dSupport.getNumberValue(interval.getUpperLimit());
      } catch (MCDException e) {
        LOGGER.error("XENTRY.ASAM3DGALCORE.0038", "Couldn't get upper limit.", e);
      }
    }
    return null;
  }

  public Number getLowerLimit()
  {
    findMCDDbObject();

    if (this.scale != null) {
      try {
        MCDInterval interval = this.scale.getInterval();
        return interval == null ? null : Asam3dSupport.getNumberValue(interval.getLowerLimit());
      } catch (MCDException e) {
        LOGGER.error("XENTRY.ASAM3DGALCORE.0039", "Couldn't get lower limit.", e);
      }
    }
    return null;
  }

  public String getUpperLimitType()
  {
    findMCDDbObject();

    if (this.scale != null) {
      try {
        MCDInterval interval = this.scale.getInterval();
        // The raw interval type is turned into text by the same helper the primitive response
        // parameter uses.
        return interval == null ? null : Asam3dPrimitiveResponseParameter.getLimitTypeAsString(interval.getUpperLimitIntervalType());
      } catch (MCDException e) {
        LOGGER.error("XENTRY.ASAM3DGALCORE.0040", "Couldn't get upper limit type.", e);
      }
    }
    return null;
  }

  public String getLowerLimitType()
  {
    findMCDDbObject();

    if (this.scale != null) {
      try {
        MCDInterval interval = this.scale.getInterval();
        return interval == null ? null : Asam3dPrimitiveResponseParameter.getLimitTypeAsString(interval.getLowerLimitIntervalType());
      }
      catch (MCDException e) {
        LOGGER.error("XENTRY.ASAM3DGALCORE.0041", "Couldn't get lower limit type.", e);
      }
    }
    return null;
  }

  private void findMCDDbObject() {
    if (this.scale != null) {
      return;
    }

    Asam3dDcxPrimitiveResponseParameter dcxReponseParam = Asam3dSupport.getAsam3dAncestor(this, Asam3dDcxPrimitiveResponseParameter.class);

    // Without a DCX response parameter ancestor there is nothing to search, so scale stays null.
    if (dcxReponseParam == null) {
      return;
    }
    IAsam3dLink asam3dLink = dcxReponseParam.getIAsam3dLink();
    String selectedVariant = asam3dLink.getSelectedAuthoringVariant();
    // The selected authoring variant is tried first; other variants are tried only when it has no
    // match.
    MCDScaleConstraint mcdScaleConstraint = getMCDDbObject(selectedVariant, dcxReponseParam);

    if (mcdScaleConstraint == null)
    {
      mcdScaleConstraint = getMcdScaleConstraintFromVariant(asam3dLink, selectedVariant, dcxReponseParam);
    }

    this.scale = mcdScaleConstraint;
  }

  private MCDScaleConstraint getMcdScaleConstraintFromVariant(IAsam3dLink asam3dLink, String selectedVariant, Asam3dDcxPrimitiveResponseParameter dcxReponseParam)
  {
    // Variants are tried in getVariantNames order, skipping the already-checked selected one, and
    // the first match wins. Example: variants A, B, C with B selected gives the order B, then A,
    // then C.
    for (String variant : asam3dLink.getVariantNames()) {
      if (!variant.equals(selectedVariant)) {
        MCDScaleConstraint mcdScaleConstraint = getMCDDbObject(variant, dcxReponseParam);

        if (mcdScaleConstraint != null) {
          return mcdScaleConstraint;
        }
      }
    }
    return null;
  }

  private MCDScaleConstraint getMCDDbObject(String variant, Asam3dDcxPrimitiveResponseParameter dcxReponseParam) {
    try
    {
      MCDDbParameter mcdReponseParam = dcxReponseParam.getMCDDbParameter(variant);

      // A variant without this parameter counts as no match, so the caller moves on to the next
      // variant.
      if (mcdReponseParam == null) {
        return null;
      }
      MCDConstraint internalConstraint = mcdReponseParam.getInternalConstraint();
      MCDScaleConstraints scalledConstraints = internalConstraint.getScaleConstraints();
      long count = scalledConstraints.getCount();

      // Linear scan by index; the first constraint whose short label equals this atom's identifier
      // is returned.
      for (long i = 0L; i < count; i += 1L) {
        MCDScaleConstraint scaleConstraint = scalledConstraints.getItemByIndex(i);

        if (getIdentifier().equals(scaleConstraint.getShortLabel()))
          return scaleConstraint;
      }
      return null;
    }
    catch (MCDException e)
    {
      // A lookup error is logged and treated as no match, so the remaining variants are still
      // searched.
      LOGGER.error("XENTRY.ASAM3DGALCORE.0042", "Couldn't get MCDDbObject.", e);
    }return null;
  }
}
