// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking):
// form and multipart posts over OkHttp, JSON answers on the main thread.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    /** A post with a form body (addBodyParameter). */
    public static ANRequest.Builder post(String url) {
        // One builder type serves both, unlike the library's PostRequestBuilder and
        // MultiPartBuilder.
        return new ANRequest.Builder(url, false);
    }

    /** A post with a multipart body (addMultipartParameter, addMultipartFile). */
    public static ANRequest.Builder upload(String url) {
        return new ANRequest.Builder(url, true);
    }
}
