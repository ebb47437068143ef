/*
 * Routes file copies that involve the attachment service to that service instead of the local copy
 * in FileCopyTactic. execute resolves the source and target values, and when either is an
 * AttachmentServiceFile it picks one of three paths: upload a local file, download a service file
 * into a local directory, or copy within the service. Each service call is asynchronous, and its
 * callback passes success or failure through WorkUtilities.runLater to the TacticListener.
 * Downloaded files are recorded in a cleanup listener kept in the Configuration service, which
 * deletes them when the CleanupService calls it.
 */
package com.pelrelix.ds.gradex.file;

import com.ixtatia.xentry.service.vedoc.ServiceDataListener;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.file.exception.FileCreateFailedException;
import com.pelrelix.ds.gradex.file.exception.FileNotFoundException;
import com.pelrelix.ds.gradex.service.cleaup.CleanupListener;
import com.pelrelix.ds.gradex.service.cleaup.CleanupService;
import com.pelrelix.ds.gradex.service.configuration.Configurable;
import com.pelrelix.ds.gradex.service.configuration.ConfigurableAdapter;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.value.FileValue;
import com.pelrelix.ds.gradex.value.file.AttachmentServiceFile;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Extension of the FileCopyTactic for InDia,
 * supports the attachment service as source or target of the copy.
 *
 */
public class InDiaFileCopyTactic extends FileCopyTactic {

  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(InDiaFileCopyTactic.class);

  /**
   * Static, so every instance of this tactic uses the same session key and therefore finds the
   * same cleanup listener in a given Configuration.
   */
  private static final Configurable CLEANUP_SESSION_KEY = new ConfigurableAdapter();
  /**
   * Value key under which the shared FileCopyTacticCleanupListener is stored; getCleanupListener
   * relies on it staying constant to find the listener created earlier.
   */
  private static final String CLEANUP_LISTENER_KEY = "ClaenUpKey";

  @Override
  public void execute(final TacticContext context, final TacticListener listener) {

    // Both references are resolved as plain FileValue so the type checks below can tell service
    // files from local ones; a null value is not an instance and so counts as local.
    FileValue sourceFile = getRefObject(getSourceFile(), FileValue.class);
    FileValue targetDirectory = getRefObject(getTargetDirectory(), FileValue.class);
    // Any combination with at least one AttachmentServiceFile goes to the service; only
    // local-to-local copies reach the base class.
    if (useTargetAttachmentService(sourceFile, targetDirectory)) {
      tryUseTargetAttachmentService(listener, sourceFile, targetDirectory);
    } else {
      super.execute(context, listener);      
    }
  }

  /**
   * The three predicates are tested in order and are mutually exclusive: local to service, service
   * to local, then service to service.
   */
  private void tryUseTargetAttachmentService(final TacticListener listener, FileValue sourceFile, FileValue targetDirectory) {
    AttachmentService attachmentSerive = getService(AttachmentService.class);
    if (copyFromFileSystemToService(sourceFile, targetDirectory)) {
      // The cast holds because copyFromFileSystemToService is true only for an
      // AttachmentServiceFile target.
      upload(listener, (AttachmentServiceFile) targetDirectory, attachmentSerive);
    } else if (copyFromServiceToFileSystem(sourceFile, targetDirectory)) {
      download(listener, attachmentSerive);
    } else if (createCopyOfAttachmentServiceFileWithNewName(sourceFile, targetDirectory)) {
      copyWithNewName(listener, (AttachmentServiceFile) targetDirectory, attachmentSerive);
    } else {
      //unrealistic case because there is no case before
      listener.tacticComplete(defaultResult);
    }
  }

  /**
   * Returns the source only when it exists and is not a directory; otherwise it reports a
   * FileNotFoundException and returns null, so callers must stop on null.
   */
  private File getLocalSourceFile(final TacticListener listener) {
    File source = getSourceFileAsFile();
    if (source != null && source.exists() && !source.isDirectory()) {
      return source;
    }
    FileNotFoundException e = doFileInvalid(source);
    listener.tacticException(new ExceptionEvent(InDiaFileCopyTactic.this, e));
    return null;
  }

  /**
   * The target directory must be neither null nor a regular file, and is created with its parents
   * if missing; each failure is reported to the listener and yields null.
   */
  private File getLocalTargetFile(String fileName, final TacticListener listener) {
    File target = getTargetDirectoryAsFile();
    if (target == null || target.isFile()) {
      FileCreateFailedException e = doTargetInvalid(target);
      listener.tacticException(new ExceptionEvent(InDiaFileCopyTactic.this, e));
      return null;
    }
    if (!target.exists() && !target.mkdirs()) {
        FileCreateFailedException fe = doTargetCreateFailed(target);
        listener.tacticException(new ExceptionEvent(InDiaFileCopyTactic.this, fe));
        return null;
    }
    File file = new File(target, fileName);
    // A downloaded file not already present is registered for deletion before it is written, so it
    // is removed at cleanup even if the copy later fails part way.
    if (!file.exists()) {
      cleanupLocalTargetFile(file.getAbsolutePath());
    }
    return file;
  }

  /**
   * Keeps the source's last path segment as the name: source "in/a/report.pdf" with target "out"
   * or "out/" gives "out/report.pdf"; a source without a slash, such as "report.pdf", is used
   * whole as the name.
   */
  private void copyWithNewName(final TacticListener listener, final AttachmentServiceFile targetDirectory, AttachmentService attachmentSerive) {
    if (attachmentSerive != null) {
      final AttachmentServiceFile sourceFile = getRefObject(getSourceFile(), AttachmentServiceFile.class);
      String sourceFilePath = sourceFile.getServiceTargetAsString();
      int lastSlashIndex = sourceFilePath.lastIndexOf("/");
      String targetFileName = lastSlashIndex > -1 ? sourceFilePath.substring(lastSlashIndex + 1) : sourceFilePath;
      String targetFilePath = targetDirectory.getServiceTargetAsString();
      targetFilePath += targetFilePath.endsWith("/") ? targetFileName : "/" + targetFileName;
      attachmentSerive.copy(sourceFilePath, targetFilePath, new ServiceDataListener<Void, AttachmentServiceException>() {
        @Override
        public void responseAvailable(Void response) {
          // Callbacks do not notify the listener directly; they queue the notification through
          // WorkUtilities.runLater.
          WorkUtilities.runLater(() -> listener.tacticComplete(defaultResult));
        }

        @Override
        public void errorOccurred(AttachmentServiceException e) {
          WorkUtilities.runLater(() -> {
            FileCreateFailedException fe = doCreateFailed(e);
            // Here this is the anonymous ServiceDataListener, so it, not the tactic, becomes the
            // event source.
            listener.tacticException(new ExceptionEvent(this, fe));
          });
        }
      });
    } else {
      // Without an AttachmentService no call is made and the failure is reported at once,
      // synchronously.
      FileCreateFailedException fe = doCreateFailed(new AttachmentServiceException("Attachment Service not available."));
      listener.tacticException(new ExceptionEvent(this, fe));
    }
  }

  /**
   * The local copy is named after the source's underlying file value; writing happens in
   * storeResponeLocally once runLater runs it.
   */
  private void download(final TacticListener listener, AttachmentService attachmentService) {
    if (attachmentService != null) {
      AttachmentServiceFile sourceFile = getRefObject(getSourceFile(), AttachmentServiceFile.class);
      String fileName = sourceFile.getFileValue().getName();
      attachmentService.read(sourceFile.getServiceTargetAsString(), new ServiceDataListener<InputStream, AttachmentServiceException>() {
        @Override
        public void responseAvailable(InputStream response) {
          WorkUtilities.runLater(() -> storeResponeLocally(listener, fileName, response));
        }

        @Override
        public void errorOccurred(AttachmentServiceException e) {
          WorkUtilities.runLater(() -> {
            FileCreateFailedException fe = doCreateFailed(e);
            listener.tacticException(new ExceptionEvent(this, fe));
          });
        }
      });
    } else {
      FileCreateFailedException fe = doCreateFailed(new AttachmentServiceException("AttachmentService not available."));
      listener.tacticException(new ExceptionEvent(this, fe));
    }
  }

  /**
   * A null stream is reported as FileNotFoundException; otherwise the stream is closed by
   * try-with-resources whether or not the copy succeeds.
   */
  private void storeResponeLocally(final TacticListener listener, String fileName, InputStream response) {
    if (response == null) {
      FileNotFoundException e = new FileNotFoundException("InputStream is not available!");
      listener.tacticException(new ExceptionEvent(this, e));
      return;
    }
    File targetFile = getLocalTargetFile(fileName, listener);
    if (targetFile == null) {
      return;
    }
    try (InputStream in = response) {
      // Without copy options Files.copy throws FileAlreadyExistsException when the target exists;
      // as an IOException it is reported below as a create failure.
      Files.copy(in, targetFile.toPath());
    } catch (IOException e) {
      FileCreateFailedException fe = doCreateFailed(e);
      listener.tacticException(new ExceptionEvent(this, fe));
      return;
    }
    // Reported only after the stream is closed, so a failing close cannot follow a completion.
    listener.tacticComplete(defaultResult);
  }

  /**
   * The local source is checked first, so a missing file is reported even when no service is
   * available.
   */
  private void upload(final TacticListener listener, AttachmentServiceFile targetDirectory, AttachmentService attachmentService) {
    File sourceFile = getLocalSourceFile(listener);
    if (sourceFile == null) {
      return;
    }
    if (attachmentService != null) {
      String targetPath = targetDirectory.getServiceTargetAsString();
      // Only a path ending in "/" is treated as a directory: "docs/" with data.txt gives
      // "docs/data.txt", while "docs/new.txt" is used as the full stored path.
      if (targetPath.endsWith("/")) {
        targetPath += sourceFile.getName();
      }
      attachmentService.store(sourceFile, targetPath, new ServiceDataListener<Void, AttachmentServiceException>() {
        @Override
        public void responseAvailable(Void response) {
          WorkUtilities.runLater(() -> listener.tacticComplete(defaultResult));
        }

        @Override
        public void errorOccurred(AttachmentServiceException e) {
          WorkUtilities.runLater(() -> {
            FileCreateFailedException fe = doCreateFailed(e);
            listener.tacticException(new ExceptionEvent(this, fe));
          });
        }
      });
    } else {
      FileCreateFailedException fe = doCreateFailed(new AttachmentServiceException("AttachmentService not available."));
      listener.tacticException(new ExceptionEvent(this, fe));
    }
  }

  private void cleanupLocalTargetFile(String filePath) {
    FileCopyTacticCleanupListener listener = getCleanupListener();
    listener.addToCleanup(filePath);
  }

  /**
   * Creates the listener only when Configuration has none, so later calls add to the same list; it
   * is registered with the CleanupService only if that service exists at creation, and later calls
   * do not retry.
   */
  private FileCopyTacticCleanupListener getCleanupListener() {
    Configuration cfg = getService(Configuration.class);
    FileCopyTacticCleanupListener listener = (FileCopyTacticCleanupListener) cfg.getValue(CLEANUP_SESSION_KEY, CLEANUP_LISTENER_KEY);
    if (listener == null) {
      listener = new FileCopyTacticCleanupListener();
      cfg.setValue(CLEANUP_SESSION_KEY, CLEANUP_LISTENER_KEY, listener);
      CleanupService cleanupService = getService(CleanupService.class);
      if (cleanupService != null) {
        cleanupService.addCleanupListener(listener);
      }
    }
    return listener;
  }

  private boolean createCopyOfAttachmentServiceFileWithNewName(FileValue sourceFile, FileValue targetDirectory) {
    if (usesAttachmentService(sourceFile) && usesAttachmentService(targetDirectory)) {
      return true;
    }
    return false;
  }

  private boolean usesAttachmentService(FileValue fileValue) {
    return fileValue instanceof AttachmentServiceFile;
  }

  private boolean copyFromServiceToFileSystem(FileValue sourceFile, FileValue targetDirectory) {
    if (usesAttachmentService(sourceFile) && !usesAttachmentService(targetDirectory)) {
      return true;
    }
    return false;
  }

  private boolean copyFromFileSystemToService(FileValue sourceFile, FileValue targetDirectory) {
    if (!usesAttachmentService(sourceFile) && usesAttachmentService(targetDirectory)) {
      return true;
    }
    return false;
  }

  private boolean useTargetAttachmentService(FileValue sourceFile, FileValue targetDirectory) {
    if (!usesAttachmentService(sourceFile) && !usesAttachmentService(targetDirectory)) {
      return false;
    }
    return true;
  }

  private static class FileCopyTacticCleanupListener implements CleanupListener {

    private List<String> cleanupFiles;

    public FileCopyTacticCleanupListener() {
      cleanupFiles = new ArrayList<>();
    }

    @Override
    public void cleanup() {
      // Each path is deleted if present; a failure on one path is logged and the loop goes on with
      // the rest.
      cleanupFiles.forEach(filePath -> {
        Path file = Paths.get(filePath);
        try {
          Files.deleteIfExists(file);
        } catch (IOException e) {
          handleErrorDuringFolderCleanup(e);
        }
      });
      LOGGER.debug("Temp Folder deleted successful");
    }

    private void addToCleanup(String filePath) {
      cleanupFiles.add(filePath);
    }

    private void handleErrorDuringFolderCleanup(Exception e) {
      LOGGER.error("XENTRY.ATTACHMENTSERVICE.0001", "No sessionId available although called in XDCloud context.", e);
    }
  }

  @Override
  protected FileCreateFailedException doCreateFailed(Exception e) {
    return super.doCreateFailed(e);
  }
}
