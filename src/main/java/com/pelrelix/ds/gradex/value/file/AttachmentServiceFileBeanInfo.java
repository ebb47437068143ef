/*
 * Describes AttachmentServiceFile to bean introspection. Its display texts come from Res, keyed by
 * CLSID plus a resource index. The service target descriptor is appended to the inherited
 * descriptors. If that descriptor cannot be built, the error is logged and only the inherited
 * descriptors are returned, so the bean still introspects without the target property.
 */
package com.pelrelix.ds.gradex.value.file;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class AttachmentServiceFileBeanInfo extends GrAtomBeanInfo {
  /**
   * Passed to every Res lookup in this class; the RES_ constants select entries within it.
   */
  private static final int CLSID = 7656;

  private static final int RES_NAME = 0;

  private static final int RES_TARGET_NAME = 1;

  private static final int RES_TARGET_DESCRIPTION = 2;

  protected Class getBeanClass() {
    return AttachmentServiceFile.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_NAME));
    bd.setValue("BeanGroup1", GROUP_VALUE);
    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // beanClass is supplied by the superclass and binds the new descriptor to the introspected
      // class.
      return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] { new AttachementServiceTarget(beanClass) });
    }
    catch (Exception e) {
      ApplicationLogger.getLogger(AttachmentServiceFileBeanInfo.class).error("XENTRY.ATTACHMENTSERVICE.0002", e);

      return super.getPropertyDescriptors();
    }
  }

  private static class AttachementServiceTarget extends StringObjectPropertyDescriptor {
    public AttachementServiceTarget(Class<?> beanClass) throws IntrospectionException {
      // Binds to the same property name the atom uses for its change events, so editors and
      // listeners refer to one property.
      super(AttachmentServiceFile.PROPERTY_ATTACHEMENT_SERVICE_TARGET, beanClass);
      setDisplayName(Res.get(CLSID, RES_TARGET_NAME));
      setShortDescription(Res.get(CLSID, RES_TARGET_DESCRIPTION));
    }
  }

}
