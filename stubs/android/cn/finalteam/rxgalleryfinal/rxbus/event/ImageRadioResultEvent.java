// Stands in for RxGalleryFinal's ImageRadioResultEvent (cn.finalteam.rxgalleryfinal.rxbus.event): the one picked image.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

public class ImageRadioResultEvent {
    private final ImageCropBean mResult;

    public ImageRadioResultEvent(ImageCropBean result) {
        mResult = result;
    }

    public ImageCropBean getResult() {
        return mResult;
    }
}
