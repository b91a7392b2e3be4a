/*
 * Fade tagged with type code 2; as in FadeIn, the ramp direction comes only from startLevel and
 * endLevel.
 */
package clips;

/** Fade out (type 2). */
public final class FadeOut extends Fade {
    public FadeOut(float startLevel, float endLevel, int start, int end) {
        super(startLevel, endLevel, start, end);
    }

    @Override
    public int type() {
        return 2;
    }

    @Override
    public Clip copy() {
        return copyBase(new FadeOut(startLevel, endLevel, start, end));
    }
}
