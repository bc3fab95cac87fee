package app.core.sdk.config.update.model;

/** What the update prompt shows: the update type as text (0 none, 1 required, 2 optional) and its description. */
public class UpdateConfig {
    public final String updateType;
    public final String description;

    public UpdateConfig(String updateType, String description) {
        this.updateType = updateType;
        this.description = description;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getDescription() {
        return description;
    }
}
