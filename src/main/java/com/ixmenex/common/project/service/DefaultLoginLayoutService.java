/*
 * Runs the login screen of a LoginActivity: it binds the form views, restores saved credentials
 * and may log in on its own, then carries a login through permission, network and input checks,
 * device certification and server authentication. A successful response is copied into the static
 * DefSetting fields and the DefPref preferences, which later steps and other screens read. Once
 * the login stream completes, app configuration and a version call are fetched. The master
 * database is then prepared, either reused or downloaded, before the code moves on to the admin
 * menu or the main menu. Subclasses supply database setup and menu building through the abstract
 * hooks.
 */
package com.ixmenex.common.project.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.ixmenex.R;
import com.ixmenex.common.app.AdminMenuActivity;
import com.ixmenex.common.app.DeviceAuthActivity;
import com.ixmenex.common.app.LoginActivity;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.DefMain;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Common.LanguageOptions;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.model.Info;
import com.ixmenex.common.model.Info_Null;
import com.ixmenex.common.model.auth.DeviceAuthResponse;
import com.ixmenex.common.model.auth.LoginRequest;
import com.ixmenex.common.model.auth.LoginResponse;
import com.ixmenex.common.model.auth.MenuList;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.db.UsSQLiteHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsACRAReportPrimer;
import com.ixmenex.common.utils.code.RfidCodeUtils;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxBus;
import com.ixmenex.common.utils.rx.RxCustomerDepartChangedEvent;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

//region [field]
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public abstract class DefaultLoginLayoutService<T extends Info> extends LoginLayoutService {

	// Set in onCreated and used by login, so login must not run before onCreated.
	private LoginActivity mActivity;
	private ImageView mBrandingImageView;
	private TextView mTvInformation;
	private UsTextField mEtCompany;
	private UsTextField mEtId;
	private UsTextField mEtPassword;
	private UsThemedButton mBtnLogin;
	// cbAutoLogin can be enabled only while cbSaveId is checked. The listener on cbSaveId keeps
	// that rule for every later change.
	private CheckBox cbSaveId, cbAutoLogin;

	//endregion

	//region [Lifecycle event]

	@Override
	public final void onCreated(LoginActivity activity) {
		mActivity = activity;
		mActivity.requestDefaultPermission();

		mBrandingImageView = activity.findViewById(R.id.mainImage);
		if (StringUtils.equals("", "5000")) {
			mBrandingImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.nepa_img_text));
		}
		mTvInformation = activity.findViewById(R.id.tvInformation);

		mEtCompany = activity.findViewById(R.id.login_et_company);
		// mEtId is assigned a few lines below, but this lambda reads it only when the editor
		// action fires, so the field is set by then.
		mEtCompany.setOnEditorNextDoneActionListener(() -> mEtId.requestFocusText());
		if (! StringUtils.isBlank("")) {
			mEtCompany.setVisibility(View.GONE);
			mEtCompany.setText("");
		}
		mEtId = mActivity.findViewById(R.id.login_et_id);
		mEtId.setAllCaps(! StringUtils.equalsAny("", "5000", "1000"));
		mEtId.setOnEditorNextDoneActionListener(() -> mEtPassword.requestFocusText());
		mEtPassword = mActivity.findViewById(R.id.login_et_password);
		mBtnLogin = mActivity.findViewById(R.id.login_btn_login);
		// Input is trimmed here, but the auto-login path below passes the stored preference values
		// unchanged.
		mBtnLogin.setOnClickListener(v -> {
			login(mEtCompany.getText().trim(), mEtId.getText().trim(), mEtPassword.getText().trim());
		});

		cbSaveId = activity.findViewById(R.id.login_cb_saveId);
		// The lambda reads cbAutoLogin, which is assigned on the next statement. It only runs on a
		// later check change, by which time the field is set.
		cbSaveId.setOnCheckedChangeListener((buttonView, isChecked) -> cbAutoLogin.setEnabled(isChecked));

		cbAutoLogin = activity.findViewById(R.id.login_cb_autoLogin);

		// With save-id on, the saved company and ID are filled in only after the device check
		// succeeds. If auto-login is also on, the stored password is filled in and login starts
		// with no user action.
		if (DefPref.CHECK_SAVE_ID.get()) {
			checkDeviceCertified(activity, () -> {
				cbSaveId.setChecked(true);
				String CD_COMPANY = DefPref.LAST_LOGIN_COMPANY.get();
				mEtCompany.setText(CD_COMPANY);
				String CD_USER = DefPref.LAST_LOGIN_ID.get();
				mEtId.setText(CD_USER);
				if (DefPref.CHECK_AUTO_LOGIN.get()) {
					cbAutoLogin.setChecked(true);
					String PASSWORD = DefPref.LAST_LOGIN_PS.get();
					mEtPassword.setText(PASSWORD);

					login(CD_COMPANY, CD_USER, PASSWORD);
				}
			});
		}
		else {
			// Save-id is off, so auto-login is disabled to match the checkbox rule. The device
			// check still runs, only to show its message.
			cbAutoLogin.setEnabled(false);
			checkDeviceCertified(activity, null);
		}

		// 회사, 부서 설정

		activity.findViewById(R.id.login_sub_logo).setOnTouchListener(new View.OnTouchListener() {
			// The handler and runnable belong to this listener, so a press on the logo schedules
			// the hidden dialog and a release cancels it.
			Handler handler = new Handler();
			// Opens a dialog for CD_DEPART and TP_CUSTOMER. On confirm it writes both values
			// straight into DefSetting and opens the TEST main menu, skipping the login request.
			Runnable run = () -> {
				LinearLayout layout = new LinearLayout(mActivity);
				layout.setOrientation(LinearLayout.VERTICAL);
				UsEditText editText = new UsEditText(mActivity);
				editText.setTitleWeight(0.3f);
				editText.setTitle("CD_DEPART");
				editText.setAllCaps(true);

				UsEditText editText2 = new UsEditText(mActivity);
				editText2.setTitleWeight(0.3f);
				editText2.setTitle("TP_CUSTOMER");
				editText2.setInputType(InputType.TYPE_CLASS_NUMBER);

				layout.addView(editText);
				layout.addView(editText2);

				UsMaterialDlgSimple.build(mActivity, new AbstListenMaterialDialog.OnListenDialogListener() {
					@Override
					public void onPositiveButtonClicked() {
						DefSetting.CD_DEPART = editText.getText();
						DefSetting.TP_CUSTOMER = editText2.getText();
						DefCommon.finishAndNextMainMenuActivity(mActivity, DefMain.TEST);
					}
				}).setView(layout).setNegativeButton().show();
			};

			// Holding the logo for 5000 ms opens the dialog. Lifting the finger or cancelling
			// before then removes the pending runnable. The method returns true so the view
			// consumes ACTION_DOWN and keeps receiving the matching UP or CANCEL.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						handler.postDelayed(run, 5000);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						handler.removeCallbacks(run);
						break;
				}
				return true;
			}
		});
	}

	// When the server reply is a non-blank text other than "OK", it is shown in the information
	// view. The optional follow-up action then runs either way, once the success handler is
	// reached.
	private void checkDeviceCertified(LoginActivity activity, Action.P0 onNextAction) {
		DefSetting.CD_COMPANY = "";
		RxDataManager.getInstance().cloud_auth_checkDeviceCertified().subscribe(new NetworkObserver<String>(activity) {
			@Override
			protected void onHandleSuccess(String returnMsg) {
				if (! StringUtils.isBlank(returnMsg) && ! StringUtils.equals(returnMsg, "OK")) {
					mTvInformation.setText(returnMsg);
				}
				// 그에 따라 액션 두기
				if (onNextAction != null)
					onNextAction.apply();
			}
		});
	}

	//endregion

	//region [Login Event]

	protected void onBeforLogin() { /*Default empty code*/}

	// Each failed precondition shows a dialog and returns, in this order: permissions, network,
	// empty fields, subclass validation. Only after all of these pass does device authorization
	// run, followed by the actual login.
	public final void login(String cdCompany, String cdUser, String password) {
		if (! mActivity.checkSelfDefaultPermissions()) {
			UsMaterialDlgSimple.build(mActivity, () -> mActivity.requestDefaultPermission())
				.setMsg(R.string.msg_need_permission).show();
			return;
		}
		if (! DefCommon.isNetworkConnected(mActivity)) {
			UsMaterialDlgSimple.build(mActivity).setMsg(R.string.msg_network_isnt_connected).show();
			return;
		}

		// Global settings are cleared before the subclass hook runs, so onBeforLogin sees an empty
		// DefSetting state.
		DefSetting.clear();

		onBeforLogin();

		// The first empty field decides the message. For example, company "A", ID "" and password
		// "" give msg_req_id. The subclass check is consulted only when all three are filled.
		Integer msgRes = null;
		if (cdCompany.length() < 1)
			msgRes = R.string.msg_req_company;
		else if (cdUser.length() < 1)
			msgRes = R.string.msg_req_id;
		else if (password.length() < 1)
			msgRes = R.string.msg_req_password;

		if (msgRes == null)
			msgRes = checkAndGetLoginRequestValidateStrRes();

		if (msgRes != null) {
			UsMaterialDlgSimple.build(mActivity).setMsg(msgRes).show();
			return;
		}

		LoginRequest loginRequest = new LoginRequest();
		loginRequest.CD_COMPANY = cdCompany;
		loginRequest.CD_USER = cdUser;
		loginRequest.DS_PASSWORD = password;

		// The server login runs only from the device-auth success callback, so an uncertified
		// device never reaches authLogin.
		deviceAuthRequest(mActivity, loginRequest, () -> executeRxLoginResponse(mActivity, loginRequest, cbSaveId, cbAutoLogin));
	}

	// 디바이스 인증요청 때리기
	private void deviceAuthRequest(Context context, LoginRequest loginRequest, Action.P0 onNextAction) {
		DefSetting.CD_COMPANY = "";
		// The soft keyboard is hidden from whichever of the ID or password field holds focus
		// before the request is sent.
		if (mEtId.isFocused()) mEtId.hideSoftInputAndClearFocus();
		else if (mEtPassword.isFocused()) mEtPassword.hideSoftInputAndClearFocus();

		RxDataManager.getInstance().cloud_auth_deviceAuthRequest(loginRequest, "").subscribe(new NetworkObserver<DeviceAuthResponse>(context) {
			@Override
			protected void onHandleSuccess(DeviceAuthResponse response) {
				// For an uncertified device, DeviceAuthActivity is opened with the pending request
				// and the login chain stops here. FLAG_ACTIVITY_NEW_TASK lets the start work from
				// a plain Context.
				if (! response.isCertified) {
					Intent nextIntent = new Intent(context, DeviceAuthActivity.class);
					nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					nextIntent.putExtra("IS_NEW_REQUEST", response.isNewRequest);
					nextIntent.putExtra("REQUEST_NAME", StringUtils.isBlank(response.requestName) ? "" : response.requestName);
					nextIntent.putExtra("LOGIN_REQUEST", loginRequest);
					context.startActivity(nextIntent);
					return;
				}

				// 디바이스 인증이 되었으면 이전에 저장했던 설정을 초기화 처리
				DefSetting.clear();
				// Settings are cleared a second time after certification, right before the
				// follow-up action runs the login.
				onNextAction.apply();
			}
		});
	}

	/**
	 * 기본적인 Company, User, Password외에 검증 조건이 더 필요한 경우 이 오버라이드해서 값을 체크하고
	 * 에러 메시지를 {@link Integer}로 리턴하며, 리턴 값이 {@code null}이 아닌 경우 로그인단에서 메시지를 {@link UsMaterialDlgSimple}로 보여주고 다음 단계를 진행하지 않음.<br/>
	 * 기본 구현은 {@code null}을 return한다.
	 *
	 * @return 오류 메시지 문자열 리소스값 또는 {@code null} 검증을 통과한 경우.
	 */
	protected Integer checkAndGetLoginRequestValidateStrRes() {
		return null;
	}

	// Called during a successful login, after TP_ACCESS and TP_KILL are stored and before the
	// remaining response fields are copied.
	protected abstract void onInitializeDatabase(RxAppCompatActivity rxAppCompatActivity);

	// Builds the main menu from the server menu list. If it throws, the error is passed to the
	// observer and menus stays null, which stops navigation later.
	protected abstract AbstMain onMenuInitialize(MenuList menuList) throws Exception;

	protected abstract AbstMain getAbstMain();

	protected void executeRxLoginResponse(RxAppCompatActivity activity, LoginRequest req, CheckBox cb_saveId, CheckBox cb_autoLogin) {
		// The request is bound to the activity lifecycle. IS_NEXT_ADMIN_MENU and menus carry the
		// success result into onComplete, which decides whether and where to navigate.
		RxDataManager.getInstance().authLogin(req).compose(activity.bindToLifecycle()).subscribe(new NetworkObserver<LoginResponse<Info_Null>>(activity) {
			/* designed variable */
			boolean IS_NEXT_ADMIN_MENU = false;
			AbstMain menus = null;

			@Override
			protected void onHandleSuccess(LoginResponse<Info_Null> response) {
				//region [Login Result from server]

				if (response == null) return;

				// A login proceeds only for a master user or for a user with at least one assigned
				// customer/depart pair. Otherwise a toast is shown, and onComplete's guard stops,
				// because menus stays null and the admin flag stays false.
				if (response.YN_MASTER || response.ASSIGNED_CUSTOMER_DEPARTS.size() != 0) {

					DefSetting.TP_ACCESS = response.TP_ACCESS;
					DefSetting.TP_KILL = response.TP_KILL;
					onInitializeDatabase(activity);

					DefSetting.IS_ADMIN = response.YN_MASTER;
					DefSetting.EQUIP_NUM = response.DS_MACHINE;
					DefSetting.TP_CUSTOMER = response.TP_CUSTOMER;
					DefSetting.CD_COMPANY = response.CD_COMPANY;
					DefSetting.CD_DEPART = response.CD_DEPART;
					DefSetting.CD_USER = req.CD_USER;
					DefSetting.DS_USER = response.DS_USER;
					DefSetting.ASSIGNED_CUSTOMER_DEPARTS = response.ASSIGNED_CUSTOMER_DEPARTS;
					DefSetting.YN_OTHER_STOCK_VIEW = response.YN_OTHER_STOCK_VIEW;
					DefSetting.DM_SERVERTIME = response.DM_SERVERTIME;

					// 회사정보가 변경되면 기록된 마지막 부서와 창고정보를 초기화 한다.
					if (DefPref.LAST_LOGIN_COMPANY.exist() && ! DefPref.LAST_LOGIN_COMPANY.get().equals(DefSetting.CD_COMPANY)) {
						DefPref.LAST_LOGIN_CUSTOMER_DEPART.set(null);
						DefPref.LAST_SELECTED_DEPART.set(null);
						DefPref.LAST_SELECTED_CUSTOMER.set(null);
					}

					// The credentials, including the password, and both checkbox states are stored
					// on every successful login. onCreated reads them back for save-id and
					// auto-login.
					DefPref.LAST_LOGIN_COMPANY.set(req.CD_COMPANY);
					DefPref.LAST_LOGIN_ID.set(req.CD_USER);
					DefPref.LAST_LOGIN_PS.set(req.DS_PASSWORD);
					DefPref.CHECK_SAVE_ID.set(cb_saveId.isChecked());
					DefPref.CHECK_AUTO_LOGIN.set(cb_autoLogin.isChecked());

					DefSetting.LOGO_URL = response.LOGO_URL;

					// The admin menu is chosen for a master user, or for TP_CUSTOMER "1" unless
					// the company is "STARLUXE" or "PXG". For example, TP_CUSTOMER "1" with
					// company "PXG" takes the customer/depart branch instead.
					if (response.YN_MASTER || (StringUtils.equals(response.TP_CUSTOMER, "1") && ! StringUtils.equalsAny(DefSetting.CD_COMPANY, "STARLUXE", "PXG"))) {
						// Next AdminMenu
						IS_NEXT_ADMIN_MENU = true;
					}
					else {
						IS_NEXT_ADMIN_MENU = false;

						CustomerDepart lastCustomerDepart = null;
						if (DefPref.LAST_LOGIN_CUSTOMER_DEPART.exist()) {
							CustomerDepart lastSelectedCustomerDepart = DefPref.LAST_LOGIN_CUSTOMER_DEPART.get();
							if (lastSelectedCustomerDepart != null) {
								// Finds the assigned entry whose customer and depart codes both
								// match the saved selection. It stays null when the saved pair is
								// no longer assigned.
								lastCustomerDepart = DefSetting.ASSIGNED_CUSTOMER_DEPARTS.get(customerDepart -> StringUtils.equals(customerDepart.CD_CUSTOMER, lastSelectedCustomerDepart.CD_CUSTOMER)
									&& StringUtils.equals(customerDepart.CD_DEPART, lastSelectedCustomerDepart.CD_DEPART));
							}
						}

						if (lastCustomerDepart == null) {
							// In this branch YN_MASTER is false, so the check at the top
							// guarantees at least one assigned entry. The first entry becomes the
							// fallback and is saved as the new selection.
							lastCustomerDepart = DefSetting.ASSIGNED_CUSTOMER_DEPARTS.get(0);
							DefPref.LAST_LOGIN_CUSTOMER_DEPART.set(lastCustomerDepart);
						}

						DefSetting.CD_DEPART = lastCustomerDepart.CD_DEPART;
						DefSetting.DS_DEPART = lastCustomerDepart.DS_DEPART;
						DefSetting.CD_CUSTOMER = lastCustomerDepart.CD_CUSTOMER;
						DefSetting.DS_CUSTOMER = lastCustomerDepart.DS_CUSTOMER;

						// Reader connection time and counters in preferences are reset at each
						// non-admin login.
						DefPref.START_READER_CONNECTION_TIME.set("");
						DefPref.END_READER_CONNECTION_TIME.set("");
						DefPref.TRY_CONNECTION_TIMES.set(0);
						DefPref.FAIL_CONNECTION_TIMES.set(0);
						DefPref.DISCONNECT_TIMES.set(0);
					}

					try {
						if (! IS_NEXT_ADMIN_MENU) {
							menus = onMenuInitialize(response.MENU_LIST);
						}
					}
					catch (Exception e) {
						onHandleError(e.getMessage());
					}
				}
				else {
					UsToast.show(activity, R.string.msg_no_brand_at_login);
					return;
				}

				//endregion
			}

			@SuppressLint("CheckResult")
			@Override
			public void onComplete() {
				super.onComplete();

				// The configuration observables from getAppConfigurations are subscribed one after
				// another through concat, only after the login stream has completed.
				Observable.concat(
					getAppConfigurations(activity)
				).subscribe(new NetworkObserver<Boolean>((Context) activity) {
					@Override
					protected void onHandleFinal() {
						// Stops when login did not produce a destination, either because it was
						// rejected or because onMenuInitialize failed, so no further requests or
						// navigation happen.
						if (! IS_NEXT_ADMIN_MENU && menus == null)
							return;

						if (! StringUtils.equalsAny("BLSKOREA")) {
							// 거래처와 창고 변경 Magic
							DefSetting.CHANGE_CUSTOMER_INFLATE_CALLBACK = (customerType, dialog, listView) -> {
								// The column keyed CD_CUSTOMER holds depart names and is hidden
								// for the CUSTOMER type. The DS_CUSTOMER column is titled
								// warehouse when TP_CUSTOMER is "2", otherwise customer, and is
								// shown only for the CUSTOMER type.
								listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_CUSTOMER, Properties.build().setTitleRes(R.string.header_ds_depart).setVisible(customerType != CustomerDepart.Type.CUSTOMER))
									.addHeader(DefHeader.DS_CUSTOMER, Properties.build().setTitleRes(StringUtils.equals(DefSetting.TP_CUSTOMER, "2") ? R.string.common_warehouse : R.string.common_customer).setVisible(customerType == CustomerDepart.Type.CUSTOMER)).isSelectRow(true));

								UsList<CustomerDepart> customerDeparts = new UsList<>(DefSetting.ASSIGNED_CUSTOMER_DEPARTS);
								if (customerType != null) {
									switch (customerType) {
										case DEPART:
											customerDeparts = new UsList<>(arr -> {
												for (CustomerDepart assignedCustomerDepart : DefSetting.ASSIGNED_CUSTOMER_DEPARTS) {
													CustomerDepart customerDepart = assignedCustomerDepart;
													if (arr.find(e -> StringUtils.equals(e.CD_DEPART, customerDepart.CD_DEPART)) == null) {
														arr.add(customerDepart);
													}
												}
											});
											break;
										case CUSTOMER:
											customerDeparts = new UsList<>(arr -> {
												for (CustomerDepart assignedCustomerDepart : DefSetting.ASSIGNED_CUSTOMER_DEPARTS) {
													if (StringUtils.equals(DefSetting.CD_DEPART, assignedCustomerDepart.CD_DEPART))
														arr.add(assignedCustomerDepart);
												}
											});
											break;
									}
								}

								for (CustomerDepart customerDepart : customerDeparts) {
									Row row = listView.newRow();
									row.cell(DefHeader.CD_CUSTOMER).setText(customerDepart.DS_DEPART);
									row.cell(DefHeader.DS_CUSTOMER).setText(customerDepart.DS_CUSTOMER);
									// The row's tag carries the CustomerDepart, so the selected
									// row can hand its entry to the positive callback.
									row.setTag(customerDepart);
								}
							};

							// Picking the pair already in use only shows a toast. Any other pair
							// asks for confirmation, then stores it, updates the four global
							// fields, re-initializes the RFID codes, and notifies both the project
							// listener and the RxBus subscribers.
							DefSetting.CHANGE_CUSTOMER_POSITIVE_CALLBACK = (context, selectedCustomerDepart) -> {
								if (selectedCustomerDepart.CD_DEPART.equals(DefSetting.CD_DEPART) && selectedCustomerDepart.CD_CUSTOMER.equals(DefSetting.CD_CUSTOMER)) {
									UsToast.show(context, R.string.msg_is_equals_current_using_depart_and_customer);
									return;
								}

								UsMaterialDlgSimple.build(context, () -> {
									DefPref.LAST_LOGIN_CUSTOMER_DEPART.set(selectedCustomerDepart);
									DefSetting.CD_DEPART = selectedCustomerDepart.CD_DEPART;
									DefSetting.DS_DEPART = selectedCustomerDepart.DS_DEPART;
									DefSetting.CD_CUSTOMER = selectedCustomerDepart.CD_CUSTOMER;
									DefSetting.DS_CUSTOMER = selectedCustomerDepart.DS_CUSTOMER;

									RfidCodeUtils.initialize(context);

									ProjectManager.onProjectListener().onCustomerDepartsChanged(selectedCustomerDepart);
									RxBus.getInstance().post(RxCustomerDepartChangedEvent.getInstance());
								}).setMsg(R.string.msg_would_you_change_select_it, selectedCustomerDepart.DS_DEPART + " - " + selectedCustomerDepart.DS_CUSTOMER).setNegativeButton().show();
							};
						}

						// The version response body is not read. A successful call is only the
						// trigger for the master database step.
						RxDataManager.getInstance().commonVersion().subscribe(new NetworkObserver<ResponseBody>((Context) activity) {
							@Override
							protected void onHandleSuccess(ResponseBody responseBody) {
								onDefaultCodeOptionsDownload(activity, IS_NEXT_ADMIN_MENU, menus);
							}
						});
					}

					@Override
					protected void onHandleSuccess(Boolean aBoolean) {
						/* Default Void Code */
					}
				});
			}
		});
	}

	protected void onDefaultCodeOptionsDownload(RxAppCompatActivity activity, boolean IS_NEXT_ADMIN_MENU, AbstMain menus) {
		// When no helper named "master.db" is registered, nothing below runs, so the screen does
		// not navigate.
		UsSQLiteHelper dbHelper = ProjectManager.dbHelper().findDbByDbName("master.db");
		if (dbHelper != null) {
			boolean IS_INITIALIZE = false;
			// An existing database file, or RFID codes that are already initialized, means the
			// current file is reused and navigation happens synchronously in the block below.
			if (dbHelper.exist() || RfidCodeUtils.isInitialize()) {
				// 이미 경로 파일이 존재하면 그대로 인식
				dbHelper.initialize();
			}
			else {
				// 새로 다운로드
				IS_INITIALIZE = true;
				// Download failures are reported to ACRA when it is initialized, then re-emitted
				// so the observer still receives the error.
				RxDataManager.getInstance().masterDb().compose(activity.bindToLifecycle()).onErrorResumeNext(throwable -> {
					if (ACRA.isInitialised()) {
						UsACRAReportPrimer.setErrorReportCustomFieldDatas(activity, ACRA.getErrorReporter());
						ACRA.getErrorReporter().handleException(throwable);
					}

					return Observable.error(throwable);
				}).subscribe(new NetworkObserver<Response<ResponseBody>>(activity) {
					boolean IS_DOWNLOADED = false;

					@Override
					protected void onHandleSuccess(Response<ResponseBody> response) {
						try {
							if (response != null) {
								// If writing the stream throws, IS_DOWNLOADED stays false and the
								// exception goes to onError, so the final handler does not
								// navigate.
								dbHelper.rxDownloadStreamResult(response);
								IS_DOWNLOADED = true;
							}
						}
						catch (IOException e) {
							onError(e);
						}
					}

					@Override
					protected void onHandleFinal() {
						// Navigation after a download happens only here. The synchronous block
						// below is skipped because IS_INITIALIZE is true.
						if (! IS_DOWNLOADED)
							return;
						dbHelper.initialize();
						RfidCodeUtils.initialize(activity);

						if (IS_NEXT_ADMIN_MENU) {
							DefCommon.finishAndNextActivity(activity, AdminMenuActivity.class);
						}
						else {
							DefCommon.finishAndNextMainMenuActivity(activity, menus);
						}
					}
				});
			}
			// Runs only on the reuse path. Without this check, a download would lead to a second
			// navigation.
			if (! IS_INITIALIZE) {
				RfidCodeUtils.initialize(activity);
				if (IS_NEXT_ADMIN_MENU) {
					DefCommon.finishAndNextActivity(activity, AdminMenuActivity.class);
				}
				else {
					DefCommon.finishAndNextMainMenuActivity(activity, menus);
				}
			}
		}
	}

	/**
	 * 로그인 최초 설정 가능한 Observable들 리턴해주면 됨.
	 */
	protected final UsList<Observable<Boolean>> getAppConfigurations(RxAppCompatActivity activity) {
		RxDataManager rx = RxDataManager.getInstance();

		// Each observable stores what the server returns and maps it to true. The side effects
		// happen only when a caller subscribes and the source emits.
		Observable<Boolean> appMenuOptions = rx.getAppMenuOptions().flatMap(menuOptions -> {
			DefPref.APP_MENU_OPTIONS.set(menuOptions);
			return Observable.just(true);
		});
		// The palette is written both to preferences and to the in-memory DefSetting field.
		Observable<Boolean> appTheme = rx.getAppTheme().flatMap(themedColorPalette -> {
			DefPref.APP_THEMED_PALETTE.set(themedColorPalette);
			DefSetting.APP_THEMED_PALETTE = themedColorPalette;

			return Observable.just(true);
		});
		Observable<Boolean> appLanguages = rx.getLanguages().flatMap(strings -> {
			LanguageOptions.initializeTerms(strings);
			return Observable.just(true);
		});


		// The list order is menu options, theme, languages, which is also the order concat
		// subscribes them in.
		return new UsList<>(arr -> {
			arr.add(appMenuOptions);
			arr.add(appTheme);
			arr.add(appLanguages);
		});
	}

	//endregion
}
