/*
 * Sends HTTP GET and POST requests on the calling thread and hands the response body to a string
 * or JSON callback. The four public methods all lead into one sendRequest, which opens the
 * connection, sets timeouts and headers, writes any POST body, reads the body from the error or
 * input stream depending on status, then routes it through dispatchSuccess or dispatchError.
 * Status codes from 200 to 399 count as success; other codes and caught exceptions take the error
 * path. Callbacks are picked by runtime type, so a Callback that is neither StringCallback nor
 * JsonCallback receives nothing.
 */
package io.didomi.sdk.remote;

import io.didomi.sdk.Log;
import io.didomi.sdk.SdkConfig;
import listeners.Callback;
import listeners.JsonCallback;
import listeners.StringCallback;
import app.text.DateFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class HttpRequestClient {
    private final SdkConfig sdk;

    public HttpRequestClient(SdkConfig sdk) {
        this.sdk = sdk;
    }

    private void sendRequest(final String method, String urlString, final byte[] body,
                             final Callback callback) {
        // Default overload: a 30000 ms connect and read timeout, and a zero timestamp so no
        // If-Modified-Since header is sent.
        sendRequest(method, urlString, body, callback, 30000, 0);
    }

    private void sendRequest(final String method, String urlString, final byte[] body,
                             final Callback callback, int timeout, long lastSyncModificationAt) {
        try {
            final URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            // openConnection can return a non-HTTP connection for schemes such as file:, and such
            // requests end in the error callback with a null body.
            if (!(urlConnection instanceof HttpURLConnection)) {
                Log.e("Invalid connection type : " + urlConnection);
                dispatchError(callback, null);
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) urlConnection;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-agent", sdk.getAgentName());
            connection.setRequestProperty("Content-Type", "application/json");
            // Only a positive timestamp adds the conditional header, so 0 means there is no
            // earlier sync to compare against.
            if (lastSyncModificationAt > 0) {
                connection.setRequestProperty("If-Modified-Since", DateFormatter.INSTANCE.formatHttpDate(lastSyncModificationAt));
            }
            // A body passed with GET is ignored; the body must be written before getResponseCode,
            // which sends the request.
            if (method.equals("POST") && body != null) {
                writeBody(connection, body);
            }
            BufferedReader reader = getResponseReader(connection);
            // A null reader means opening the stream threw IOException.
            if (reader == null) {
                dispatchError(callback, null);
                return;
            }
            // readBody returns null on a read failure, and the deliver methods turn null into an
            // empty string or an empty JSONObject.
            StringBuffer responseBody = readBody(reader);
            // Same range test as getResponseReader: for example 304 counts as success and 404 as
            // error.
            if (connection.getResponseCode() >= 400 || connection.getResponseCode() < 200) {
                dispatchError(callback, responseBody);
            } else {
                dispatchSuccess(callback, responseBody);
            }
        } catch (MalformedURLException e1) {
            Log.e("URL is malformed", e1);
            dispatchError(callback, null);
        } catch (IOException e2) {
            Log.e("Error opening HTTP connection", e2);
            dispatchError(callback, null);
        } catch (Exception e3) {
            Log.e("Error sending the HTTP request", e3);
            dispatchError(callback, null);
        }

    }

    private StringBuffer readBody(BufferedReader reader) {
        try {
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine drops line terminators, so a multi-line body is joined without newlines.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb;
        } catch (IOException e) {
            Log.e("Error opening HTTP connection", e);
            return null;
        }
    }

    private BufferedReader getResponseReader(HttpURLConnection connection) {
        try {
            BufferedReader reader = null;
            int responseCode = connection.getResponseCode();
            // If getErrorStream returns null, the InputStreamReader constructor throws
            // NullPointerException, which this catch does not handle, so it reaches the general
            // catch in sendRequest.
            if (responseCode >= 400 || responseCode < 200) {
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            } else {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            }
            return reader;
        } catch (IOException e) {
            Log.e("Error opening HTTP connection", e);
            return null;
        }
    }

    private void writeBody(HttpURLConnection connection, byte[] body) throws IOException {
        // setDoOutput has to be set before getOutputStream is called.
        connection.setDoOutput(true);
        OutputStream os = connection.getOutputStream();
        os.write(body);
        os.flush();
        os.close();
    }

    private void dispatchError(Callback callback, StringBuffer responseBody) {
        if (callback == null) {
            return;
        }
        // StringCallback is tested first, so a callback implementing both interfaces gets the
        // string form.
        if (callback instanceof StringCallback) {
            deliverStringError((StringCallback) callback, responseBody);
        } else if (callback instanceof JsonCallback) {
            deliverJsonError((JsonCallback) callback, responseBody);

        }
    }

    private void dispatchSuccess(Callback callback, StringBuffer responseBody) {
        if (callback == null) {
            return;
        }
        if (callback instanceof StringCallback) {
            deliverStringSuccess((StringCallback) callback, responseBody);
        } else if (callback instanceof JsonCallback) {
            deliverJsonSuccess((JsonCallback) callback, responseBody);
        }
    }

    private void deliverStringError(StringCallback callback, StringBuffer responseBody) {
        if (callback == null) {
            return;
        }
        // A null body becomes an empty string, so onError is not given null.
        callback.onError(responseBody != null ? responseBody.toString() : "");
    }

    private void deliverJsonError(JsonCallback callback, StringBuffer responseBody) {
        if (callback == null) {
            return;
        }
        try {
            // A missing or empty body gives an empty JSONObject rather than a parse failure.
            if (responseBody == null || responseBody.toString().length() == 0) {
                callback.onError(new JSONObject());
                return;
            }
            callback.onError(new JSONObject(responseBody.toString()));
        } catch (Exception e) {
            Log.e("Cannot parse JSON error response", e);
            callback.onError(new JSONObject());
        }
    }

    private void deliverStringSuccess(StringCallback callback, StringBuffer responseBody) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(responseBody != null ? responseBody.toString() : "");
    }

    private void deliverJsonSuccess(JsonCallback callback, StringBuffer responseBody) {
        if (callback == null) {
            return;
        }
        try {
            if (responseBody == null || responseBody.toString().length() == 0) {
                callback.onSuccess(new JSONObject());
                return;
            }
            callback.onSuccess(new JSONObject(responseBody.toString()));
        } catch (Exception e) {
            Log.e("Cannot parse JSON response", e);
            callback.onSuccess(new JSONObject());
        }
    }

    public void getString(final String urlString, final StringCallback callback, int timeout, long lastSyncModifiedAt) {
        sendRequest("GET", urlString, null, callback, timeout, lastSyncModifiedAt);
    }

    public void getJson(final String urlString, final JsonCallback callback) {
        sendRequest("GET", urlString, null, callback);
    }

    public void postString(final String urlString, final String body,
                           final StringCallback callback, int timeout) {
        // getBytes uses the platform default charset; a null body throws NullPointerException
        // here, outside sendRequest's try.
        sendRequest("POST", urlString, body.getBytes(), callback, timeout, 0L);
    }

    /**
     * Sends a POST JSON request to a specified url and registers a callback
     * to handle the response
     *
     * @param urlString The url to send the request
     * @param body      The POST request body
     * @param callback  The callback to handle the response
     */
    public void postJson(final String urlString, final String body,
                         final JsonCallback callback) {
        // Goes through the default overload, so the 30000 ms timeout applies and no conditional
        // header is sent.
        sendRequest("POST", urlString, body.getBytes(), callback);
    }
}
