package app.core.sdk.config.update.model;

/** The new version's download: its address, and whether it is downloaded or failed. */
public class UpdateDownload {
    public final String path;
    public volatile boolean downloaded;
    public volatile boolean failed;

    public UpdateDownload(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isFailed() {
        return failed;
    }
}
