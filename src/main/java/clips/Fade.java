package clips;

/** A fade (in or out): the gain goes linearly from startLevel to endLevel over the region. */
public abstract class Fade extends Clip {
    public float startLevel;
    public float endLevel;

    protected Fade(float startLevel, float endLevel, int start, int end) {
        super(start, end);
        this.startLevel = startLevel;
        this.endLevel = endLevel;
    }

    @Override
    protected void serializeExtra(StringBuilder out) {
        out.append(',').append(startLevel).append(',').append(endLevel);
    }

    @Override
    protected void parseExtra(String[] parts, int from) {
        startLevel = Float.parseFloat(parts[from]);
        endLevel = Float.parseFloat(parts[from + 1]);
    }

    @Override
    public void fillSamples(int from, int to, int[] heights) {
        ramp(from, to, heights, startLevel, endLevel);
    }
}
