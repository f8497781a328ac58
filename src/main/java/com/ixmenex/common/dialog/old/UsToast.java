package com.ixmenex.common.dialog.old;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixmenex.common.dialog.Function;

import java.io.IOException;

import retrofit2.Response;

/**
 * 토스트 메시지. 백그라운드 스레드에서 불려도 메인 루퍼에서 표시한다.
 */
public class UsToast {

    public static void show(Context context, int msgRes, Object... args) {
        show(context, context.getString(msgRes, args));
    }

    public static void show(Context context, String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 실패한 응답의 에러 본문(서버 메시지)을 표시한다. 본문이 없으면 HTTP 메시지를 표시한다.
     */
    public static void showErrorBody(Context context, Response<?> response) {
        String msg = null;
        try {
            if (response.errorBody() != null) msg = response.errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        show(context, msg == null || msg.isEmpty() ? response.code() + " " + response.message() : msg);
    }

    /**
     * check 가 메시지를 돌려주면 그 메시지를 표시하고 false, 아니면 action 의 결과를 돌려준다.
     */
    public static boolean showIfError(Context context, Function.P1<Context, String> check, Function.P1<Context, Boolean> action) {
        String error = check.apply(context);
        if (error != null) {
            show(context, error);
            return false;
        }
        return action.apply(context);
    }
}
