/*
 * Stores the raw values of the first and last occurrence folder references for the snapshot data
 * folder. It persists them after the container state inherited from ContainerNucleus. writeObject
 * and readObject handle first, then last, so the stream order must stay the same in both. Each
 * setter returns the value it replaced.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Asam3dDcxSnapshotDataFolderNucleus extends ContainerNucleus
{
  private Object lastOccurrenceFolder;
  private Object firstOccurrenceFolder;

  /**
   * Returns the previous value; the new value is stored unchecked and may be null.
   */
  public Object setFirstOccurrenceFolder( Object newValue )
  {

    Object old = firstOccurrenceFolder;
    firstOccurrenceFolder = newValue;
    return old;
  }

  public Object getFirstOccurrenceFolder()
  {
    return firstOccurrenceFolder;
  }

  public Object getLastOccurrenceFolder()
  {
    return lastOccurrenceFolder;
  }

  public Object setLastOccurrenceFolder( Object newValue )
  {

    Object old = lastOccurrenceFolder;
    lastOccurrenceFolder = newValue;
    return old;
  }

  @Override
  public void writeObject( ModelOutput out, GrAtom owner ) throws IOException
  {
    super.writeObject( out, owner );
    // Order must match readObject: container state, then first, then last.
    writeReference( out, owner, firstOccurrenceFolder );
    writeReference( out, owner, lastOccurrenceFolder );
  }

  @Override
  public void readObject( ModelInput in, GrAtom owner ) throws IOException
  {
    super.readObject( in, owner );
    firstOccurrenceFolder = in.readObject();
    lastOccurrenceFolder = in.readObject();
  }
}
