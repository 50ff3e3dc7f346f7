// Stand-in for small-video-record's MediaRecorderConfig: recording settings; only the clip size is used here (for the thumbnail).
package mabeijianxi.camera.model;

public class MediaRecorderConfig {
    private final int smallVideoWidth;
    private final int smallVideoHeight;

    private MediaRecorderConfig(Buidler buidler) {
        smallVideoWidth = buidler.smallVideoWidth;
        smallVideoHeight = buidler.smallVideoHeight;
    }

    public int getSmallVideoWidth() {
        return smallVideoWidth;
    }

    public int getSmallVideoHeight() {
        return smallVideoHeight;
    }

    public static class Buidler {
        private int smallVideoWidth = 640;
        private int smallVideoHeight = 480;

        /**
         * Every builder setting except the two sizes is ignored here, so record times, frame rate
         * and bitrate have no effect; the library records by them.
         */
        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            return this;
        }

        public Buidler setMediaBitrateConfig(BaseMediaBitrateConfig recordConfig) {
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            smallVideoWidth = width;
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            smallVideoHeight = height;
            return this;
        }

        public Buidler recordTimeMax(int recordTimeMax) {
            return this;
        }

        public Buidler maxFrameRate(int maxFrameRate) {
            return this;
        }

        public Buidler captureThumbnailsTime(int captureThumbnailsTime) {
            return this;
        }

        public Buidler recordTimeMin(int recordTimeMin) {
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
