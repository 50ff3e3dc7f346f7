/*
 * Application singleton that starts the app's libraries in a fixed order and holds state shared
 * across screens. onCreate stores itself in the static app field first, so getInstance works for
 * code run during startup. It then starts native loading, React, storage and networking,
 * messaging, QQ, WeChat, push and video capture. Tokens are cached in fields and reloaded from
 * SPUtils storage whenever the cached value is empty. A listener captures the React context once
 * it exists, which sendMsgToRN needs to emit events to JavaScript; onTerminate removes that
 * listener and stops the request queue.
 */
package com.dranera;

import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.brentvatne.react.ReactVideoPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.torvetec.feilinwebsocket.bean.MyContactsInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.utils.ActManager;
import com.torvetec.feilinwebsocket.utils.GlobalUtils;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.imagepicker.ImagePickerPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import io.rong.imkit.RongIM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mabeijianxi.camera.VCamera;
import mabeijianxi.camera.util.DeviceUtils;

public class MainApplication extends MultiDexApplication implements ReactApplication {

  public IWXAPI iwxapi;

  public Tencent mTencent;
  public String bitmap;
  public long lenght;
  public String videoUri;

  public String mToken = "";
  public String moving_id = "";
  public String ryim_token = "";
  public String user_id = "";
  public int systemNum = 0;
  public int chatNum = 0;

  private List<MyContactsInfo.DataBean.FirendsBean> friends = new ArrayList<>();

  private RequestQueue mQueue;

  /**
   * Set in onCreate and null before it runs; getInstance returns it.
   */
  public static MainApplication app;

  /**
   * Null until the React instance has built its context; sendMsgToRN checks it before emitting.
   */
  private ReactContext mReactContext;

  public ReactContext getReactContext() {
    return mReactContext;
  }

  private final ReactInstanceManager.ReactInstanceEventListener mReactInstanceEventListener
          = new ReactInstanceManager.ReactInstanceEventListener() {

    /**
     * 1、注册mReactInstanceEventListener监听器
     * 2、react context初始化之后，返回初始化过的mReactContext实例，可以用来向RN发送广播
     * @param context
     */
    @Override
    public void onReactContextInitialized(ReactContext context) {
      mReactContext = context;
    }
  };

  /**
   * react context注册监听
   */
  private void registerReactInstanceEventListener() {
    // getReactInstanceManager creates the manager on first use, so calling it from onCreate
    // attaches the listener at startup.
    mReactNativeHost.getReactInstanceManager()
            .addReactInstanceEventListener(mReactInstanceEventListener);
  }

  /**
   * react context取消监听
   */
  private void unRegisterReactInstanceEventListener() {
    mReactNativeHost.getReactInstanceManager()
            .removeReactInstanceEventListener(mReactInstanceEventListener);
  }

  /**
   * 这个类设计成单例模式；通过getInstance()静态方法获取操作实例
   */
  public static MainApplication getInstance() {
    return app;
  }

  /**
   * Cached after the first non-empty read; while nothing is stored, each call reads storage again
   * and returns an empty string.
   */
  public String getToken(){
    if(mToken==null || mToken.equalsIgnoreCase(""))
      mToken = (String) SPUtils.getParam(MyConstants.TOKEN,"");
    return mToken;
  }

  public String getRYToken(){
    // Unlike getToken, this trims first, so a cached value of only spaces also triggers a reload.
    if(ryim_token==null || ryim_token.trim().equalsIgnoreCase("")){
      ryim_token = (String) SPUtils.getParam(MyConstants.RYIM_TOKEN,"");
    }
    return ryim_token;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    app=this;

    // Clearing both caches makes the first getToken and getRYToken calls read from storage.
    ryim_token = "";
    mToken = "";

    // SoLoader must be ready before React loads its native libraries.
    SoLoader.init(this,false);
    registerReactInstanceEventListener();

    GlobalUtils.init(this);
    registerActivityLifecycleCallbacks(ActManager.mCallbacks);

    // initSDK sets up SPUtils with the share_data file, and NoHttp, before the libraries below
    // start.
    initSDK();

    RongIM.init(this);

    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

    regToWx();

    JPushInterface.init(this);

    initSmallVideo(this);
  }

  public static void initSmallVideo(Context context) {
    // 设置拍摄视频缓存路径:
    File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    // On ZTE devices with no DCIM folder, the path is moved by swapping the prefix, so
    // /sdcard/DCIM becomes /sdcard-ext/DCIM/mabeijianxi/; a path without /sdcard/ is left as is.
    if (DeviceUtils.isZte()) {
      if (dcim.exists()) {
        VCamera.setVideoCachePath(dcim + "/mabeijianxi/");
      } else {
        VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/mabeijianxi/");
      }
    } else {
      VCamera.setVideoCachePath(dcim + "/mabeijianxi/");
    }
    // 开启log输出
    VCamera.setDebugMode(true);
    // 初始化拍摄,使用拍摄功能前必须调用.
    VCamera.initialize(context);
  }

  /**
   * 初始化SPUtils和NoHttp网络请求框架
   */
  private void initSDK() {
    SPUtils.getInstance(this, "share_data");
    // 初始化NoHttp
    InitializationConfig config = InitializationConfig.newBuilder(this)
            // 全局连接服务器超时时间，单位毫秒。
            .connectionTimeout(30 * 1000)
            // 全局等待服务器响应超时时间，单位毫秒。
            .readTimeout(30 * 1000)
            // 配置缓存，保存到数据库DBCacheStore。
            .cacheStore(
                    new DBCacheStore(this)
                            .setEnable(true)
            )
            // 配置Cookie，不维护cookie，禁用。
            .cookieStore(
                    new DBCookieStore(this)
                            .setEnable(false)
            )
            // 配置网络层，使用OkHttp。
            .networkExecutor(new OkHttpNetworkExecutor())
            .build();
    NoHttp.initialize(config);
    getPackageName();
    getProcessName(android.os.Process.myPid());
  }

  /**
   * 获取当前的进程名
   */
  public static String getProcessName(int pid) {
    BufferedReader reader = null;
    try {
      // cmdline holds the process arguments separated by NUL characters; trim then strips trailing
      // NULs, since they fall below the space character.
      reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
      String processName = reader.readLine();
      if (!TextUtils.isEmpty(processName)) {
        processName = processName.trim();
      }
      // An empty file makes readLine return null, which is returned untouched; any read failure
      // also ends in null.
      return processName;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException exception) {
        exception.printStackTrace();
      }
    }
    return null;
  }

  // 获取NoHttp请求队列
  public RequestQueue getQuestQueue() {
    // Created on first call, with double-checked locking on the class so concurrent first callers
    // share one queue.
    if (mQueue == null) {
      synchronized (MainApplication.class) {
        if (mQueue == null) {
          mQueue = NoHttp.newRequestQueue();
        }
      }
    }
    return mQueue;
  }

  /**
   * A list of packages used by the app. If the app uses additional views
   * or modules besides the default ones, add more packages here.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {

    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, React loads the JS bundle packaged with the app instead of one
      // from a development server.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package contributes native modules and views to JavaScript; a package left out here
      // makes its modules unavailable.
      return Arrays.asList(
              new MainReactPackage(),
              new FastImageViewPackage(),
              new MyReactPackage(),
              new AnExampleReactPackage(),
              new ReactVideoPackage(),
              new ImagePickerPackage()
      );
    }

    @Override
    protected String getJSMainModuleName() {
      // Name of the JS entry module the bundle starts from.
      return "index";
    }
  };

  /**
   * Time of the last sent refreshMyCircle; starting at 0 lets the first event of any kind through.
   */
  long time = 0;
  public void sendMsgToRN(String event,String msg) {
    long currentTime = System.currentTimeMillis();
    // Only "refreshMyCircle" starts the 1000 ms window, but while the window is open every event
    // is dropped. Example: refreshMyCircle at 0 ms is sent, any event at 500 ms is dropped, and
    // one at 1000 ms is sent.
    // mReactContext stays null until the React context has initialized; no page can hear an
    // event before that, so it is dropped.
    if(currentTime-time>=1000 && mReactContext != null) {
      if(event.equalsIgnoreCase("refreshMyCircle"))
        time = currentTime;
      mReactContext
              .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
              .emit(event, msg);
    }

  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  public void regToWx(){
    // iwxapi stays null until onCreate reaches this; the app id is registered right after the API
    // object is created.
    iwxapi = WXAPIFactory.createWXAPI(this, MyConstants.WeChat_appid, true);
    iwxapi.registerApp(MyConstants.WeChat_appid);
  }

  public List<MyContactsInfo.DataBean.FirendsBean> getFriendsList(){
    return friends;
  }

  public void  setFriendsList(List<MyContactsInfo.DataBean.FirendsBean> mDatas){
    // Copies into the app's own list, so the object returned by getFriendsList stays the same and
    // sees the change. Passing that same list back clears it before copying and leaves it empty,
    // and null throws.
    friends.clear();
    friends.addAll(mDatas);
  }

  @Override
  public void onTerminate(){
    super.onTerminate();
    // Teardown reverses the startup steps: the listener is removed, pending requests are
    // cancelled, the queue is stopped and cached session data is cleared.
    unRegisterReactInstanceEventListener();
    getQuestQueue().cancelAll();
    getQuestQueue().stop();
    friends.clear();
    ryim_token = "";
    mToken = "";

  }


}
