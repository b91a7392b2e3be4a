package app.media;

/**
 * Holds one item (its ListItem type is not known), and the reference never changes after construction.
 */
public final class ItemHolder {
    public final Object item;

    public ItemHolder(Object item) {
        this.item = item;
    }
}
