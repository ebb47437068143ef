/*
 * Lists files in the attachment service when the directory value is an AttachmentServiceFile,
 * otherwise defers to FileListTactic. The directory path, file template and optional modification
 * date bounds go into one service list call. The returned names are joined with commas into the
 * list variable once WorkUtilities.runLater runs the callback.
 */
package com.pelrelix.ds.gradex.file;

import com.ixtatia.xentry.service.vedoc.ServiceDataListener;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.file.exception.FileException;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.value.FileValue;
import com.pelrelix.ds.gradex.value.StringVariable;
import com.pelrelix.ds.gradex.value.file.AttachmentServiceFile;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.util.Date;
import java.util.List;

/**
 * Extension of the FileListTactic for InDia,
 * supports the attachment service to list the files
 *
 */
public class InDiaFileListTactic extends FileListTactic {

  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(InDiaFileListTactic.class);
  private static final String SEPARATOR = ",";

  @Override
  public void execute(final TacticContext context, final TacticListener listener) {
    if (useTargetAttachmentService()) {
      getFromAttachmentService(listener);
    } else {
      super.execute(context, listener);
    }
  }

  private boolean useTargetAttachmentService() {
    FileValue fileValue = getRefObject(getDirectory(), FileValue.class);
    return fileValue instanceof AttachmentServiceFile;
  }

  private void getFromAttachmentService(final TacticListener listener) {

    final StringVariable sv = getListVariableAsStringVariable();
    AttachmentServiceFile sourceDirectory = getRefObject(getDirectory(), AttachmentServiceFile.class);
    // Without a target variable or a service path nothing is listed and the tactic completes with
    // defaultResult.
    if (sv == null || sourceDirectory.getServiceTargetAsString() == null) {
      listener.tacticComplete(defaultResult);
      return;
    }

    String template = getFileTemplateAsString();
    String searchFor = sourceDirectory.getServiceTargetAsString();
    if (!StringUtilities.isEmptyString(template)) {
      searchFor += template;
    }

    Date after = getModifiedAfterAsDate();
    // -1 marks an absent bound; a present bound is the date in epoch milliseconds from
    // Date.getTime.
    long afterAsMillis = -1;
    if (after != null) {
      afterAsMillis = after.getTime();
    }
    Date before = getModifiedBeforeAsDate();
    long beforeAsMillis = -1;
    if (before != null) {
      beforeAsMillis = before.getTime();
    }
    AttachmentService attachmentService = getService(AttachmentService.class);
    if (attachmentService != null) {
      attachmentService.list(searchFor, afterAsMillis, beforeAsMillis, new ServiceDataListener<List<String>, AttachmentServiceException>() {
        
        @Override
        public void responseAvailable(List<String> response) {
          WorkUtilities.runLater(() -> {
            // A null or empty result leaves the variable untouched, so it keeps whatever value it
            // held before.
            if (response == null || response.isEmpty()) {
              listener.tacticComplete(defaultResult);
            } else {
              // Names are joined with SEPARATOR: ["a.csv", "b.csv", "c.csv"] becomes
              // "a.csv,b.csv,c.csv", and a single name is stored without a comma.
              StringBuilder sbResult = new StringBuilder("");
              sbResult.append(response.get(0));
              for (int i = 1; i < response.size(); i++) {
                sbResult.append(SEPARATOR);
                sbResult.append(response.get(i));
              }
              sv.setStringValue(sbResult.toString());
              listener.tacticComplete(defaultResult);
            }
          });
        }

        @Override
        public void errorOccurred(AttachmentServiceException e) {
          WorkUtilities.runLater(() -> {
            FileException fe = new FileException(e);
            listener.tacticException(new ExceptionEvent(this, fe));
          });
        }
      });
    } else {
      // The AttachmentServiceException goes into the event directly, not wrapped in a
      // FileException as in the error callback.
      listener.tacticException(new ExceptionEvent(InDiaFileListTactic.this, new AttachmentServiceException("No AttachmentService available.")));
    }
  }
}
