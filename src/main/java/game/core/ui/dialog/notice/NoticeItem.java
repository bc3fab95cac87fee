/*
 * A mutable holder with one getter and one setter per field and no validation. Its int fields read
 * 0 and its strings null until they are set.
 */
package game.core.ui.dialog.notice;

/** One notice of the configuration NoticeManager reads: its texts, button, show rule and priority. */
public class NoticeItem {
    /**
     * Fields are only reached through the accessors below, which store and return values
     * unchanged, so readers see whatever the parser put in.
     */
    private String name;
    private String title;
    private String message;
    /**
     * The int fields have no range checks here; any meaning of their values lies with the code
     * that reads them.
     */
    private int buttonType;
    private int showType;
    private int maxCount;
    /**
     * Nothing in this class sorts or compares by priority; it only carries the value.
     */
    private int priority;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
