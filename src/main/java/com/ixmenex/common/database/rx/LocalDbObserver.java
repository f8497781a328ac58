/*
 * Bridges an RxJava stream to the screen. A loading dialog opens at subscription, each emitted
 * item goes to onHandleSuccess, and the dialog closes on completion or error. Errors are reported
 * to ACRA when it is initialised, then matched by type to a tailored dialog or toast.
 * onHandleError and onHandleFinal run after that, so subclasses override those hooks rather than
 * the Observer methods. The progress dialog is the only state shared between callbacks, and it
 * exists only when progress was requested.
 */
package com.ixmenex.common.database.rx;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.JsonSyntaxException;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.NoSuchTableException;
import com.ixmenex.common.dialog.newV2.UsLoadingProgress;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.UsACRAReportPrimer;
import com.ixmenex.common.webservice.UsRetrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.acra.ACRA;

public class LocalDbObserver<T> implements Observer<T> {

  private UsLoadingProgress mProgressDlg;
  private Context mContext;

  public LocalDbObserver(Context context) {
    // Requires a MenuActivity; any other Context fails the cast with ClassCastException before the
    // dialog is built.
    this((MenuActivity) context, true);
  }

  public LocalDbObserver(MenuActivity context) {
    this(context, true);
  }

  public LocalDbObserver(MenuActivity context, Boolean isShowProgress) {
    mContext = context;

    // When false, mProgressDlg stays null and every show and dismiss below is skipped.
    if (isShowProgress) {
      mProgressDlg = new UsLoadingProgress(mContext);
      // The transparent window background leaves only the dialog's own content visible.
      mProgressDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  @Override
  public void onSubscribe(Disposable d) {
    if (mProgressDlg != null) {
      // Shown here and closed only in onError or onComplete, so it stays up while onNext delivers
      // items.
      mProgressDlg.show();
    }
  }

  @Override
  public void onNext(T t) {
    onHandleSuccess(t);
  }

  @Override
  public void onError(Throwable e) {
    if (ACRA.isInitialised()) {
      UsACRAReportPrimer.setErrorReportCustomFieldDatas(mContext, ACRA.getErrorReporter());
      ACRA.getErrorReporter().handleSilentException(e);
    }

    if (mProgressDlg != null && mProgressDlg.isShowing()) {
      mProgressDlg.dismiss();
    }

    e.getMessage();

    // 세부 처리가 필요한 것들..
    if (e instanceof ProductConvertException) {
      // Types are tested top to bottom, and only the first matching branch shows its message.
      UsToast.show(mContext, e.getMessage());

    } else if (e instanceof UsRetrofit.NeedUpdateException) {

      // A registered project listener takes over the update flow; without one, a plain
      // update-available dialog is shown.
      if (ProjectManager.onProjectListener() != null) {
        ProjectManager.onProjectListener().onNeedUpdate(mContext, (UsRetrofit.NeedUpdateException) e, null);

      } else {
        UsMaterialDlgSimple.build(mContext).setMsg(R.string.msg_update_version_exist).show();
      }

    } else if (e instanceof DefConst.MappingListNotFoundException) {
      UsMaterialDlgSimple.build(mContext).setMsg(R.string.msg_base_init_is_fail).show();

    } else if (e instanceof NoSuchTableException) {
      UsMaterialDlgSimple.build(mContext).setMsg(R.string.msg_cannot_find_table).show();
      UsRetrofit.handleException((Exception) e);

    } else if (e instanceof JsonSyntaxException) {
      UsMaterialDlgSimple.build(mContext).setMsg(R.string.msg_server_response_is_wrong).show();
      UsRetrofit.handleException((Exception) e);

    } else if (e instanceof IllegalStateException) {
      // Messages mentioning database get a redownload prompt with no negative button; any other
      // IllegalStateException shows its message cut to 30 characters.
      if (e.getMessage() != null && e.getMessage().contains("database")) {
        UsMaterialDlgSimple.build(mContext)
            .setMsg("PDA 데이터베이스가 활성상태가 아닙니다.\n다시 다운로드 받아주세요.")
            .removeNegativeButton()
            .show();

      } else {
        UsMaterialDlgSimple.build(mContext)
            .setTitle("알 수 없는 오류")
            .setMsg(shortenMessage(e.getMessage()))
            .show();
      }

      if (ACRA.isInitialised()) {
        UsACRAReportPrimer.setErrorReportCustomFieldDatas(mContext, ACRA.getErrorReporter());
        ACRA.getErrorReporter().handleSilentException(e);
      }

    } else if (e instanceof ClassCastException) {
      UsMaterialDlgSimple.build(mContext)
          .setTitle("Cast Error !")
          .setMsg(shortenMessage(e.getMessage()))
          .show();

      if (ACRA.isInitialised()) {
        UsACRAReportPrimer.setErrorReportCustomFieldDatas(mContext, ACRA.getErrorReporter());
        ACRA.getErrorReporter().handleSilentException(e);
      }

    } else if (e instanceof SQLiteException) {

      // Here ACRA reporting sits in the callback handed to the dialog, next to a report button,
      // instead of running straight away.
      UsMaterialDlgSimple.build(mContext, () -> {
        if (ACRA.isInitialised()) {
          UsACRAReportPrimer.setErrorReportCustomFieldDatas(mContext, ACRA.getErrorReporter());
          ACRA.getErrorReporter().handleSilentException(e);
        }
      }).setMsg(R.string.msg_occured_sql_exception)
          .setPositiveButtonListener(R.string.btn_report)
          .setNegativeButton(R.string.common_ok)
          .show();

    } else {
      UsMaterialDlgSimple.build(mContext)
          .setException((Exception) e)
          .show();

      if (ACRA.isInitialised()) {
        UsACRAReportPrimer.setErrorReportCustomFieldDatas(mContext, ACRA.getErrorReporter());
        ACRA.getErrorReporter().handleSilentException(e);
      }
    }

    // Both hooks run after every error branch, so a subclass sees all failures; the default
    // onHandleError adds a toast on top of the dialog.
    onHandleError(e, e.getMessage());
    onHandleFinal();
  }

  @Override
  public void onComplete() {
    if (mProgressDlg != null && mProgressDlg.isShowing()) {
      mProgressDlg.dismiss();
    }

    // RxJava ends a stream with either onError or onComplete, so onHandleFinal runs once per
    // subscription.
    onHandleFinal();
  }

  // 긴 오류 메시지는 잘라서 "..." 을 붙인다.
  private static String shortenMessage(String msg) {
    // Null messages and messages under 30 characters return unchanged. For example, a 40-character
    // message comes back as its first 30 characters plus "...", 33 in all.
    if (msg == null || msg.length() < 30) {
      return msg;
    }
    return msg.substring(0, 30) + "...";
  }

  //////////////////////////////////////////////////////
  //
  //  Virtual Method
  //
  //////////////////////////////////////////////////////

  protected void onHandleSuccess(T t) {
  }

  protected void onHandleError(Throwable e, String msg) {
    // A null message, as from an exception built without one, becomes a generic unknown-error text
    // before the toast.
    if (msg == null) {
      msg = "알 수 없는 오류";
    }

    if (mContext != null) {
      UsToast.show(mContext, msg);
    }
  }

  /**
   * Called after onHandleError on failure, or after the dialog closes on completion; empty by
   * default.
   */
  protected void onHandleFinal() {
  }
}
