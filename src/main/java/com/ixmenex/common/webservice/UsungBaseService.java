/*
 * Declares a multipart upload of one part to base/uploadSQLiteDb, whose reply comes back as plain
 * text through the scalars converter.
 */
package com.ixmenex.common.webservice;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UsungBaseService {
    @Multipart
    @POST("base/uploadSQLiteDb")
    Call<String> uploadDb(@Part MultipartBody.Part bodyPart);
}
