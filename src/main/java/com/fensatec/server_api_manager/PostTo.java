/*
 * Declares the server endpoints as a Retrofit interface; ApiCalls turns it into a live service,
 * and each method yields a Call<String>. Fixed paths in @POST annotations resolve against the
 * adapter's base URL, while methods taking @Url get their whole target from the caller.
 * @FormUrlEncoded methods send their @Field values as a form body; the rest send a prepared
 * RequestBody or nothing. Header and field names on the wire come from the annotation strings, not
 * the Java parameter names, and their case must match exactly.
 */
package com.fensatec.server_api_manager;

import com.squareup.okhttp.RequestBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Url;

public interface PostTo {
    /**
     * Sends the caller's RequestBody unchanged, so its content type and format are whatever the
     * caller built; getLoginResult posts to the same path as a form instead.
     */
    @POST("Account/Login")
    Call<String> getLogin(@Body RequestBody requestBody);


    /**
     * Same path as getLogin but form-encoded; the fields go out as Password and LoginId with
     * capital initials, unlike the lowercase password field of getOTP and verifyOtp.
     */
    @FormUrlEncoded
    @POST("Account/Login")
  Call<String> getLoginResult(@Field("Password") String password, @Field("LoginId") String LoginId);



    @GET
    Call<String> getUserGetails(@Url String url,
                                @Header("access-token") String accesstoken,
                                @Header("access-name") String accesname,
                                @Header("Cookie") String cookie,
                                @Header("src") String src,
                                @Header("loginid") String loginid,
                                @Header("password") String password,
                                @Header("deviceid") String deviceid);

    /**
     * Posts six form fields including Image; autoAttendance posts the same fields without Image to
     * a separate path.
     */
    @FormUrlEncoded
    @POST("OutdoorAttendanceGps")
    Call<String> submitAttendence(@Header("access-token") String accesstoken,
                                  @Header("access-name") String accesname,
                                  @Header("Cookie") String cookie,
                                  @Header("src") String src,
                                  @Header("loginid") String loginid,
                                  @Header("password") String password,
                                  @Header("deviceid") String deviceid,
                                  @Field("EmployeeDeviceId") String deviceId,
                                  @Field("Latitude") String latitude,
                                  @Field("Longitude") String longtiude,
                                  @Field("Address") String address,
                                  @Field("TimeZone") String timezone,
                                  @Field("Image") String image);

    @FormUrlEncoded
    @POST("OutdoorAttendanceGpsAuto")
    Call<String> autoAttendance(@Header("access-token") String accesstoken,
                                @Header("access-name") String accesname,
                                @Header("Cookie") String cookie,
                                @Header("src") String src,
                                @Header("loginid") String loginid,
                                @Header("password") String password,
                                @Header("deviceid") String deviceid,
                                @Field("EmployeeDeviceId") String deviceId,
                                @Field("Latitude") String latitude,
                                @Field("Longitude") String longtiude,
                                @Field("Address") String address,
                                @Field("TimeZone") String timezone);



    /**
     * IsStart and IsAuto are Boolean fields written in their string form, so true goes out as the
     * text true.
     */
    @FormUrlEncoded
    @POST("Convence")
    Call<String> submitConveyance(@Header("access-token") String accesstoken,
                                  @Header("access-name") String accesname,
                                  @Header("Cookie") String cookie,
                                  @Header("src") String src,
                                  @Header("loginid") String loginid,
                                  @Header("password") String password,
                                  @Header("deviceid") String deviceid,
                                  @Field("EmployeeDeviceId") String deviceId,
                                  @Field("Latitude") String latitude,
                                  @Field("Longitude") String longtiude,
                                  @Field("Address") String address,
                                  @Field("TimeZone") String timezone,
                                  @Field("AttendanceDatetime") String attendanceDatetime,
                                  @Field("Remark") String remark,
                                  @Field("IsStart") Boolean isStart,
                                  @Field("IsAuto") Boolean isAuto);

    /**
     * Sends only an Authorization header, whose whole value the caller supplies.
     */
    @GET
    Call<String> getUserData(@Url String url,
                             @Header("Authorization") String authHeader);


    /**
     * Not form-encoded: a prepared RequestBody goes with the same seven headers the form endpoints
     * use.
     */
    @POST("Conveyance/Facilitation")
    Call<String> submitConveyanceTracking(@Header("access-token") String accesstoken,
                                          @Header("access-name") String accesname,
                                          @Header("Cookie") String cookie,
                                          @Header("src") String src,
                                          @Header("loginid") String loginid,
                                          @Header("password") String password,
                                          @Header("deviceid") String deviceid,
                                          @Body RequestBody requestBody);

    /**
     * Adds no headers of its own, so only what the client and its interceptors add is sent.
     */
    @GET
    Call<String> GETRequestWithoutHeader(@Url String endUrl);

    /**
     * A reduced counterpart of getUserGetails carrying just access-token and Cookie.
     */
    @GET
    Call<String> getUserGetails1(@Url String url,
                                 @Header("access-token") String accesstoken,
                                 @Header("Cookie") String cookie);

    /**
     * Sends access-name, src and deviceid, but no access-token or Cookie.
     */
    @GET
    Call<String> logoutApi(@Url String url,
                           @Header("access-name") String accesname,
                           @Header("src") String src,
                           @Header("deviceid") String deviceid);

    /**
     * The single field is the lowercase email.
     */
    @FormUrlEncoded
    @POST("Account/ForgotPasswordMobile")
    Call<String> callForgotPassword(@Field("email") String email);

    /**
     * The path comes wholly from subUrl, so this one method serves any raw-body POST;
     * ApiCalls.getForgotDetails uses it.
     */
    @POST
    Call<String> getPost(@Url String subUrl,@Body RequestBody requestBody);


    /**
     * Shares its path with sendCrashreport; this one sends the seven headers and a raw body, that
     * one a two-field form with no headers.
     */
    @POST("MobileLogger/AddLog")
    Call<String> submitLogger(@Header("access-token") String accesstoken,
                              @Header("access-name") String accesname,
                              @Header("Cookie") String cookie,
                              @Header("src") String src,
                              @Header("loginid") String loginid,
                              @Header("password") String password,
                              @Header("deviceid") String deviceid,
                              @Body RequestBody requestBody);



    /**
     * Overload without an Authorization header; Java picks between the two getPostData methods by
     * argument count, so passing a third argument adds the header.
     */
    @POST
    Call<String> getPostData(@Url String url,
                             @Body RequestBody requestBody);


    /**
     * Annotation order does not matter to Retrofit; the form carries UserId and UserToken
     * alongside the access-token and access-name headers.
     */
    @POST("fcm/register")
    @FormUrlEncoded
    Call<String> sendFcmtoken(@Header("access-token") String accesstoken,
                                  @Header("access-name") String accesname,
                                  @Field("UserId") String userId,
                                  @Field("UserToken") String userToken);

    /**
     * A plain GET to a caller-supplied URL with no headers, the same shape as
     * GETRequestWithoutHeader.
     */
    @GET
    Call<String> getVerificationToken(@Url String url);

    /**
     * Type and Message keep their capital initials on the wire.
     */
    @FormUrlEncoded
    @POST("MobileLogger/AddLog")
    Call<String> sendCrashreport(@Field("Type") String Type,
                               @Field("Message") String Message);


    /**
     * Sends lowercase password and email fields; the matching verifyOtp sends the same two plus
     * Otp.
     */
    @FormUrlEncoded
    @POST("Account/GenerateLoginOtp")
    Call<String> getOTP(@Header("access-name") String accesname,
                        @Field("password") String password,
                        @Field("email") String email);

    /**
     * Adds src and deviceid headers that getOTP does not send; Otp keeps its capital O.
     */
    @FormUrlEncoded
    @POST("Account/VerifyLoginOtp")
    Call<String> verifyOtp(@Header("access-name") String accesname,
                           @Header("src") String src,
                           @Header("deviceid") String deviceid,
                           @Field("password") String password,
                           @Field("email") String email,
                           @Field("Otp") String Otp);

    /**
     * Same shape as the two-argument getPostData: a raw body to a caller-supplied URL with no
     * headers.
     */
    @POST
    Call<String> postRequestWithoutHeader( @Url String url,
                                           @Body RequestBody requestBody);


    /**
     * Three-argument overload; the Authorization value is sent exactly as passed.
     */
    @POST
    Call<String> getPostData(@Url String url,
                             @Body RequestBody requestBody,
                             @Header("Authorization") String authHeader);


}
