// Stand-in for react-native-fast-image's FastImageViewPackage: no JS engine runs here, so it adds no modules or views.
package com.dylanvann.fastimage;

import com.facebook.react.shell.MainReactPackage;

public class FastImageViewPackage extends MainReactPackage {
}
