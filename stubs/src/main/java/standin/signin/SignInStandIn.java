// Stands in for the sign-in service (the OpenID Connect identity provider behind the login), an outside server that
// cannot be had. A small HTTP server on 127.0.0.1 answering the endpoints the login calls, at their default paths:
// the authorization endpoint (a login form; once the form's user and password are right, a redirect to the client's
// redirect_uri with a code and the state, opening a single sign-on session cookie; a wrong one: the form again), the
// single sign-on logout, the token endpoint (the code for tokens, checked against the PKCE code_verifier; a refresh
// token for new tokens), the revocation endpoint, the userinfo endpoint (the user of a bearer token) and the
// login-check page of the user information service (without a login: 401, another factor required). Users are given
// by the run or the test; each request is written to standard output.
package standin.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInStandIn {

    public static final String AUTHORIZE_PATH = "/as/authorization.oauth2";
    /** Where the login form posts user and password. */
    public static final String LOGIN_PATH = "/as/login";
    public static final String TOKEN_PATH = "/as/token.oauth2";
    public static final String REVOKE_PATH = "/as/revoke_token.oauth2";
    public static final String USERINFO_PATH = "/idp/userinfo.openid";
    /** The login-check page of the user information service (system.userinfo.baseurl + loginok). */
    public static final String LOGIN_OK_PATH = "/xdiag/uis/loginOk";
    public static final String SESSION_COOKIE = "IDPSESSION";
    /** The single sign-on session the service opens with a login (the cookie the program shares) and its end. */
    public static final String SSO_COOKIE = "SMSESSION";
    public static final String LOGOUT_PATH = "/weblogin/logout";

    private final HttpServer server;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    /** Pending authorization requests by session cookie. */
    private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
    /** Issued codes: the authorization request and its user. */
    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> ssoSessions = new ConcurrentHashMap<>();

    private SignInStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 takes a free port) with the users given as name=password. */
    public static SignInStandIn start(int port, String... users) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SignInStandIn standIn = new SignInStandIn(server);
        for (String u : users) {
            standIn.users.put(u.substring(0, u.indexOf('=')), u.substring(u.indexOf('=') + 1));
        }
        server.createContext("/", standIn::answer);
        server.start();
        return standIn;
    }

    /** java standin.signin.SignInStandIn PORT NAME=PASSWORD... */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), java.util.Arrays.copyOfRange(args, 1, args.length));
    }

    /** The URL the settings system.india.url.&lt;env&gt;.&lt;id&gt; of the login and user information point at. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The user an access token was issued to (null if it was not issued or is revoked). */
    public String getUserOfAccessToken(String accessToken) {
        return accessTokens.get(accessToken);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        System.out.println(x.getRequestMethod() + " " + path);
        Map<String, String> params = parse(x.getRequestURI().getRawQuery());
        if ("POST".equals(x.getRequestMethod())) {
            params.putAll(parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        switch (path) {
            case AUTHORIZE_PATH:
                authorize(x, params);
                break;
            case LOGIN_PATH:
                login(x, params);
                break;
            case TOKEN_PATH:
                token(x, params);
                break;
            case REVOKE_PATH:
                // Only refresh tokens are removed here, so an access token stays valid after
                // revocation. An RFC 7009 revocation endpoint also accepts access tokens.
                refreshTokens.remove(params.getOrDefault("token", ""));
                send(x, 200, "text/plain", "");
                break;
            case LOGOUT_PATH:
                ssoSessions.remove(cookie(x, SSO_COOKIE));
                send(x, 200, "text/html", "<html><body>logged out</body></html>");
                break;
            case USERINFO_PATH:
                String user = accessTokens.get(bearer(x));
                send(x, user == null ? 401 : 200, "application/json", user == null ? "{\"error\":\"invalid_token\"}" : "{\"sub\":\"" + user + "\"}");
                break;
            case LOGIN_OK_PATH:
                boolean known = accessTokens.containsKey(bearer(x)) || ssoSessions.containsKey(cookie(x, SSO_COOKIE));
                send(x, known ? 200 : 401, "text/html", known ? "<html><body>logged in</body></html>"
                        : "<html><body>not logged in: mfa_required</body></html>");
                break;
            default:
                send(x, 404, "text/plain", "not found: " + path);
        }
    }

    /** Keeps the authorization request under a new session and answers the login form. */
    private void authorize(HttpExchange x, Map<String, String> params) throws IOException {
        if (!"code".equals(params.get("response_type")) || params.get("redirect_uri") == null) {
            send(x, 400, "text/plain", "invalid_request");
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, params);
        x.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
        send(x, 200, "text/html", form(""));
    }

    /** The login form, after the answer to the last try (if any). */
    private static String form(String answer) {
        return "<html><body>" + answer + "<form method=\"POST\" action=\"" + LOGIN_PATH + "\">"
                + "<input name=\"username\"/><input type=\"password\" name=\"password\"/><input type=\"submit\"/></form></body></html>";
    }

    /** Right user and password: redirect to the redirect_uri with a code; otherwise the form again with the answer. */
    private void login(HttpExchange x, Map<String, String> params) throws IOException {
        Map<String, String> request = sessions.get(cookie(x, SESSION_COOKIE));
        String user = params.get("username");
        if (request == null) {
            send(x, 400, "text/plain", "no authorization request");
        } else if (user == null || !users.containsKey(user) || !users.get(user).equals(params.get("password"))) {
            send(x, 200, "text/html", form("<p>wrong user or password</p>"));
        } else {
            sessions.remove(cookie(x, SESSION_COOKIE));
            String code = UUID.randomUUID().toString();
            Map<String, String> granted = new HashMap<>(request);
            granted.put("user", user);
            codes.put(code, granted);
            String sso = UUID.randomUUID().toString();
            ssoSessions.put(sso, user);
            x.getResponseHeaders().add("Set-Cookie", SSO_COOKIE + "=" + sso + "; Path=/");
            String redirect = request.get("redirect_uri");
            x.getResponseHeaders().add("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state="
                    + URLEncoder.encode(request.getOrDefault("state", ""), StandardCharsets.UTF_8));
            send(x, 302, "text/plain", "");
        }
    }

    private void token(HttpExchange x, Map<String, String> params) throws IOException {
        String user = null;
        if ("authorization_code".equals(params.get("grant_type"))) {
            Map<String, String> granted = codes.remove(params.getOrDefault("code", ""));
            if (granted != null && granted.get("client_id").equals(params.get("client_id"))
                    && granted.get("redirect_uri").equals(params.get("redirect_uri"))
                    && verifies(params.get("code_verifier"), granted.get("code_challenge"), granted.get("code_challenge_method"))) {
                user = granted.get("user");
            }
        } else if ("refresh_token".equals(params.get("grant_type"))) {
            user = refreshTokens.remove(params.getOrDefault("refresh_token", ""));
        }
        if (user == null) {
            send(x, 400, "application/json", "{\"error\":\"invalid_grant\"}");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        send(x, 200, "application/json", "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":\"1800\","
                + "\"refresh_token\":\"" + refresh + "\",\"id_token\":\"" + UUID.randomUUID() + "\"}");
    }

    /** PKCE: the verifier's S256 hash (base64url, no padding), or the verifier itself for plain, is the challenge. */
    private static boolean verifies(String verifier, String challenge, String method) {
        if (verifier == null || challenge == null) {
            return false;
        }
        if ("plain".equals(method)) {
            return verifier.equals(challenge);
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash).equals(challenge);
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    private static String bearer(HttpExchange x) {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
    }

    private static String cookie(HttpExchange x, String name) {
        for (String header : x.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] nv = c.trim().split("=", 2);
                if (nv.length == 2 && nv[0].equals(name)) {
                    return nv[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> result = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    private static void send(HttpExchange x, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().add("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }
}
