// Stand-in for react-native-video's ReactVideoPackage: no JS engine runs here, so it adds no modules or views.
package com.brentvatne.react;

import com.facebook.react.shell.MainReactPackage;

public class ReactVideoPackage extends MainReactPackage {
}
