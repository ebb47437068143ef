/*
 * Renames a file in the attachment service when the source value is an AttachmentServiceFile,
 * otherwise uses FileRenameTactic. The service receives the source's service path and the target
 * name as given. Its callback reports completion or a FileCreateFailedException through
 * WorkUtilities.runLater.
 */
package com.pelrelix.ds.gradex.file;

import com.ixtatia.xentry.service.vedoc.ServiceDataListener;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.file.exception.FileCreateFailedException;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.value.FileValue;
import com.pelrelix.ds.gradex.value.file.AttachmentServiceFile;

/**
 * Extension of the FileRenameTactic for InDia,
 * supports the attachment service to rename files
 *
 */
public class InDiaFileRenameTactic extends FileRenameTactic {

  /**
   * These two values together select the failure message text passed to Res.get in renameFailed.
   */
  private static final int CLSID = 7652;
  private static final int RES_RENAME_FAILURE = 0;

  @Override
  public void execute(final TacticContext context, final TacticListener listener) {
    FileValue sourceFile = getRefObject(getSourceFile(), FileValue.class);
    // Only the source decides the route; the target name is a plain string handed to the service.
    if (isTargetAttachmentService(sourceFile)) {
      renameWithAttachementService(listener);
    } else {
      super.execute(context, listener);
    }
  }

  private void renameWithAttachementService(final TacticListener listener) {
    AttachmentService attachmentService = getService(AttachmentService.class);
    if (attachmentService != null) {
      AttachmentServiceFile attachmentSourceFile = getRefObject(getSourceFile(), AttachmentServiceFile.class);
      attachmentService.rename(attachmentSourceFile.getServiceTargetAsString(), getTargetNameAsString(), new ServiceDataListener<Void, AttachmentServiceException>() {
        @Override
        public void responseAvailable(Void response) {
          WorkUtilities.runLater(() -> listener.tacticComplete(defaultResult));
        }
        
        @Override
        public void errorOccurred(AttachmentServiceException e) {
          WorkUtilities.runLater(() -> {
            // The target name is read again when the error is handled, not captured when the call
            // was made.
            FileCreateFailedException ce = renameFailed(getTargetNameAsString(), e);
            listener.tacticException(new ExceptionEvent(this, ce));
          });
        }
      });
    } else {
      // Without a service the exception is reported at once and unwrapped.
      listener.tacticException(new ExceptionEvent(InDiaFileRenameTactic.this, new AttachmentServiceException("No AttachmentService available.")));
    }
  }
  
  private boolean isTargetAttachmentService(FileValue sourceFile) {
    return sourceFile instanceof AttachmentServiceFile;
  }
  
  /**
   * Wraps the cause in a FileCreateFailedException whose text comes from Res with the given name
   * filled in; the only caller passes the target name.
   */
  private FileCreateFailedException renameFailed(String oldFileName, Exception e) {
    String message = Res.get(CLSID, RES_RENAME_FAILURE, oldFileName);
    return new FileCreateFailedException(message, e);
  }
}
