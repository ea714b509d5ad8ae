// Stand-in for Fast Android Networking's request and its builder: a form or multipart post over
// OkHttp 3 in the background, whose JSON answer (or ANError) is delivered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    /** When set (e.g. http://127.0.0.1:8080), replaces scheme, host and port of every request. */
    private static final String BASE_URL_PROPERTY = "androidnetworking.base_url";
    private static OkHttpClient client;

    private final String url;
    private final RequestBody body;

    ANRequest(String url, RequestBody body) {
        this.url = url;
        this.body = body;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        send(listener, null);
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        send(null, listener);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    // The base-URL property is read at each request, so a test may set it at any time.
    static HttpUrl target(String url) {
        HttpUrl u = HttpUrl.get(url);
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            return u;
        }
        HttpUrl b = HttpUrl.get(base);
        return u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
    }

    private void send(final JSONObjectRequestListener objectListener, final JSONArrayRequestListener arrayListener) {
        Request request;
        try {
            request = new Request.Builder().url(target(url)).post(body).build();
        } catch (IllegalArgumentException e) {
            deliver(new ANError(e), objectListener, arrayListener);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new ANError(e), objectListener, arrayListener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody.string();
                    if (!response.isSuccessful()) {
                        // Here the status code and body go into the error's message string,
                        // whereas the library fills ANError's error code and error body fields.
                        result = new ANError("HTTP " + response.code() + ": " + text);
                    } else {
                        result = objectListener != null ? new JSONObject(text) : new JSONArray(text);
                    }
                } catch (IOException | JSONException e) {
                    result = new ANError(e);
                }
                deliver(result, objectListener, arrayListener);
            }
        });
    }

    private static void deliver(final Object result, final JSONObjectRequestListener objectListener,
                                final JSONArrayRequestListener arrayListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result instanceof ANError) {
                    if (objectListener != null) {
                        objectListener.onError((ANError) result);
                    } else {
                        arrayListener.onError((ANError) result);
                    }
                } else if (objectListener != null) {
                    objectListener.onResponse((JSONObject) result);
                } else {
                    arrayListener.onResponse((JSONArray) result);
                }
            }
        });
    }

    /** Collects the parameters; a parameter or file that is null is left out. */
    public static class Builder {
        private final String url;
        private final boolean multipart;
        private final List<Object[]> params = new ArrayList<>();

        public Builder(String url, boolean multipart) {
            this.url = url;
            this.multipart = multipart;
        }

        private Builder add(String key, Object value) {
            if (value != null) {
                params.add(new Object[]{key, value});
            }
            return this;
        }

        public Builder addBodyParameter(String key, String value) {
            return add(key, value);
        }

        public Builder addMultipartParameter(String key, String value) {
            return add(key, value);
        }

        public Builder addMultipartFile(String key, File file) {
            return add(key, file);
        }

        public Builder setTag(Object tag) {
            // The tag is dropped in this stub; Fast Android Networking keeps it so requests can be
            // cancelled by tag.
            return this;
        }

        public Builder setPriority(Priority priority) {
            // Priority is ignored here; the library uses it to order its queued requests.
            return this;
        }

        public ANRequest build() {
            // OkHttp refuses a multipart body without parts: send an empty form then.
            if (!multipart || params.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Object[] p : params) {
                    form.add((String) p[0], (String) p[1]);
                }
                return new ANRequest(url, form.build());
            }
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] p : params) {
                if (p[1] instanceof File) {
                    File file = (File) p[1];
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    parts.addFormDataPart((String) p[0], file.getName(), RequestBody.create(
                            MediaType.parse(type != null ? type : "application/octet-stream"), file));
                } else {
                    parts.addFormDataPart((String) p[0], (String) p[1]);
                }
            }
            return new ANRequest(url, parts.build());
        }
    }
}
