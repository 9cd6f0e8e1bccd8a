// Stand-in for the app's backend at the hosts the app names (stubs/server/hosts maps them to 127.0.0.1): HTTP on :80 and HTTPS on :443, answering every endpoint from State.
package com.share.stubserver;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final Map<String, Api> ROUTES = new HashMap<>();
    private static State state;

    /** Starts the server once per JVM (class loader) and returns its state. */
    public static synchronized State start() throws Exception {
        if (state != null) return state;
        // the seed data sits beside the hosts file that the JVM resolves through
        File dir = new File(System.getProperty("jdk.net.hosts.file")).getParentFile();
        State s = new State(new File(dir, "data.json"), Files.createTempDirectory("stub-uploads").toFile());
        AccountApi.register(ROUTES, s);
        ChatApi.register(ROUTES, s);
        PatientApi.register(ROUTES, s);
        SocialApi.register(ROUTES, s);
        ToolApi.register(ROUTES, s);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        // the key pair sits in the trust store that the JVM is told to trust
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // the first TLS provider: under Robolectric that is Conscrypt, which the app's client uses too
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", ex -> handle(s, ex));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        state = s;
        return s;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    private static void handle(State s, HttpExchange ex) throws IOException {
        try {
            // raw URI: "//ApiDoctor/X" would parse with "ApiDoctor" as a host
            String uri = ex.getRequestURI().toString();
            String path = uri.split("\\?")[0];
            String[] seg = path.replaceAll("/+", "/").split("/");
            if (seg.length >= 2 && path.matches(".*/(Mobsml|Mobbig|MobAmr)/[^/]+")) {
                File f = new File(s.files, seg[seg.length - 1]);
                reply(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0], "application/octet-stream");
                return;
            }
            String route = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : "";
            Api api = ROUTES.get(route);
            if (api == null) {
                reply(ex, 404, new byte[0], "text/plain");
                return;
            }
            if (!(ex instanceof HttpsExchange)) s.plainCalls.add(route);
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> names = new HashMap<>();
            if (uri.contains("?")) form(uri.substring(uri.indexOf('?') + 1), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files, names);
            else form(new String(body, StandardCharsets.UTF_8), params);
            Object answer;
            synchronized (s) {
                answer = api.call(new Api.Req(params, files, names, ex.getRequestHeaders().getFirst("token")));
            }
            byte[] json = new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
            reply(ex, 200, json, "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files, Map<String, String> names) {
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (int at = text.indexOf(delim); at >= 0; ) {
            int next = text.indexOf(delim, at + delim.length());
            if (next < 0) break;
            String part = text.substring(at + delim.length(), next);
            int split = part.indexOf("\r\n\r\n");
            if (split > 0) {
                String head = part.substring(0, split);
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    files.put(name, value);
                    names.put(name, fileName);
                } else if (name != null) {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
