/*
 * Sends requests to the server through Retrofit and passes each outcome to a ResponceHandler. Each
 * sending method builds its own OkHttpClient limited to HTTP/1.1 and wraps it in a Retrofit
 * adapter rooted at BASEURL with DataApiMain's string converter. It then creates a PostTo service
 * and gets one Call, adds a RetrofitInterceptor to the client, and enqueues the call, so it
 * returns before any reply arrives. A reply goes to the handler's Response overload, and a failure
 * goes to its String overload. The static adapter field is shared, and every method overwrites it.
 */
package com.fensatec.server_api_manager;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.RequestBody;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ApiCalls {

    // A setting: -Dcpcheck.baseurl=... points the app at another server, such as one on this machine.
    public static final String BASEURL = System.getProperty("cpcheck.baseurl", "https://qrcode.company.example/api/");

    /**
     * Holds the adapter built by whichever method ran last; every method below assigns it before
     * using it, so no method relies on an earlier call having set it.
     */
    static Retrofit adapter;

    public static void getLoginDetails(final RequestBody requestBody, final ResponceHandler responceHandler) {

        // A fresh client per request keeps its interceptor list separate, so the
        // RetrofitInterceptor added below is the only one on it and does not pile up across calls.
        OkHttpClient okHttpClient = new OkHttpClient();
        // Limits protocol negotiation to HTTP/1.1, so this client never attempts HTTP/2.
        okHttpClient.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        // Only the connect timeout is raised here; the read timeout stays at the client default,
        // unlike getWithoutHeader.
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        adapter = new Retrofit.Builder()
                .baseUrl(BASEURL)
                .addConverterFactory(new DataApiMain.StringConverterFactory())
                .client(okHttpClient)
                .build();
        // Retrofit builds the PostTo implementation from its annotations, and fixed paths there
        // resolve against BASEURL.
        final PostTo service = adapter.create(PostTo.class);

        // Creating the Call sends nothing; the request goes out only once enqueue runs.
        final Call<String> call = service.getLogin(requestBody);
        // Added after the Call exists but before enqueue, so the interceptor is already on the
        // client's list when the request is dispatched.
        adapter.client().interceptors().add(new RetrofitInterceptor());
        // enqueue returns at once and one callback runs later; Retrofit calls onResponse for any
        // HTTP reply, error statuses included, so the handler must check the status itself.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                responceHandler.dataResponce(response);
            }

            @Override
            public void onFailure(Throwable t) {
                // getMessage() may return null, so the handler can receive null here; the String
                // static type selects the String overload rather than the Response one.
                responceHandler.dataResponce(t.getMessage());

            }
        });

    }


    /**
     * Posts requestBody to endpoint, resolved against BASEURL: "Account/Reset" keeps the /api/
     * segment, "/Account/Reset" resolves from the host root and drops it, and a full URL replaces
     * the base entirely.
     */
    public static void getForgotDetails(final String endpoint, final RequestBody requestBody, final ResponceHandler responceHandler) {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        adapter = new Retrofit.Builder()
                .baseUrl(BASEURL)
                .addConverterFactory(new DataApiMain.StringConverterFactory())
                .client(okHttpClient)
                .build();
        final PostTo service = adapter.create(PostTo.class);

        final Call<String> call = service.getPost(endpoint, requestBody);
        adapter.client().interceptors().add(new RetrofitInterceptor());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                responceHandler.dataResponce(response);
            }

            @Override
            public void onFailure(Throwable t) {
                responceHandler.dataResponce(t.getMessage());

            }
        });

    }

    // Sets up the adapter and service but sends no request.
    public static void getPostDetails(final String endpoint, final RequestBody requestBody, final ResponceHandler responceHandler) {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        adapter = new Retrofit.Builder()
                .baseUrl(BASEURL)
                .addConverterFactory(new DataApiMain.StringConverterFactory())
                .client(okHttpClient)
                .build();
        final PostTo service = adapter.create(PostTo.class);

        // Leaves the shared adapter field holding this client with the interceptor attached.
        adapter.client().interceptors().add(new RetrofitInterceptor());

    }

    public static void getRefreshToken(final String baseUrl, final RequestBody requestBody, final ResponceHandler responceHandler) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        adapter = new Retrofit.Builder()
                .baseUrl(BASEURL)
                .addConverterFactory(new DataApiMain.StringConverterFactory())
                .client(okHttpClient)
                .build();
        final PostTo service = adapter.create(PostTo.class);

        final Call<String> call = service.getPostData(baseUrl, requestBody);
        adapter.client().interceptors().add(new RetrofitInterceptor());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                responceHandler.dataResponce(response);
            }

            @Override
            public void onFailure(Throwable t) {
                responceHandler.dataResponce(t.getMessage());

            }
        });

    }

    public static void getWithoutHeader(final String endUrl, final ResponceHandler responceHandler){
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        // The only method here that sets a read timeout; both limits are 120 seconds, twice the
        // connect timeout used elsewhere.
        okHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(120, TimeUnit.SECONDS);

        adapter = new Retrofit.Builder()
                .baseUrl(BASEURL)
                .addConverterFactory(new DataApiMain.StringConverterFactory())
                .client(okHttpClient)
                .build();
        final PostTo service = adapter.create(PostTo.class);

        final Call<String> call = service.GETRequestWithoutHeader(endUrl);
        adapter.client().interceptors().add(new RetrofitInterceptor());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                responceHandler.dataResponce(response);
            }

            @Override
            public void onFailure(Throwable t) {
                responceHandler.dataResponce(t.getMessage());

            }
        });

    }
}
