// Stands in for RxGalleryFinal's ImageCropBean (cn.finalteam.rxgalleryfinal.bean): the picked image's file path.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean {
    private final String mOriginalPath;

    public ImageCropBean(String originalPath) {
        mOriginalPath = originalPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }
}
