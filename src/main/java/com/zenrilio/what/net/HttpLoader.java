/*
 * Sends HTTP requests through one shared Volley queue and turns each JSON reply into the caller's
 * RBResponse subclass with Gson. get and post both merge the caller's parameters with the device
 * position: get puts them in the query string, post puts them in the form body. Both then hand off
 * to one request method. That method keeps at most one live request per request code, cancelling
 * the older one, and reports each result to the listener along with that code. A lazily built
 * image loader shares the same queue and uses a 4 MiB bitmap cache.
 */
package com.zenrilio.what.net;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zenrilio.what.application.App;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.utils.LocationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求: Volley 发请求, Gson 把返回的 JSON 解析成对应的 bean
 */
public class HttpLoader {

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    // 每个请求码同时只保留最新的一个请求
    private static final Map<Integer, Request<?>> mInFlight = new HashMap<Integer, Request<?>>();
    private static final Gson mGson = new Gson();

    /**
     * Both callbacks receive the request code given when sending, so one listener can tell several
     * requests apart.
     */
    public interface ResponseListener {
        void onGetResponseSuccess(int requestCode, RBResponse response);

        void onGetResponseError(int requestCode, VolleyError error);
    }

    /**
     * Created on the first call and then reused by every request and by the image loader.
     */
    private static RequestQueue getQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(App.getApplication());
        }
        return mRequestQueue;
    }

    public static Request<String> get(String url, Map<String, String> params, Class<? extends RBResponse> clazz,
                                      int requestCode, ResponseListener listener) {
        // The short overloads of get and post pass shouldCache as true, so Volley may answer from
        // its cache.
        return get(url, params, clazz, requestCode, listener, true);
    }

    public static Request<String> get(String url, Map<String, String> params, Class<? extends RBResponse> clazz,
                                      int requestCode, ResponseListener listener, boolean shouldCache) {
        // For example, a url of "/list" with {page:"2"} gains page, latitude and longitude as
        // encoded query parameters, in HashMap order, which is not fixed.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : withLocation(params).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // GET sends no body parameters, since everything is already in the URL.
        return request(Request.Method.GET, builder.build().toString(), null, clazz, requestCode, listener, shouldCache);
    }

    public static Request<String> post(String url, Map<String, String> params, Class<? extends RBResponse> clazz,
                                       int requestCode, ResponseListener listener) {
        return post(url, params, clazz, requestCode, listener, true);
    }

    public static Request<String> post(String url, Map<String, String> params, Class<? extends RBResponse> clazz,
                                       int requestCode, ResponseListener listener, boolean shouldCache) {
        // POST sends the merged map as the form body through getParams, not in the URL.
        return request(Request.Method.POST, url, withLocation(params), clazz, requestCode, listener, shouldCache);
    }

    // 每个请求都带上设备的位置, 服务器据此计算距离
    private static Map<String, String> withLocation(Map<String, String> params) {
        // Builds a new map, so the caller's map is never changed. Null values are dropped, and any
        // caller-supplied latitude or longitude key is overwritten by the device position. For
        // example, {name:"a", page:null} becomes {name:"a", latitude, longitude}.
        Map<String, String> all = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) all.put(entry.getKey(), entry.getValue());
            }
        }
        all.put("latitude", String.valueOf(LocationUtils.getLatitude(App.getApplication())));
        all.put("longitude", String.valueOf(LocationUtils.getLongitude(App.getApplication())));
        return all;
    }

    private static Request<String> request(int method, String url, final Map<String, String> params,
                                           final Class<? extends RBResponse> clazz, final int requestCode,
                                           final ResponseListener listener, boolean shouldCache) {
        // The listeners are created before the request they belong to, so this one-slot array lets
        // them reach the request once it is assigned below.
        final Request<?>[] self = new Request<?>[1];
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // Frees this code's slot first, so the code counts as idle while the listener
                // runs.
                finished(requestCode, self[0]);
                RBResponse bean;
                try {
                    // A parse failure such as malformed JSON or a type mismatch is wrapped in a
                    // VolleyError and sent to onGetResponseError. Gson returns null for an empty
                    // body, and that null reaches onGetResponseSuccess as the bean.
                    bean = mGson.fromJson(json, clazz);
                } catch (RuntimeException e) {
                    listener.onGetResponseError(requestCode, new VolleyError(e));
                    return;
                }
                listener.onGetResponseSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finished(requestCode, self[0]);
                listener.onGetResponseError(requestCode, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        self[0] = request;
        request.setShouldCache(shouldCache);
        // Registering this request replaces any earlier one with the same code. Cancelling the
        // older one stops Volley from delivering its callbacks, so only the newest result reaches
        // the listener. For example, if two requests with code 3 are sent in a row, only the
        // second reports.
        Request<?> older = mInFlight.put(requestCode, request);
        if (older != null) older.cancel();
        getQueue().add(request);
        return request;
    }

    private static void finished(int requestCode, Request<?> request) {
        // Compares by identity, so a late callback from a replaced request doesn't remove the
        // newer request that now holds the code.
        if (mInFlight.get(requestCode) == request) mInFlight.remove(requestCode);
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // Caps the cache at 4 * 1024 * 1024 = 4,194,304 bytes, counting each bitmap by
            // getByteCount. A 500x500 ARGB_8888 bitmap takes 1,000,000 bytes, so about four fit
            // before the least recently used one is evicted.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            mImageLoader = new ImageLoader(getQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /**
     * Cancels queued requests whose tag equals the given tag. The request methods here set no tag,
     * so callers must set one on the returned Request for it to match.
     */
    public static void cancelRequest(Object tag) {
        getQueue().cancelAll(tag);
    }
}
