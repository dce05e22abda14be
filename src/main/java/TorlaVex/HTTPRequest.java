package TorlaVex;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One request to the REST backend: set the URL and the parameters, then send it once as a POST
 * (form-encoded body) or a GET (URL-encoded query string). The network work runs on this class's
 * own threads, never on the caller's, through HttpURLConnection, so the JVM's http.proxyHost and
 * http.proxyPort settings apply. The callback gets the raw response body exactly once, on the main
 * thread, after the send call has returned; the body of a non-2xx reply is passed as well.
 * On failure (bad URL, no connection, timeout, no body) the callback gets "" (never null), which
 * every caller's JSON parsing treats as a failed reply.
 */
public class HTTPRequest {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HTTPRequest");
            t.setDaemon(true);
            return t;
        }
    });

    private final RequestStatusInterface callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String serviceURL = "";
    private List<NameValuePair> parameters = new ArrayList<NameValuePair>();

    public HTTPRequest(RequestStatusInterface callback) {
        this.callback = callback;
    }

    public void setServiceURL(String url) {
        this.serviceURL = url;
    }

    public void setParameters(List<NameValuePair> params) {
        this.parameters = params;
    }

    public void sendPostRequest() {
        send(true);
    }

    public void sendGetRequest() {
        send(false);
    }

    private void send(final boolean post) {
        final String url = serviceURL;
        final String query = encode(parameters);
        // Released as the last step of send, so the reply is never delivered before the send call
        // has returned, even when the request was made from a worker thread.
        final CountDownLatch sent = new CountDownLatch(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String response = "";
                try {
                    response = post ? post(url, query) : get(url, query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String reply = response;
                try {
                    sent.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponseRecieved(reply);
                    }
                });
            }
        });
        sent.countDown();
    }

    private static String encode(List<NameValuePair> params) {
        StringBuilder query = new StringBuilder();
        if (params == null)
            return "";
        try {
            for (NameValuePair p : params) {
                if (query.length() > 0)
                    query.append('&');
                query.append(URLEncoder.encode(p.getName(), "UTF-8"));
                query.append('=');
                query.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] bytes = body.getBytes("UTF-8");
            con.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = con.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return readBody(con);
        } finally {
            con.disconnect();
        }
    }

    private static String get(String url, String query) throws Exception {
        if (query.length() > 0)
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setRequestMethod("GET");
            return readBody(con);
        } finally {
            con.disconnect();
        }
    }

    /**
     * The body of the reply whatever its status; "" when there is none.
     */
    private static String readBody(HttpURLConnection con) throws Exception {
        InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        if (in == null)
            return "";
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1)
                body.write(buf, 0, n);
            return new String(body.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
