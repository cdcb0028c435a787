/*
 * An OkHttp interceptor that writes one debug log line, under the tag RetrofitInterceptor, for
 * each request that gets a response.
 */
package com.fensatec.server_api_manager;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Passes each request on unchanged and logs its method, URL and the response code.
 */
public class RetrofitInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging comes after proceed so that the response code is known. If proceed throws,
        // nothing is logged and the IOException goes to the caller.
        Response response = chain.proceed(request);
        Log.d("RetrofitInterceptor", request.method() + " " + request.urlString() + " -> " + response.code());
        return response;
    }
}
