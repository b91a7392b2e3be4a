/*
 * Immutable description of one action: an id plus image and text resource ids, with enabled and
 * visible set to true by the only constructor. equals compares all five fields, and hashCode mixes
 * the same five, so equal items hash alike.
 */
package app.media;

public final class ActionItem {
    public final int id;
    public final int imageId;
    public final int textId;
    public final boolean enabled;
    public final boolean visible;

    public ActionItem(int id, int imageId, int textId) {
        this.id = id;
        this.imageId = imageId;
        this.textId = textId;
        this.enabled = true;
        this.visible = true;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionItem)) {
            return false;
        }
        ActionItem item = (ActionItem) other;
        if (this.id != item.id) {
            return false;
        }
        if (this.imageId != item.imageId) {
            return false;
        }
        if (this.textId != item.textId) {
            return false;
        }
        if (this.enabled != item.enabled) {
            return false;
        }
        return this.visible == item.visible;
    }

    @Override
    public final int hashCode() {
        // Fields are folded with 31 and booleans count as 1231 or 1237. For id 1, imageId 2,
        // textId 3 and both flags true, this gives (1026*31+1231)*31+1231 = 1025378. Large ids
        // overflow and wrap without error.
        return (((this.id * 31 + this.imageId) * 31 + this.textId) * 31 + (this.enabled ? 1231 : 1237)) * 31 + (this.visible ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MyAction(id=");
        sb.append(this.id).append(", imageId=").append(this.imageId).append(", textId=").append(this.textId).append(", enabled=").append(this.enabled).append(", visible=").append(this.visible).append(")");
        return sb.toString();
    }
}
