/*
 * Robolectric tests that drive the screens behind the app's "mine" tab: settings, privacy
 * switches, about, feedback, the customer-service call and app or chamber sharing. Each test
 * checks both the UI and the state on the backend that the AppTestCase helpers reach. QQ shares
 * are checked through the last share held by the app's Tencent instance. WeChat shares are checked
 * through requests captured by a proxy that recordWeChat puts around the app's IWXAPI, so
 * recordWeChat must run before any share is triggered. wxSent and wxSeen act as a queue and
 * cursor, and each assertWeChat call consumes the next captured request in send order. idleQueue
 * waits until NoHttp's pending request set is empty, so later checks see what queued requests did.
 */
package com.torvetec.feilinwebsocket.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dranera.AndroidUtil;
import com.dranera.AppTestCase;
import com.dranera.MainApplication;
import com.dranera.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.torvetec.feilinwebsocket.activity.AboutActivity;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.PrivacyActivity;
import com.torvetec.feilinwebsocket.activity.ProtocolActivity;
import com.torvetec.feilinwebsocket.activity.ResetPwdActivity;
import com.torvetec.feilinwebsocket.activity.SettingActivity;
import com.torvetec.feilinwebsocket.activity.SuggestActivity;
import com.torvetec.feilinwebsocket.activity.TradeDetailActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineServicesTest extends AppTestCase {

    /**
     * Every request captured by the recordWeChat proxy, in send order; a copy-on-write list lets
     * waitFor's polling read it without locking against the proxy's adds.
     */
    private final List<SendMessageToWX.Req> wxSent = new CopyOnWriteArrayList<>();
    /**
     * Index of the next unchecked entry in wxSent; assertWeChat advances it by one per call, so
     * WeChat assertions must come in the same order as the shares that caused them.
     */
    private int wxSeen;
    /**
     * Field order shared by shareLink, the JavaScript test's payloads and every link array: 0
     * title, 1 content, 2 pic, 3 url; assertQq and assertWeChat compare by these same positions.
     */
    private static final String[] KEYS = {"title", "content", "pic", "url"};

    /**
     * Opens settings from the mine tab, checks that rows[i] starts screens[i] for each of the
     * three pairs, then checks that back finishes the settings screen.
     */
    @Test
    public void settingsRowsOpenPasswordPrivacyAndAbout() throws Exception {
        HomeActivity home = openMine();
        SettingActivity setting = open(home, R.id.ll_setting, SettingActivity.class);
        int[] rows = {R.id.tv_setPwd, R.id.tv_setPrivacy, R.id.tv_about};
        Class<?>[] screens = {ResetPwdActivity.class, PrivacyActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so each pass
            // reads only the intent started by its own click.
            assertEquals(screens[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        setting.findViewById(R.id.iv_back).performClick();
        assertTrue(setting.isFinishing());
    }

    /**
     * Seeds the secrecy state on the server, checks that the screen loads it, flips both switches,
     * then checks the stored values through get_secrecy and through a freshly built screen.
     */
    @Test
    public void privacySwitchesShowAndSetTheServerState() throws Exception {
        String token = loginAs("13800000001", "123456");
        post("/User/set_secrecy", token, "type", "2", "code", "2");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Switch gz = privacy.findViewById(R.id.switch_gz), ts = privacy.findViewById(R.id.switch_ts);
        // The ts switch turning on shows that the server state has loaded; only after that is the
        // unchecked gz switch a real result.
        waitFor(ts::isChecked);
        assertFalse(gz.isChecked());
        // Lets the load request finish first so that nothing still pending can overwrite the
        // switches after the clicks.
        idleQueue();
        gz.performClick();
        ts.performClick();
        // Both update requests must finish before the server is asked what it stored.
        idleQueue();
        JsonObject kept = data(post("/User/get_secrecy", token));
        assertEquals("1", kept.get("gz_type").getAsString());
        assertEquals("2", kept.get("ts_type").getAsString());
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Switch gz2 = again.findViewById(R.id.switch_gz);
        waitFor(gz2::isChecked);
        assertFalse(((Switch) again.findViewById(R.id.switch_ts)).isChecked());

        // A change the server refuses because the session ended asks the user to log in again.
        post(MyConstants.API.UNLOGIN, token);
        // Drains the queue after the session ends so the next click's request is the one whose
        // refusal produces the dialog.
        idleQueue();
        gz2.performClick();
        waitFor(() -> dialogWith(R.id.tv_msg_dialog) != null);
        assertEquals("您的登陆已过期,是否重新登陆?", ((TextView) dialogWith(R.id.tv_msg_dialog).findViewById(R.id.tv_msg_dialog)).getText().toString());
    }

    /**
     * Waits until version text, account text and logo are all set; the logo is a
     * TransitionDrawable whose second layer is the GlideDrawable that was loaded. Then checks that
     * the two protocol rows open ProtocolActivity with types 4 and 5.
     */
    @Test
    public void aboutShowsServerTextsAndOpensBothProtocols() throws Exception {
        loginAs("13800000001", "123456");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.tv_versionCode), wechat = about.findViewById(R.id.tv_WechatPublic);
        ImageView logo = about.findViewById(R.id.ic_logo);
        waitFor(() -> version.length() > 0 && wechat.length() > 0 && logo.getDrawable() instanceof TransitionDrawable);
        assertEquals("V1.0.0", version.getText().toString());
        assertEquals("微信公众号：商圈服务号", wechat.getText().toString());
        assertTrue(((TransitionDrawable) logo.getDrawable()).getDrawable(1) instanceof GlideDrawable);
        // One-element array so the lambda can hand back the intent it read.
        Intent[] privacy = new Intent[1];
        // Clicks again on each poll until a started intent carries the protocol text; each pass
        // removes one intent from the queue.
        waitFor(() -> {
            about.findViewById(R.id.rl_privateProtocol).performClick();
            privacy[0] = shadowOf(about).getNextStartedActivity();
            return privacy[0].getStringExtra(MyConstants.PROTOCOL_INFO) != null;
        });
        assertEquals(ProtocolActivity.class.getName(), privacy[0].getComponent().getClassName());
        assertEquals(4, privacy[0].getIntExtra(MyConstants.TYPE, 0));
        assertEquals("隐私政策", privacy[0].getStringExtra(MyConstants.TITLE));
        assertTrue(privacy[0].getStringExtra(MyConstants.PROTOCOL_INFO).startsWith("<h3>隐私政策</h3>"));
        // Only the target, type and title are checked for the user protocol, not its text.
        about.findViewById(R.id.rl_userProtocol).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(5, agreement.getIntExtra(MyConstants.TYPE, 0));
        assertEquals("用户协议", agreement.getStringExtra(MyConstants.TITLE));
    }

    /**
     * An empty submit only shows a toast and leaves the screen open; text padded with spaces is
     * accepted, and the screen finishes with the thanks toast.
     */
    @Test
    public void feedbackIsSentAndClosesButEmptyTextStays() throws Exception {
        HomeActivity home = openMine();
        SuggestActivity suggest = open(home, R.id.ll_suggest, SuggestActivity.class);
        suggest.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(suggest.isFinishing());
        ((EditText) suggest.findViewById(R.id.et_input)).setText("  希望增加商会活动提醒  ");
        suggest.findViewById(R.id.btn_confirm).performClick();
        waitFor(suggest::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first pass runs without CALL_PHONE and expects ACTION_DIAL. The grant at the end of that
     * pass is what makes the second pass expect ACTION_CALL, so the action array must stay in this
     * order.
     */
    @Test
    public void customerServiceDialogCallsTheServersNumber() throws Exception {
        HomeActivity home = openMine();
        // Without the call permission the dialer opens with the number; with it the call is placed.
        for (String action : new String[]{Intent.ACTION_DIAL, Intent.ACTION_CALL}) {
            home.findViewById(R.id.ll_contact).performClick();
            waitFor(() -> dialogWith(android.R.id.button1) != null);
            AlertDialog dialog = (AlertDialog) dialogWith(android.R.id.button1);
            // The dialog shows the number without dashes, while the toast below shows it dashed;
            // the tel: URI uses the undashed form.
            assertEquals("是否拨打客服服务电话:\n4000000000", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main looper so the toast posted by the button is shown before it is read.
            ShadowLooper.idleMainLooper();
            assertEquals("400-000-0000", ShadowToast.getTextOfLatestToast());
            Intent call = shadowOf(home).getNextStartedActivity();
            assertEquals(action, call.getAction());
            assertEquals("tel:4000000000", call.getDataString());
            shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * The expected content comes from the server's get_sharelink answer for type 1. The sheet is
     * opened once and used for all four targets, and cancel must close it.
     */
    @Test
    public void shareAppGoesToQqQzoneWeChatAndMoments() throws Exception {
        HomeActivity home = openMine();
        String[] link = shareLink("type", "1");
        recordWeChat();
        home.findViewById(R.id.ll_share).performClick();
        Dialog dialog = dialogWith(R.id.ll_qq);
        // Retries the QQ click until the Tencent instance records a share; the later targets then
        // only need a single click each.
        waitFor(() -> {
            dialog.findViewById(R.id.ll_qq).performClick();
            return tencent().getLastShare() != null;
        });
        assertQq(Tencent.SHARE_TO_QQ, link);
        dialog.findViewById(R.id.ll_zone).performClick();
        assertQq(Tencent.SHARE_TO_QZONE, link);
        dialog.findViewById(R.id.ll_wechat).performClick();
        assertWeChat(SendMessageToWX.Req.WXSceneSession, link);
        dialog.findViewById(R.id.ll_wechat_moments).performClick();
        assertWeChat(SendMessageToWX.Req.WXSceneTimeline, link);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * A guest who is not logged in gets a dialog with a confirm button and no share sheet. After
     * logging in, the chamber share must carry the link the server returns for type 6 and id 2,
     * sent to all four targets.
     */
    @Test
    public void shareChamberSendsItsLinkAndAGuestMustLogIn() throws Exception {
        TradeDetailActivity guest = Robolectric.buildActivity(TradeDetailActivity.class, tradeIntent("2")).setup().get();
        guest.findViewById(R.id.btn_share).performClick();
        assertNotNull(dialogWith(R.id.btn_confirm));
        assertNull(dialogWith(R.id.ll_qq));

        loginAs("13800000002", "123456");
        String[] link = shareLink("type", "6", "id", "2");
        recordWeChat();
        TradeDetailActivity detail = Robolectric.buildActivity(TradeDetailActivity.class, tradeIntent("2")).setup().get();
        detail.findViewById(R.id.btn_share).performClick();
        Dialog dialog = dialogWith(R.id.ll_qq);
        waitFor(() -> {
            dialog.findViewById(R.id.ll_zone).performClick();
            return tencent().getLastShare() != null;
        });
        // For a chamber, the title field of the link is the chamber's name.
        assertEquals("上海福清商会", link[0]);
        assertQq(Tencent.SHARE_TO_QZONE, link);
        dialog.findViewById(R.id.ll_qq).performClick();
        assertQq(Tencent.SHARE_TO_QQ, link);
        dialog.findViewById(R.id.ll_wechat_moments).performClick();
        assertWeChat(SendMessageToWX.Req.WXSceneTimeline, link);
        dialog.findViewById(R.id.ll_wechat).performClick();
        assertWeChat(SendMessageToWX.Req.WXSceneSession, link);
    }

    /**
     * Calls the React native module's share directly. A payload that lacks the pic key and a
     * payload that cannot be parsed must both send nothing. Types 1 and 2 go to QZone, 3 to a
     * WeChat chat and 4 to Moments.
     */
    @Test
    public void javascriptShareChoosesTargetByTypeAndIgnoresBadData() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The native module can only be fetched once the application's React context has been
        // created by HomeActivity.
        waitFor(() -> MainApplication.getInstance().getReactContext() != null);
        recordWeChat();
        AndroidUtil js = MainApplication.getInstance().getReactContext().getNativeModule(AndroidUtil.class);
        js.share(3, "{\"title\":\"T\",\"content\":\"C\",\"url\":\"http://x/0\"}");
        js.share(1, "{not json");
        assertNull(tencent().getLastShare());
        for (int type = 1; type <= 4; type++) {
            // Only type 4 gets an image URL on the test server, so only its WeChat request must
            // carry thumbData; the others use an empty pic.
            String[] link = {"T" + type, "C" + type, type == 4 ? server.baseUrl() + "/img/t4.png" : "", "http://x/" + type};
            JsonObject data = new JsonObject();
            for (int i = 0; i < KEYS.length; i++) {
                data.addProperty(KEYS[i], link[i]);
            }
            js.share(type, data.toString());
            if (type <= 2) {
                assertQq(Tencent.SHARE_TO_QZONE, link);
            } else {
                assertWeChat(type == 3 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, link);
            }
        }
        // Two means only the loop's types 3 and 4 reached WeChat, so the earlier type-3 payload
        // without pic was dropped.
        assertEquals(2, wxSent.size());
    }

    /**
     * Logs in, builds the home screen and switches to the mine tab; the name field showing the
     * user's name proves that the profile has loaded.
     */
    private HomeActivity openMine() throws Exception {
        loginAs("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> "张三".equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString()));
        return home;
    }

    /**
     * Builds the target screen from the very intent that was started, so its extras reach the new
     * activity.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Dismissed dialogs stay in Robolectric's shown list, so isShowing is checked too; returns the
     * first match, or null when none contains the view.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    private static Intent tradeIntent(String id) {
        return new Intent(MainApplication.getInstance(), TradeDetailActivity.class).putExtra(MyConstants.TRADE_ID, id);
    }

    private static Tencent tencent() {
        return MainApplication.getInstance().mTencent;
    }

    /** title, content, pic, url of the server's get_sharelink answer. */
    private static String[] shareLink(String... kv) throws Exception {
        // Uses the app's current token, so it must run after login; a key missing from the answer
        // makes get return null and the call throw a NullPointerException.
        JsonObject d = data(post("/User/get_sharelink", MainApplication.getInstance().getToken(), kv));
        String[] link = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            link[i] = d.get(KEYS[i]).getAsString();
        }
        return link;
    }

    /**
     * Compares the share target and the title, summary, image and target URL params, in KEYS
     * order, against link.
     */
    private static void assertQq(String target, String[] link) {
        Bundle b = tencent().getLastShare();
        assertEquals(target, tencent().getLastShareTarget());
        String[] keys = {MyConstants.PARAM_TITLE, MyConstants.PARAM_SUMMARY, MyConstants.PARAM_IMAGE_URL, MyConstants.PARAM_TARGET_URL};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(link[i], b.getString(keys[i]));
        }
    }

    /**
     * Waits for a request past the cursor and consumes it. thumbData must be present exactly when
     * pic is non-empty, and checkArgs applies the SDK's own validation of the request.
     */
    private void assertWeChat(int scene, String[] link) throws Exception {
        waitFor(() -> wxSent.size() > wxSeen);
        SendMessageToWX.Req req = wxSent.get(wxSeen++);
        assertEquals(scene, req.scene);
        assertEquals(link[0], req.message.title);
        assertEquals(link[1], req.message.description);
        assertEquals(!link[2].isEmpty(), req.message.thumbData != null);
        assertEquals(link[3], ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.checkArgs());
    }

    /**
     * Swaps in a dynamic proxy that records each sendReq argument and forwards every call,
     * including sendReq, to the previous instance. Calling it twice in one test would wrap the
     * proxy again and record each request twice.
     */
    private void recordWeChat() {
        MainApplication app = MainApplication.getInstance();
        IWXAPI real = app.iwxapi;
        app.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) {
                wxSent.add((SendMessageToWX.Req) args[0]);
            }
            return m.invoke(real, args);
        });
    }

    /**
     * Reads the private mRequests set of NoHttp's RequestQueue by reflection and polls until it is
     * empty, holding the set's lock while reading; a renamed field would make getDeclaredField
     * throw.
     */
    private static void idleQueue() throws Exception {
        Field f = RequestQueue.class.getDeclaredField("mRequests");
        f.setAccessible(true);
        Set<?> pending = (Set<?>) f.get(MainApplication.getInstance().getQuestQueue());
        waitFor(() -> {
            synchronized (pending) {
                return pending.isEmpty();
            }
        });
    }

    /**
     * Returns the "data" member of a JSON answer as an object.
     */
    private static JsonObject data(String body) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }
}
