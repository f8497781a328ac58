/*
 * A base RxJava observer for network calls. It shows an optional loading dialog on subscribe,
 * hides it when the stream completes or fails, and turns failures into user-facing text or
 * dialogs. Subclasses override onHandleSuccess for each item, onHandleError for the mapped
 * message, and onHandleFinal, which runs after completion and after every error path. onNext
 * leaves the dialog up until onComplete or onError.
 */
package com.ixmenex.common.webservice.rx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.dialog.newV2.UsLoadingProgress;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.webservice.UsRetrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.acra.ACRA;

import retrofit2.HttpException;

public class NetworkObserver<T> implements Observer<T> {
    private UsLoadingProgress mProgressDlg;
    private Context mContext;

    public NetworkObserver(Context context) {
        this(context, true);
    }

    public NetworkObserver(Context context, boolean bShowProgress) {
        mContext = context;

        // Without progress, mProgressDlg stays null and the show and dismiss steps do nothing.
        if (bShowProgress) {
            mProgressDlg = new UsLoadingProgress(mContext);
            mProgressDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Forwards to the Context constructor with progress on.
     */
    public NetworkObserver(MenuActivity context) {
        this(context, true);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mProgressDlg != null) {
            mProgressDlg.show();
        }
    }

    @Override
    public void onComplete() {
        dialogDismiss();
        onHandleFinal();
    }

    @Override
    public void onNext(T t) {
        onHandleSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Every error except NoSuchDataException is sent silently to ACRA before its message is
        // mapped.
        if (ACRA.isInitialised()
                && !(e instanceof RxUtil.NoSuchDataException)) {
            ACRA.getErrorReporter().handleSilentException(e);
        }

        dialogDismiss();

        String strErrMsg = e.getMessage();

        if (e instanceof ConnectException) {
            strErrMsg = "네트워크 연결에 실패했습니다.";
        } else if (e instanceof HttpException) {
            int nErrCode = ((HttpException) e).code();

            // Statuses are grouped by hundreds: 404 gives 4, the not-found text and [404]; 500 or
            // 503 gives 5, the server error text; any other code gets the generic text.
            switch (nErrCode / 100) {
                case 4:
                    strErrMsg = "요청한 서비스를 찾을 수 없습니다.\n=> [" + nErrCode + "]";
                    break;
                case 5:
                    strErrMsg = "서버 내부 오류입니다.";
                    break;
                default:
                    strErrMsg = "알 수 없는 통신오류 입니다.";
                    break;
            }
        } else if (e instanceof SocketTimeoutException) {
            strErrMsg = "서버와의 연결 시간이 초과 되었습니다.";
        } else if (e instanceof UnknownHostException) {
            strErrMsg = "도메인 오류로 서버와 연결할 수 없습니다.\n네트워크 상태를 확인해주세요.";
        } else if (e instanceof UsRetrofit.CustomResponseException) {
            // The server's own text goes into a dialog. This case and the two below return early,
            // so onHandleError is skipped but onHandleFinal still runs.
            UsMaterialDlgSimple.build(mContext)
                    .setTitle(R.string.common_notify)
                    .setMsg(strErrMsg)
                    .removeNegativeButton()
                    .show();

            onHandleFinal();
            return;
        } else if (e instanceof UsRetrofit.NeedUpdateException) {

            // A registered project listener decides how to handle the update; otherwise a stock
            // update dialog appears.
            if (ProjectManager.onProjectListener() != null) {
                ProjectManager.onProjectListener().onNeedUpdate(mContext, (UsRetrofit.NeedUpdateException) e, null);
            } else {
                UsMaterialDlgSimple.build(mContext)
                        .setMsg(R.string.msg_update_version_exist)
                        .show();
            }

            onHandleFinal();
            return;
        } else if (e instanceof UsRetrofit.RedirectionException) {
            UsMaterialDlgSimple.build(mContext)
                    .setTitle(R.string.common_notify)
                    .setMsg("서버와 통신 중 강제 리다이렉션 행위가 발견되었습니다.\n" +
                            "공공 와이파이가 연결된 경우 인터넷을 열어 인증을 갱신해주세요.\n" +
                            "강제 이동 URL: " + ((UsRetrofit.RedirectionException) e).getLocationUrl())
                    .show();

            onHandleFinal();
            return;
        }

        // Other exceptions keep their own getMessage text, which can be null.
        onHandleError(strErrMsg);
        onHandleFinal();
    }

    private void dialogDismiss() {
        if (mProgressDlg != null
                && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    protected void onHandleSuccess(T t) { }

    protected void onHandleFinal() { }

    /**
     * A null message becomes a generic fallback, and no toast is shown when there is no context.
     */
    protected void onHandleError(String strMsg) {
        if (strMsg == null) {
            strMsg = "알 수 없는 오류";
        }

        if (mContext != null) {
            UsToast.show(mContext, strMsg);
        }
    }
}
