/* Stand-in for com.lzy.okgo.request.BaseRequest (OkGo 2.x, which no registry serves): builds the okhttp3 request, applies the CacheMode, enqueues it and delivers the callbacks on the main looper. */
package com.lzy.okgo.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds an okhttp3 call from the url, the params and upString, records a Job in the shared JOBS
 * set so that cancel can find it, and enqueues the call. Every callback goes through post to the
 * main looper, and post drops it once its job is cancelled. Unlike OkGo, which keeps its cache in
 * a database, cached bodies here are UTF-8 files in an okgo folder under the application's cache
 * dir, each named by the 32-digit hex MD5 of its key.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Set<Job> JOBS = ConcurrentHashMap.newKeySet();

    private final String url;
    private final boolean isPost;
    private final HttpParams params = new HttpParams();
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    String upString;

    BaseRequest(String url, boolean post) {
        this.url = url;
        this.isPost = post;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The key of the cached body; the full url by default. */
    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        if (httpParams != null) params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final AbsCallback<T> callback) {
        final Job job = new Job(tag);
        JOBS.add(job);
        final Call call;
        try {
            call = CLIENT.newCall(build());
        } catch (RuntimeException e) { // a malformed url
            post(job, true, () -> {
                callback.onError(null, null, e);
                callback.onAfter(null, e);
            });
            return;
        }
        job.call = call;
        // Only a StringCallback uses the request's cache mode here; any other callback, such as a
        // FileCallback, runs as NO_CACHE, and no cache is read or written for it.
        final CacheMode mode = callback instanceof StringCallback ? cacheMode : CacheMode.NO_CACHE;
        final File cacheFile = mode == CacheMode.NO_CACHE ? null
                : cacheFile(cacheKey != null ? cacheKey : call.request().url().toString());
        if (mode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            final String cached = readCache(cacheFile);
            if (cached != null) post(job, false, () -> callback.onCacheSuccess((T) cached, call));
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                failed(null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    failed(response, new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T t;
                try {
                    t = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    failed(response, e);
                    return;
                }
                if (cacheFile != null) writeCache(cacheFile, (String) t);
                post(job, true, () -> {
                    callback.onSuccess(t, call, response);
                    callback.onAfter(t, null);
                });
            }

            private void failed(Response response, Exception e) {
                final String cached = mode == CacheMode.REQUEST_FAILED_READ_CACHE && !call.isCanceled()
                        ? readCache(cacheFile) : null;
                post(job, true, () -> {
                    if (cached != null) {
                        callback.onCacheSuccess((T) cached, call);
                        callback.onAfter((T) cached, null);
                    } else {
                        callback.onError(call, response, e);
                        callback.onAfter(null, e);
                    }
                });
            }
        });
    }

    private Request build() {
        Request.Builder b = new Request.Builder();
        if (isPost) {
            if (upString != null) {
                return b.url(url).post(RequestBody.create(MediaType.get("text/plain; charset=utf-8"), upString)).build();
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) form.add(p.getKey(), p.getValue());
            return b.url(url).post(form.build()).build();
        }
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) u.addQueryParameter(p.getKey(), p.getValue());
        return b.url(u.build()).get().build();
    }

    /** The cache file of key under the application's cache dir, or null before OkGo.init. */
    private static File cacheFile(String key) {
        Context context = OkGo.getContext();
        if (context == null) return null;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(new File(context.getCacheDir(), "okgo"), String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            return null;
        }
    }

    private static String readCache(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeCache(File file, String body) {
        if (body == null) return;
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        file.delete();
        tmp.renameTo(file);
    }

    /** Runs r on the main looper unless the job was cancelled by then; the last delivery ends the job. */
    private static void post(Job job, boolean last, Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (job.canceled) return;
            if (last) JOBS.remove(job);
            r.run();
        });
    }

    /** Cancels the pending requests whose tag equals tag (all of them for null): their calls are cancelled and their callbacks dropped. */
    public static void cancel(Object tag) {
        for (Job job : JOBS) {
            if (tag == null || tag.equals(job.tag)) {
                job.canceled = true;
                JOBS.remove(job);
                if (job.call != null) job.call.cancel();
            }
        }
    }

    private static final class Job {
        final Object tag;
        volatile Call call;
        volatile boolean canceled;

        Job(Object tag) {
            this.tag = tag;
        }
    }
}
