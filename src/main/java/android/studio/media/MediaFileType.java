package android.studio.media;

/**
 * Only holds the Type enum.
 */
public abstract class MediaFileType {

    /**
     * Multimedia document type currently supported (image, video, audio,
     * document, APK)
     */
    public enum Type {
        Image, // 图片
        Video, // 视频
        Music, // 音乐
        Document, // 文档
        Apk // 安装包
    }

}
