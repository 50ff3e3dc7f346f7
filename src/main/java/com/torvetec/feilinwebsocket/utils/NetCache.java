package com.torvetec.feilinwebsocket.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Net cache.
 */
public final class NetCache {
  public enum CacheType {
    DOWNLOAD, CACHE, TEMP
  }

  /**
   * ALL is null. When storage is mounted, pair it only with TEMP, because a switch on a null
   * String throws NullPointerException.
   */
  public static final String ALL = null;
  public static final String PICTURE = "Pictures"; // Environment.DIRECTORY_PICTURES: a case label needs a constant
  public static final String VIDEO = "Movies"; // Environment.DIRECTORY_MOVIES


  /**
   * The constant DZ_EXTERNAL_ROOT_DIR.
   */
  public static String DZ_EXTERNAL_ROOT_DIR = Environment.getExternalStorageDirectory() + "/sudaodriver/";
  /**
   * The constant DZ_DOWN_LOAD_ROOT_DIR.
   */
  public static String DZ_DOWN_LOAD_ROOT_DIR = DZ_EXTERNAL_ROOT_DIR + "download/";
  /**
   * The constant VIDEO_DOWN_LOAD_DIR.
   */
  public static String VIDEO_DOWN_LOAD_DIR = DZ_DOWN_LOAD_ROOT_DIR + "video/";
  /**
   * The constant PICTURE_DOWN_LOAD_DIR.
   */
  public static String PICTURE_DOWN_LOAD_DIR = DZ_DOWN_LOAD_ROOT_DIR + "picture/";

  /**
   * The constant DZ_CACHE_ROOT_DIR.
   */
  public static String DZ_CACHE_ROOT_DIR = DZ_EXTERNAL_ROOT_DIR + "cache/";
  /**
   * The constant PICTURE_CACHE_DIR.
   */
  public static String PICTURE_CACHE_DIR = DZ_CACHE_ROOT_DIR + "picture/";
  /**
   * The constant VIDEO_CACHE_DIR.
   */
  public static String VIDEO_CACHE_DIR = DZ_CACHE_ROOT_DIR + "video/";

  /**
   * The constant DZ_TEMP_DIR.
   */
  public static String DZ_TEMP_DIR = DZ_EXTERNAL_ROOT_DIR + "temp/";

  static {
    // This must stay below the path fields. Static initializers run in textual order, so placed
    // earlier it would build Files from still-null paths. It runs once, on first use of the class,
    // and leaves directories that already exist untouched.
    List<File> fileList = new ArrayList<>();
    fileList.add(getVideoFromDownLoad());
    fileList.add(getPicFromDownLoad());
    fileList.add(getPicFromCache());
    fileList.add(getTempFile());
    for (File file : fileList) {
      if (!file.exists()) {
        file.mkdirs();
      }
    }
    fileList.clear();
  }

  /**
   * Gets temp file.
   *
   * @return the temp file
   */
  public static File getTempFile() {
    return new File(matchTpye(ALL, CacheType.TEMP));
  }

  /**
   * Gets pic from cache.
   *
   * @return the pic from cache
   */
  public static File getPicFromCache() {
    return new File(matchTpye(PICTURE, CacheType.CACHE));
  }

  /**
   * Gets pic from down load.
   *
   * @return the pic from down load
   */
  public static File getPicFromDownLoad() {
    return new File(matchTpye(PICTURE, CacheType.DOWNLOAD));
  }

  /**
   * Gets video from down load.
   *
   * @return the video from down load
   */
  public static File getVideoFromDownLoad() {
    return new File(matchTpye(VIDEO, CacheType.DOWNLOAD));
  }

  /**
   * Match tpye string.
   *
   * @param fileType     the file type
   * @param netCacheType the net cache type
   * @return the string
   */
  public static String matchTpye(String fileType, CacheType netCacheType) {
    String netFileDir;
    // When storage is not mounted, netCacheType is ignored and fileType only picks a subfolder of
    // the app's external files directory. A null fileType gives that directory's root.
    if (!avaiableMedia()) {
      netFileDir = GlobalUtils.getContext().getExternalFilesDir(fileType).getAbsolutePath();
    } else {
      switch (netCacheType) {
        case DOWNLOAD:
          // String switch compares with equals, so any fileType other than VIDEO or PICTURE falls
          // to default. For example, (PICTURE, CACHE) on mounted storage gives
          // DZ_EXTERNAL_ROOT_DIR + "cache/picture/".
          switch (fileType) {
            case VIDEO:
              netFileDir = VIDEO_DOWN_LOAD_DIR;
              break;
            case PICTURE:
              netFileDir = PICTURE_DOWN_LOAD_DIR;
              break;
            default:
              netFileDir = DZ_DOWN_LOAD_ROOT_DIR;
              break;
          }
          break;
        case CACHE:
          switch (fileType) {
            case VIDEO:
              netFileDir = VIDEO_CACHE_DIR;
              break;
            case PICTURE:
              netFileDir = PICTURE_CACHE_DIR;
              break;
            default:
              netFileDir = DZ_CACHE_ROOT_DIR;
              break;
          }
          break;
        case TEMP:
          netFileDir = DZ_TEMP_DIR;
          break;
        default:
          netFileDir = DZ_EXTERNAL_ROOT_DIR;
          break;
      }
    }
    return netFileDir;
  }

  /**
   * Create file on sd file.
   *
   * @param name the name
   * @return the file
   */
  public static File createFileOnSD(String name) {
    // Builds the path only; nothing is created on disk.
    File sdFile = null;
    try {
      sdFile = new File(DZ_EXTERNAL_ROOT_DIR, name);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sdFile;
  }

  /**
   * Avaiable media boolean.
   *
   * @return the boolean
   */
  public static boolean avaiableMedia() {
    return Environment.getExternalStorageState().equals(Environment.
            MEDIA_MOUNTED);
  }
}
