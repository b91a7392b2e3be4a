/*
 * Value pair of a file path and a title with field-wise equality. equals accepts null fields
 * through Intrinsics.areEqual, but hashCode calls hashCode on both fields, so hashing an Audio
 * with a null path or title throws NullPointerException.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Audio {
    public final String path;
    public final String title;

    public Audio(String path, String title) {
        this.path = path;
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Audio)) {
            return false;
        }
        Audio audio = (Audio) other;
        if (!Intrinsics.areEqual(this.path, audio.path)) {
            return false;
        }
        return Intrinsics.areEqual(this.title, audio.title);
    }

    @Override
    public final int hashCode() {
        // The hash is the path hash times 31 plus the title hash.
        int result = this.path.hashCode() * 31;
        return this.title.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Audio(path=").append(this.path).append(", title=").append(this.title).append(")").toString();
    }
}
