// Stand-in for small-video-record's DeviceUtils: tells whether the device is made by ZTE.
package mabeijianxi.camera.util;

import android.os.Build;

public class DeviceUtils {

    public static boolean isZte() {
        return "ZTE".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
