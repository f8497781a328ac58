/*
 * Declares two device-auth calls returning RxJava Observables of BaseResponse. One is a POST that
 * sends login data in the body and the user name as the requestName query parameter; the other is
 * a GET with no parameters.
 */
package com.ixmenex.common.webservice.rx;

import com.ixmenex.common.model.auth.DeviceAuthResponse;
import com.ixmenex.common.model.auth.LoginRequest;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRxCloudService {
    /**
     * 기기 인증 요청
     */
    @POST("auth/deviceAuthRequest")
    Observable<BaseResponse<DeviceAuthResponse>> deviceAuthRequest(@Body LoginRequest loginRequest, @Query("requestName") String userName);

    // GET 방식
    @GET("auth/checkDeviceCertified")
    Observable<BaseResponse<String>> checkDeviceCertified();
}
