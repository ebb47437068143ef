/*
 * Implements the attachment service as HTTP calls to a remote servlet, where each public operation
 * starts its own worker thread running a ThreadTask. The task calls a private do-method, retries
 * it after a delay on any exception, and passes the value or the last failure to the caller's
 * listener. Every do-method builds its URL the same way: the cached servlet base, then the vehicle
 * identifier from getVinForPath, then an optional operation segment, then the caller's path. The
 * settings service, the HTTP client and the retry values are set in startService, so it has to run
 * before any operation, while the servlet URL and the timeout are read once and then cached.
 */
package com.pelrelix.ds.gradex.file;

import static com.belralix.xentry.logids.AttachementServiceLogIDs.ATTACHMENTSERVICE0000;

import com.ixtatia.diagnosisplatform.utils.NetworkConfiguration;
import com.ixtatia.xentry.service.vedoc.ServiceDataListener;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.iframe.vehiclecontext.VehicleContext;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientException;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpClientService;
import com.beltefen.indiaes.service.interfaces.httpclient.HttpResponseSupport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.util.workmanager.MBOSThread;
import com.pelrelix.ds.services.ServiceException;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class AttachmentServiceImpl extends AbstractService implements AttachmentService {
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(AttachmentServiceImpl.class);

    /**
     * Appended directly to the temp folder name by getSessionTempFolderPath, with no separator
     * added in between.
     */
    private static final String IDE_SESSION = "IDE_SESSION";
    private static final String KEY_SERVLET = "service.attachmentservice.base";
    private static final String DEFAULT_SERVLET = "/attachments/v1/api";
    private static final String KEY_REQUEST_TIMEOUT = "service.attachmentservice.requesttimeout";
    /**
     * Used when the request timeout setting is missing or is not an integer.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT = 3000;

    public static final String KEY_RETRY_DELAY="service.attachmentservice.retrydelay";
    /**
     * Milliseconds, since ThreadTask passes this value to Thread.sleep between attempts.
     */
    private static final int DEFAULT_RETRY_DELAY = 5000;
    public static final String KEY_RETRY_COUNT = "service.attachmentservice.retrycount";
    /**
     * Counts extra attempts after the first failure, so zero means one attempt and no retry.
     */
    private static final int DEFAULT_RETRY_COUNT = 0;
    private static final String KEY_TEMP_FOLDER = "service.attachmentservice.tempfolder";
    /**
     * Relative folder that already ends in a separator; on a slash-separated system it reads
     * ../var/attachments/.
     */
    private static final String DEFAULT_TEMP_FOLDER = ".." + File.separator + "var" + File.separator + "attachments" + File.separator;

    /**
     * Operation segments placed between the vehicle identifier and the caller's path, giving URLs
     * shaped like base/VIN/copy/path.
     */
    private static final String COPY = "copy";
    private static final String EXISTS = "exists";
    private static final String LIST = "list";
    private static final String RENAME = "rename";

    /**
     * Built lazily by buildServletUrl and then kept for the life of the instance, ending in a
     * slash once set.
     */
    private String servletUrl;
    private GlobalSettingsService gss;
    private HttpClientService httpClient;
    /**
     * Stays null until the first getTimeout call, which fills it from settings or from the
     * default.
     */
    private Integer configuredTimeout;
    private int retryDelay = DEFAULT_RETRY_DELAY;
    private int retryCount = DEFAULT_RETRY_COUNT;

    @Override
    protected void startService() throws ServiceException {
        super.startService();
        try {
            this.gss = IntegrationFrameManager.getSettingsService();
            // registered with the authentication manager, so the login's sign-on cookies go with its requests
            this.httpClient = AuthenticationManager.getInstance().registerHttpClient(
                    (HttpClientService) IntegrationFrameManager.getInstance().getService("HttpClientService"));
            // A missing or non-numeric setting makes parseRetrySetting log a warning and use the
            // default, so startup does not fail on a bad retry value.
            this.retryDelay = parseRetrySetting(gss.getSystemSetting(KEY_RETRY_DELAY), DEFAULT_RETRY_DELAY);
            this.retryCount = parseRetrySetting(gss.getSystemSetting(KEY_RETRY_COUNT), DEFAULT_RETRY_COUNT);
        } catch (ServiceNotFoundException caused) {
            // A missing service is rethrown as ServiceException, so the start fails and no HTTP
            // client is set.
            throw new ServiceException(caused);
        }
    }

    @Override
    public void store(File dataSource, String targetPath, ServiceDataListener<Void, AttachmentServiceException> callback) {
        // Returns at once; the upload runs on a new thread and its outcome reaches the caller only
        // through the callback.
        new MBOSThread(new ThreadTask<>(callback, () -> doStore(dataSource, targetPath)), "Attachment Service Thread").start();
    }

    private Void doStore(File dataSource, String targetPath) throws URISyntaxException, IOException,
        AuthenticationFailedException, HttpClientException, AttachmentServiceException {

        URIBuilder builder = new URIBuilder(buildServletUrl());
        String vinPath = getVinForPath();
        // The base path already ends in a slash, so with the default servlet part, VIN ABC and
        // target docs/a.pdf the path becomes /attachments/v1/api/ABC/docs/a.pdf.
        builder.setPath(builder.getPath() + vinPath + "/" + targetPath);

        String location = builder.build().toString();

        HttpPut put = new HttpPut(location);
        // Sends the local file as an octet-stream request body.
        HttpEntity entity = new FileEntity(dataSource, ContentType.APPLICATION_OCTET_STREAM);
        put.setEntity(entity);

        try (CloseableHttpResponse response = httpClient.execute(put, getTimeout())) {
            // Only 200 counts as success; any other status becomes an exception, which ThreadTask
            // treats like any other failure and may retry.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new AttachmentServiceException("Server return bad status: " + response.getStatusLine().getStatusCode());
            }
            LOGGER.debug("File stored on the attachment service.");
        }
        return null;
    }

    /**
     * Uses the VIN when the vehicle context has one, and the FIN only when the VIN is absent. With
     * no context or an empty chosen value the result is VIN_UNKNOWN. A present VIN whose value is
     * empty also gives VIN_UNKNOWN, because the FIN is not consulted in that case.
     */
    private String getVinForPath() {
        IntegrationFrameManager ifManager = IntegrationFrameManager.getInstance();
        VehicleContext vc = ifManager.getVehicleContext();
        String vinPath = "VIN_UNKNOWN";
        if (vc != null) {
            String vin = null;
            if (vc.getVin() == null && vc.getFin() != null) {
                vin = vc.getFin().getFinUserValue();
            } else if (vc.getVin() != null) {
                vin = vc.getVin().getFinUserValue();
            }
            if (!StringUtilities.isEmptyString(vin)) {
                vinPath = vin;
            }
        }
        return vinPath;
    }

    @Override
    public void read(String sourcePath, ServiceDataListener<InputStream, AttachmentServiceException> callback) {
        new MBOSThread(new ThreadTask<>(callback, () -> doRead(sourcePath)), "Attachment Service Thread").start();
    }

    private InputStream doRead(String sourcePath) throws URISyntaxException, IOException,
        AuthenticationFailedException, HttpClientException, AttachmentServiceException {
        URIBuilder builder = new URIBuilder(buildServletUrl());
        String vinPath = getVinForPath();
        builder.setPath(builder.getPath() + vinPath + "/" + sourcePath);

        String location = builder.build().toString();

        // Reads from the same URL shape that doStore writes to, so a stored file is read back from
        // the same vehicle's folder.
        HttpGet get = new HttpGet(location);
        try (CloseableHttpResponse response = httpClient.execute(get, getTimeout())) {
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new AttachmentServiceException("Server return bad status: " + response.getStatusLine().getStatusCode());
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // The body is copied into memory before try-with-resources closes the response, so
                // the returned stream stays readable afterwards.
                byte[] data = EntityUtils.toByteArray(entity);
                return new ByteArrayInputStream(data);
            }
        }
        // Reached only when the server answers 200 but sends no entity.
        throw new AttachmentServiceException("Reading from attachment service failed.");
    }

    private String buildServletUrl() {

        // Computed once; if the constructed URL comes back null, the field stays null and the
        // lookup is tried again on the next call.
        if (servletUrl == null) {
            NetworkConfiguration networkConfig = getNetworkConfiguration();
            servletUrl = networkConfig.getConstructedUrlAsString(getSettingsAsUrlPart(KEY_SERVLET, DEFAULT_SERVLET));

            // The trailing slash lets callers append the vehicle identifier straight onto the
            // path.
            if (servletUrl != null && !servletUrl.endsWith("/")) {
                servletUrl = servletUrl + "/";
            }
        }

        return servletUrl;
    }

    @Override
    public String getTempFolderNameForXdCloud() {
        String tempFolder = gss.getSystemSetting(KEY_TEMP_FOLDER);
        // A missing or empty setting falls back to the default relative folder.
        if (StringUtilities.isEmptyString(tempFolder)) {
            return DEFAULT_TEMP_FOLDER;
        }
        return tempFolder;
    }

    private NetworkConfiguration getNetworkConfiguration() {
        // Looks up the configuration by the attachment service application id. An uninitialized
        // configuration raises an unchecked exception, which ThreadTask catches and retries like
        // any other failure.
        NetworkConfiguration networkConfig = new NetworkConfiguration(ApplicationIdProvider.getAttachmentServiceAppId());
        if (networkConfig.isInitialized()) {
            return networkConfig;
        }
        throw new MissingNetworkConfigurationException("Missing configuration for network id: " + ApplicationIdProvider.getAttachmentServiceAppId());
    }

    private static final class MissingNetworkConfigurationException extends RuntimeException {

        private MissingNetworkConfigurationException(String message) {
            super(message);
        }
    }

    private String getSettingsAsUrlPart(String key, String defaultValue) {
        String servlet = gss.getSystemSetting(key);
        if (StringUtilities.isEmptyString(servlet)) {
            servlet = defaultValue;
        }
        // For example, a setting of attachments/v2 becomes /attachments/v2, and an empty setting
        // gives /attachments/v1/api.
        if (!servlet.startsWith("/")) {
            servlet = "/" + servlet;
        }
        return servlet;
    }

    private int getTimeout() {
        if (configuredTimeout != null) {
            return configuredTimeout;
        }
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric setting, and
            // the RuntimeException catch turns that into the 3000 default; either result is
            // cached.
            configuredTimeout = Integer.parseInt(gss.getSystemSetting(KEY_REQUEST_TIMEOUT));
        } catch (RuntimeException e) {
            configuredTimeout = DEFAULT_REQUEST_TIMEOUT;
        }
        return configuredTimeout;
    }

    private int parseRetrySetting(String retrySettingGss, int defaultValue) {
        try {
            // A missing setting also ends up in the catch, since parseInt rejects null with
            // NumberFormatException.
            return Integer.parseInt(retrySettingGss);
        } catch (NumberFormatException e) {
            LOGGER.warn(ATTACHMENTSERVICE0000, "Error parsing " + retrySettingGss + ": " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public String getSessionTempFolderPath() {
        // With the default folder this gives ../var/attachments/IDE_SESSION, but a configured
        // folder without a trailing separator is joined directly, so tmp becomes tmpIDE_SESSION.
        String tempFolder = getTempFolderNameForXdCloud();

        return tempFolder + IDE_SESSION;
    }

    @Override
    public void copy(String sourcePath, String newName, ServiceDataListener<Void, AttachmentServiceException> callback) {
        new MBOSThread(new ThreadTask<>(callback, () -> doCopy(sourcePath, newName)), "Attachment Service Thread").start();
    }

    private Void doCopy(String sourcePath, String newName) throws URISyntaxException, IOException,
        AuthenticationFailedException, HttpClientException, AttachmentServiceException {

        URIBuilder builder = new URIBuilder(buildServletUrl());
        String vinPath = getVinForPath();
        builder.setPath(builder.getPath() + vinPath + "/" + COPY + "/" + sourcePath);

        String location = builder.build().toString();

        HttpPost post = new HttpPost(location);
        // Gson writes the name as a quoted, escaped JSON string, so report.pdf yields
        // {"newName":"report.pdf"} and any quotes inside the name are escaped.
        final String json = "{\"newName\":" + new Gson().toJson(newName) + "}";
        HttpEntity entity = new StringEntity(json, ContentType.APPLICATION_JSON);
        post.setEntity(entity);

        try (CloseableHttpResponse response = httpClient.execute(post, getTimeout())) {
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new AttachmentServiceException("Server return bad status: " + response.getStatusLine().getStatusCode());
            }
            LOGGER.debug("File was copied with new name on the attachment service.");
        }
        return null;
    }

    @Override
    public void exists(String sourcePath, ServiceDataListener<Boolean, AttachmentServiceException> callback) {
        new MBOSThread(new ThreadTask<>(callback, () -> doExistsCheck(sourcePath)), "Attachment Service Thread").start();
    }

    /*
     * returns true on HTTP 204, false on HTTP 404; any other status is an error
     */
    private Boolean doExistsCheck(String sourcePath) throws URISyntaxException, HttpClientException, IOException, AttachmentServiceException {

        URIBuilder builder = new URIBuilder(buildServletUrl());
        String vinPath = getVinForPath();
        builder.setPath(builder.getPath() + vinPath + "/" + EXISTS + "/" + sourcePath);
        String location = builder.build().toString();

        HttpGet get = new HttpGet(location);
        try (CloseableHttpResponse response = httpClient.executeBasic(get, getTimeout())) {
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT) {
                return true;
            } else {
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
                    return false;
                } else {
                    throw new AttachmentServiceException("Server return bad status: " + response.getStatusLine().getStatusCode());
                }
            }
        }
    }

    @Override
    public void rename(String sourcePath, String newName, ServiceDataListener<Void, AttachmentServiceException> callback) {
        new MBOSThread(new ThreadTask<>(callback, () -> doRename(sourcePath, newName)), "Attachment Service Thread").start();
    }

    private Void doRename(String sourcePath, String newName) throws URISyntaxException, IOException,
        AuthenticationFailedException, HttpClientException, AttachmentServiceException {

        URIBuilder builder = new URIBuilder(buildServletUrl());
        String vinPath = getVinForPath();
        builder.setPath(builder.getPath() + vinPath + "/" + RENAME + "/" + sourcePath);

        String location = builder.build().toString();

        HttpPost post = new HttpPost(location);
        // Uses the same body format as doCopy; only the operation segment in the path differs.
        final String json = "{\"newName\":" + new Gson().toJson(newName) + "}";
        HttpEntity entity = new StringEntity(json, ContentType.APPLICATION_JSON);
        post.setEntity(entity);

        try (CloseableHttpResponse response = httpClient.execute(post, getTimeout())) {
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new AttachmentServiceException("Server return bad status: " + response.getStatusLine().getStatusCode());
            }
            LOGGER.debug("File was renamed with new name on the attachment service.");
        }
        return null;
    }

    @Override
    public void delete(String sourcePath, ServiceDataListener<Void, AttachmentServiceException> callback) {
        new MBOSThread(new ThreadTask<>(callback, () -> doDelete(sourcePath)), "Attachment Service Thread").start();
    }

    private Void doDelete(String sourcePath) throws AttachmentServiceException {

        try {
            URIBuilder builder = new URIBuilder(buildServletUrl());
            String vinPath = getVinForPath();
            // Has no operation segment, so the delete targets the same URL that doStore writes to.
            builder.setPath(builder.getPath() + vinPath + "/" + sourcePath);

            String location = builder.build().toString();

            HttpDelete delete = new HttpDelete(location);
            // The status code is not checked, so any completed response counts as success. Only
            // URI, I/O, authentication and client errors turn into an AttachmentServiceException.
            CloseableHttpResponse res = httpClient.execute(delete, null, getTimeout());
            // Reads the remaining body before closing, so the response content is fully consumed.
            EntityUtils.consumeQuietly(res.getEntity());
            res.close();
            return null;
        } catch (URISyntaxException | IOException | AuthenticationFailedException | HttpClientException e) {
            throw new AttachmentServiceException("Exception during Attachment Service call", e);
        }
    }

    @Override
    public void list(String sourcePath, ServiceDataListener<List<String>, AttachmentServiceException> callback) {
        // Passing -1 for both bounds means doList adds no time filter to the query.
        new MBOSThread(new ThreadTask<>(callback, () -> doList(sourcePath, -1, -1)), "Attachment Service Thread").start();
    }

    @Override
    public void list(String sourcePath, long after, long before, ServiceDataListener<List<String>, AttachmentServiceException> callback) {
        new MBOSThread(new ThreadTask<>(callback, () -> doList(sourcePath, after, before)), "Attachment Service Thread").start();
    }

    private List<String> doList(String sourcePath, long after, long before) throws AttachmentServiceException {
        try {
            URIBuilder builder = new URIBuilder(buildServletUrl());
            String vinPath = getVinForPath();
            builder.setPath(builder.getPath() + vinPath + "/" + LIST + "/" + sourcePath);
            // Only values above -1 are sent, so 0 counts as a real bound; for example, list(path,
            // 1000, -1) yields the query ?after=1000.
            if (after > -1) {
                builder.setParameter("after", Long.toString(after));
            }
            if (before > -1) {
                builder.setParameter("before", Long.toString(before));
            }

            String location = builder.build().toString();

            HttpGet get = new HttpGet(location);
            try (CloseableHttpResponse response = httpClient.execute(get, getTimeout())) {
                // The body is read before the status is checked, so it is consumed whether or not
                // the call succeeded.
                String responseString = HttpResponseSupport.getResponseBodyAsString(response, false);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken keeps the ArrayList<String> element type that
                    // erasure would drop, so the JSON array is parsed into a list of strings.
                    Type listType = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    return gson.fromJson(responseString, listType);
                }

                throw new AttachmentServiceException("Server return bad status: " + response.getStatusLine().getStatusCode());
            }
        } catch (URISyntaxException | AuthenticationFailedException | HttpClientException | IOException cause) {
            throw new AttachmentServiceException("Exception during Attachment Service call", cause);
        }
    }

    /**
     * Runs one operation on the thread started by the public method, retrying it on failure and
     * then reporting the result or the error to its listener.
     */
    private class ThreadTask<T> implements Runnable {
        private ServiceDataListener<T, AttachmentServiceException> listener;
        private Callable<T> toExecute;

        private ThreadTask(ServiceDataListener<T, AttachmentServiceException> callback, Callable<T> toExecute) {
            this.listener = callback;
            this.toExecute = toExecute;
        }

        @Override
        public void run() {
            // The call runs up to retryCount plus one times. With retryCount 2 it runs up to three
            // times, sleeping retryDelay before the second and third attempts but not after the
            // last failure. A negative count skips the loop and reports an error with no cause.
            int retryCounter = retryCount;
            Exception exception = null;
            while (retryCounter >= 0) {
                try {
                    T data = toExecute.call();
                    listener.responseAvailable(data);
                    return;
                } catch (Exception e) {
                    // Only the most recent failure is kept, and it becomes the cause passed to the
                    // listener.
                    exception = e;
                    retryCounter--;
                    if (retryCounter >= 0) {
                        try {
                            Thread.sleep(retryDelay);
                        } catch (InterruptedException e1) {
                            // no suitable handling possible.
                        }
                    }
                }
            }
            listener.errorOccurred(new AttachmentServiceException(exception));
        }
    }
}
