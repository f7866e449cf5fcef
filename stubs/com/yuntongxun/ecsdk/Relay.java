/*
 * Stand-in for the cloud messaging SDK com.yuntongxun.ecsdk (not the vendor's code): the link to the
 * stand-in server's messaging relay, as /work/tools/relay-protocol.md describes it. JSON over HTTPS
 * (runs trust the stand-in server's certificate), one thread for the requests and one for the long
 * poll (see ECDevice); every answer reaches the app on the main thread.
 */
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Relay {
    /** Error codes of the stand-in: no answer from the server, and a call made before login. */
    static final int NETWORK_ERROR = 170004;
    static final int NOT_LOGGED_IN = 170001;

    static final Handler main = new Handler(Looper.getMainLooper());
    static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** https://host:port of the Connector and FileServer entries of the ServerAddr XML. */
    static String apiBase;
    static String fileBase;

    interface Result {
        void done(ECError error, JSONObject answer);
    }

    private Relay() {
    }

    static void ui(Runnable r) {
        main.post(r);
    }

    static ECError ok() {
        return new ECError(200, "");
    }

    static ECError errorOf(JSONObject answer) {
        int code = answer.optInt("code", -1);
        return code == 0 ? ok() : new ECError(code, answer.optString("msg"));
    }

    static ECError errorOf(Exception e) {
        return new ECError(NETWORK_ERROR, String.valueOf(e));
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Runs one POST on the request thread and hands its answer to the caller on the main thread. */
    static void call(final String path, final JSONObject body, final Result result) {
        worker.execute(new Runnable() {
            public void run() {
                JSONObject answer;
                ECError error;
                try {
                    if (ECDevice.userid == null) {
                        throw new IllegalStateException("not logged in");
                    }
                    answer = post(path, body);
                    error = errorOf(answer);
                } catch (IllegalStateException e) {
                    answer = new JSONObject();
                    error = new ECError(NOT_LOGGED_IN, e.getMessage());
                } catch (Exception e) {
                    answer = new JSONObject();
                    error = errorOf(e);
                }
                final JSONObject a = answer;
                final ECError err = error;
                ui(new Runnable() {
                    public void run() {
                        result.done(err, a);
                    }
                });
            }
        });
    }

    static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection c = open(apiBase + path, 30000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return answer(c);
    }

    static JSONObject get(String path, int timeout) throws IOException, JSONException {
        return answer(open(apiBase + path, timeout));
    }

    interface Progress {
        void step(int total, int done);
    }

    /** Sends a file's bytes to the file server and returns the address it is kept under. */
    static String upload(File file, Progress progress) throws IOException, JSONException {
        HttpURLConnection c = open(fileBase + "/ecsdk/file?name=" + enc(file.getName()), 60000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        int total = (int) file.length();
        c.setFixedLengthStreamingMode(total);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        InputStream in = new FileInputStream(file);
        OutputStream out = c.getOutputStream();
        try {
            copy(in, out, total, progress);
        } finally {
            in.close();
            out.close();
        }
        JSONObject a = answer(c);
        if (a.optInt("code", -1) != 0) {
            throw new IOException("upload refused: " + a.optString("msg"));
        }
        return a.getString("url");
    }

    static void download(String url, File to, Progress progress) throws IOException {
        HttpURLConnection c = open(url, 60000);
        if (c.getResponseCode() != 200) {
            throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(to);
        try {
            copy(in, out, c.getContentLength(), progress);
        } finally {
            in.close();
            out.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, int total, Progress progress) throws IOException {
        byte[] buf = new byte[16384];
        int done = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            done += n;
            if (progress != null && total > 0) {
                progress.step(total, done);
            }
        }
    }

    private static JSONObject answer(HttpURLConnection c) throws IOException, JSONException {
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            copy(in, bytes, 0, null);
            in.close();
        }
        String text = bytes.toString("UTF-8");
        if (text.trim().isEmpty()) {
            throw new IOException("HTTP " + status + " without a body");
        }
        return new JSONObject(text);
    }

    private static HttpURLConnection open(String url, int timeout) throws IOException {
        if (url == null || url.startsWith("null")) {
            throw new IOException("no server address: ECDevice.initServer was not given one");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(timeout);
        return c;
    }
}
