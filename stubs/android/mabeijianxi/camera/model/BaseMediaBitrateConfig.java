// Stand-in for small-video-record's BaseMediaBitrateConfig: the encoder's bitrate settings (no encoder runs here).
package mabeijianxi.camera.model;

public abstract class BaseMediaBitrateConfig {
}
