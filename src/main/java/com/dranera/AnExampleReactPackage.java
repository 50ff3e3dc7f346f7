/*
 * Registers nothing with React Native. Both factory methods return the shared immutable empty
 * list, so adding this package to a host adds no native modules and no view managers.
 */
package com.dranera;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Example package: no modules and no view managers of its own.
 */
public class AnExampleReactPackage implements ReactPackage {

    /**
     * The returned list is immutable, so a caller can't add to it.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
