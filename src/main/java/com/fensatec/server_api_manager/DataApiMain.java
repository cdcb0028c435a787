/*
 * Supplies a Retrofit Converter.Factory that turns response bodies into Strings and Strings into
 * plain-text request bodies, using OkHttp's body types.
 */
package com.fensatec.server_api_manager;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.Converter;

public class DataApiMain {

    /**
     * Reads a response body as a String and sends a String as a plain text body. Other types get
     * no converter here, so Retrofit's own converters handle them.
     */
    public static class StringConverterFactory implements Converter.Factory {

        /**
         * Because the media type names UTF-8, RequestBody.create encodes the String in UTF-8.
         */
        private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

        @Override
        public Converter<?> get(Type type) {
            // Only the exact String class matches; returning null lets Retrofit go on to the next
            // factory.
            if (type != String.class) {
                return null;
            }
            return new Converter<String>() {
                @Override
                public String fromBody(ResponseBody body) throws IOException {
                    // Reads the whole body into memory as one String.
                    return body.string();
                }

                @Override
                public RequestBody toBody(String value) {
                    // For example, "hello" becomes a 5-byte body with Content-Type text/plain;
                    // charset=UTF-8.
                    return RequestBody.create(TEXT, value);
                }
            };
        }
    }
}
