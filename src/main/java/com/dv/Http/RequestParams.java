/*
 * Keeps form fields as an ordered map from name to a list of values, each a String or a File. The
 * client copies it at post time, asks for getContentType and getBody, and sends the bytes. Without
 * files the body is toString's url-encoded form; with files each value becomes its own multipart
 * part.
 */
package com.dv.Http;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a request, sent as UTF-8. A file among them makes the body multipart/form-data,
 * otherwise it is application/x-www-form-urlencoded.
 */
public class RequestParams implements Serializable {
    private static final String BOUNDARY = "----DvFormBoundary7MA4YWxkTrZu0gW";
    /**
     * Key insertion order fixes the order of fields in the body.
     */
    private final LinkedHashMap<String, ArrayList<Object>> params = new LinkedHashMap<>();

    /**
     * Sets the field to a File or to the text of the value; null keys and values are skipped.
     */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            // Removes earlier values so the field holds only this one; the key moves to the end of
            // the order.
            params.remove(key);
            add(key, value instanceof File ? value : String.valueOf(value));
        }
    }

    /**
     * Sets the field to a file, which must exist.
     */
    public void put(String key, File file) throws FileNotFoundException {
        // A File typed as File picks this overload; one passed as Object skips the existence
        // check.
        if (file == null || !file.exists()) throw new FileNotFoundException(String.valueOf(file));
        put(key, (Object) file);
    }

    /**
     * Adds one more value for the field.
     */
    public void add(String key, String value) {
        add(key, (Object) value);
    }

    private void add(String key, Object value) {
        // Null keys or values are ignored, as in put.
        if (key == null || value == null) return;
        if (!params.containsKey(key)) {
            params.put(key, new ArrayList<Object>());
        }
        params.get(key).add(value);
    }

    /**
     * A copy of the fields as they stand now.
     */
    RequestParams copy() {
        RequestParams copy = new RequestParams();
        for (Map.Entry<String, ArrayList<Object>> entry : params.entrySet()) {
            // Each value list is copied, so a later put or add on this object does not reach the
            // copy.
            copy.params.put(entry.getKey(), new ArrayList<Object>(entry.getValue()));
        }
        return copy;
    }

    private boolean hasFiles() {
        for (ArrayList<Object> values : params.values()) {
            for (Object value : values) {
                if (value instanceof File) return true;
            }
        }
        return false;
    }

    String getContentType() {
        return hasFiles() ? "multipart/form-data; boundary=" + BOUNDARY
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    byte[] getBody() throws IOException {
        if (!hasFiles()) {
            return toString().getBytes("UTF-8");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, ArrayList<Object>> entry : params.entrySet()) {
            for (Object value : entry.getValue()) {
                StringBuilder head = new StringBuilder("--").append(BOUNDARY)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (value instanceof File) {
                    File file = (File) value;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
                            .append(type == null ? "application/octet-stream" : type);
                }
                out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
                out.write(value instanceof File ? read((File) value) : value.toString().getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        // The closing delimiter ends with two trailing dashes.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] read(File file) throws IOException {
        // Sized from the file's length at this moment; readFully throws EOFException if fewer
        // bytes arrive.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }

    /**
     * The fields url-encoded, e.g. "a=1&b=x+y"; a file shows as its path.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ArrayList<Object>> entry : params.entrySet()) {
                for (Object value : entry.getValue()) {
                    if (sb.length() > 0) sb.append('&');
                    // URLEncoder writes a space as +, so b="x y" gives b=x+y. A key with several
                    // values repeats, for example t=1&t=2.
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value.toString(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
