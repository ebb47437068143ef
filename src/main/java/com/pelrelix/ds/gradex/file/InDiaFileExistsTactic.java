/*
 * Checks existence in the attachment service when the file value is an AttachmentServiceFile with
 * a non-null underlying file value; every other case goes to FileExistsTactic. The asynchronous
 * answer is mapped to passResult or failResult and delivered through WorkUtilities.runLater.
 */
package com.pelrelix.ds.gradex.file;

import com.ixtatia.xentry.service.vedoc.ServiceDataListener;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.file.exception.FileException;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.value.FileValue;
import com.pelrelix.ds.gradex.value.file.AttachmentServiceFile;

public class InDiaFileExistsTactic extends FileExistsTactic {

  @Override
  public void execute(final TacticContext context, final TacticListener listener) {

    FileValue fileValue = getRefObject(getFile(), FileValue.class);
    // instanceof is false for null, so getFileValue is never called on a null value.
    if (useTargetAttachmentService(fileValue) && fileValue.getFileValue() != null) {
      AttachmentService attachmentService = getService(AttachmentService.class);
      AttachmentServiceFile toCheck = getRefObject(getFile(), AttachmentServiceFile.class);
      if (attachmentService != null) {
        attachmentService.exists(toCheck.getServiceTargetAsString(), new ServiceDataListener<Boolean, AttachmentServiceException>() {

          @Override public void responseAvailable(Boolean response) {
            WorkUtilities.runLater(() -> {
              // A null response counts as not existing and yields failResult, just like false.
              if (response != null && response) {
                listener.tacticComplete(passResult);
              } else {
                listener.tacticComplete(failResult);
              }
            });
          }

          @Override public void errorOccurred(AttachmentServiceException e) {
            WorkUtilities.runLater(() -> {
              FileException fe = new FileException(e);
              listener.tacticException(new ExceptionEvent(this, fe));
            });
          }
        });
      } else {
        // A missing service is reported at once as a FileException rather than as failResult.
        FileException fe = new FileException(new AttachmentServiceException("Cannot determine if file exists."));
        listener.tacticException(new ExceptionEvent(InDiaFileExistsTactic.this, fe));
      }
    } else {
      super.execute(context, listener);
    }
  }

  private boolean useTargetAttachmentService(FileValue fileValue) {
    return fileValue instanceof AttachmentServiceFile;
  }
}
