/*
 * Holds the constraint children of a response parameter and tracks which one is selected. Child
 * identifiers are the non-computed, non-empty short labels of scale constraints from all variants
 * of the nearest Asam3dVariantObject ancestor, deduplicated in first-seen order. Each identifier
 * is created on demand as an Asam3dConstraint. handleScaleConstraints takes the label of a runtime
 * parameter's internal scale constraint, and selectConstraint marks the matching loaded child true
 * and every other child false. Whether any child matched is kept in hasConstrainsSelected, which
 * is this folder's boolean value and what unset children consult.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.constraint;

import asam.d.MCDConstraint;
import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResult;
import asam.d.MCDScaleConstraint;
import asam.d.MCDScaleConstraints;

import com.pelrelix.ds.gradex.atom.AbstractFolder;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dExecutable;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dFolder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dVariantObject;
import com.pelrelix.ds.gradex.core.asam3d.utils.ErrorHandler;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.BooleanListener;
import com.pelrelix.ds.gradex.value.BooleanObservation;
import com.pelrelix.ds.gradex.value.BooleanObserverModel;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Folder with constraints that are valid for the response parameter variants
 * 
 * 
 */
public class Asam3dConstraintsFolder
  extends Asam3dFolder
  implements Asam3dObject, BooleanValue, BooleanObserverModel
{
  public static final String XML_TAG = "ASAM-FOLDER-CONSTRAINTS";
  /**
   * Shared by the static helpers and created on first use by getLogger.
   */
  private static ApplicationLogger logger;
  /**
   * True only if the last selectConstraint call found a loaded child with the given label. Since
   * resetInternal is empty, a reset does not clear it.
   */
  private boolean hasConstrainsSelected;

  public static String getMyIdentifier()
  {
    return "Constraints";
  }

  @Override
  public String getMyXmlTag()
  {
    return XML_TAG;
  }

  @Override
  public Image getOpenedIcon(int size)
  {
    // The shared expanded-folder icon is used when one is set; otherwise the normal icon is reused
    // for the opened state.
    if (AbstractFolder.expandedIcon != null) {
      return AbstractFolder.expandedIcon;
    }
    return getIcon(size);
  }

  @Override
  public Image getMyIcon(int size)
  {
    return Base.getIcon(AbstractFolder.class, size);
  }

  /**
   * Returns true as soon as any variant's parameter has at least one scale constraint. Computed
   * ones count here, unlike in getConstraintNames, so a variant with only computed constraints
   * makes this true but contributes no child.
   */
  public static boolean hasConstaints(Asam3dVariantObject<MCDDbParameter> parent)
  {
    for (String variant : parent.getIAsam3dLink().getVariantNames()) {
      MCDDbParameter dbObject = parent.getMCDDbObject(variant);
      if ((dbObject != null) && (checkConstraintsCount(dbObject))) {
        return true;
      }
    }

    return false;
  }

  private static boolean checkConstraintsCount(MCDDbParameter dbObject) {
    try {
      MCDConstraint cons = dbObject.getInternalConstraint();
      MCDScaleConstraints scaleConsts = cons.getScaleConstraints();

      if (scaleConsts.getCount() > 0L) {
        return true;
      }
      return false;
    } catch (MCDException e) {
      // A read error is handled and counted as no constraints.
      ErrorHandler.handle(getLogger(), e);
    }return false;
  }

  private static List<String> getConstraintNames(MCDDbParameter dbObject)
  {
    // On an exception the names gathered before it are still returned.
    List result = new ArrayList();
    try {
      MCDConstraint cons = dbObject.getInternalConstraint();
      MCDScaleConstraints scaleConsts = cons.getScaleConstraints();

      long scaleConstsSize = scaleConsts.getCount();
      for (long l = 0L; l < scaleConstsSize; l += 1L) {
        MCDScaleConstraint scaleConst = scaleConsts.getItemByIndex(l);

        // Computed constraints and empty labels are skipped, so they never become children.
        if (!scaleConst.isComputed()) {
          String name = scaleConst.getShortLabel();
          if (!StringUtilities.isEmptyString(name)) {
            result.add(name);
          }
        }
      }
      return result;
    } catch (MCDException e) {
      ErrorHandler.handle(getLogger(), e);
    }return result;
  }

  @Override
  protected String[] getRootChildIdentifiers()
  {
    // Without a variant ancestor the folder has no children.
    Asam3dVariantObject parent = getResponseParameterParent();
    if (parent != null) {
      String[] variants = parent.getIAsam3dLink().getVariantNames();
      // LinkedHashSet removes labels shared across variants and keeps first-seen order. Example:
      // variant A gives Low, High and variant B gives High, Max, so the result is Low, High, Max.
      Set result = new LinkedHashSet();

      for (String variant : variants) {
        MCDDbParameter dbObject = (MCDDbParameter) parent.getMCDDbObject(variant);
        if (dbObject != null) {
          result.addAll(getConstraintNames(dbObject));
        }
      }
      return (String[]) result.toArray(new String[result.size()]);
    }

    return new String[0];
  }

  @Override
  protected Object loadRootChild(String identifier)
  {
    // The child is created by tag and added under its identifier, which Asam3dConstraint later
    // matches against MCD short labels.
    Asam3dConstraint constraint = (Asam3dConstraint) Asam3dMCDContainerSupport.getAsam3dObjectForTag("ASAM3D-CONSTRAINT");
    Asam3dMCDContainerSupport.add(this, constraint, identifier);
    return constraint;
  }

  private Asam3dVariantObject<MCDDbParameter> getResponseParameterParent()
  {
    Asam3dVariantObject parent = (Asam3dVariantObject) getParent(Asam3dVariantObject.class);
    return parent;
  }

  private static ApplicationLogger getLogger()
  {
    if (logger == null) {
      logger = ApplicationLogger.getLogger(Asam3dConstraintsFolder.class);
    }
    return logger;
  }

  @Override
  public void resetInternal()
  {
  }

  public Asam3dConstraint handleScaleConstraints(MCDResponseParameter parameter)
  {
    try {
      // When the parameter is null, or its value range info equals 1538, no label is read and the
      // selection is cleared. A read error is logged as a warning and also clears it.
      if ((parameter != null) && (parameter.getValueRangeInfo() != 1538)) {
        MCDScaleConstraint mcdConstraint = parameter.getInternalScaleConstraint();

        String shortLabel = mcdConstraint.getShortLabel();
        return selectConstraint(shortLabel);
      }
    } catch (MCDException e) {
      getLogger().warn("XENTRY.ASAM3DGALCORE.0027", "Error while reading range info", e);
    }

    return selectConstraint(null);
  }

  public Asam3dConstraint selectConstraint(String label) {
    // The scan below covers only getLoadedChildren, so a label whose child is not loaded matches
    // nothing and the method returns null.
    if (label != null)
      findChild(label);
    else {
      // A null label clears the flag; with a label the flag is cleared below and set again only
      // if a matching child is found.
      this.hasConstrainsSelected = false;
    }

    this.hasConstrainsSelected = false;
    Asam3dConstraint selectedConstraint = null;
    // Every loaded constraint gets an explicit true or false, so after any call none stays unset.
    // A null label sets all of them to false because equals(null) is false.
    for (Iterator iterator = getLoadedChildren().iterator(); iterator.hasNext(); ) { Object child = iterator.next();
      if ((child instanceof Asam3dConstraint)) {
        Asam3dConstraint constraint = (Asam3dConstraint)child;
        boolean selected = constraint.getIdentifier().equals(label);
        constraint.setBooleanValue(selected);

        if (selected) {
          this.hasConstrainsSelected = true;
          selectedConstraint = constraint;
        }
      }
    }
    return selectedConstraint;
  }

  public Asam3dConstraint getSelectedConstraint()
  {
    // The children are searched only while the flag is set, and the first child whose value is
    // true is returned.
    if (this.hasConstrainsSelected) {
      for (Object child : getLoadedChildren()) {
        if ((child instanceof Asam3dConstraint)) {
          if ((((Asam3dConstraint)child).getBooleanValue() != null) && (((Asam3dConstraint)child).getBooleanValue().booleanValue()))
          {
            return (Asam3dConstraint)child;
          }
        }
      }
    }

    return null;
  }

  @Override
  public Boolean getBooleanValue()
  {
    return Boolean.valueOf(this.hasConstrainsSelected);
  }

  @Override
  public Object getValue()
  {
    return getBooleanValue();
  }

  private Asam3dExecutable getParentExecutable()
  {
    return Asam3dSupport.getAsam3dAncestor(this, Asam3dExecutable.class);
  }

  @Override
  public void observe(ObserverAttributes oAttributes, final BooleanListener oListener)
  {
    // The MCDResult is ignored. On success and on failure the listener gets the selection flag as
    // it stands when the callback runs.
    getParentExecutable().executeAsync(oAttributes, new Asam3dExecuteAsyncListener()
    {
      @Override
      public void notifyResult(ObserverAttributes attributes, MCDResult value)
      {
        oListener.observation(new BooleanObservation(attributes, Asam3dConstraintsFolder.this.getBooleanValue()));
      }

      @Override
      public void notifyException(ObserverAttributes attributes, Exception exception)
      {
        oListener.observation(new BooleanObservation(attributes, Asam3dConstraintsFolder.this.getBooleanValue()));
      }
    });
  }

  @Override
  public Boolean observeAndWait(ObserverAttributes attributes)
    throws Exception
  {
    // Exceptions from the synchronous run reach the caller before any value is returned.
    getParentExecutable().executeSync(attributes);
    return getBooleanValue();
  }
}
