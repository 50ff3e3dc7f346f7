/*
 * Runs account flows end to end against the test server: login, two-step registration, password
 * reset from the login and settings screens, logout, and the agreement page. Each test chains
 * screens by taking the intent the previous screen started (open), building that activity from it,
 * then typing into fields and clicking buttons. click idles the main looper so posted work runs at
 * once, while waitToast and waitFor poll for results that depend on network replies. Stored
 * profile values are read back with SPUtils, and post and server.smsCode query the server directly
 * to confirm its side of each change.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranera.AppTestCase;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    @Test
    public void loginFromTheDialogStoresProfileAndOpensHome() throws Exception {
        // A guest tapping the mine tab gets the login dialog, and confirming it starts
        // LoginActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_mine).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_telPhone, "13800000001");
        click(login, R.id.btn_login);
        // An empty password is rejected locally, so the toast is already there without waiting.
        assertEquals("手机号或者密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        // The wrong-password message comes from the server reply, hence the wait.
        waitToast("手机号或密码错误");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        // open blocks until the successful login has started HomeActivity.
        open(HomeActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("张三", SPUtils.getParam("username", ""));
        assertEquals("13800000001", SPUtils.getParam("phone", ""));
        assertEquals("1", SPUtils.getParam(MyConstants.USER_ID, ""));
        assertTrue(((String) SPUtils.getParam("avator_url", "")).startsWith("http"));
        // Code 0 from the server shows that the stored token is valid.
        assertTrue(post("/User/get_user_info", (String) SPUtils.getParam(MyConstants.TOKEN, "")).startsWith("{\"code\":0"));
    }

    @Test
    public void registerNewAccountThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterActivity reg = open(RegisterActivity.class);
        type(reg, R.id.et_telPhone, "13900000009");
        click(reg, R.id.btn_verifyCode);
        waitToast("验证码已发送");
        // The code sent by SMS is read back from the test server.
        type(reg, R.id.et_smsCode, server.smsCode("13900000009"));
        click(reg, R.id.btn_next);
        RegisterActivity1 reg1 = open(RegisterActivity1.class);
        type(reg1, R.id.et_name, "赵六");
        click(reg1, R.id.tv_sex);
        // The sex picker is a dialog in the decor view; choosing the second option is stored on
        // the server as gender "2", which is checked at the end.
        clickText(reg1.getWindow().getDecorView(), "女");
        assertEquals("女", ((TextView) reg1.findViewById(R.id.tv_sex)).getText().toString());
        type(reg1, R.id.et_pwd, "abc123");
        type(reg1, R.id.et_pwd_repeat, "abc123");
        click(reg1, R.id.btn_confirm);
        login = open(LoginActivity.class);
        // The success toast is read only after open has seen LoginActivity start, because both are
        // triggered by the same server reply.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg1.isFinishing());
        type(login, R.id.et_telPhone, "13900000009");
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.btn_login);
        open(HomeActivity.class);
        assertEquals("赵六", SPUtils.getParam("username", ""));
        assertTrue(post("/User/get_user_info", (String) SPUtils.getParam(MyConstants.TOKEN, "")).contains("\"gender\":\"2\""));
    }

    @Test
    public void registerRefusesEmptyInputChinesePasswordMismatchAndWrongCode() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button code = reg.findViewById(R.id.btn_verifyCode);
        click(reg, R.id.btn_verifyCode);
        assertEquals("电话号码不能为空!", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_telPhone, "13900000008");
        click(reg, R.id.btn_verifyCode);
        waitToast("验证码已发送");
        // Right after sending, the button counts down and cannot be clicked; it may read 60 or 59
        // seconds depending on whether a tick has already run.
        assertTrue(code.getText().toString().matches("(59|60)秒"));
        assertFalse(code.isClickable());
        // Advancing the main looper 61 seconds ends the countdown, which restores the button's
        // text and makes it clickable again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(reg.getString(R.string.getSmsCode_again), code.getText().toString());
        assertTrue(code.isClickable());
        click(reg, R.id.btn_next);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        // The second registration step is built directly with a wrong code, made by appending a
        // digit to the real one.
        Intent intent = new Intent().putExtra(MyConstants.TEL, "13900000008").putExtra(MyConstants.SMS_CODE, server.smsCode("13900000008") + "0");
        RegisterActivity1 reg1 = Robolectric.buildActivity(RegisterActivity1.class, intent).setup().get();
        type(reg1, R.id.et_pwd, "abc123");
        type(reg1, R.id.et_pwd_repeat, "abc123");
        click(reg1, R.id.btn_confirm);
        // The empty name is reported first, even though the passwords match.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        type(reg1, R.id.et_name, "赵六");
        // The local checks run in order (empty fields, Chinese characters, mismatch) before any
        // request is sent.
        type(reg1, R.id.et_pwd, "密码abc");
        type(reg1, R.id.et_pwd_repeat, "密码abc");
        click(reg1, R.id.btn_confirm);
        assertEquals("密码不能为中文", ShadowToast.getTextOfLatestToast());
        type(reg1, R.id.et_pwd, "abc123");
        type(reg1, R.id.et_pwd_repeat, "abc124");
        click(reg1, R.id.btn_confirm);
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reg1, R.id.et_pwd_repeat, "abc123");
        click(reg1, R.id.btn_confirm);
        waitToast("验证码错误");
        // A rejected code leaves the screen open, starts nothing and creates no account, so
        // logging in with it still fails on the server.
        assertFalse(reg1.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(post("/Login/login?tel=13900000008&passwd=abc123", "").contains("手机号或密码错误"));
        click(reg1, R.id.tv_sex);
        clickText(reg1.getWindow().getDecorView(), "女");
        // Back finishes the second step even after a sex has been chosen.
        reg1.onBackPressed();
        assertTrue(reg1.isFinishing());
    }

    @Test
    public void resetPasswordFromLoginThenOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgetPwd);
        ResetPwdActivity reset = open(ResetPwdActivity.class);
        // Reached from the login screen, the phone field can be edited.
        assertTrue(reset.findViewById(R.id.et_telPhone).isFocusable());
        type(reset, R.id.et_telPhone, "13800000002");
        click(reset, R.id.btn_verifyCode);
        waitToast("验证码已发送");
        String sms = server.smsCode("13800000002");
        // A wrong code is tried first, so only the second submit changes the password.
        type(reset, R.id.et_smsCode, sms + "0");
        type(reset, R.id.et_pwd, "newpass1");
        type(reset, R.id.et_pwd_repeat, "newpass1");
        click(reset, R.id.btn_confirm);
        waitToast("验证码错误");
        type(reset, R.id.et_smsCode, sms);
        click(reset, R.id.btn_confirm);
        waitToast("重置密码成功");
        assertTrue(reset.isFinishing());
        // After the reset the old password is refused and only the new one logs in.
        type(login, R.id.et_telPhone, "13800000002");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        waitToast("手机号或密码错误");
        type(login, R.id.et_pwd, "newpass1");
        click(login, R.id.btn_login);
        open(HomeActivity.class);
        assertEquals("李四", SPUtils.getParam("username", ""));
    }

    @Test
    public void resetFromSettingsLocksTheStoredPhoneChecksThePasswordAndKeepsTheUserLoggedIn() throws Exception {
        loginAs("13800000001", "123456");
        // The stored phone number is what the settings path prefills into the reset screen.
        SPUtils.putParam("phone", "13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = home.findViewById(R.id.tv_name);
        click(home, R.id.rb_mine);
        // The profile name loads asynchronously after the mine tab opens.
        waitFor(() -> name.getText().toString().equals("张三"));
        click(home, R.id.ll_setting);
        click(open(SettingActivity.class), R.id.tv_setPwd);
        ResetPwdActivity reset = open(ResetPwdActivity.class);
        EditText phone = reset.findViewById(R.id.et_telPhone);
        assertEquals("13800000001", phone.getText().toString());
        // From settings the phone field is prefilled and cannot take focus.
        assertFalse(phone.isFocusable());
        type(reset, R.id.et_smsCode, "123456");
        // Each case fails locally with its own message. Too short, Chinese characters and mismatch
        // each have one, and an empty first field gets the "no new password" message rather than
        // the length one.
        String[][] cases = {{"12345", "12345", "密码不能小于6位"}, {"新密码abc", "新密码abc", "密码不能为中文"},
                {"abcdef", "abcdeg", "两次密码输入不一致"}, {"", "abcdef", "没有设置新密码"}};
        for (String[] c : cases) {
            type(reset, R.id.et_pwd, c[0]);
            type(reset, R.id.et_pwd_repeat, c[1]);
            click(reset, R.id.btn_confirm);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        click(reset, R.id.btn_verifyCode);
        waitToast("验证码已发送");
        type(reset, R.id.et_smsCode, server.smsCode("13800000001"));
        type(reset, R.id.et_pwd, "abcdef");
        type(reset, R.id.et_pwd_repeat, "abcdef");
        click(reset, R.id.btn_confirm);
        waitToast("重置密码成功");
        // The name is cleared and the tab reopened; seeing it reload shows the session is still
        // valid after the reset.
        name.setText("");
        click(home, R.id.rb_home);
        click(home, R.id.rb_mine);
        waitFor(() -> name.getText().toString().equals("张三"));
    }

    @Test
    public void logoutSendsOldTokenClearsSessionAndOpensLogin() throws Exception {
        // The old token is kept so the server can be asked about it after logout.
        String token = loginAs("13800000001", "123456");
        SPUtils.putParam("username", "张三");
        SPUtils.putParam("phone", "13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(RongIM.getInstance().getCurrentUserId());
        click(home, R.id.rb_mine);
        click(home, R.id.ll_exit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出后不会删除任何历史数据，下次登录依然可使用本账号。", shadowOf(confirm).getMessage().toString());
        // The positive button confirms the logout.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(RongIM.getInstance().getCurrentUserId());
        assertEquals("", MainApplication.getInstance().getToken());
        open(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", SPUtils.getParam(MyConstants.USER_ID, ""));
        assertEquals("", SPUtils.getParam("phone", ""));
        assertEquals("", MainApplication.getInstance().user_id);
        // The server answers 444 for the old token, so logout ends the session on the server as
        // well as locally.
        assertTrue(post("/User/get_user_info", token).contains("\"code\":444"));
    }

    @Test
    public void agreementShowsTheServersTextOrTheGivenHtml() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Opened from registration, the agreement text is fetched from the server and shown with
        // loadDataWithBaseURL.
        click(reg, R.id.tv_protocol);
        ProtocolActivity protocol = open(ProtocolActivity.class);
        assertEquals("用户协议", ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) protocol.findViewById(R.id.webView));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.startsWith("<h3>用户协议</h3>"));

        // Type 4 with PROTOCOL_INFO shows the given HTML instead of fetching it.
        Intent intent = new Intent().putExtra(MyConstants.TYPE, 4).putExtra(MyConstants.TITLE, "隐私政策")
                .putExtra(MyConstants.PROTOCOL_INFO, "<p>隐私<img src=\"/img/a.png\"></p>");
        protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        // The base URL is HTMLURL, so the relative image path resolves against it, and the data
        // ends with the given HTML placed after a closing head tag.
        assertEquals(MyConstants.API.HTMLURL, page.baseUrl);
        assertTrue(page.data.endsWith("</head><p>隐私<img src=\"/img/a.png\"></p>"));
    }

    /**
     * Waits for any activity start, checks it is the expected class, and builds the activity from
     * that same intent so its extras carry over.
     */
    private <T extends Activity> T open(Class<T> cls) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Sets the text directly; no key events or IME input are simulated.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs work that the click posts to the main thread before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first search for a TextView with exactly this text. It clicks the first match and
     * returns that click's result, stops the search there, and returns false when nothing matches.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
