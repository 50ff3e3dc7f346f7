// Stands in for RxGalleryFinal's ImageLoaderType (cn.finalteam.rxgalleryfinal.imageloader).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
