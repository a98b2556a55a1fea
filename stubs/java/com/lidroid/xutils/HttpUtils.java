/* Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils.HttpUtils), which no registry serves: only the members this app calls, handing on to okhttp3. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private final OkHttpClient client;

    public HttpUtils() {
        client = CLIENT;
    }

    /** Connect and read timeouts of connTimeout milliseconds (15 s by default). */
    public HttpUtils(int connTimeout) {
        client = CLIENT.newBuilder().connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS).build();
    }

    /** Accepted for the callers' sake: no response cache is kept, every request goes to the network. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    /** Sends the request (a POST with an empty form body); onSuccess gets the body as a String. */
    public <T> HttpHandler send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return start(method, url, null, callBack);
    }

    /** GETs url and streams the body to target (parent dirs created, an existing file replaced); onSuccess gets the File. */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack<File> callback) {
        // autoResume and autoRename are ignored: the whole file is always fetched into target.
        // xUtils can resume a partial file and rename it from the response.
        return start(HttpRequest.HttpMethod.GET, url, new File(target), callback);
    }

    @SuppressWarnings("unchecked")
    private <T> HttpHandler start(HttpRequest.HttpMethod method, String url, final File target,
                                  final RequestCallBack<T> cb) {
        final Request request;
        try {
            Request.Builder b = new Request.Builder().url(url);
            request = (method == HttpRequest.HttpMethod.POST ? b.post(new FormBody.Builder().build()) : b.get()).build();
        } catch (RuntimeException e) { // a malformed url
            HttpHandler handler = new HttpHandler(null);
            post(handler, cb::onStart);
            post(handler, () -> cb.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
            return handler;
        }
        final Call call = client.newCall(request);
        final HttpHandler handler = new HttpHandler(call);
        post(handler, cb::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                post(handler, () -> cb.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        String msg = response.code() + " " + response.message();
                        post(handler, () -> cb.onFailure(new HttpException(msg, null), msg));
                        return;
                    }
                    final Object result;
                    if (target == null) {
                        String s = body.string();
                        long n = body.contentLength() >= 0 ? body.contentLength() : s.length();
                        post(handler, () -> cb.onLoading(n, n, false));
                        result = s;
                    } else {
                        result = save(body, target, handler, cb);
                        if (result == null) return; // cancelled
                    }
                    post(handler, () -> cb.onSuccess(new ResponseInfo<>((T) result)));
                } catch (IOException e) {
                    onFailure(c, e);
                }
            }
        });
        return handler;
    }

    /** Streams body to target, reporting progress at most every 200 ms and at the end; null if cancelled. */
    private static File save(ResponseBody body, File target, HttpHandler handler, RequestCallBack<?> cb) throws IOException {
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        long total = body.contentLength(), current = 0, last = System.nanoTime();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                if (handler.isCancelled()) return null;
                out.write(buf, 0, n);
                current += n;
                if (System.nanoTime() - last >= 200_000_000L) {
                    last = System.nanoTime();
                    final long c = current;
                    post(handler, () -> cb.onLoading(total, c, false));
                }
            }
        }
        final long done = current, all = total >= 0 ? total : current;
        post(handler, () -> cb.onLoading(all, done, false));
        return target;
    }

    /** Runs r on the main looper unless the request was cancelled by then. */
    private static void post(HttpHandler handler, Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!handler.isCancelled()) r.run();
        });
    }
}
