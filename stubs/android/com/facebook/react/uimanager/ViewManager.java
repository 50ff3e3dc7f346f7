// Stand-in for React Native's ViewManager: no native views are made for JS here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
