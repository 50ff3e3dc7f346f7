// Stand-in for React Native's Promise: the app only declares a field of this type.
package com.facebook.react.bridge;

public interface Promise {
}
