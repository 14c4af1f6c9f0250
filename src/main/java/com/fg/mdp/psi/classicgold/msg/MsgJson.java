/*
 * Performs one blocking form POST to the gateway and turns the reply into a Gson JsonObject.
 * tryRequestMsg builds the body from ConnProperties (function name, the current sessionID and the
 * caller's parameters), sends it, reads the whole reply and parses it. Every failure is folded by
 * failure into an object carrying MsgProperties.Cannot_connect, so callers always get an object
 * back and never an exception.
 */
package com.fg.mdp.psi.classicgold.msg;

import com.fg.mdp.psi.classicgold.connection.ConnProperties;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one service call to the gateway and returns its JSON reply. It blocks, so it is called
 * from the connection threads only.
 */
public class MsgJson {

    /**
     * POSTs "Function=<function>&SSID=<session>&<parameters>" as a form body to URL_GATEWAY. The
     * parameters are sent as the app built them, without URL encoding. Any failure (no
     * connection, timeout after TIMEOUT ms, a reply that is not a JSON object) returns
     * {"code":"999","msg":<error>}, which MessageManage treats as a lost connection.
     */
    public JsonObject tryRequestMsg(String function, String parameters) {
        HttpURLConnection connection = null;
        try {
            // The body has the shape FUNCTION=function&SSID=sessionID&parameters, using the
            // constant names from ConnProperties; sessionID is read at call time, so a request
            // sent before a session exists carries whatever value the field holds then.
            String body = ConnProperties.FUNCTION + "=" + function + "&" + ConnProperties.SSID + "="
                    + ConnProperties.sessionID + "&" + parameters;
            byte[] data = body.getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(ConnProperties.URL_GATEWAY).openConnection();
            connection.setConnectTimeout(MsgJsonKt.getTIMEOUT());
            connection.setReadTimeout(MsgJsonKt.getTIMEOUT());
            connection.setRequestMethod(ConnProperties.methodPOST);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The byte length, not the character count, fixes the streamed length, so multi-byte
            // UTF-8 text is counted correctly; writing more or fewer bytes than announced would
            // make the request fail.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();

            // From status 400 upward the body is on getErrorStream, which may be null; reading it
            // still lets a JSON error reply from the gateway reach the caller.
            InputStream in = connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] block = new byte[4096];
            int read;
            // Reads in 4 KB blocks until end of stream; with a null stream the reply stays empty
            // and ends up returned as a failure below.
            while (in != null && (read = in.read(block)) != -1) {
                reply.write(block, 0, read);
            }
            if (in != null) {
                in.close();
            }

            // Decoding happens only after the whole body is collected, so a multi-byte character
            // split across two blocks stays intact; malformed JSON throws and lands in the catch.
            JsonElement json = JsonParser.parseString(reply.toString("UTF-8"));
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
            // A well-formed array or primitive reply is also turned into a failure, with the HTTP
            // status added to the message.
            return failure("Reply is not a JSON object (HTTP " + connection.getResponseCode() + ")");
        } catch (Exception e) {
            // The error text is the exception's toString, i.e. its class name followed by its
            // message.
            return failure(String.valueOf(e));
        } finally {
            // Runs after every return and exception, so the connection is released on each path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private JsonObject failure(String error) {
        JsonObject result = new JsonObject();
        result.addProperty(ConnProperties.CODE, MsgProperties.Cannot_connect);
        result.addProperty(ConnProperties.MSG, error);
        return result;
    }
}
