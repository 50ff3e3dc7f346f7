/*
 * Robolectric tests drive the profile screens by clicks: the mine tab, the person-info editor with
 * its city, native-place, school and industry pickers, and the card screen. They then check both
 * the views and the user record the server returns. Most tests follow one order: log in with the
 * inherited loginAs, build an activity with setup(), wait in loaded until the phone field has
 * text, act, then pause and resume the controller so the screen rereads what a picker stored.
 * Network results arrive asynchronously, so checks that depend on them poll with waitFor. The
 * private helpers at the end flatten views and list adapters into space-joined strings, find
 * buttons by their label, and build the next started activity from its intent so picker screens
 * can be driven too.
 */
package com.dranera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.IndustryActivity;
import com.torvetec.feilinwebsocket.activity.MyCardActivity;
import com.torvetec.feilinwebsocket.activity.MyContactsActivity;
import com.torvetec.feilinwebsocket.activity.PersonInfoActivity;
import com.torvetec.feilinwebsocket.activity.SettingActivity;
import com.torvetec.feilinwebsocket.activity.SuggestActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileTest extends AppTestCase {

    /**
     * Before login, tapping the mine tab opens a dialog, leaves the tab unchecked and keeps the
     * name empty. After login, every time the tab is shown again the profile is fetched again,
     * which the test proves by renaming the user on the server and switching tabs.
     */
    @Test
    public void mineTabLoadsProfileEachTimeItShowsAndItsRowsOpenTheirScreens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The fragment is found by the tag "mineFragment" right after setup(), so it must already
        // be attached when the home activity starts. Its view is reused across the later tab
        // switches.
        View mine = home.getSupportFragmentManager().findFragmentByTag("mineFragment").getView();
        TextView name = mine.findViewById(R.id.tv_name);
        home.findViewById(R.id.rb_mine).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((RadioButton) home.findViewById(R.id.rb_mine)).isChecked());
        assertEquals("", name.getText().toString());

        String token = loginAs("13800000001", "123456");
        home.findViewById(R.id.rb_mine).performClick();
        // Both conditions are needed: the name arrives with the profile fetch, and glideImage
        // stays null until Glide has set the avatar.
        waitFor(() -> name.getText().length() > 0 && glideImage(mine.findViewById(R.id.iv_avator)) != null);
        assertEquals("张三", name.getText().toString());
        assertEquals("13800000001", ((TextView) mine.findViewById(R.id.tv_accountNum)).getText().toString());
        // The cached avatar URL is the test server's base URL joined with the image path the
        // server returned.
        assertEquals(server.baseUrl() + "/img/avatar1.png", SPUtils.getParam("avator_url", ""));

        // The name is changed directly through the API, not through the app, so the screen can
        // only show it after a fresh fetch.
        json("User/upd_user_info", token, "name", "张老三");
        // Leaving the tab and coming back is what must trigger the refetch; the same reload also
        // writes the new name to the "username" preference.
        home.findViewById(R.id.rb_home).performClick();
        home.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> name.getText().toString().equals("张老三"));
        assertEquals("张老三", SPUtils.getParam("username", ""));

        // rows and screens are parallel arrays, so the row at index i must start the activity at
        // index i. Edit both arrays together.
        int[] rows = {R.id.ll_personInfo, R.id.ll_myCard, R.id.ll_myContacts, R.id.ll_setting, R.id.ll_suggest};
        Class<?>[] screens = {PersonInfoActivity.class, MyCardActivity.class, MyContactsActivity.class,
                SettingActivity.class, SuggestActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        mine.findViewById(R.id.ll_contact).performClick();
        // The contact row's confirmation text embeds the service number after a newline. The test
        // polls for it rather than asserting right after the click.
        waitFor(() -> "是否拨打客服服务电话:\n4000000000".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        mine.findViewById(R.id.ll_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_qq).performClick();
        // The QQ entry of the share dialog hands a bundle to the application's mTencent object.
        // getLastShare returns that bundle, and its PARAM_TITLE is checked.
        waitFor(() -> MainApplication.getInstance().mTencent.getLastShare() != null);
        assertEquals("商圈 - 乡贤商会交流平台", MainApplication.getInstance().mTencent.getLastShare().getString(MyConstants.PARAM_TITLE));
        // Dismissing the share dialog makes the exit row's alert the latest one read below.
        share.dismiss();
        // Only the exit confirmation's message is checked. The dialog is not confirmed, so the
        // session stays logged in.
        mine.findViewById(R.id.ll_exit).performClick();
        assertEquals("退出后不会删除任何历史数据，下次登录依然可使用本账号。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Edits the profile, checks that a blank name is refused, and then checks that saved values
     * come back both from the API and from a freshly built screen.
     */
    @Test
    public void editedProfileIsSentKeptByServerAndShownOnReload() throws Exception {
        String token = loginAs("13800000001", "123456");
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity a = loaded(c);
        // texts joins every text in the window in view order, so this one string pins labels,
        // values and their order. Adding or moving a view changes it.
        assertEquals("个人信息 确认 头像 姓名 张三 手机 13800000001 性别 男 生日 1985/03/05 籍贯 福清市,龙山街道 单位 融城建材有限公司"
                + " 行业 建材 职务 总经理 城市 福建,福州 学校 福清一中 福清一中", texts(a));

        ((EditText) a.findViewById(R.id.et_name)).setText(" ");
        // A name of a single space counts as empty. It gets a toast, and the activity stays open.
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_name)).setText("张小三");
        ((EditText) a.findViewById(R.id.et_firm)).setText("新峰贸易");
        ((EditText) a.findViewById(R.id.et_position)).setText("");
        a.findViewById(R.id.rl_sex).performClick();
        // clickButton searches this window's decor view, so the sex choice must be a Button
        // labelled with the option inside the activity's own window.
        clickButton(a.getWindow().getDecorView(), "女");
        a.findViewById(R.id.rl_both).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1990, 0, 2) is January 2 and is shown as
        // 1990/01/02.
        date.updateDate(1990, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_both)).getText().toString().equals("1990/01/02"));
        assertEquals("女", ((TextView) a.findViewById(R.id.tv_sex)).getText().toString());
        a.findViewById(R.id.tv_submit).performClick();
        // Submit closes the screen only after the save completes, so finishing is polled and then
        // the success toast is read.
        waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        JsonObject u = json("User/get_user_info", token).getAsJsonObject("data").getAsJsonObject("userlist");
        // The fields are joined with "|" so that one assertion covers them all. Gender reads 2
        // after choosing the second option, position is empty, and the fields not touched keep
        // their earlier values.
        assertEquals("张小三|2|1990/01/02|新峰贸易||建材|福建,福州|福清一中|福清一中", u.get("name").getAsString() + "|"
                + u.get("gender").getAsString() + "|" + u.get("birthday").getAsString() + "|" + u.get("firm").getAsString()
                + "|" + u.get("position").getAsString() + "|" + u.get("profession").getAsString() + "|"
                + u.get("city").getAsString() + "|" + u.get("c_school").getAsString() + "|" + u.get("g_school").getAsString());
        // A new activity built from scratch must show the edits, so they have to come from the
        // server and not from the first screen's views.
        PersonInfoActivity b = loaded(Robolectric.buildActivity(PersonInfoActivity.class).setup());
        assertEquals("个人信息 确认 头像 姓名 张小三 手机 13800000001 性别 女 生日 1990/01/02 籍贯 福清市,龙山街道 单位 新峰贸易"
                + " 行业 建材 职务 城市 福建,福州 学校 福清一中 福清一中", texts(b));
    }

    /**
     * A cancelled camera result changes nothing. A camera shot and then a gallery pick each upload
     * a new 500x500 avatar, update the cached URL and replace the image Glide shows.
     */
    @Test
    public void avatarFromCameraOrGalleryIsShownCroppedAndUploaded() throws Exception {
        String token = loginAs("13800000002", "123456");
        PersonInfoActivity a = loaded(Robolectric.buildActivity(PersonInfoActivity.class).setup());
        ImageView avatar = a.findViewById(R.id.iv_avator);
        waitFor(() -> glideImage(avatar) != null);
        // Drawables are compared by identity: a new avatar counts as shown only once the drawable
        // object differs from this one.
        Drawable serverImage = glideImage(avatar);

        a.findViewById(R.id.rl_headImg).performClick();
        clickButton(a.getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        // The camera is started for a result with request code 120, which the result below must
        // carry back.
        assertEquals(120, cam.requestCode);
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_CANCELED, null);
        a.findViewById(R.id.rl_headImg).performClick();
        clickButton(a.getWindow().getDecorView(), "拍照");
        cam = shadowOf(a).getNextStartedActivityForResult();
        // EXTRA_OUTPUT names the file the app reads after the camera returns, so a 900x600 PNG is
        // written there as the captured photo.
        writeImage(new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
        // The upload is complete once the cached avatar URL points under /files/.
        waitFor(() -> SPUtils.getParam("avator_url", "").toString().contains("/files/"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String first = uploadedAvatar(token);
        assertTrue(first.contains("/files/1_"));
        waitFor(() -> glideImage(avatar) != null && glideImage(avatar) != serverImage);
        Drawable cameraImage = glideImage(avatar);

        a.findViewById(R.id.rl_headImg).performClick();
        clickButton(a.getWindow().getDecorView(), "从手机相册中选择");
        // The gallery choice first starts another activity, and that activity launches ACTION_PICK
        // itself. The pick result is therefore delivered to it and not to the profile screen.
        Activity picker = open(a);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(a.getCacheDir(), "picked.png");
        writeImage(picked);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits until the cached URL moves away from the camera upload, then checks that the
        // server's avatar changed too.
        waitFor(() -> !SPUtils.getParam("avator_url", "").equals(first));
        assertNotEquals(first, uploadedAvatar(token));
        waitFor(() -> glideImage(avatar) != null && glideImage(avatar) != cameraImage);

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Picking a tab and a district stores "province,district". A typed region is trimmed and
     * stored under "country". A blank entry closes the input dialog but leaves the picker open.
     */
    @Test
    public void cityPickerStoresProvinceAndCityOrATypedRegion() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity a = loaded(c);
        a.findViewById(R.id.rl_city).performClick();
        Activity city = open(a);
        ListView list = city.findViewById(R.id.listView_list);
        assertEquals("东城区 西城区 朝阳区 海淀区 丰台区", items(list));
        clickItem(city.findViewById(R.id.listView_tab), 1);
        assertEquals("和平区 河西区 南开区 滨海新区", items(list));
        // Picking item 2 finishes the picker. The profile screen only reads the choice when it
        // resumes, hence pause().resume().
        clickItem(list, 2);
        assertTrue(city.isFinishing());
        c.pause().resume();
        assertEquals("天津,南开区", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());

        a.findViewById(R.id.rl_city).performClick();
        city = open(a);
        // The test expects the MyConstants.CITY preference to be empty once the picker is opened
        // again.
        assertEquals("", SPUtils.getParam(MyConstants.CITY, ""));
        // The first value is only spaces and the second has spaces around the text. The dialog
        // closes both times, but only the second finishes the picker, as the check below on
        // typed.trim() shows.
        for (String typed : new String[]{"  ", " 美国纽约 "}) {
            city.findViewById(R.id.input_city).performClick();
            AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) input.findViewById(R.id.et_msg_dialog)).setText(typed);
            input.findViewById(R.id.btn_confirm).performClick();
            assertFalse(input.isShowing());
            assertEquals(typed.trim().length() > 0, city.isFinishing());
        }
        // The stored value has lost its surrounding spaces, and after resume it replaces the whole
        // city text.
        assertEquals("美国纽约", SPUtils.getParam("country", ""));
        c.pause().resume();
        assertEquals("美国纽约", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
    }

    /**
     * The first tab lists streets, and picking one stores "tab,street". Clicking the second tab
     * finishes the picker at once and stores just that tab's label.
     */
    @Test
    public void nativePlaceIsAFuqingStreetOrOther() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity a = loaded(c);
        a.findViewById(R.id.rl_native_place).performClick();
        Activity place = open(a);
        assertEquals("福清市 其他", items(place.findViewById(R.id.listView_tab)));
        ListView streets = place.findViewById(R.id.listView_list);
        assertTrue(items(streets).startsWith("玉屏街道 龙山街道 龙江街道 宏路街道"));
        // Index 3 is the fourth street listed, which is the one the resumed screen must show.
        clickItem(streets, 3);
        assertTrue(place.isFinishing());
        c.pause().resume();
        assertEquals("福清市,宏路街道", ((TextView) a.findViewById(R.id.tv_place)).getText().toString());

        a.findViewById(R.id.rl_native_place).performClick();
        place = open(a);
        clickItem(place.findViewById(R.id.listView_tab), 1);
        assertTrue(place.isFinishing());
        c.pause().resume();
        assertEquals("其他", ((TextView) a.findViewById(R.id.tv_place)).getText().toString());
    }

    /**
     * A school screen shows junior and high school rows. Each opens a list picker whose area tabs
     * and schools come from the server, or accepts a typed name that is trimmed and refused if
     * blank. Saving the profile sends both choices.
     */
    @Test
    public void schoolPickersOfferServerAreasOrATypedSchool() throws Exception {
        String token = loginAs("13800000001", "123456");
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity a = loaded(c);
        a.findViewById(R.id.rl_school).performClick();
        // The controller is kept, and not just the activity, so the school screen can be paused
        // and resumed to reread the picks.
        ActivityController<Activity> sc = build(shadowOf(a).getNextStartedActivity());
        Activity school = sc.get();
        assertEquals("学校 初中 福清一中 高中 福清一中", texts(school));

        school.findViewById(R.id.rl_juniorSchool).performClick();
        Activity junior = open(school);
        ListView jList = junior.findViewById(R.id.listView_list);
        // The list is filled from the server after the screen opens, so the test waits for a
        // non-empty adapter before reading it.
        waitFor(() -> jList.getAdapter().getCount() > 0);
        assertEquals("福清 福州", items(junior.findViewById(R.id.listView_tab)));
        assertEquals("福清一中 福清二中 融城中学", items(jList));
        clickItem(junior.findViewById(R.id.listView_tab), 1);
        assertEquals("福州十六中 福州延安中学", items(jList));
        clickItem(jList, 1);
        assertTrue(junior.isFinishing());

        school.findViewById(R.id.rl_highSchool).performClick();
        Activity high = open(school);
        ListView hList = high.findViewById(R.id.listView_list);
        waitFor(() -> hList.getAdapter().getCount() > 0);
        assertEquals("福清一中 福清三中 福清华侨中学", items(hList));
        ((EditText) high.findViewById(R.id.et_input)).setText("  ");
        high.findViewById(R.id.tv_submit).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(high.isFinishing());
        ((EditText) high.findViewById(R.id.et_input)).setText(" 侨乡中学 ");
        high.findViewById(R.id.tv_submit).performClick();
        assertTrue(high.isFinishing());
        // Resuming shows both picks on the school screen. Resuming the profile screen then shows
        // them joined by a space.
        sc.pause().resume();
        assertEquals("学校 初中 福州延安中学 高中 侨乡中学", texts(school));

        c.pause().resume();
        assertEquals("福州延安中学 侨乡中学", ((TextView) a.findViewById(R.id.tv_school)).getText().toString());
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        JsonObject u = json("User/get_user_info", token).getAsJsonObject("data").getAsJsonObject("userlist");
        // The junior pick is stored in c_school and the high-school pick in g_school.
        assertEquals("福州延安中学,侨乡中学", u.get("c_school").getAsString() + "," + u.get("g_school").getAsString());
    }

    /**
     * Clicking a row in IndustryActivity stores that row's label as the profession shown on
     * resume.
     */
    @Test
    public void industryPickerStoresProfession() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity a = loaded(c);
        a.findViewById(R.id.rl_industry).performClick();
        Activity industry = open(a);
        assertTrue(industry instanceof IndustryActivity);
        ListView list = industry.findViewById(R.id.listView);
        assertTrue(items(list).startsWith("IT/互联网 金融/银行/保险 房地产/建筑 制造业"));
        clickItem(list, 3);
        assertTrue(industry.isFinishing());
        c.pause().resume();
        assertEquals("制造业", ((TextView) a.findViewById(R.id.tv_profession)).getText().toString());
    }

    /**
     * The card shows the same fields as the editor, in plain TextViews. A card built after server
     * changes shows the new gender and drops the cleared school.
     */
    @Test
    public void myCardShowsTheProfileReadOnly() throws Exception {
        String token = loginAs("13800000002", "123456");
        Activity card = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals("我的名片 姓名 李四 手机 13800000002 性别 女 生日 1990/07/12 籍贯 福清市,音西街道 单位 海峡贸易公司"
                + " 行业 贸易 职务 董事长 城市 上海,浦东新区 学校 福清二中,福清一中", texts(card));
        // Read-only is checked by tv_name not being an EditText.
        assertFalse(card.findViewById(R.id.tv_name) instanceof EditText);

        // Sent as key/value pairs. Gender 1 shows as the other option, and with c_school empty the
        // school line keeps only g_school, without a comma.
        json("User/upd_user_info", token, "name", "李四", "gender", "1", "c_school", "");
        Activity again = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals("男 福清一中", ((TextView) again.findViewById(R.id.tv_sex)).getText() + " "
                + ((TextView) again.findViewById(R.id.tv_school)).getText());
    }

    /**
     * The phone field is the readiness signal: it has text only once the profile fetch has filled
     * the form. Every PersonInfoActivity test reads views only after this returns.
     */
    private static PersonInfoActivity loaded(ActivityController<PersonInfoActivity> c) throws Exception {
        waitFor(() -> ((TextView) c.get().findViewById(R.id.tv_phone)).getText().length() > 0);
        return c.get();
    }

    private static String texts(Activity a) {
        // Newlines are replaced so that multi-line texts compare as one space-separated line.
        return textsOf(a.getWindow().getDecorView()).replace('\n', ' ');
    }

    /**
     * kv holds alternating keys and values for post, and the path gets a leading slash.
     * getAsJsonObject throws if the reply is not a JSON object.
     */
    private static JsonObject json(String path, String token, String... kv) throws Exception {
        return JsonParser.parseString(post("/" + path, token, kv)).getAsJsonObject();
    }

    /**
     * Reads the avatar URL from the server record, requires it to equal the cached preference,
     * then downloads the image. The 500x500 check holds even though every source written here is
     * 900x600.
     */
    private static String uploadedAvatar(String token) throws Exception {
        String url = json("User/get_user_info", token).getAsJsonObject("data").getAsJsonObject("userlist").get("avatar").getAsString();
        assertEquals(url, SPUtils.getParam("avator_url", ""));
        BufferedImage img = ImageIO.read(new URL(url));
        assertEquals("500x500", img.getWidth() + "x" + img.getHeight());
        return url;
    }

    private static void writeImage(File f) throws Exception {
        // Creates the parent directories first so the PNG can be written to a path whose directory
        // is not there yet.
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    private static Drawable glideImage(ImageView v) {
        Drawable d = v.getDrawable();
        // && binds tighter than ||, so the null guard applies only to the getCurrent test;
        // instanceof is already false for null. A cross-fade TransitionDrawable, or a drawable
        // whose current layer is a GlideBitmapDrawable, counts as Glide's. Anything else,
        // placeholders included, gives null.
        return d instanceof TransitionDrawable || d != null && d.getCurrent() instanceof GlideBitmapDrawable ? d : null;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> build(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(cls, intent).setup();
    }

    private static Activity open(Activity from) throws Exception {
        // Takes and removes the next intent started by from. If nothing was started the intent is
        // null, and build fails with a NullPointerException.
        return build(shadowOf(from).getNextStartedActivity()).get();
    }

    /**
     * Rows are built with getView and no recycled view, so every adapter row is read and not only
     * the ones on screen. Texts are space-joined, and the leading space is trimmed.
     */
    private static String items(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(' ').append(textsOf(lv.getAdapter().getView(i, null, lv)));
        }
        return sb.toString().trim();
    }

    private static void clickItem(ListView lv, int pos) {
        // The position is passed as both position and id, and the list's item-click listener runs
        // as it would on a tap.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /**
     * Depth-first search for a Button whose text equals text. It returns performClick's result, so
     * if that returns false the search goes on to later views. It returns false when nothing
     * matches.
     */
    private static boolean clickButton(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickButton(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
