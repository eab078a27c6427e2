/*
 * Posts a URL-encoded form and returns the trimmed reply body. The form is encoded before the
 * connection opens, then sent with a fixed length. The whole reply is read as UTF-8. The
 * connection is disconnected in a finally block, on success and on failure alike.
 */
package com.lanlato.taza.http;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Posts a form (application/x-www-form-urlencoded, UTF-8) and returns the body of the reply.
 */
public class FormPoster {

    /**
     * The same 30-second limit applies to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Throws IOException when the server can't be reached or answers with an HTTP error.
     */
    public String post(List<? extends NameValuePair> params, String url) throws IOException {
        // The body is encoded first so that its byte length, not its character count, is known for
        // fixed-length streaming. Non-ASCII text makes the two differ.
        byte[] form = encode(params).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // This sends a Content-Length header and streams without buffering. Writing any number
            // of bytes other than form.length fails.
            connection.setFixedLengthStreamingMode(form.length);
            OutputStream out = connection.getOutputStream();
            out.write(form);
            out.close();
            // getInputStream throws IOException when the reply has an HTTP error status. trim
            // drops surrounding whitespace and line breaks.
            return read(connection.getInputStream()).trim();
        } finally {
            connection.disconnect();
        }
    }

    private String encode(List<? extends NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=');
            // A null value still writes its name. For example, [("a","x y"),("b",null)] encodes as
            // "a=x+y&b=".
            if (param.getValue() != null) {
                form.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    private String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
