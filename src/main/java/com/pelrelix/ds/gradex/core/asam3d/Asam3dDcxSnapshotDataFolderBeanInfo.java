/*
 * Describes the bean for Asam3dDcxSnapshotDataFolder: its display name, and two folder-reference
 * properties, firstOccurrenceFolder and lastOccurrenceFolder, that are added to the inherited
 * descriptors. All display texts come from Res.get, using the CLSID key and one of the RES_
 * indices. Both properties share one descriptor base. That base limits the referenced object to
 * SimpleInternalFolder and marks the value as inheritable. During checking it reports two cases as
 * errors: a value set on a folder that has a base, and a referenced folder whose type is not a
 * StringValue type.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.SimpleInternalFolder;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.service.checking.DefaultCheckError;
import com.pelrelix.ds.gradex.value.StringValue;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Asam3dDcxSnapshotDataFolderBeanInfo extends Asam3dContainerAtomBeanInfo
{
  /**
   * First key for every Res.get call in this class, paired with one of the RES_ indices below to
   * select a text.
   */
  private static final int CLSID = 7160;
  private static final int RES_BEAN_NAME = 0;
  private static final int RES_FIRST_OCCURRENCE_FOLDER = 1;
  private static final int RES_FIRST_OCCURRENCE_FOLDER_DESC = 2;
  private static final int RES_LAST_OCCURRENCE_FOLDER = 3;
  private static final int RES_LAST_OCCURRENCE_FOLDER_DESC = 4;
  private static final int RES_CHECKER_VALUE_WITH_BASE = 5;
  private static final int RES_CHECKER_FOLDER_NOT_STRING_TYPE = 6;

  @Override
  protected Class getBeanClass()
  {
    return Asam3dDcxSnapshotDataFolder.class;
  }

  /**
   * Returns the Bean descriptor for Beans of Asam3dDcxSnapshotDataFolder.
   * 
   * @return BeanDescriptor The BeanDescriptor
   */
  @Override
  public BeanDescriptor getBeanDescriptor()
  {
    return getBeanDescriptor( Res.get( CLSID, RES_BEAN_NAME ) );
  }

  @Override
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // The two new descriptors are combined with those from the superclass; if either descriptor
      // constructor throws IntrospectionException, the catch returns an empty array.
      return addPropertyDescriptors( new PropertyDescriptor[] { new FirstOccurrenceFolderPropertyDescriptor( beanClass ), new LastOccurrenceFolderPropertyDescriptor( beanClass ) }, super.getPropertyDescriptors() );
    }
    catch( IntrospectionException e )
    {
      return new PropertyDescriptor[0];
    }
  }

  /**
   * The constructor is private, so only the enclosing bean info creates instances; the subclass
   * only fixes the property name and its localized texts.
   */
  public static final class FirstOccurrenceFolderPropertyDescriptor extends OccurrenceFolderPropertyDescriptor
  {
    private FirstOccurrenceFolderPropertyDescriptor( Class<?> beanClass ) throws IntrospectionException
    {
      super( "firstOccurrenceFolder", beanClass );
      setDisplayName( Res.get( CLSID, RES_FIRST_OCCURRENCE_FOLDER ) );
      setShortDescription( Res.get( CLSID, RES_FIRST_OCCURRENCE_FOLDER_DESC ) );
    }

  }

  public static final class LastOccurrenceFolderPropertyDescriptor extends OccurrenceFolderPropertyDescriptor
  {
    private LastOccurrenceFolderPropertyDescriptor( Class<?> beanClass ) throws IntrospectionException
    {
      super( "lastOccurrenceFolder", beanClass );
      setDisplayName( Res.get( CLSID, RES_LAST_OCCURRENCE_FOLDER ) );
      setShortDescription( Res.get( CLSID, RES_LAST_OCCURRENCE_FOLDER_DESC ) );
    }
  }

  /**
   * Common base for both occurrence properties, so the reference class, inheritance flag and
   * checks are set in one place.
   */
  private static class OccurrenceFolderPropertyDescriptor extends ObjectPropertyDescriptor
  {
    protected OccurrenceFolderPropertyDescriptor( String property, Class<?> beanClass ) throws IntrospectionException
    {
      super( property, beanClass );
      setReferenceClass( SimpleInternalFolder.class );
      setInherits( true );
    }

    /**
     * Runs the inherited checks first; the two extra rules apply only when the bean is an
     * Asam3dDcxSnapshotDataFolder.
     */
    @Override
    protected void doCheck( Object bean ) throws Exception
    {
      super.doCheck( bean );
      if( bean instanceof Asam3dDcxSnapshotDataFolder )
      {
        Asam3dDcxSnapshotDataFolder folder = (Asam3dDcxSnapshotDataFolder)bean;
        Object v = getBeanValue( bean );
        // A value set on the folder while a base is also set is reported, with the property's
        // display name inserted into the message.
        if( folder.getBase() != null && v != null )
        {
          addError( DefaultCheckError.createError( "Asam3dDcxSnapshotDataFolder.VALUE_WITH_BASE", bean, Res.get( CLSID, RES_CHECKER_VALUE_WITH_BASE, new Object[] { getDisplayName() } ), 15 ) );
        }
        if( v != null )
        {
          // If the value cannot be resolved to a SimpleInternalFolder, sf is null and the type
          // rule below is skipped.
          SimpleInternalFolder sf = folder.getRefObject( v, SimpleInternalFolder.class );
          // A folder with no type fails, as does one whose type is not StringValue or a subclass
          // of it.
          if( sf != null &&
              ( sf.getType() == null || ( !StringValue.class.isAssignableFrom( sf.getType() ) ) ) )
          {
            addError( DefaultCheckError.createError( "Asam3dDcxSnapshotDataFolder.FOLDER_NOT_STRING_TYPE", bean, Res.get( CLSID, RES_CHECKER_FOLDER_NOT_STRING_TYPE, new Object[] { getDisplayName() } ), 15, 2 ) );
          }
        }
      }
    }
  }
}
