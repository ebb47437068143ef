package com.pelrelix.ds.gradex.file;

import com.ixtatia.xentry.service.vedoc.ServiceDataListener;
import com.pelrelix.ds.gradex.service.Service;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Asynchronous access to attachment files on the backend; every operation reports its outcome
 * through the given listener instead of returning it.
 */
public interface AttachmentService extends Service {

    /**
     * Stores a file on the backend.
     * @param dataSource the file to store
     * @param targetPath the remote path for the file to store including file name
     * @param callback
     */
    void store(File dataSource, String targetPath, ServiceDataListener<Void, AttachmentServiceException> callback);

    /**
     * Reads a file from the backend.
     * @param sourcePath the remote path including file name
     * @param callback
     */
    void read(String sourcePath, ServiceDataListener<InputStream, AttachmentServiceException> callback);

    /**
     * Copy a file on the backend under a new name.
     *
     * @param sourcePath the path to the file to copy
     * @param newName the name of the copy
     * @param callback
     */
    void copy(String sourcePath, String newName, ServiceDataListener<Void, AttachmentServiceException> callback);

    /**
     * Rename a file in the backend.
     *
     * @param sourcePath the path to the file to rename
     * @param newName the new name of the file
     * @param callback
     */
    void rename(String sourcePath, String newName, ServiceDataListener<Void, AttachmentServiceException> callback);

    /**
     * Get the temp folder name where the attachments are stored in XdCloud
     * @return the temp folder name where the attachments are stored in XdCloud
     */
    String getTempFolderNameForXdCloud();

    /**
     * Get the temp folder path (technically the folder name) where the attachments are stored when the current session was started
     * @return the temp folder path where the attachments are stored when the current session was started
     */
    String getSessionTempFolderPath();

    /**
     *
     * @param sourcePath the remote path including file name
     * @param callback
     */
    void exists(String sourcePath, ServiceDataListener<Boolean, AttachmentServiceException> callback);

    /**
     * Deletes the file at the remote path; the result is reported through the callback.
     */
    void delete(String sourcePath, ServiceDataListener<Void, AttachmentServiceException> callback);

    /**
     * Lists the entries under the remote path with no time filter.
     */
    void list(String sourcePath, ServiceDataListener<List<String>, AttachmentServiceException> callback);

    /**
     * List files on the backend newer than specified time and older than specified time.
     *
     * @param sourcePath the remote path including file name
     * @param newerThan timestamp, returned files are newer
     * @param olderThan timestamp, returned files are older
     * @param callback
     */
    void list(String sourcePath, long newerThan, long olderThan,
        ServiceDataListener<List<String>, AttachmentServiceException> callback);
}
