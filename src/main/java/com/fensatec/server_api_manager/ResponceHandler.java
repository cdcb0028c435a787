/*
 * Receives call outcomes: a failure message string or a Retrofit response.
 */
package com.fensatec.server_api_manager;

import retrofit.Response;

public interface ResponceHandler {
    void dataResponce(String res);
    void dataResponce(Response<String> res);

}
