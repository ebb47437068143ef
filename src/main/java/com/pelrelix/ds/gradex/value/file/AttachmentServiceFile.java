/*
 * Exposes a service target as a file value for the component model. The target object lives in an
 * AttachmentServiceFileNucleus, while getFileValue builds a ServiceFile from the target's string
 * form. The setter updates the nucleus and then fires a change event. ServiceFile answers the File
 * queries from its path text alone, without reading the disk.
 */
package com.pelrelix.ds.gradex.value.file;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.component.ComponentChild;
import com.pelrelix.ds.gradex.value.FileValue;

import java.io.File;

/**
 * Defines a file whose path name is the service target. The file does not exist physically.
 */
public class AttachmentServiceFile extends GrAtom implements FileValue, ComponentChild {
  /**
   * The setter's change event, getServiceTargetAsString and the bean info descriptor all use this
   * property name.
   */
  public static final String PROPERTY_ATTACHEMENT_SERVICE_TARGET = "serviceTarget";
  
  public String getXmlTag() {
    return "ATTACHEMENT-SERVICE-FILE";
  }
  
  /**
   * Returns a File object for accessing the file.
   */
  public Object getValue() {
    return getFileValue();
  }
  
  // implements FileValue
  public File getFileValue() {
    // Builds a new ServiceFile on every call from the target's string form, not from the raw
    // target object.
    return new ServiceFile(getServiceTargetAsString());
  }
  
  protected Nucleus createNucleus() {
    return new AttachmentServiceFileNucleus();
  }
  
  public AttachmentServiceFileNucleus getNucleus() {
    return (AttachmentServiceFileNucleus) super.getNucleus();
  }

  public Object getServiceTarget() {
    return getNucleus().getServiceTarget();
  }
  
  public String getServiceTargetAsString() {
    return StringObjectPropertyDescriptor.getString(this, PROPERTY_ATTACHEMENT_SERVICE_TARGET);
  }
  
  public void setServiceTarget(Object serviceTarget) {
    // The nucleus setter returns the previous target, which becomes the event's old value, so the
    // nucleus already holds the new target when listeners are notified.
    firePropertyChange(PROPERTY_ATTACHEMENT_SERVICE_TARGET, getNucleus().setServiceTarget(serviceTarget), serviceTarget);
  }
  
  private static class ServiceFile extends File {
    public ServiceFile(String pathname) {
      super(pathname);
    }
    
    // override of File
    public boolean isDirectory() {
      // The trailing slash alone decides the kind: "docs/" is a directory, while "docs/a.pdf" is a
      // file.
      return getPath().endsWith("/");
    }
    
    // override of File
    public boolean isFile() {
      return !isDirectory();
    }
    
    // override of File
    public boolean exists() {
      // Reports true for every path, whatever is on disk.
      return true;
    }
    
    
    public String getAbsolutePath() {
      // Returns the path unchanged, so a relative target is not resolved against the working
      // directory.
      return getPath();
    }
  }
}
