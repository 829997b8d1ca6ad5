/*
 * Lets a user request an emailed verification code for a user name and email, then checks the
 * entered code before opening ResetPasswdActivity. ResetPasswordProvider reports each outcome to
 * mHandler through the what codes below, and the handler updates the dialog, buttons and toasts on
 * the UI thread. After a successful send, a Timer ticks once a second, lowering recLen and posting
 * TIME, until the resend button is enabled again. Cancel, back, or a reset screen that returns 100
 * each finish this screen with result 100.
 */
package wa.android.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import wa.android.common.R;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.provider.ResetPasswordProvider;

public class CheckAccountActivity extends BaseActivity {
    /**
     * Shown only before a verify request; every handler branch except TIME hides it.
     */
    private LoadingDialog loadingDialog;
    private EditText usernameEditText, emailEditText, verificationCodeEditText;
    private TextView getVerificationBtn, cancelBtn;
    private Button nextStep;
    /**
     * Message codes posted to mHandler; TIME shares this what space and is also the request code
     * for ResetPasswdActivity.
     */
    public static final int GET_VERIFICATION_CODE_SUCCESS = 1;
    public static final int GET_VERIFICATION_CODE_FAIL = 2;
    public static final int VERIFY_VERIFICATION_SUCCESS = 3;
    public static final int VERIFY_VERIFICATION_FAIL = 4;
    public static final int FAIL = 5;
    /**
     * Copied from the user name field when verifying, so the name sent on is the one that was
     * verified even if the field changes later.
     */
    private String usercode = "";
    // 重新获取验证码的倒计时秒数
    private int recLen = 60;
    private static final int TIME = 100;
    /**
     * Both are created lazily in startTimer and cleared together in stopTimer; the task runs on
     * the Timer's own thread.
     */
    Timer timer;
    TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_account);
        loadingDialog = new LoadingDialog(this);
        initView();
        // A missing extra gives null, which the field shows as empty text.
        String usernameStr = getIntent().getStringExtra("username");
        usernameEditText.setText(usernameStr);
    }

    private void initView() {
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        verificationCodeEditText = (EditText) findViewById(R.id.verification_code);
        getVerificationBtn = (TextView) findViewById(R.id.get_verification_btn);
        nextStep = (Button) findViewById(R.id.next_step);
        getVerificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameEditText.getText().toString();
                String email = emailEditText.getText().toString();
                // Checks run in order and only the first problem is reported, e.g. an empty name
                // with a valid email shows only the user-name prompt.
                if (TextUtils.isEmpty(username) && TextUtils.isEmpty(email)) {
                    toastMsg("请填写用户名和邮箱");
                } else if (TextUtils.isEmpty(username)) {
                    toastMsg("请填写用户名");
                } else if (TextUtils.isEmpty(email)) {
                    toastMsg("请填写邮箱");
                } else if (!checkEmail(email)) {
                    toastMsg("邮箱格式不合法");
                } else {
                    // Stays disabled until a failure message or the countdown reaching zero
                    // enables it again.
                    getVerificationBtn.setEnabled(false);
                    // A success reply without a counter then still gives a 60 second countdown.
                    recLen = 60;
                    ResetPasswordProvider resetPasswordProvider = new ResetPasswordProvider(CheckAccountActivity.this,
                            mHandler);
                    resetPasswordProvider.getVerificationCode(username, email);
                }
            }
        });

        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameEditText.getText().toString();
                String verificationCode = verificationCodeEditText.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    toastMsg("请填写用户名");
                } else if (TextUtils.isEmpty(verificationCode)) {
                    toastMsg("请填写验证码");
                } else {
                    usercode = username;
                    loadingDialog.show();
                    ResetPasswordProvider resetPasswordProvider = new ResetPasswordProvider(CheckAccountActivity.this,
                            mHandler);
                    resetPasswordProvider.verifyVerificationCode(username, verificationCode);

                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 100 tells the caller this flow ended; back and a finished reset screen
                // use the same code.
                setResult(100);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResult(100);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from ResetPasswdActivity, whose request code TIME is 100, with result 100
        // closes this screen too and passes 100 further up; any other result leaves the user here.
        if (100 == requestCode && 100 == resultCode) {
            setResult(100);
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            String pdrule;
            Map<String, String> map;
            switch (msg.what) {
                case GET_VERIFICATION_CODE_SUCCESS:
                    Map<String, String> getVerificationMap = (Map<String, String>) msg.obj;
                    if (getVerificationMap != null) {
                        String counter = getVerificationMap.get("counter");
                        if (null != counter && !"".equals(counter)) {
                            // A counter of "30" replaces the default, so the first tick a second
                            // later shows 29s and the button is freed after 30 ticks.
                            recLen = Integer.parseInt(counter);
                        }
                    }
                    loadingDialog.hide();
                    startTimer();
                    toastMsg("验证码已发送至注册邮箱");
                    break;

                // 获取验证码失败
                case GET_VERIFICATION_CODE_FAIL:
                    loadingDialog.hide();
                    getVerificationBtn.setEnabled(true);
                    toastMsg((String) msg.obj);
                    break;

                // 验证验证码成功
                case VERIFY_VERIFICATION_SUCCESS:
                    pdrule = "";
                    map = (Map<String, String>) msg.obj;
                    if (map != null) {
                        // A missing map or pdrule entry gives an empty string, so the extra is
                        // never null.
                        pdrule = map.get("pdrule") == null ? "" : map.get("pdrule");
                    }
                    loadingDialog.hide();
                    Intent intent = new Intent();
                    intent.putExtra("usercode", usercode);
                    intent.putExtra("pdrule", pdrule);
                    intent.setClass(CheckAccountActivity.this, ResetPasswdActivity.class);
                    startActivityForResult(intent, TIME);
                    break;

                // 验证验证码失败
                case VERIFY_VERIFICATION_FAIL:
                    verificationCodeEditText.setEnabled(true);
                    loadingDialog.hide();
                    toastMsg((String) msg.obj);
                    break;

                case FAIL:
                    // A general failure enables both actions again so either request can be
                    // retried.
                    nextStep.setEnabled(true);
                    getVerificationBtn.setEnabled(true);
                    loadingDialog.hide();
                    toastMsg((String) msg.obj);
                    break;
                case TIME:
                    // recLen is reset to the default before each send, so a later send with no
                    // counter value starts a full countdown.
                    if (recLen > 0) {
                        // For recLen 45 the label reads "45s" followed by the post_resend text, in
                        // grey.
                        getVerificationBtn.setText(recLen + "s"
                                + CheckAccountActivity.this.getResources().getString(R.string.post_resend));
                        getVerificationBtn.setTextColor(Color.parseColor("#cccccc"));
                    } else {
                        getVerificationBtn.setText(CheckAccountActivity.this.getResources().getString(
                                R.string.get_identifying_code));
                        getVerificationBtn.setTextColor(Color.parseColor("#33aaff"));
                        // At zero the label and colour revert, the button works again and the
                        // timer is torn down so no more TIME messages arrive.
                        getVerificationBtn.setEnabled(true);
                        stopTimer();
                    }
                    break;
            }
        }
    };

    /**
     * Reuses any existing timer and task, then runs the task after one second and every second
     * after; each run lowers recLen before posting TIME, so the handler sees the new value.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    recLen--;
                    Message message = new Message();
                    message.what = TIME;
                    mHandler.sendMessage(message);
                }
            };
        }

        timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
    }

    /**
     * Both are cancelled and set to null so the next startTimer builds new ones, since a cancelled
     * Timer cannot schedule again.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public boolean checkEmail(String email) {
        String format = "[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";
        return email.matches(format);
    }
}
