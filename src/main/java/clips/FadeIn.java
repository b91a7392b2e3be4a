/*
 * Fade tagged with type code 0; copy() rebuilds it from the same levels and bounds through
 * copyBase.
 */
package clips;

/** Fade in (type 0). */
public final class FadeIn extends Fade {
    public FadeIn(float startLevel, float endLevel, int start, int end) {
        super(startLevel, endLevel, start, end);
    }

    @Override
    public int type() {
        return 0;
    }

    @Override
    public Clip copy() {
        return copyBase(new FadeIn(startLevel, endLevel, start, end));
    }
}
