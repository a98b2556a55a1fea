/* Stand-in for com.lzy.okhttputils.request.BaseRequest (OkHttpUtils 1.x, which no registry serves): builds the okhttp3 request, enqueues it and delivers the callbacks on the main looper. */
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds an okhttp3 call, records a Job in the shared JOBS set for cancel, and enqueues the call.
 * onBefore and the final delivery each go through post to the main looper, and post drops them
 * once the job is cancelled. No response cache is read or written here, so isFromCache is always
 * false.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Set<Job> JOBS = ConcurrentHashMap.newKeySet();

    private final String url;
    private final boolean isPost;
    private final HttpParams params = new HttpParams();
    private Object tag;

    BaseRequest(String url, boolean post) {
        this.url = url;
        this.isPost = post;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        if (httpParams != null) params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    public void execute(final StringCallback callback) {
        final Job job = new Job(tag);
        JOBS.add(job);
        // Because onBefore is posted, it runs on the main looper only after execute has returned,
        // and it is skipped if the tag is cancelled first.
        post(job, false, () -> callback.onBefore(this));
        final Call call;
        try {
            call = CLIENT.newCall(build());
        } catch (RuntimeException e) { // a malformed url
            post(job, true, () -> {
                callback.onError(false, null, null, e);
                callback.onAfter(false, null, null, null, e);
            });
            return;
        }
        job.call = call;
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
                final String s;
                try {
                    s = response.body().string();
                } catch (IOException e) {
                    failed(response, e);
                    return;
                }
                post(job, true, () -> {
                    callback.onResponse(false, s, call.request(), response);
                    callback.onAfter(false, s, call, response, null);
                });
            }

            private void failed(Response response, Exception e) {
                post(job, true, () -> {
                    callback.onError(false, call, response, e);
                    callback.onAfter(false, null, call, response, e);
                });
            }
        });
    }

    private Request build() {
        Request.Builder b = new Request.Builder();
        if (isPost) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) form.add(p.getKey(), p.getValue());
            return b.url(url).post(form.build()).build();
        }
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) u.addQueryParameter(p.getKey(), p.getValue());
        return b.url(u.build()).get().build();
    }

    /** Runs r on the main looper unless the job was cancelled by then; the last delivery ends the job. */
    private static void post(Job job, boolean last, Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (job.canceled) return;
            if (last) JOBS.remove(job);
            r.run();
        });
    }

    /** Cancels the pending requests whose tag equals tag: their calls are cancelled and their callbacks dropped. */
    public static void cancel(Object tag) {
        for (Job job : JOBS) {
            if (tag.equals(job.tag)) {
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
