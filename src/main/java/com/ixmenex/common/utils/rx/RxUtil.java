/*
 * Rx helpers for server calls. applyScheduler subscribes and disposes on the io scheduler and
 * delivers results on the Android main thread. unwrapResponse turns a BaseResponse into its body
 * or into one of the three nested exceptions.
 */
package com.ixmenex.common.utils.rx;

import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    public static class NoSuchDataException extends Exception {
        public NoSuchDataException(String message) {
            super(message);
        }
    }

    public static class UnknownServerException extends Exception {
        public UnknownServerException(String message) {
            super(message);
        }
    }

    public static class WrongResponseException extends Exception {
        public WrongResponseException(String message) {
            super(message);
        }
    }

    public static <T> ObservableTransformer<T, T> applyScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Function<BaseResponse<T>, T> unwrapResponse(Class<T> clazz) {
        return response -> {
            // Any code other than 200 fails. A 400 raises NoSuchDataException carrying the
            // server's message, and any other code, such as 500 or 0, raises
            // UnknownServerException with a fixed message.
            if (response.responseCode == 0 || response.responseCode != 200) {
                if (response.responseCode != 400) {
                    throw new UnknownServerException("서버와의 통신에 실패 했습니다.");
                } else {
                    throw new NoSuchDataException(response.responseMsg);
                }
            } else {
                T content = response.body;
                if (content == null) {
                    // A 200 response with no body yields a new instance made through the public
                    // no-argument constructor. If that constructor is missing or throws,
                    // WrongResponseException is raised instead.
                    try {
                        content = clazz.getConstructor().newInstance();
                    } catch (Exception e) {
                        throw new WrongResponseException(e.getMessage());
                    }
                }
                return content;
            }
        };
    }
}
