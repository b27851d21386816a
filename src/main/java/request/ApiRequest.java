/*
 * Builds one panel API form: fields are kept in insertion order, turned into an OkHttp form body
 * or an encoded string, and sent to the address endpoint() derives from the account's server URL.
 * add returns the request itself so calls chain, and userAgent is set on its own after the fields.
 * toString hides the password value so the request can be logged.
 */
package request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * The form parameters of one panel API call (username, password, action and the action's own
 * parameter), built by the request builders of {@code helper.ScreenHelper} and sent by
 * {@code PlayerUtils.request(url, request)} as a POST form to the panel's {@code player_api.php}.
 */
public final class ApiRequest {

    /** The panel script a server URL (ending in "/") is completed with. */
    public static final String PANEL_SCRIPT = "player_api.php";

    /** Form fields in the order they were added. */
    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    /** User agent of the account the request is sent for; empty means the client's default. */
    public String userAgent = "";

    public ApiRequest() {
    }

    /** Adds (or replaces) a field; a null value is sent as an empty field. */
    public final ApiRequest add(String name, String value) {
        // Null becomes "", so toFormBody and encode never pass a null value on; adding a name a
        // second time replaces its value but keeps its first position, because a LinkedHashMap
        // keeps the original insertion order on re-put.
        params.put(name, value == null ? "" : value);
        return this;
    }

    /** The value of a field, or "" when the request has no such field. */
    public final String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** The fields as an OkHttp form body (UTF-8, application/x-www-form-urlencoded). */
    public final FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /** The fields url-encoded as "name=value&name=value", for a query string or a form body. */
    public final String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Names and values are both encoded, so a password "a&b c" is sent as "a%26b+c"
                // and cannot split into a second field.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The exception is checked, but every Java platform must support UTF-8, so it is
            // rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * The address a request goes to: a URL naming a script (".php") is used as it is, a server URL
     * gets the panel script appended (with a "/" when it has none).
     */
    public static String endpoint(String url) {
        String base = url == null ? "" : url.trim();
        if (base.endsWith(".php")) {
            return base;
        }
        return (base.endsWith("/") ? base : base + "/") + PANEL_SCRIPT;
    }

    @Override
    public String toString() {
        // The password is left out so a logged request does not reveal it.
        StringBuilder sb = new StringBuilder("ApiRequest{");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 11 is the length of "ApiRequest{", so a separator goes before every field but the
            // first, as in ApiRequest{action=x, password=***}.
            if (sb.length() > 11) {
                sb.append(", ");
            }
            sb.append(entry.getKey()).append('=')
                    .append("password".equals(entry.getKey()) ? "***" : entry.getValue());
        }
        return sb.append('}').toString();
    }
}
