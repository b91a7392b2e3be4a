package clips;

/**
 * Smooth attenuator (type 3): the gain eases from startGain down to endGain over fadeInSamples,
 * stays at endGain, and eases back to startGain over the last fadeOutSamples.
 * updateLevels() fills the four values FilterTimeline.toFloatArray hands to the engine: the two
 * gains, and as appliedFadeIn / appliedFadeOut the fade-in / fade-out lengths in samples that fit
 * the current (effective) bounds; when both do not fit, each gets half of the region.
 */
public final class SmoothAttenuator extends Clip {
    public float startGain;
    public float endGain;
    public int fadeInSamples;
    public int fadeOutSamples;
    /** The ramp lengths when the slider opened, restored when it is cancelled. */
    public int savedFadeInSamples;
    public int savedFadeOutSamples;

    public float appliedStartGain;
    public float appliedEndGain;
    public float appliedFadeIn;
    public float appliedFadeOut;

    public SmoothAttenuator(float startGain, float endGain, int start, int end) {
        super(start, end);
        this.startGain = startGain;
        this.endGain = endGain;
    }

    public final void updateLevels() {
        int length = getEffectiveLength();
        int fadeIn = fadeInSamples;
        int fadeOut = fadeOutSamples;
        if (fadeIn + fadeOut > length) {
            fadeIn = length / 2;
            fadeOut = fadeIn;
        }
        appliedStartGain = startGain;
        appliedEndGain = endGain;
        appliedFadeIn = fadeIn;
        appliedFadeOut = fadeOut;
    }

    @Override
    public int type() {
        return 3;
    }

    @Override
    public Clip copy() {
        SmoothAttenuator copy = copyBase(new SmoothAttenuator(startGain, endGain, start, end));
        copy.fadeInSamples = fadeInSamples;
        copy.fadeOutSamples = fadeOutSamples;
        copy.updateLevels();
        return copy;
    }

    @Override
    protected void serializeExtra(StringBuilder out) {
        out.append(',').append(startGain).append(',').append(endGain);
        out.append(',').append(fadeInSamples).append(',').append(fadeOutSamples);
    }

    @Override
    protected void parseExtra(String[] parts, int from) {
        startGain = Float.parseFloat(parts[from]);
        endGain = Float.parseFloat(parts[from + 1]);
        fadeInSamples = Integer.parseInt(parts[from + 2]);
        fadeOutSamples = Integer.parseInt(parts[from + 3]);
        updateLevels();
    }
}
