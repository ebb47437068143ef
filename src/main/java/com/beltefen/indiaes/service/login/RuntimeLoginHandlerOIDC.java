package com.beltefen.indiaes.service.login;

import com.ixtatia.diagnosisplatform.utils.NetworkConfiguration;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.service.interfaces.browser.HTTPRequest;
import com.beltefen.indiaes.service.interfaces.browser.HTTPRequestParameter;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Implements Authentication and Authorization Code grant - authorization code with PKCE
 */
public class RuntimeLoginHandlerOIDC extends RuntimeLoginHandler {

    /**
     * This is the shared message prefix for HttpResponseException raised by every request in this
     * flow.
     */
    private static final String OIDC_FLOW_UNEXPECTED_RETURN_CODE = "OIDC Flow, unexpected return code: ";

    // global settings names
    private static final String GSS_AUTHORIZATION_ENDPOINT = "auth.login.oidc.authorizationendpoint";
    private static final String GSS_AUTHORIZATION_ENDPOINT_DEFAULT = "/as/authorization.oauth2";
    private static final String GSS_TOKEN_ENDPOINT = "auth.login.oidc.tokenendpoint";
    private static final String GSS_TOKEN_ENDPOINT_DEFAULT = "/as/token.oauth2";
    private static final String GSS_TOKEN_REVOCATION_ENDPOINT = "auth.login.oidc.tokenrevocationendpoint";
    private static final String GSS_TOKEN_REVOCATION_ENDPOINT_DEFAULT = "/as/revoke_token.oauth2";
    private static final String GSS_USER_INFO_ENDPOINT = "auth.login.oidc.userinfoendpoint";
    private static final String GSS_USER_INFO_ENDPOINT_DEFAULT = "/idp/userinfo.openid";
    private static final String GSS_CLIENT_ID = "auth.login.oidc.clientid";
    private static final String GSS_CLIENT_ID_DEFAULT = "00000000-0000-0000-0000-000000000000";
    private static final String GSS_REDIRECT_URI = "auth.login.oidc.redirecturi";
    private static final String GSS_REDIRECT_URI_DEFAULT = "/xdiag/uis/loggedOk";
    private static final String GSS_USER_PARAM = "auth.loginweb.post.username";
    private static final String GSS_USER_PARAM_DEFAULT = "username";
    private static final String GSS_PASS_PARAM = "auth.loginweb.post.password";
    private static final String GSS_PASS_PARAM_DEFAULT = "password";
    private static final String GSS_SCOPE = "auth.login.oidc.scope";
    private static final String GSS_SCOPE_DEFAULT = "openid";

    // parameter names
    private static final String PARAM_GRANT_TYPE = "grant_type";
    private static final String PARAM_CLIENT_ID = "client_id";
    protected static final String PARAM_REDIRECT_URI = "redirect_uri";
    private static final String PARAM_SCOPE = "scope";
    private static final String PARAM_STATE = "state";
    private static final String PARAM_CODE = "code";

    // parameter values
    private static final String PARAM_VAL_REFRESH_TOKEN = "refresh_token";

    /**
     * One SecureRandom instance is shared by all instances for state and verifier generation.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Listener for callbacks
     */
    public interface Listener {
        void onLogin();
        void onCancel();
        void onError();
    }

    /**
     * Wrapper for response part of access token request/response. Only the relevant part of the response is converted
     * into the object
     */
    private static class AccessTokenResponse {
        // JSON field names are snake case, mapped via @SerializedName

        @SerializedName("access_token")
        private String accessToken;

        @SerializedName("token_type")
        private String tokenType;

        @SerializedName("expires_in")
        private String expiresIn;

        @SerializedName("refresh_token")
        private String refreshToken;

        @SerializedName("id_token")
        private String idToken;

        public AccessTokenResponse() {
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getExpiresIn() {
            return expiresIn;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getIdToken() {
            return idToken;
        }

    }

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(RuntimeLoginHandlerOIDC.class);

    protected String authorizationEndPoint;
    private String tokenEndPoint;
    private String tokenRevocationEndPoint;
    private String userInfoEndPoint;
    protected String clientId;
    protected String redirectUri;
    protected String scope;
    private String state;
    private String codeVerifier;
    private String codeChallengeMethod;
    private String codeChallenge;

    private String code;

    protected RuntimeLoginState loginState;

    private List<String> userNameField;
    private List<String> passwordField;

    private CookieStore cookieStore;

    private String oathToken;

    private String refreshToken;

    public void sendLoginRequest(Listener listener) {

        // generate needed parameters
        state = generateState(0);
        // The verifier is 64 hex characters. That is inside the 43 to 128 character range PKCE
        // requires, and hex digits are all unreserved characters.
        codeVerifier = generateState(1);
        // This must run after the verifier is set and before createAuthenticationRequest. It fills
        // codeChallenge and codeChallengeMethod, and the authentication request sends both.
        generateCodeChallenge(codeVerifier);

        // prepare initial authentication request
        HTTPRequest postRequest = createAuthenticationRequest();

        // start login dialog
        startLoginDialog(listener, postRequest);

    }

    /**
     * Start login dialog
     * 
     * @param listener
     * @param postRequest
     */
    protected void startLoginDialog(Listener listener, HTTPRequest postRequest) {
        // The dialog needs the configured field name lists to identify the user and password
        // inputs on the login page.
        loginDialog.setOnlineFieldNames(userNameField, passwordField);
        // The dialog opens at loginServer plus the authorization endpoint. It reports back through
        // onTargetNavigation once navigation reaches redirectUri.
        loginDialog.startOnlineLogin(loginServer + authorizationEndPoint, redirectUri, postRequest, new RuntimeLoginDialog.DialogListener() {

            @Override
            public void onNavigationError() {
                listener.onError();
            }

            @Override
            public void onLoginButton() {
                // not needed
            }

            @Override
            public void onCancelButton() {
                listener.onCancel();
            }

            @Override
            public void onTargetNavigation(String lastNavigation, List<Cookie> cookies) {
                // update cookie store with cookies we got from dialog
                for (Cookie c : cookies) {
                    // Cookies from the embedded browser are copied so that the HTTP client's
                    // redirect and token requests continue the same session. setCookieStore must
                    // have been called first.
                    cookieStore.addCookie(c);
                }
                // whether token was retrieved and user can be logged in
                boolean loggedIn;
                try {
                    loggedIn = retrieveToken(lastNavigation);
                    if (loggedIn) {
                        listener.onLogin();
                    } else {
                        listener.onError();
                    }

                } catch (IOException e) {
                    // This also catches HttpResponseException from unexpected statuses and
                    // ClientProtocolException from a state mismatch. All of them end in onError.
                    LOGGER.error("XENTRY.LOGINCORE.0103", "Error communicating with web browser", e);
                    listener.onError();
                }
            }
        });
    }

    /**
     * Executes request and handles redirection responses
     * 
     * @param request
     * @return location from redirect response
     * @throws IOException
     */
    private String executeForRedirection(final HttpRequestBase request) throws IOException {
        return client.execute(logRequest(request), response -> {
            int status = response.getStatusLine().getStatusCode();
            // Only statuses 300 to 306 count as redirects here. 307 and every other status raise
            // HttpResponseException.
            if (status >= 300 && status < 307) {
                return response.getFirstHeader("Location").getValue();
            } else {
                throw new HttpResponseException(status, OIDC_FLOW_UNEXPECTED_RETURN_CODE + response);
            }
        });
    }

    /**
     * Retrieve bearer token from last response and access token URL. Parse last response from authentication and
     * authorization service and send request to access token URL
     * 
     * @param lastRedirection
     * @return whether token could be retrieved
     * @throws IOException 
     */
    protected boolean retrieveToken(String lastRedirection) throws IOException {
        // follow redirections until the redirect URI carrying the OAuth parameters is reached
        try {
            String redirection = lastRedirection;
            // Redirects are followed until a URL starting with redirectUri is reached. parseCode
            // then stores the code or throws if the state does not match. executeForRedirection
            // throws on any status that is not a redirect. If redirection becomes null, the loop
            // stops and the token request is sent with the code field as it stands.
            while (redirection != null && !parseCode(redirection)) {
                redirection = executeForRedirection(new HttpGet(redirection));
            }
            // send request
            return retrieveToken(createTokenRequest());
        } catch (URISyntaxException e) {
            // A malformed redirect URL ends the flow with false instead of an exception.
            LOGGER.error("XENTRY.LOGINCORE.0093", "Error while retireve OIDC token", e);
            return false;
        }
    }

    /**
     * Retrieves token from provider
     * 
     * @param request
     * @return whether request was successful
     * @throws IOException
     */
    private boolean retrieveToken(HttpRequestBase request) throws IOException {
        String responseContent = client.execute(logRequest(request), response -> {
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                return EntityUtils.toString(response.getEntity());
            } else {
                throw new HttpResponseException(status, OIDC_FLOW_UNEXPECTED_RETURN_CODE + status);
            }
        });

        // trace response arrival without its token content
        LOGGER.trace("Retrieved token response");

        // parse server response and extract token
        AccessTokenResponse tokenResponse = new Gson().fromJson(responseContent, AccessTokenResponse.class);
        // Gson returns null for empty response content, and that case is reported as failure.
        if (tokenResponse != null) {
            // build authorization value from token type and access token
            StringBuilder sb = new StringBuilder(tokenResponse.getTokenType());
            sb.append(" ").append(tokenResponse.getAccessToken());
            oathToken = sb.toString();
            // The stored refresh token is replaced on every successful response. It is null when
            // the response has no refresh_token.
            refreshToken = tokenResponse.getRefreshToken();
            return true;
        } else {
            LOGGER.error("XENTRY.LOGINCORE.0105", "Error while retireve OIDC token - reponse does not contains token");
            return false;
        }
    }

    /**
     * Read userinfo from the user info endpoint
     * 
     * @return read userinfo from server
     * @throws IOException
     */
    public String readUserInfo() throws IOException {
        return client.execute(logRequest(createUserInfoRequest()), response -> {
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                return EntityUtils.toString(response.getEntity());
            } else {
                throw new HttpResponseException(status, OIDC_FLOW_UNEXPECTED_RETURN_CODE + status);
            }
        });
    }

    /**
     * Parses last response of authentication and authorization server for OAuth parameters code and state. Holds code
     * and returns if state matches state from authentication request.
     * 
     * @param lastRedirection
     * @return whether parsing was successful
     * @throws URISyntaxException
     */
    private boolean parseCode(String lastRedirection) throws URISyntaxException, IOException {

        // response expected to match redirect URI to hold the OAuth parameters
        if (lastRedirection.startsWith(redirectUri)) {
            boolean hasState = false;
            URIBuilder uriBuilder = new URIBuilder(lastRedirection);
            for (NameValuePair nvp : uriBuilder.getQueryParams()) {
                // check OAuth state if present in response
                if (PARAM_STATE.equals(nvp.getName()) && state.equals(nvp.getValue())) {
                    hasState = true;
                }
                // holds OAuth code if present in response
                if (PARAM_CODE.equals(nvp.getName())) {
                    code = nvp.getValue();
                }
            }
            // ClientProtocolException is an IOException, so a state mismatch reaches the dialog
            // listener as onError.
            if (!hasState) {
                throw new ClientProtocolException("OIDC Flow, state not matching");
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean fillPropertiesFromRedirection(String redirectPage) {
        // A page is handled by this class when its URL contains the configured authorization
        // endpoint path.
        return redirectPage.contains(authorizationEndPoint);
    }

    @Override
    public void configure(GlobalSettingsService gss) {
        // configure must run before sendLoginRequest. Every endpoint, the client id, the scope and
        // the redirect URI are read from these fields.
        authorizationEndPoint = RuntimeLoginThreadTask.getSetting(gss, GSS_AUTHORIZATION_ENDPOINT,
            GSS_AUTHORIZATION_ENDPOINT_DEFAULT);
        tokenEndPoint = RuntimeLoginThreadTask.getSetting(gss, GSS_TOKEN_ENDPOINT, GSS_TOKEN_ENDPOINT_DEFAULT);
        tokenRevocationEndPoint = RuntimeLoginThreadTask.getSetting(gss, GSS_TOKEN_REVOCATION_ENDPOINT,
            GSS_TOKEN_REVOCATION_ENDPOINT_DEFAULT);
        userInfoEndPoint = RuntimeLoginThreadTask.getSetting(gss, GSS_USER_INFO_ENDPOINT, GSS_USER_INFO_ENDPOINT_DEFAULT);
        clientId = RuntimeLoginThreadTask.getSetting(gss, GSS_CLIENT_ID, GSS_CLIENT_ID_DEFAULT);
        scope = RuntimeLoginThreadTask.getSetting(gss, GSS_SCOPE, GSS_SCOPE_DEFAULT);
        // The redirect URI is built once here. The same value must be sent in both the
        // authentication request and the token request.
        redirectUri = buildRedirectUri(gss);
        userNameField = getUserPasswordFiledNamesSet(gss, GSS_USER_PARAM, GSS_USER_PARAM_DEFAULT);
        passwordField = getUserPasswordFiledNamesSet(gss, GSS_PASS_PARAM, GSS_PASS_PARAM_DEFAULT);

    }

    /**
     * Builds a list from comma delimited list from field names. Used to identify user and password fields
     * 
     * @param gss
     * @param key
     * @param defValue
     * @return List filled from comma delimited list
     */
    private List<String> getUserPasswordFiledNamesSet(GlobalSettingsService gss, String key, String defValue) {
        List<String> result = new ArrayList<>();
        String value = RuntimeLoginThreadTask.getSetting(gss, key, defValue);

        // Entries are split on commas and trimmed. For example, "user, login" gives [user, login].
        // Empty middle entries stay as empty strings, and trailing empty entries are dropped by
        // split.
        for (String string : value.split(",")) {
            result.add(string.strip());
        }

        return result;
    }

    /**
     * Constructs redirect URI
     * 
     * @param gss
     * @return
     */
    protected String buildRedirectUri(GlobalSettingsService gss) {
        NetworkConfiguration nc = new NetworkConfiguration(ApplicationIdProvider.getUserInfoAppId());
        return removeDefaultPorts(nc.getConstructedUrlAsString(
            RuntimeLoginThreadTask.getSetting(gss, GSS_REDIRECT_URI, GSS_REDIRECT_URI_DEFAULT)));
    }

    /**
     * Removes default port from URL
     * 
     * @param uri
     * @return
     */
    protected String removeDefaultPorts(String uri) {
        try {
            URIBuilder ub = new URIBuilder(uri);
            if (("https".equals(ub.getScheme()) && ub.getPort() == 443)
                || ("http".equals(ub.getScheme()) && ub.getPort() == 80)) {
                ub.setPort(-1);
            }
            return ub.build().toString();
        } catch (URISyntaxException e) {
            // If the URI cannot be parsed, it is returned unchanged.
            return uri;
        }

    }

    String getClientId() {
        return clientId;
    }

    /**
     * Sets new clientId
     * 
     * @param anotherClientId
     */
    void setClientId(String anotherClientId) {
        clientId = anotherClientId;
    }

    /**
     * Creates initial authentication and authorization request
     * 
     * @return
     */
    private HTTPRequest createAuthenticationRequest() {
        HTTPRequest postRequest = new HTTPRequest();
        postRequest.addParameter(new HTTPRequestParameter("response_type", "code"));
        postRequest.addParameter(new HTTPRequestParameter(PARAM_CLIENT_ID, getClientId()));
        postRequest.addParameter(new HTTPRequestParameter(PARAM_SCOPE, scope));
        postRequest.addParameter(new HTTPRequestParameter(PARAM_REDIRECT_URI, redirectUri));
        postRequest.addParameter(new HTTPRequestParameter(PARAM_STATE, state));
        postRequest.addParameter(new HTTPRequestParameter("code_challenge", codeChallenge));
        postRequest.addParameter(new HTTPRequestParameter("code_challenge_method", codeChallengeMethod));
        return postRequest;
    }

    /**
     * Creates code/token request based on last response of OAuth process
     * 
     * @return
     * @throws IOException
     */
    private HttpRequestBase createTokenRequest() throws IOException {
        HttpPost request = new HttpPost(loginServer + tokenEndPoint);

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair(PARAM_GRANT_TYPE, "authorization_code"));
        parameters.add(new BasicNameValuePair(PARAM_CLIENT_ID, getClientId()));
        // This must equal the redirect_uri sent in the authentication request, or the code
        // exchange is rejected.
        parameters.add(new BasicNameValuePair(PARAM_REDIRECT_URI, redirectUri));
        // The plain verifier is sent only here. The server hashes it and compares the result with
        // the earlier code_challenge.
        parameters.add(new BasicNameValuePair("code_verifier", codeVerifier));
        parameters.add(new BasicNameValuePair(PARAM_CODE, code));

        request.setEntity(new UrlEncodedFormEntity(parameters));

        return request;
    }

    /**
     * Creates user info request
     * 
     * @return
     */
    private HttpRequestBase createUserInfoRequest() {
        return new HttpGet(loginServer + userInfoEndPoint);
    }

    /**
     * Creates token refresh request
     * 
     * @param aRefreshToken 
     * 
     * @return
     * @throws IOException 
     */
    private HttpRequestBase createTokenRefreshRequest(String aRefreshToken) throws IOException {
        HttpPost request = new HttpPost(loginServer + tokenEndPoint);

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair(PARAM_GRANT_TYPE, PARAM_VAL_REFRESH_TOKEN));
        parameters.add(new BasicNameValuePair(PARAM_CLIENT_ID, getClientId()));
        parameters.add(new BasicNameValuePair(PARAM_SCOPE, scope));
        // The form field name and the grant type value are both "refresh_token", so one constant
        // serves both.
        parameters.add(new BasicNameValuePair(PARAM_VAL_REFRESH_TOKEN, aRefreshToken));

        request.setEntity(new UrlEncodedFormEntity(parameters));

        return request;
    }

    /**
     * Creates logout request
     * 
     * @param aRefreshToken 
     * 
     * @return
     * @throws IOException 
     */
    private HttpRequestBase createTokenLogoutRequest(String aRefreshToken) throws IOException {
        HttpPost request = new HttpPost(loginServer + tokenRevocationEndPoint);

        List<NameValuePair> parameters = new ArrayList<>();
        // The hint tells the revocation endpoint which kind of token is being revoked.
        parameters.add(new BasicNameValuePair("token_type_hint", PARAM_VAL_REFRESH_TOKEN));
        parameters.add(new BasicNameValuePair("token", aRefreshToken));
        parameters.add(new BasicNameValuePair(PARAM_CLIENT_ID, getClientId()));

        request.setEntity(new UrlEncodedFormEntity(parameters));

        return request;
    }

    /**
     * Generates code challenge and code challenge method compatible with OAuth PKCE extension of authorization code
     * flow.
     * 
     * @param verifier
     */
    private void generateCodeChallenge(String verifier) {
        MessageDigest sha = getDigest();
        if (sha != null) {
            // With S256, the challenge is base64url(SHA-256(verifier)) without padding. The server
            // checks it against the verifier sent in the token request.
            codeChallengeMethod = "S256";
            byte[] hash = sha.digest(verifier.getBytes(StandardCharsets.UTF_8));
            codeChallenge = base64UrlEncodeWithoutPadding(hash);
        } else {
            // Without SHA-256, the plain method sends the verifier itself as the challenge.
            codeChallengeMethod = "plain";
            codeChallenge = verifier;
        }
    }

    /**
     * Encode as URL compatible Base64 and remove padded '=' characters by splitting after first occurrence of '='
     * 
     * @param hash
     * @return
     */
    private String base64UrlEncodeWithoutPadding(byte[] hash) {
        String s = new String(Base64.getUrlEncoder().encode(hash), StandardCharsets.UTF_8);
        // The URL-safe alphabet has no '=', so splitting on it removes only the trailing padding.
        // For example, a 32-byte SHA-256 hash encodes to 44 characters ending in one '='; the
        // returned challenge is the first 43.
        return s.split("=")[0];
    }

    /**
     * Generate state or code verifier string from secure random bytes combined with the current time stamp and a
     * shift. The result is hashed with SHA-256 and represented as 64 hexadecimal digits
     * 
     * @param shift
     * @return generated state or code verifier string
     */
    private String generateState(long shift) {
        byte[] randomBytes = new byte[32];
        RANDOM.nextBytes(randomBytes);
        MessageDigest sha = getDigest();
        if (sha != null) {
            sha.update(randomBytes);
            // The current time plus the shift is mixed in after the random bytes. sendLoginRequest
            // passes 0 for the state and 1 for the code verifier, so the two values never share
            // the same time input.
            sha.update(StandardCharsets.UTF_8.encode(String.valueOf(System.currentTimeMillis() + shift)));
            return formatDigest(sha);
        } else {
            // This fallback runs when SHA-256 is unavailable. The sign value 1 makes BigInteger
            // read the 32 random bytes as unsigned, so no minus sign appears. "%064x" pads with
            // zeros, so the result is always 64 hex digits.
            return String.format("%064x", new BigInteger(1, randomBytes));
        }
    }

    /**
     * @return MessageDigest for SHA-256
     */
    private MessageDigest getDigest() {
        MessageDigest sha = null;

        try {
            sha = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("XENTRY.LOGINCORE.0091", "SHA-256 not supported, offline login not available", e);
        }
        return sha;
    }

    /**
     * Creates hexadecimal string representation of digest. Uses '%064x' instead of '%x' for padding with zeros to get
     * 64 character length
     * 
     * @param sha
     * @return formated string from digest
     */
    private String formatDigest(MessageDigest sha) {
        // Plain "%x" would drop leading zeros, so a digest starting with a zero byte would give
        // only 62 characters. "%064x" keeps the length fixed at 64.
        return String.format("%064x", new BigInteger(1, sha.digest()));
    }

    /**
     * Sets cookie store
     * 
     * @param cookieStore 
     */
    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /**
     * Synchronously refresh token
     *
     * @param aRefreshToken a refresh token
     * 
     * @return if the call was successfull
     * @throws IOException 
     */
    public boolean refreshToken(String aRefreshToken) throws IOException {

        // This reuses the token parsing. On success, oathToken and refreshToken are overwritten
        // with the new values.
        return retrieveToken(createTokenRefreshRequest(aRefreshToken));
    }

    /**
     * Synchronously calls 'logout' with a given refresh token
     * 
     * @param aRefreshToken a refresh token
     *
     * @throws IOException 
     */
    public void logoutRefreshToken(String aRefreshToken) throws IOException {
        // clears the reference of the current refresh token
        AuthenticationManager.getInstance().setRefreshToken(null);

        String responseContent = client.execute(logRequest(createTokenLogoutRequest(aRefreshToken)), response -> {
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                return EntityUtils.toString(response.getEntity());
            } else {
                // Any status other than 200 raises HttpResponseException to the caller.
                throw new HttpResponseException(status, OIDC_FLOW_UNEXPECTED_RETURN_CODE + status);
            }
        });

        // trace response
        LOGGER.trace("Retrieved logout response: " + responseContent);

    }

    public String getOAuthToken() {
        return oathToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

}
