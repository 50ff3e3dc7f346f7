// Stand-in for small-video-record's OnlyCompressOverBean: where a compressed clip and its thumbnail were written.
package mabeijianxi.camera.model;

public class OnlyCompressOverBean {
    private final String videoPath;
    private final String picPath;

    public OnlyCompressOverBean(String videoPath, String picPath) {
        this.videoPath = videoPath;
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getPicPath() {
        return picPath;
    }
}
