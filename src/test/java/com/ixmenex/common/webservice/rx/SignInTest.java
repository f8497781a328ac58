/*
 * Tests sign-in against the server, outside the app's UI, with plain HTTP clients. One client and
 * one server instance are shared by every test in the class. Each request through the client
 * carries the device headers the app adds. The device-certification test uses the app's Retrofit
 * interface. It calls three times, so it can see the first request, the named one and the lookup
 * that finds it. The login helper posts a LoginRequest as JSON and reads the reply into the app's
 * response types.
 */
package com.ixmenex.common.webservice.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmenex.common.model.Info_Null;
import com.ixmenex.common.model.auth.DeviceAuthResponse;
import com.ixmenex.common.model.auth.LoginRequest;
import com.ixmenex.common.model.auth.LoginResponse;
import com.ixmenex.common.model.auth.Menu;
import com.ixmenex.common.webservice.model.BaseResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.server.StandInServer;

/**
 * Sign-in against the stand-in server: the device-certification licence check through the app's
 * IRxCloudService, then (as DefaultLoginLayoutService.executeRxLoginResponse does after it) the
 * auth/login request of IRxUsungService.authLogin, read into the app's LoginResponse.
 * The full path through LoginActivity's service waits until the frame compiles.
 */
public class SignInTest {
    /**
     * Shared by the tests; created once before any test and stopped after all.
     */
    static StandInServer server;
    static OkHttpClient client;

    @BeforeClass
    public static void start() throws Exception {
        // Started with port 0; the URL is always read from server.url(), so tests never depend on
        // a fixed port.
        server = StandInServer.start(0, new File("stubs/server/data"));
        // the device headers DefRest.onRequestBuid adds to every request
        client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .addHeader("CD_SERIALNUM", "SN-0001").addHeader("ANDROID_ID", "a1b2c3").addHeader("DS_MODEL", "PM75").build())).build();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Posts the LoginRequest as JSON to mws/auth/login. A TypeToken keeps the nested generic type,
     * which a plain class literal would lose, so Gson can read the body into LoginResponse. The
     * response body is read once as a string.
     */
    private static BaseResponse<LoginResponse<Info_Null>> login(String company, String user, String password) throws Exception {
        Request request = new Request.Builder().url(server.url() + "mws/auth/login")
                .post(RequestBody.create(MediaType.get("application/json"), new Gson().toJson(new LoginRequest(company, user, password)))).build();
        return new Gson().fromJson(client.newCall(request).execute().body().string(),
                new TypeToken<BaseResponse<LoginResponse<Info_Null>>>() {}.getType());
    }

    @Test
    public void deviceCertificationIsRefusedAndRecorded_loginGivesTheUsersMenus() throws Exception {
        // Built like the app's client: an RxJava2 call adapter so calls return observables, and
        // Gson conversion.
        IRxCloudService cloud = new Retrofit.Builder().baseUrl(server.url() + "mws/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(IRxCloudService.class);
        LoginRequest req = new LoginRequest("DEMO", "SHOP01", "1234");

        // An empty name asks without filing a request, so the first reply is not certified and
        // marked as new.
        DeviceAuthResponse first = cloud.deviceAuthRequest(req, "").blockingFirst().body;
        assertFalse(first.isCertified);
        assertTrue(first.isNewRequest);
        // DeviceAuthActivity files the request under a name; the next login finds it, still refused
        cloud.deviceAuthRequest(req, "정매장").blockingFirst();
        DeviceAuthResponse again = cloud.deviceAuthRequest(req, "").blockingFirst().body;
        assertFalse(again.isCertified);
        assertFalse(again.isNewRequest);
        assertEquals("정매장", again.requestName);
        // Index 1 is the second recorded request, the one filed with a name.
        Map<String, String> recorded = server.data().deviceRequests.get(1);
        assertEquals("정매장", recorded.get("requestName"));
        assertEquals("SN-0001", recorded.get("CD_SERIALNUM"));
        assertEquals("a1b2c3", recorded.get("ANDROID_ID"));

        BaseResponse<LoginResponse<Info_Null>> res = login("DEMO", "SHOP01", "1234");
        assertEquals(200, res.responseCode);
        LoginResponse<Info_Null> login = res.body;
        // The server time is today's date in yyyyMMdd form.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), login.DM_SERVERTIME);
        assertEquals("5", login.TP_CUSTOMER);
        assertFalse(login.YN_MASTER);
        assertEquals("S001", login.ASSIGNED_CUSTOMER_DEPARTS.get(0).CD_CUSTOMER);
        assertEquals("강남점", login.ASSIGNED_CUSTOMER_DEPARTS.get(0).DS_CUSTOMER);
        // Menus are compared with the menus table rows of SHOP01 in order. Rows with TP_MENU Q are
        // quick menus and all others group menus.
        List<String> quick = new ArrayList<>(), groups = new ArrayList<>();
        for (Menu m : login.MENU_LIST.QUICK_MENUS) quick.add(m.CD_MENU);
        for (Menu m : login.MENU_LIST.GROUP_MENUS) groups.add(m.CD_MENU);
        List<String> dataQuick = new ArrayList<>(), dataGroups = new ArrayList<>();
        for (Map<String, String> row : server.data().rows("menus", "CD_USER", "SHOP01")) {
            ("Q".equals(row.get("TP_MENU")) ? dataQuick : dataGroups).add(row.get("CD_MENU"));
        }
        assertEquals(dataQuick, quick);
        assertEquals(dataGroups, groups);
        assertTrue(quick.contains("SHOP_SALE_REGISTER"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        BaseResponse<LoginResponse<Info_Null>> res = login("DEMO", "SHOP01", "4321");
        // A wrong password gives response code 400, the server's message and no body.
        assertEquals(400, res.responseCode);
        assertEquals("비밀번호가 일치하지 않습니다.", res.responseMsg);
        assertNull(res.body);
    }
}
