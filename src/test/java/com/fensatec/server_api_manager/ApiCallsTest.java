/*
 * Robolectric tests that drive ApiCalls against a local ApiServer on the port in ApiCalls.BASEURL.
 * Each request is collected through a ResponceHandler that records either the failure text or the
 * response's code and body. call() then pumps the main looper until one of the two callbacks has
 * fired. The validate path keeps its usual JSON answer, while every other path echoes back what it
 * received, so the assertions can check the exact method, path, body and Authorization header each
 * call sent.
 */
package com.fensatec.server_api_manager;

import static org.junit.Assert.assertEquals;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.Consumer;

import apiserver.ApiServer;
import retrofit.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

    private ApiServer server;

    /** Every other path under the base answers with what it received. */
    @Before
    public void setUp() throws Exception {
        server = new ApiServer(URI.create(ApiCalls.BASEURL).getPort(), ApiServer.CODES);
        // The longer validate context still wins for its own paths; this context catches
        // everything else under the base path.
        server.server.createContext(ApiServer.BASE, exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                // The "\A" delimiter makes the whole stream a single token. A request with an
                // empty body would make next() throw, so only the calls that send a body reach
                // this handler here.
                body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body
                    + " " + exchange.getRequestHeaders().getFirst("Authorization")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachCallSendsItsRequestAndHandsOnTheReply() throws Exception {
        final RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "hello");
        // The trailing null shows that no Authorization header was sent.
        assertEquals("200 POST /api/Account/Login hello null", call(h -> ApiCalls.getLoginDetails(body, h)));
        assertEquals("200 POST /api/Account/Forgot hello null", call(h -> ApiCalls.getForgotDetails("Account/Forgot", body, h)));
        // getRefreshToken takes a full URL, not a path relative to the base.
        assertEquals("200 POST /api/Token hello null", call(h -> ApiCalls.getRefreshToken(ApiCalls.BASEURL + "Token", body, h)));
        // This GET goes to the validate context, which answers with the record it holds for
        // ACME-0001.
        assertEquals("200 {\"success\":true,\"response\":[{\"issued\":\"Yes\"}]}",
                call(h -> ApiCalls.getWithoutHeader("ValidQRCode/ValidateQRCode/ACME-0001", h)));
        // Index 3 is the fourth log line, the one for the fourth call, which is the GET.
        assertEquals("GET " + ApiCalls.BASEURL + "ValidQRCode/ValidateQRCode/ACME-0001 -> 200",
                ShadowLog.getLogsForTag("RetrofitInterceptor").get(3).msg);
    }

    @Test
    public void anUnreachableServerGivesTheFailureMessage() throws Exception {
        // Once the server is stopped, the connection is refused and the String overload of
        // dataResponce receives the failure text.
        server.stop();
        assertEquals("failure: Connection refused",
                call(h -> ApiCalls.getWithoutHeader("ValidQRCode/ValidateQRCode/ACME-0001", h)));
    }

    private static String call(Consumer<ResponceHandler> request) throws Exception {
        // The one-element array lets the anonymous handler store its result; null means no answer
        // has arrived yet.
        final String[] got = {null};
        request.accept(new ResponceHandler() {
            @Override
            public void dataResponce(String res) {
                got[0] = "failure: " + res;
            }

            @Override
            public void dataResponce(Response<String> res) {
                got[0] = res.code() + " " + res.body();
            }
        });
        // Callbacks arrive on the main looper, so it must be pumped here, for at most ten seconds.
        com.fensatec.cpcheck.Start.idleUntil(() -> got[0] != null);
        return got[0];
    }
}
