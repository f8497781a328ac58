/*
 * Runs a background callback on AsyncTask, optionally showing a spinner dialog with a transparent
 * background. Any exception thrown in the background becomes a dialog or toast chosen by its type,
 * and several types are also reported silently to ACRA. The static execute helpers create a new
 * task, store it in LAST_US_ASYNC for isRunning(), and start it. executeRest wraps a Retrofit
 * call: a successful body goes to onPostSuccessExecute, while a failed response shows the error
 * body and runs the optional onRestFail. The callback runs onPreExecute after the dialog is shown,
 * then doInBackground on the worker thread, then onPostExecute, or onCancelled if the task was
 * cancelled.
 */
package com.ixmenex.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.google.gson.JsonSyntaxException;
import com.ixmenex.R;
import com.ixmenex.common.database.NoSuchTableException;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.AbstListenDialog;
import com.ixmenex.common.dialog.old.UsDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.webservice.UsRetrofit;

import java.io.IOException;

import org.acra.ACRA;

import retrofit2.Call;
import retrofit2.Response;

/**
 * ProgressBar Dialog 를 표시하며 실행되는 비동기 작업.</br>
 * 발생한 예외는 종류별로 안내 Dialog 표시 및 리포트 처리
 */
@Deprecated
public class UsAsync extends AsyncTask<Void, Void, Object>  {
	private static final String TAG = UsAsync.class.getSimpleName();
	private AlertDialog dialog, mCancelDialog;
	private boolean mShowProgress;
	private Context mContext;
	private OnExecuteCallback mCallback;
	/**
	 * Holds only the most recently started task. Starting another task replaces it, so isRunning()
	 * reports on the latest one only.
	 */
	private static UsAsync LAST_US_ASYNC;

	public UsAsync(Context context, OnExecuteCallback callback, boolean showProgress, boolean progressCancelable) {
		this.mContext = context;
		this.mCallback = callback;
		mShowProgress = showProgress;
		if(showProgress){
			// setCancelable(false) stops Back and outside touches from closing the spinner. When
			// progressCancelable is set, the key listener below handles Back instead.
			dialog = new AlertDialog.Builder(mContext).setView(new ProgressBar(mContext)).setCancelable(false).create();
			if(progressCancelable) {
				dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
					// Reacting only to ACTION_UP means one Back press opens one confirm dialog.
					// Returning true for every key keeps all keys away from the dialog's default
					// handling.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						mCancelDialog = UsDlgSimple.build(mContext, (AbstListenDialog.OnListenDialogListener) () -> {
							dialog.dismiss();
							// cancel(true) interrupts the worker. AsyncTask then calls onCancelled
							// instead of onPostExecute.
							cancel(true);
						}).setMsg(R.string.msg_confirm_cancel).setNegativeButton().show();
					}
					return true;
				});
			}
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	public static <T> void executeRest(Context context, Call<T> call, OnPrePostExecute<T> callbacks) {
		// The method reference turns Retrofit's synchronous execute() into an OnCall, which runs
		// on the background thread.
		executeRest(context, call::execute, callbacks, null);
	}

	public static <T> void executeRest(Context context, OnCall<T> call, OnPrePostExecute<T> callbacks) {
		executeRest(context, call, callbacks, null);
	}

    public static <T> void executeRest(Context context, Call<T> call, OnPrePostExecute<T> callbacks, Action.P0 onRestFail) {
		executeRest(context, call::execute, callbacks, onRestFail);
    }

    public static <T> void executeRest(Context context, OnCall<T> call, OnPrePostExecute<T> callbacks, Action.P0 onRestFail) {
		execute(context, new OnExecuteCallback<Boolean>() {
            // Keeps the success body between the background step and the post step on the UI
            // thread.
            T body;

            @Override
            protected void onPreExecute() {
                callbacks.onPreExecute();
            }

            @Override
            public Boolean doInBackground() throws IOException, UsRetrofit.ResponseException {
                Response<T> response = call.onCall();
                if (response.isSuccessful()) {
                    body = response.body();
                    return true;
                } else {
                    // A response with a non-success HTTP status shows its error body and returns
                    // false, which later leads to onRestFail.
                    UsToast.showErrorBody(context, response);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccessful) {
                // null means the background step threw and the outer doInBackground returned null.
                // In that case neither the success callback nor onRestFail runs.
                if (isSuccessful != null) {
                    if (isSuccessful) {
                        callbacks.onPostSuccessExecute(body);
                    } else {
						if (onRestFail != null) {
							onRestFail.apply();
						}
                    }
                }
            }
        });
	}

	/**
	 * The three entry points differ only in their flags: spinner that can't be cancelled, spinner
	 * cancelable with Back, and no spinner.
	 */
	public static void execute(Context context, OnExecuteCallback callback) {
		execute(context, true, false, callback);
	}

	public static void executeCancelable(Context context, OnExecuteCallback callback) {
		execute(context, true, true, callback);
	}

	public static void executeNonProgress(Context context, OnExecuteCallback callback) {
		execute(context, false, false, callback);
	}

	private static void execute(Context context, boolean showProgress, boolean progressCancelable, OnExecuteCallback callback) {
		LAST_US_ASYNC = new UsAsync(context, callback, showProgress, progressCancelable);
		LAST_US_ASYNC.execute();
	}

	public static boolean isRunning() {
		// Status.RUNNING lasts from execute() until the task finishes or is cancelled.
		return LAST_US_ASYNC != null && LAST_US_ASYNC.getStatus() == Status.RUNNING;
	}

	public interface OnPrePostExecute<Result>{
		default void onPreExecute(){}
		void onPostSuccessExecute(Result result);
	}

	@Override
	protected void onPreExecute() {
		// dialog is null when the task was built without a progress spinner.
		if(dialog != null) dialog.show();
		if(mCallback!=null) mCallback.onPreExecute();
	}

	public abstract static class OnExecuteCallback<Result> {
		protected void onPreExecute() {
		}

		/**
		 * Whatever this returns is passed on to onPostExecute. If it throws, onPostExecute
		 * receives null.
		 */
		public abstract Result doInBackground() throws IOException, UsRetrofit.ResponseException, DefConst.MappingListNotFoundException;

		/**
		 * Return true to handle the exception yourself and skip the built-in dialogs and reports.
		 * The default, false, keeps them.
		 */
		public boolean onException(Context context, Exception e) {
			return false;
		}

		protected void onPostExecute(Result result) {
		}

		protected void onCancelled() {
		}

	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			if(mCallback!=null) {
				return mCallback.doInBackground();
			}
		} catch (Exception e) {
			// An exception thrown after cancellation is dropped without a dialog or report.
			if(isCancelled()) return null;
			e.printStackTrace();
			// The callback gets the first chance at the exception, before the type checks below.
			if(isCallbackHandleException(e)) {
				return null;
			}

			// The checks run in order and the first match wins. SQLiteDatabaseCorruptException is
			// a subclass of SQLiteException, so it must be tested before the general
			// SQLiteException branch.
			if(e instanceof ProductConvertException) {
				UsToast.show(mContext, e.getMessage());
			} else if(e instanceof UsRetrofit.NeedUpdateException) {
				if(ProjectManager.onProjectListener() != null) {
					ProjectManager.onProjectListener().onNeedUpdate(mContext, (UsRetrofit.NeedUpdateException) e, null);
				} else {
					UsDlgSimple.build(mContext)
							.setMsg(R.string.msg_update_version_exist)
							.show();
				}
			} else if (e instanceof UsRetrofit.RedirectionException) {
				UsDlgSimple.build(mContext)
						.setTitle(R.string.common_notify)
						.setMsg("서버와 통신 중 강제 리다이렉션 행위가 발견되었습니다.\n" +
								"공공 와이파이가 연결된 경우 인터넷을 열어 인증을 갱신해주세요.\n" +
								"강제 이동 URL: " + ((UsRetrofit.RedirectionException) e).getLocationUrl())
						.show();
			} else if(e instanceof DefConst.MappingListNotFoundException) {
				UsDlgSimple.build(mContext)
						.setMsg(R.string.msg_base_init_is_fail)
						.show();
			} else if(e instanceof NoSuchTableException) {
				UsDlgSimple.build(mContext)
						.setMsg(R.string.msg_plz_download_becuase_work_data_is_empty)
						.show();
				UsRetrofit.handleException(e);
			} else if(e instanceof JsonSyntaxException) {
				UsDlgSimple.build(mContext)
						.setMsg(R.string.msg_server_response_is_wrong)
						.show();
				UsRetrofit.handleException(e);
			} else if(e instanceof SQLiteDatabaseCorruptException) {
				// The dialog appears only when the message mentions "disk", but the silent report
				// below is sent in every case.
				if(e.getMessage() != null && e.getMessage().contains("disk")) {
					UsDlgSimple.build(mContext)
							.setMsg("PDA 데이터 암호화가 실패했습니다.\n다시 다운로드 받아주세요.")
							.removeNegativeButton()
							.show();
				}
				if(ACRA.isInitialised())
					ACRA.getErrorReporter().handleSilentException(e);
			} else if(e instanceof IllegalStateException) {
				if(e.getMessage() != null && e.getMessage().contains("database")) {
					UsDlgSimple.build(mContext)
							.setMsg("PDA 데이터베이스가 활성상태가 아닙니다.\n다시 다운로드 받아주세요.")
							.removeNegativeButton()
							.show();
				} else {
					String message = e.getMessage();
					UsDlgSimple.build(mContext)
							.setTitle("알 수 없는 오류")
							.setMsg(message != null && message.length() > 30 ? message.substring(0, 30) + "..." : message)
							.show();
				}
				if(ACRA.isInitialised())
					ACRA.getErrorReporter().handleSilentException(e);
			} else if (e instanceof UsRetrofit.CustomResponseException) {
				UsDlgSimple.build(mContext)
						.setMsg(mContext.getString(R.string.msg_server_isnt_response) + "\n" + ((UsRetrofit.CustomResponseException) e).getCustomErrMsg())
						.show();
				UsRetrofit.handleException(e);
			} else if (e instanceof IOException || e instanceof UsRetrofit.ResponseException) {
				// Decides between "no network" and "server not responding". Only the server case
				// is passed to UsRetrofit.handleException.
				if(DefCommon.isNetworkConnected(mContext)) {
					UsDlgSimple.build(mContext)
							.setMsg(R.string.msg_server_isnt_response)
							.show();
					UsRetrofit.handleException(e);
				} else {
					UsDlgSimple.build(mContext)
							.setMsg(R.string.msg_network_isnt_connected)
							.show();
				}
			} else if (e instanceof SQLiteException) {
				// For SQLiteException the report is sent only if the user presses the report
				// button, not automatically.
				UsDlgSimple.build(mContext, (AbstListenDialog.OnListenDialogListener) () -> {
					if(ACRA.isInitialised())
						ACRA.getErrorReporter().handleSilentException(e); })
						.setMsg(R.string.msg_plz_download_becuase_work_data_is_empty)
						.setPositiveButtonListener(R.string.btn_report)
						.setNegativeButton(R.string.common_ok)
						.show();
			} else {
				UsDlgSimple.build(mContext)
						.setException(e)
						.show();
				if(ACRA.isInitialised())
					ACRA.getErrorReporter().handleSilentException(e);
			}

		}
		// Reached both when there is no callback and after any exception, so onPostExecute then
		// receives null.
		return null;
	}

	@Override
	protected void onCancelled() {
		// Runs in place of onPostExecute after cancel(true). The spinner was already dismissed by
		// the confirm listener.
		mCallback.onCancelled();
	}

	boolean isCallbackHandleException(Exception e) {
		return mCallback != null && mCallback.onException(mContext, e);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The confirm dialog may still be open if the task finishes while the user is deciding, so
		// it is closed first. The spinner is dismissed after the callback.
		if (mCancelDialog != null) mCancelDialog.dismiss();
		if (mCallback != null) mCallback.onPostExecute(result);
		if(dialog != null && dialog.isShowing()) dialog.dismiss();
	}



	/**
	 * Lets callers supply any synchronous producer of a Retrofit Response, such as call::execute,
	 * to be run on the background thread.
	 */
	public interface OnCall<Result> {
		Response<Result> onCall() throws IOException;
	}

}
