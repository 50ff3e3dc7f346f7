/*
 * Shows and edits the signed-in user's profile. On creation it fetches the profile with the stored
 * token and fills the fields. On every resume it lays place, profession, city and school values
 * from shared preferences over them. Submitting posts the visible fields plus the saved school
 * values, and the activity finishes when the server answers code 0. A head image from the camera
 * (through onActivityResult) or from the gallery (through a bus event) reaches initHeadImg, which
 * shows it and starts updataAvatar to resize, compress and upload it; mPhotoPath carries the
 * chosen path between these steps.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.BaseBean;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.UpdataAvatorInfo;
import com.torvetec.feilinwebsocket.bean.UserInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.BitmapCompressUtils;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.PhotoUtil;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.torvetec.feilinwebsocket.utils.UnitUtil;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

/**
 * Implements ActionSheetListener so button taps on the photo sheet arrive in onOtherButtonClick,
 * which tells sheets apart by comparing against the references kept in mSex_sheet and
 * mPhoto_sheet.
 */
public class PersonInfoActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    /**
     * Each endpoint is the shared base URL joined to a path constant, built once per activity
     * instance.
     */
    private String userInfo_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_INFO;
    private String updata_userInfo_url = MyConstants.API.BASE_URL + MyConstants.API.UPD_USER_INFO;
    private String upd_user_avatar_url = MyConstants.API.BASE_URL + MyConstants.API.UPD_USER_AVATAR;
    /**
     * The two sheets are kept so onOtherButtonClick can tell which one fired.
     */
    private ActionSheet mSex_sheet;
    private ActionSheet mPhoto_sheet;
    /**
     * Holds the sheet whose button was last chosen; onDismiss clears it, and onBackPressed uses it
     * to decide between dismissing and finishing.
     */
    private ActionSheet mActionSheet;
    /**
     * Set either by onpenCamera before the shot or by the gallery event, then read by initHeadImg
     * and again on the worker thread in updataAvatar.
     */
    private String mPhotoPath;
    private Uri pictureUri;
    /**
     * Request code compared against requestCode in onActivityResult.
     */
    private int getSchool = 110;
    private ImageView mIv_avator;
    private EditText mEt_name;
    private TextView mTv_phone;
    private TextView mTv_sex;
    private TextView mTv_both;
    private TextView mTv_place;
    private EditText mEt_firm;
    private TextView mTv_profession;
    private EditText mEt_position;
    private TextView mTv_city;
    private TextView mTv_school;
    /**
     * School parts read back from preferences in onResume.
     */
    private String g_SCHOOL;
    private String c_SCHOOL;
    private File file;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_personinfo;
    }

    @Override
    protected void initData() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_personInfo);

        initUserInfo();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so values that the place, industry, city and school
        // screens wrote to preferences appear without reloading the profile. Whichever runs later,
        // this or the profile response, decides what the fields show.
        super.onResume();
        String placeInfo = (String) SPUtils.getParam(MyConstants.PLACE, "");
        String professionInfo = (String) SPUtils.getParam(MyConstants.PROFESSION, "");
        String cityInfo = (String) SPUtils.getParam(MyConstants.CITY, "");
        String countryInfo = (String) SPUtils.getParam("country", "");
        if (!TextUtils.isEmpty(placeInfo)) {
            mTv_place.setText(placeInfo);
        }
        if (!TextUtils.isEmpty(professionInfo)) {
            mTv_profession.setText(professionInfo);
        }
        // A stored country takes precedence over a stored city. With country "X" and city "Y", the
        // field shows "X", and the city is used only when the country is empty.
        if (!TextUtils.isEmpty(countryInfo)) {
            mTv_city.setText(countryInfo);
        } else {
            if (!TextUtils.isEmpty(cityInfo)) {
                mTv_city.setText(cityInfo);
            }
        }

        g_SCHOOL = (String) SPUtils.getParam(MyConstants.G_SCHOOL, "");
        c_SCHOOL = (String) SPUtils.getParam(MyConstants.C_SCHOOL, "");
        // The school line is the college part, then a space, then the other part, e.g. "A" and "B"
        // give "A B", only "B" gives "B", and both empty give "", which clears the text view.
        String school = "";
        if (c_SCHOOL != null) {
            school += c_SCHOOL;
        }

        if (!TextUtils.isEmpty(g_SCHOOL)) {

            if (!school.equalsIgnoreCase("")) {
                school += " ";
            }
            school += g_SCHOOL;
        }
        mTv_school.setText(school);
    }

    /**
     * 获取用户信息的网络请求
     */
    private void initUserInfo() {
        // The profile request carries the token from the application object as a header; 100 is
        // the request id passed on to request().
        Request<UserInfo> phone_params = new JavaBeanRequest<UserInfo>(userInfo_url, UserInfo.class);
        phone_params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, phone_params, userInfo_httpListener, true);
    }

    HttpListener<UserInfo> userInfo_httpListener = new HttpListener<UserInfo>() {
        @Override
        public void onSucceed(int what, Response<UserInfo> response) {

            CommonData commonData = response.get();
            // The form is filled only when checkLogin accepts the response.
            if (checkLogin(commonData, "")) {
                UserInfo userInfo = response.get();
                UserInfo.DataBean.UserlistBean userlist = userInfo.getData().getUserlist();
                // Code 0 means success; any other code only shows the server message and leaves
                // the fields as they are.
                if (userInfo.getCode() == 0) {

                    String avator_url = userlist.getAvatar();
                    // The avatar is loaded with Glide and shown circular, and the default avatar
                    // drawable appears while loading and on error.
                    Glide.with((Activity) mContext)
                            .load(avator_url)
                            .placeholder(R.drawable.ic_avatar)
                            .error(R.drawable.ic_avatar)
                            .centerCrop()
                            .transform(new CircleTransformation(mContext))
                            .into(mIv_avator);
                    String name = userlist.getName();
                    mEt_name.setText(name);
                    String tel = userlist.getTel();
                    mTv_phone.setText(tel);
                    String gender = userlist.getGender();
                    // Gender "1" shows 男, and any other value, including empty, shows 女; submit
                    // maps the text back the other way.
                    if (gender.equals("1")) {
                        mTv_sex.setText("男");
                    } else {
                        mTv_sex.setText("女");
                    }
                    String birthday = userlist.getBirthday();
                    mTv_both.setText(birthday);
                    String place = userlist.getPlace();
                    mTv_place.setText(place);
                    String firm = userlist.getFirm();
                    mEt_firm.setText(firm);
                    String profession = userlist.getProfession();
                    mTv_profession.setText(profession);
                    String position = userlist.getPosition();
                    mEt_position.setText(position);
                    String city = userlist.getCity();
                    mTv_city.setText(city);

                    String c_school = userlist.getC_school();
                    String g_school = userlist.getG_school();
                    String school = "";
                    // The school line is built the same way as in onResume. Each non-empty part is
                    // also saved to preferences, which onResume and submit read; an empty part
                    // leaves any earlier stored value in place.
                    if (!TextUtils.isEmpty(c_school)) {
                        mTv_school.setText(c_school);
                        school += c_school;
                        SPUtils.putParam(MyConstants.C_SCHOOL, c_school);
                    }

                    if (!TextUtils.isEmpty(g_school)) {
                        if (!school.equalsIgnoreCase("")) {
                            school += " ";
                        }
                        school += g_school;
                        SPUtils.putParam(MyConstants.G_SCHOOL, g_school);
                    }
                    mTv_school.setText(school);

                } else {
                    showToast(userInfo.getMsg());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<UserInfo> response) {
            // Failures show a toast and log the exception message from the response.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_both).setOnClickListener(this);
        findViewById(R.id.rl_school).setOnClickListener(this);
        findViewById(R.id.rl_native_place).setOnClickListener(this);
        findViewById(R.id.rl_industry).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // The submit view is relabelled here as a larger 确认 button.
        tv_submit.setTextSize(18);
        tv_submit.setText("确认");

        findViewById(R.id.rl_headImg).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mIv_avator = (ImageView) findViewById(R.id.iv_avator);
        mEt_name = (EditText) findViewById(R.id.et_name);
        mTv_phone = (TextView) findViewById(R.id.tv_phone);
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mTv_both = (TextView) findViewById(R.id.tv_both);
        mTv_place = (TextView) findViewById(R.id.tv_place);
        mEt_firm = (EditText) findViewById(R.id.et_firm);
        mTv_profession = (TextView) findViewById(R.id.tv_profession);
        mEt_position = (EditText) findViewById(R.id.et_position);
        mTv_city = (TextView) findViewById(R.id.tv_city);
        mTv_school = (TextView) findViewById(R.id.tv_school);
        // The shared title bar's submit view is made visible only on this screen.
        findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_industry:
                startActivity(IndustryActivity.class);
                break;
            case R.id.rl_school:
                // Launches the school screen tagged with type "Person"; its choices come back
                // through preferences, read in onResume.
                Intent intent = new Intent(this, SchoolActivity.class);
                intent.putExtra(MyConstants.TYPE, "Person");
                startActivity(intent);
                break;
            case R.id.rl_headImg:
                // The theme is set before the sheet is built so the sheet picks up this style.
                this.setTheme(R.style.ActionSheetStyleiOS7);
                mPhoto_sheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从手机相册中选择")
                        .setCancelableOnTouchOutside(true)
                        .setListener(this).show();
                break;
            case R.id.rl_sex:
                this.setTheme(R.style.ActionSheetStyleiOS7);
                // Index 0 sets 男 and index 1 sets 女, matching the sex branch of
                // onOtherButtonClick.
                mSex_sheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("男", "女").setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            mTv_sex.setText("男");
                        } else {
                            mTv_sex.setText("女");
                        }

                    }
                })
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            case R.id.rl_both:
                showDateDialog();
                break;
            case R.id.rl_native_place:
                startActivity(NativePlaceActivity.class);
                break;
            case R.id.rl_city:
                startActivity(CityActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // All text values are trimmed before sending; the school values come from
                // preferences, not from the combined school text view.
                String name = mEt_name.getText().toString().trim();
                String gender = mTv_sex.getText().toString().trim();
                String birthday = mTv_both.getText().toString().trim();
                String firm = mEt_firm.getText().toString().trim();
                String place = mTv_place.getText().toString().trim();
                String profession = mTv_profession.getText().toString().trim();
                String position = mEt_position.getText().toString().trim();
                String city = mTv_city.getText().toString().trim();

                String mC_schoolInfo = (String) SPUtils.getParam(MyConstants.C_SCHOOL, "");
                String mG_schoolInfo = (String) SPUtils.getParam(MyConstants.G_SCHOOL, "");

                // 男 becomes "1" and anything else becomes "2". A blank sex field is therefore sent
                // as "2".
                if (gender.equalsIgnoreCase("男")) {
                    gender = "1";
                } else {
                    gender = "2";
                }
                //上传用户信息
                updataUserInfo(name, gender, birthday, firm, place, profession, position, city, mC_schoolInfo, mG_schoolInfo);
                break;

        }
    }

    /**
     * Sends every profile field as a request parameter under its constant name, with the token
     * header, and routes the reply to updataInfo_httpListener.
     */
    private void updataUserInfo(String name, String gender, String birthday, String firm, String place, String profession, String position, String city, String mC_schoolInfo, String mG_schoolInfo) {

        Request<BaseBean> params = new JavaBeanRequest<BaseBean>(updata_userInfo_url, BaseBean.class);
        params.add(MyConstants.NAME, name);
        params.add(MyConstants.GENDER, gender);
        params.add(MyConstants.BIRTHDAY, birthday);
        params.add(MyConstants.PLACE, place);
        params.add(MyConstants.FIRM, firm);
        params.add(MyConstants.PROFESSION, profession);
        params.add(MyConstants.POSITION, position);
        params.add(MyConstants.CITY, city);
        params.add(MyConstants.C_SCHOOL, mC_schoolInfo);
        params.add(MyConstants.G_SCHOOL, mG_schoolInfo);
        params.add(MyConstants.G_SCHOOL, mG_schoolInfo);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, updataInfo_httpListener, true);
    }

    HttpListener<BaseBean> updataInfo_httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {

            CommonData commonData = response.get();
            if (checkLogin(commonData, "")) {
                BaseBean baseBean = response.get();
                // On code 0 the server message is shown and the activity finishes. On any other
                // code only the message is shown, so the user stays on the form with their edits.
                if (baseBean.getCode() == 0) {
                    showToast(baseBean.getMsg());
                    finish();
                    return;
                }

                showToast(baseBean.getMsg());
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            // Network or parse failures show the exception message and keep the form open.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 出生日期
     */
    private void showDateDialog() {
        // The picker opens on today's date, and the same Calendar is reused to format the chosen
        // date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based like Calendar's, so they are passed straight
                // through.
                c.set(year, monthOfYear, dayOfMonth);

                // MM prints the 1-based month zero-padded, so picker month 4 on day 7 appears as
                // /05/07.
                String bothDate = (String) DateFormat.format("yyy/MM/dd", c);
                mTv_both.setText(bothDate);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Clearing the reference on every dismiss, by button or outside touch, means a later back
     * press finishes the activity.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        mActionSheet = null;
    }

    /**
     * 性别,头像的Sheet选择
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The chosen sheet is kept until it dismisses, so a back press in between closes it rather
        // than the activity.
        mActionSheet = actionSheet;
        if (actionSheet.equals(mSex_sheet)) {
            switch (index) {
                case 0:
                    mTv_sex.setText("男");
                    break;
                case 1:
                    mTv_sex.setText("女");
                    break;
                default:
                    break;
            }
        } else if (actionSheet.equals(mPhoto_sheet)) {
            // On the photo sheet, index 0 takes a photo and index 1 opens the gallery; other
            // indexes are ignored.
            switch (index) {
                case 0:
                    onpenCamera();
                    break;
                case 1:
                    openGallery();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens a single-choice image picker that loads thumbnails with Glide. The chosen image
     * arrives as a bus event, and its original path becomes mPhotoPath before the avatar is shown
     * and uploaded.
     */
    private void openGallery() {
        RxGalleryFinal
                .with(mContext)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                        mPhotoPath = imageRadioResultEvent.getResult().getOriginalPath();
                        initHeadImg(mPhotoPath);
                    }
                })
                .openGallery();
    }


    /**
     * 拍照
     */
    private void onpenCamera() {
        pictureUri = PhotoUtil.photoGraph(this, UnitUtil.randName());
        mPhotoPath = pictureUri.getPath();
    }

    /**
     * 加载头像
     */
    private void initHeadImg(String avatar_url) {
        String url = avatar_url;

        Glide.with(getApplicationContext())
                .load(url)
                .skipMemoryCache(true)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .dontAnimate()
                .centerCrop()
                .transform(new CircleTransformation(mContext))
                .into(mIv_avator);

        Log.i(TAG, "头像 : " + url);
        // The upload reads mPhotoPath rather than this argument, so callers set mPhotoPath first,
        // as both callers do.
        updataAvatar();
    }

    /**
     * Glide's into(500, 500).get() blocks until the bitmap is decoded, so it runs on a new thread.
     * The result is a 500 by 500 center-cropped bitmap. Compression and the multipart request then
     * run on the UI thread. If decoding is interrupted or fails, the stack trace is printed and no
     * upload or toast follows.
     */
    private void updataAvatar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = Glide.with(PersonInfoActivity.this).load(mPhotoPath).asBitmap().centerCrop().into(500, 500).get();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The compressed file is sent as a file binary under the avatar
                            // parameter, with the token header, and the reply goes to
                            // updateAvator_httpListener.
                            File file = BitmapCompressUtils.compressImage(bitmap);
                            BasicBinary binary = new FileBinary(file);
                            Request<UpdataAvatorInfo> params = new JavaBeanRequest<UpdataAvatorInfo>(upd_user_avatar_url, UpdataAvatorInfo.class);
                            params.add(MyConstants.AVATAR, binary);
                            params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
                            Logger.i(TAG, "File=" + binary.getFileName());
                            request(100, params, updateAvator_httpListener, true);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    HttpListener<UpdataAvatorInfo> updateAvator_httpListener = new HttpListener<UpdataAvatorInfo>() {
        @Override
        public void onSucceed(int what, Response<UpdataAvatorInfo> response) {

            // On success, the avatar URL the server returns is stored in preferences under
            // "avator_url" and the server message is shown.
            UpdataAvatorInfo updataAvatorInfo = response.get();
            SPUtils.putParam("avator_url", updataAvatorInfo.getData().getAvatar());
            showToast(updataAvatorInfo.getMsg());
        }

        @Override
        public void onFailed(int what, Response<UpdataAvatorInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    @Override
    public void onBackPressed() {
        // Back dismisses a sheet whose button was chosen until it has closed; otherwise it
        // finishes the activity.
        if (mActionSheet != null) {
            mActionSheet.dismiss();
        } else {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyConstants.TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {
                initHeadImg(mPhotoPath);
            }
        } else if (requestCode == getSchool) {
            if (resultCode == RESULT_OK) {


            }
        }
    }
}
