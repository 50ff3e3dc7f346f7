// Stand-in for small-video-record's AutoVBRMode: the encoder's automatic variable-bitrate setting.
package mabeijianxi.camera.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {
}
