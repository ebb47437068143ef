package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.authoring.StimulatorModel;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVCFragmentSetter;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCDcxMeaningFolder;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCFragmentSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dVCFragment;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.StimulatorAttributes;

/**
 * Parameter that also acts as a variant-coding fragment; value, read and write state are held by
 * the shared FragmentSupport helper rather than by this class.
 */
public class DcxFieldParameter extends FieldParameter implements ICAsam3dVCFragment
{
  private FragmentSupport fragmentSupport = new  FragmentSupport(this);

  public Object readFragmentValue(ObserverAttributes observerAttributes)
      throws CommunicationException
  {
    return fragmentSupport.readFragmentValue(observerAttributes);
  }

  @Override
  public Object readFragmentValue(ICAsam3dVCFragmentSetter icAsam3dVCFragmentSetter, ObserverAttributes observerAttributes)
      throws CommunicationException
  {
    return fragmentSupport.readFragmentValue(icAsam3dVCFragmentSetter, observerAttributes);
  }

  @Override
  public Asam3dDcxVarCodingDomain getAsam3dVarCodingDomain()
  {
    return fragmentSupport.getAsam3dVarCodingDomain();
  }

  @Override
  public Asam3dDcxVCFragmentSetter getAsam3dVCFragmentSetter()
  {
    return fragmentSupport.getAsam3dVCFragmentSetter();
  }

  @Override
  public void setReadValue(Object readValue)
  {
    fragmentSupport.setReadValue(readValue);

  }

  @Override
  public Object getReadValue()
  {
    return fragmentSupport.getReadValue();
  }

  /**
   * Returns the selected value so callers of getValue see the same fallback chain as
   * getSelectedValue.
   */
  @Override
  public Object getValue()
  {
    return getSelectedValue();
  }

  /**
   * Fallback order: user selection, then the value read back, then (only when not a fragment) the
   * declared default, then the server default. A fragment with nothing selected or read returns
   * null.
   */
  @Override
  public Object getSelectedValue()
  {
    Object selectedValue = selectedValue();
    if (selectedValue == null)
    {
      selectedValue = fragmentSupport.getReadValue();
    }
    if (!fragmentSupport.isFragment())
    {
      if (selectedValue == null) {
        selectedValue = getDefaultValueAsType();
      }
      if (selectedValue == null) {
        selectedValue = getServerDefaultValueAsType();
      }
    }
    return selectedValue;
  }

  @Override
  public void clearValue()
  {
    fragmentSupport.clearValue();
  }

  @Override
  public Asam3dVCDcxMeaningFolder getAsam3dVCMeaningFolder()
  {
    return fragmentSupport.getAsam3dVCMeaningFolder();
  }

  @Override
  public void writeSelectedValue(ICAsam3dVCFragmentSetter icAsam3dVCFragmentSetter, StimulatorAttributes stimulatorAttributes)
      throws CommunicationException
  {
    fragmentSupport.writeSelectedValue(icAsam3dVCFragmentSetter, stimulatorAttributes);
  }

  public void valueWritten()
  {
    fragmentSupport.valueWritten();
  }

  /**
   * When asked for a StimulatorModel, the fragment's writer wins; if it is null the lookup falls
   * through to the superclass.
   */
  protected <T> T getMyInstanceOf(Class<T> c)
  {
    if (StimulatorModel.class.equals(c))
    {
      StimulatorModel myWriter = fragmentSupport.getFragmentWritter();
      if (myWriter!=null) return c.cast(myWriter);
    }
    return super.getMyInstanceOf(c);
  }

  public boolean isCurrentValue()
  {
    return fragmentSupport.isCurrentValue();
  }

  public void checkValue(Object readValue)
  {
    fragmentSupport.checkValue(readValue);
  }

  /**
   * The tolerance argument is ignored; the comparison uses FragmentSupport's exact read-value
   * match.
   */
  public Boolean matchesReadValueWithTolerance(Object value, double tolerance)
  {
    return fragmentSupport.matchesReadValue(value);
  }
}
