// Stand-in for Facebook's SoLoader: no native React Native libraries are loaded here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
