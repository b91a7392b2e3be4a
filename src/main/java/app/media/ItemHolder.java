package app.media;

/**
 * Holds one ListItem, and the reference never changes after construction.
 */
public final class ItemHolder {
    public final ListItem item;

    public ItemHolder(ListItem item) {
        this.item = item;
    }
}
