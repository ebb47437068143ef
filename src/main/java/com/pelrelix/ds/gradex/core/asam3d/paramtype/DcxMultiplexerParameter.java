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
 * Multiplexer parameter that also acts as a variant-coding fragment; value, read and write state
 * are held by FragmentSupport.
 */
public class DcxMultiplexerParameter extends MultiplexerParameter implements ICAsam3dVCFragment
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

  @Override
  public Object getValue()
  {
    return getSelectedValue();
  }

  /**
   * Fallback order: selection, read value, then (only for non-fragments) default and server
   * default. A fragment may return null.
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
   * The fragment writer is returned for StimulatorModel only when present; otherwise the
   * superclass lookup is used.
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
   * The tolerance argument is ignored; the match is the exact read-value comparison.
   */
  public Boolean matchesReadValueWithTolerance(Object value, double tolerance)
  {
    return fragmentSupport.matchesReadValue(value);
  }
}
