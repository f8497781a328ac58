/*
 * Retrofit interface declaring one login endpoint.
 */
package com.ixmenex.bobsangRFID.webservice;

import com.ixmenex.common.model.Info_Null;
import com.ixmenex.common.model.auth.LoginRequest;
import com.ixmenex.common.model.auth.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UsungComonService {
    /**
     * Sends the serialized LoginRequest as a POST to auth/login under the client's base URL; the
     * returned Call sends nothing until it is executed or enqueued.
     */
    @POST("auth/login")
    Call<LoginResponse<Info_Null>> auth_login(@Body LoginRequest loginRequest);
}
