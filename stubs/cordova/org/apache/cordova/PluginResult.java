// Stand-in for Apache Cordova (org.apache.cordova): a result sent from a plug-in to its JS callback.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {
    public enum Status {
        NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
    }

    private final Status status;
    private final String encodedMessage;
    private boolean keepCallback = false;

    public PluginResult(Status status) {
        // Sends the enum name, or null for OK and NO_RESULT; Cordova sends its own text for every
        // status, such as "Invalid action" or "OK".
        this(status, status == Status.OK || status == Status.NO_RESULT ? null : status.name());
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.encodedMessage = message == null ? "null" : JSONObject.quote(message);
    }

    public PluginResult(Status status, int i) {
        this.status = status;
        this.encodedMessage = String.valueOf(i);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.encodedMessage = message.toString();
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status;
        this.encodedMessage = message.toString();
    }

    public void setKeepCallback(boolean b) {
        this.keepCallback = b;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusOrdinal() {
        return status.ordinal();
    }

    /** The message as JSON text, as it is handed to the page. */
    public String getMessage() {
        return encodedMessage;
    }
}
