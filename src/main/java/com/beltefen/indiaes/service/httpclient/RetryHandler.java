/*
 * One object fills three roles on an HttpClientBuilder. As a request interceptor it stamps each
 * attempt's start time into the context. As a response interceptor it turns configured status
 * codes into ConnectTimeoutException so they reach the retry path. As a retry handler it decides
 * on retries and sleeps before each one. configure must run first, because until then retryCount,
 * delay and timeout are zero and no status triggers a retry.
 */
package com.beltefen.indiaes.service.httpclient;

import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.HttpContext;

public class RetryHandler implements HttpRequestRetryHandler, HttpRequestInterceptor, HttpResponseInterceptor {

    private static final String GSS_COMMUNICATION_TIMEOUT = "auth.login.retry.timeout";
    /**
     * In seconds; configure converts it to milliseconds.
     */
    private static final int DEFAULT_COMMUNICATION_TIMEOUT = 60;

    private static final String GSS_COMMUNICATION_RETRY_COUNT = "auth.login.retry.count";
    private static final int DEFAULT_COMMUNICATION_RETRY_COUNT = 3;

    private static final String GSS_COMMUNICATION_DELAY = "auth.login.retry.delay";
    private static final int DEFAULT_COMMUNICATION_DELAY = 60;

    private static final String GSS_COMMUNICATION_STATUSES = "auth.login.retry.statuses";
    /**
     * HTTP status code used when the settings give no valid status.
     */
    private static final int DEFAULT_COMMUNICATION_STATUSES = 503;

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(RetryHandler.class);

    private static final int MILISEC_IN_SEC = 1000;
    /**
     * Context attribute key shared by the request interceptor and calculateWaitTime.
     */
    private static final String TIMESTAMP = "XentryLoginRetryTimeStamp";

    private int retryCount;
    private int delay;
    private int timeout;
    private Random randomGenerator = new Random();
    private Set<Integer> statuses = new HashSet<>();

    /**
     * Converts the settings from seconds to milliseconds, for example 60 becomes 60000.
     * Non-numeric status entries are skipped with a warning, and 503 is used only when no valid
     * status remains. The statuses set is never cleared, so repeated calls add to it.
     */
    public void configure(GlobalSettingsService gss) {
        timeout = getIntSetting(gss, GSS_COMMUNICATION_TIMEOUT, DEFAULT_COMMUNICATION_TIMEOUT) * MILISEC_IN_SEC;
        retryCount = getIntSetting(gss, GSS_COMMUNICATION_RETRY_COUNT, DEFAULT_COMMUNICATION_RETRY_COUNT);
        delay = getIntSetting(gss, GSS_COMMUNICATION_DELAY, DEFAULT_COMMUNICATION_DELAY) * MILISEC_IN_SEC;

        Set<String> statusesValues = gss.getSystemSettingSet(GSS_COMMUNICATION_STATUSES, ",");
        if (statusesValues != null) {
            for (String s : statusesValues) {
                try {
                    statuses.add(Integer.valueOf(s));
                } catch (NumberFormatException e) {
                    LOGGER.warn("XENTRY.IFMCORE.0149", "Error parsing configuration value: " + e.getMessage());
                }
            }
        }
        if (statuses.isEmpty()) {
            statuses.add(DEFAULT_COMMUNICATION_STATUSES);
        }
    }

    /**
     * Applies the single configured timeout in milliseconds to all three RequestConfig timeouts.
     */
    public RequestConfig.Builder configureTimeout(RequestConfig.Builder requestBuilder) {
        return configureTimeout(requestBuilder, timeout);
    }

    public static RequestConfig.Builder configureTimeout(RequestConfig.Builder requestBuilder, int aTimeout) {
        return requestBuilder
                .setConnectionRequestTimeout(aTimeout)
                .setConnectTimeout(aTimeout)
                .setSocketTimeout(aTimeout);
    }

    /**
     * Registers this object at the head of both interceptor chains, so the timestamp is set early
     * in each attempt.
     */
    public void configureHttpClient(HttpClientBuilder clientBuilder) {
        clientBuilder.setRetryHandler(this);
        clientBuilder.addInterceptorFirst((HttpRequestInterceptor)this);
        clientBuilder.addInterceptorFirst((HttpResponseInterceptor)this);
    }

    @Override
    public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
        // Stored as a Long through autoboxing, which calculateWaitTime checks for.
        context.setAttribute(TIMESTAMP, System.currentTimeMillis());
    }

    @Override
    public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
        // For example, with the default configuration a 503 response throws here, and shouldRetry
        // treats it like a connect timeout.
        if (statuses.contains(response.getStatusLine().getStatusCode())) {
            throw new ConnectTimeoutException("Repeate request: " + response.getStatusLine());
        }
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // With retryCount 3, executionCount values 1, 2 and 3 may retry and 4 stops, giving at
        // most three retries.
        if (executionCount > retryCount) {
            return false;
        }
        // An interrupted sleep still leads to a retry.
        if (shouldRetry(exception)) {
            try {
                Thread.sleep(calculateWaitTime(context));
            } catch (InterruptedException e) {
                // Keep retrying - ignore the exception.
            }
            return true;
        }
        return false;
    }

    /**
     * Apart from the two timeout types, the decision rests on the exception's message text.
     */
    private boolean shouldRetry(IOException exception) {
        if (exception instanceof ConnectTimeoutException || exception instanceof SocketTimeoutException) {
            return true;
        } else if (exception instanceof HttpHostConnectException  && exception.getMessage().contains("Connection timed out")) {
            return true;
        } else if (exception.getMessage().contains("Connection reset")) {
            return true;
        }
        return false;
    }

    /**
     * Example: delay 60000 and random value 10 give an end time of start + 70000; if 5000 ms have
     * passed, the wait is 65000. A past end time gives 0, and a missing timestamp counts from now.
     */
    private long calculateWaitTime(HttpContext context) {
        // Wait for the configured delay plus a random offset of up to 60s, counted from the request start.
        Object startTimeValue = context.getAttribute(TIMESTAMP);
        Long startTime = (startTimeValue instanceof Long)? ((Long)startTimeValue) : System.currentTimeMillis();
        int additinalSecondToDelay = randomGenerator.nextInt(60) * MILISEC_IN_SEC;
        long endWaitTime = startTime + delay + additinalSecondToDelay;
        long wait = endWaitTime - System.currentTimeMillis();
        return wait > 0? wait : 0;
    }

    /**
     * A missing setting reaches parseInt as null, and that, like text with spaces such as "60 ",
     * throws NumberFormatException and gives the default.
     */
    private static int getIntSetting(GlobalSettingsService gss, String key, int defaultValue) {
        String value = gss.getSystemSetting(key);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LOGGER.warn("XENTRY.IFMCORE.0150", "Error parsing configuration value: " + e.getMessage());
            return defaultValue;
        }
    }
}
