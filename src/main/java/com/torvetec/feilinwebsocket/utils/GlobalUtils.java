package com.torvetec.feilinwebsocket.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dranera.MainApplication;

/**
 * The type Global utils.
 */
public final class GlobalUtils {

  /**
   * Not instantiable.
   */
  private GlobalUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  @SuppressLint("StaticFieldLeak")
  private static Application sApplication;


  /**
   * Reads MainApplication.getInstance() and never sApplication, so this works whether or not init
   * has been called.
   */
  public static Context getContext() {
    return MainApplication.getInstance();
  }

  /**
   * Init the util.
   *
   * @param app the app
   */
  public static void init(@NonNull Application app) {
    sApplication = app;
  }

  /**
   * Gets the global Application
   *
   * @return the app
   */
  public static Application getApp() {
    // Throws until init has stored an Application; there is no lazy fallback here, unlike
    // getContext.
    if (sApplication != null) return sApplication;
    throw new NullPointerException("u should init first");
  }
}
