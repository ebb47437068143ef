/*
 * Deletes files in the attachment service when the erase tactic's directory value is an
 * AttachmentServiceFile, and leaves local deletes to FileEraseTactic. Both delete hooks build a
 * service path and run the delete as a modal task through WorkUtilities, so a hook returns only
 * after the service callback completes the modal lock. A service error is rethrown from the hook
 * as FileDeleteFailedException.
 */
package com.pelrelix.ds.gradex.file;

import com.ixtatia.xentry.service.vedoc.ServiceDataListener;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.file.exception.FileDeleteFailedException;
import com.pelrelix.ds.gradex.file.exception.FileNotFoundException;
import com.pelrelix.ds.gradex.util.workmanager.ModalLock;
import com.pelrelix.ds.gradex.value.FileValue;
import com.pelrelix.ds.gradex.value.file.AttachmentServiceFile;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class InDiaFileEraseTactic extends FileEraseTactic {

  /**
   * Decided on each call from the current directory reference; a null value is not an instance, so
   * it takes the local route.
   */
  public boolean useTargetAttachmentService() {
    FileValue toErase = getRefObject(getDirectory(), FileValue.class);
    return toErase instanceof AttachmentServiceFile;
  }

  @Override
  public void doDeleteTemplate(File f, String template, boolean ignore) throws FileNotFoundException, FileDeleteFailedException {
    if (useTargetAttachmentService()) {
      deleteTemplateOnAttachmentService(template);
    } else {
      super.doDeleteTemplate(f, template, ignore);
    }
  }

  @Override
  public void doDeleteSubtree(File f) throws FileDeleteFailedException {
    if (useTargetAttachmentService()) {
      deleteSubtreeOnAttachementService();
    } else {
      super.doDeleteSubtree(f);
    }
  }

  private void deleteTemplateOnAttachmentService(String template) throws FileDeleteFailedException {
    AttachmentServiceFile toErase = getRefObject(getDirectory(), AttachmentServiceFile.class);
    ApplicationLogger.getLogger(InDiaFileEraseTactic.class).trace("deleting " + template + " from " + toErase.getServiceTargetAsString());

    String corrected = toErase.getServiceTargetAsString();
    if (!corrected.endsWith("/")) {
      corrected += "/";
    }
    String toDeletePath = corrected + template;
    executeModalDeleteTask(toDeletePath);
  }

  private void deleteSubtreeOnAttachementService() throws FileDeleteFailedException {
    AttachmentServiceFile toErase = getRefObject(getDirectory(), AttachmentServiceFile.class);
    executeModalDeleteTask(toErase.getServiceTargetAsString());
  }

  private void executeModalDeleteTask(String toDeletePath) throws FileDeleteFailedException {

    AttachmentService attachmentSerive = getService(AttachmentService.class);
    // The task is given the current peek lock so its callbacks release the same lock runModal
    // waits on.
    ModalLock modalLock = WorkUtilities.getInstance().getPeekLock();
    try {
      WorkUtilities.getInstance().runModal(new DeleteModalTask(attachmentSerive, toDeletePath, modalLock));
    } catch (InvocationTargetException ex) {
      // A FileDeleteFailedException from errorOccurred arrives as the cause and is rethrown as is;
      // any other cause is wrapped with its message.
      if (ex.getCause() instanceof FileDeleteFailedException) {
        throw (FileDeleteFailedException) ex.getCause();
      }
      throw new FileDeleteFailedException(ex.getCause().getMessage(), ex.getCause());

    } catch (InterruptedException e) {
      // An interrupt restores the thread's interrupt flag and returns without throwing, so the
      // caller continues as if the delete had finished.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Both starts the delete and receives its result: run issues the call with itself as listener,
   * and each callback ends the modal wait, passing the failure along on error.
   */
  private class DeleteModalTask implements Runnable, ServiceDataListener<Void, AttachmentServiceException> {

    private final AttachmentService attachmentSerive;
    private final String toDeletePath;
    private ModalLock modalLock;

    private DeleteModalTask(AttachmentService attachmentSerive, String toDeletePath, ModalLock modalLock) {
      this.attachmentSerive = attachmentSerive;
      this.toDeletePath = toDeletePath;
      this.modalLock = modalLock;
    }

    @Override
    public void run() {
      attachmentSerive.delete(toDeletePath, this);
    }

    @Override
    public void responseAvailable(Void response) {
      WorkUtilities.getInstance().modalComplete(modalLock);
    }

    @Override
    public void errorOccurred(AttachmentServiceException ex) {
      WorkUtilities.getInstance().modalComplete(modalLock, createDeleteFailedException(toDeletePath, ex));
    }

    private FileDeleteFailedException createDeleteFailedException(String fileName, Exception e) {
      // The message text comes from Res, filled with the full service path that failed.
      String text = Res.get(2116, 3, fileName);
      return new FileDeleteFailedException(text, e);
    }

  }
}
