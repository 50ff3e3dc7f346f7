// Stand-in for small-video-record's LocalMediaConfig: compression settings; only the source path is used here.
package mabeijianxi.camera.model;

public class LocalMediaConfig {
    private final String videoPath;

    private LocalMediaConfig(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public static class Buidler {
        private String videoPath;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        /**
         * This setter and the three after it ignore their arguments here, whereas the library's
         * compression uses them.
         */
        public Buidler captureThumbnailsTime(int captureThumbnailsTime) {
            return this;
        }

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            return this;
        }

        public Buidler setFramerate(int framerate) {
            return this;
        }

        public Buidler setScale(float scale) {
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(videoPath);
        }
    }
}
