// Stand-in for react-native-image-picker's ImagePickerPackage: no JS engine runs here, so it adds no modules or views.
package com.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class ImagePickerPackage extends MainReactPackage {
}
