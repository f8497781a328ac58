/*
 * Shows a form for sending a device-authentication approval request under a user name, or a locked
 * "pending" view when an earlier request already exists. The intent extras IS_NEW_REQUEST,
 * REQUEST_NAME and LOGIN_REQUEST decide the starting state and supply the API payload. The request
 * button checks the name, fills DefSetting.MACHINE_SERIAL if it is unusable, and asks for
 * confirmation. It then sends the request through RxDataManager. On success, lock() switches the
 * screen to the pending state using the name the server returned. Any touch on the screen drops
 * keyboard focus from the name field.
 */
package com.ixmenex.common.app;

import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.newV2.UsSnackBar;
import com.ixmenex.common.model.auth.DeviceAuthResponse;
import com.ixmenex.common.model.auth.LoginRequest;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Description  :  장비 인증 승인요청을 위한 activity
 */
public class DeviceAuthActivity extends AbstActivity {

    /** 최초 요청구분(단말인증요청) 입력안내문 */
    final String mInitialText = "인증 요청을 위해 요청 사용자명을 입력해주세요.";
    /**
     * These are appended after mInitialText in onCreate. mGuideText1 ends with a newline, so the
     * three texts show as three lines.
     */
    final String mGuideText1 = "입력 후 아래 승인요청 버튼을 눌러주세요.\n";
    final String mGuideText2 = "어떤 사용자명으로 요청했는지 본사에 알려주세요.";

    /** 등록중/완료 상태 입력안내문 */
    final String mIngText = "현재 승인 요청 상태입니다.\n본사에서 장비 승인 확인할 예정입니다.\n잠시 후 다시 확인해주세요.";

    Button mBtnRequest;
    ImageView mIvAuthorization, mIvCheck;
    // * mTvRequestStatus : 등록상태에 따른 안내문변경용 / 최초 입력안내문 -> 요청중/완료(승인중) 안내문 (mIngText 변수)
    TextView mTvRequestStatus;
    ConstraintLayout mLayoutMaster, mNewRequestLayoutForm;
    //* tfRequestName : 요청사용자명 id값 접근용
    UsTextField mTfRequestName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_auth);

        mLayoutMaster        = findViewById(R.id.layoutMaster);
        mTfRequestName      = findViewById(R.id.tfRequestName);
        mNewRequestLayoutForm = findViewById(R.id.newRequestLayoutForm);
        mBtnRequest = findViewById(R.id.btnCertifyRequest);

        mIvAuthorization = findViewById(R.id.imageAuthorization);
        mIvCheck = findViewById(R.id.imageCheck);

        // * tvRequestStatus : 안내문변경처리-> 요청중/완료일시 안내문 변경
        mTvRequestStatus = findViewById(R.id.tvRequestStatus);
        // %n inserts the platform line separator between the initial text and the guide text,
        // giving the three-line guide.
        mTvRequestStatus.setText(String.format("%s%n%s%s", mInitialText, mGuideText1, mGuideText2));

        // getExtras() is used without a null check, so the activity must be started with extras. A
        // missing boolean reads as false, and a missing LOGIN_REQUEST becomes a null payload for
        // the API call.
        Bundle extras = getIntent().getExtras();
        //* 새 요청 여부
        boolean isNewRequest = extras.getBoolean("IS_NEW_REQUEST");
        //* 요청중(or완료)상태일시 나타날 요청자명
        String requestName = extras.getString("REQUEST_NAME");
        //* 승인 API 전달값
        LoginRequest loginRequest = (LoginRequest) extras.getSerializable("LOGIN_REQUEST");

        // * 기존 요청이 있으면 요청자명 표시 후 입력 잠금
        if(!isNewRequest && !StringUtils.isBlank(requestName)) {
            // This only locks when the request is not new and a name was passed. A non-new request
            // with a blank name leaves the form editable.
            lock(requestName);
        }

        // * 승인요청버튼 처리
        mBtnRequest.setOnClickListener( view -> {
            String loginMessages = "";
            // * 요청사용자명 String추출 -> 해당값 유/무체크 isBlank();
            if (StringUtils.isBlank(mTfRequestName.getText())) {
                // isBlank treats null, empty and whitespace-only input alike, so "   " is rejected
                // here.
                loginMessages = "요청 사용자명을 입력해주세요.";
                // * 값 50자 제한 / true일시 요청 사용자명의 길이가 50초과
            } else if (mTfRequestName.getText().length() > 50) {
                // The limit is checked on the raw text, so a 51-character name is refused while
                // exactly 50 passes.
                loginMessages = "50자를 초과할 수 없습니다.";
            }

            // A non-empty message means validation failed, so the user gets vibration, a fail
            // sound and a snackbar, and no request is sent.
            if(!StringUtils.isBlank(loginMessages)) {
                AbstApp.vibrate();
                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                UsSnackBar.createSnackBar(mLayoutMaster, loginMessages).show();
            } else {
                // The serial is replaced by ANDROID_ID when it is blank or equals this literal,
                // the same value LoginActivity treats as unusable.
                if(StringUtils.isBlank(DefSetting.MACHINE_SERIAL) || StringUtils.equals(DefSetting.MACHINE_SERIAL, "02:00:00:00:00:00")){
                    DefSetting.MACHINE_SERIAL = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }

                // The lambda is the confirm action of this dialog; setNegativeButton adds a cancel
                // choice, so nothing is sent unless the user confirms.
                UsMaterialDlgSimple.build(this, () -> {
                    RxDataManager.getInstance()
                        .cloud_auth_deviceAuthRequest(loginRequest, mTfRequestName.getText())
                        .subscribe(new NetworkObserver<DeviceAuthResponse>(this) {
                            @Override
                            protected void onHandleSuccess(final DeviceAuthResponse response) {
                                // * 승인 요청이 완료된 후에 나타나는 안내문
                                lock(response.requestName);
                                UsMaterialDlgSimple.build(DeviceAuthActivity.this)
                                        .setTitle(R.string.text_notice)
                                        .setMsg(String.format("%s%n%s", "승인 요청이 완료 됐습니다.", "어떤 사용자명으로 요청했는지 본사에 알려주세요."))
                                        .removeNegativeButton()
                                        .show();
                            }
                        });
                })
                .setNegativeButton()
                .setTitle(R.string.text_notice)
                .setMsg("장비 인증 승인요청 합니다.")
                .show();
            }
        });
    }

    /**
     * Moves the screen into the pending state. It is used both on start for an existing request
     * and after a successful request.
     */
    final void lock(String requestName) {
        mTfRequestName.setText(requestName);
        // * 요청중/완료 상태시 화면변경 기능처리
        mTfRequestName.setEditEnable(false);
        mTfRequestName.setEndIconVisible(false);
        mIvCheck.setVisibility(View.VISIBLE);
        // INVISIBLE hides the button but keeps its layout space, so the surrounding views do not
        // shift.
        mBtnRequest.setVisibility(View.INVISIBLE);
        mTvRequestStatus.setText(mIngText);
    }

    // * 화면 터치 시 입력 포커스 종료처리
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        if(mTfRequestName.isFocused()) {        //포커스 된 입력창이면 키보드 숨김 및 포커스 해제
            mTfRequestName.hideSoftInputAndClearFocus();
        }
        // The event is always passed on, so normal touch handling still happens after focus is
        // cleared.
        return super.dispatchTouchEvent(ev);
    }
}
