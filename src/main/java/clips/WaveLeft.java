package clips;

/** Fade in (type 0): the gain goes from startLevel to endLevel over the region. */
public final class WaveLeft extends Clip {
    public float startLevel;
    public float endLevel;

    public WaveLeft(float startLevel, float endLevel, int start, int end) {
        super(start, end);
        this.startLevel = startLevel;
        this.endLevel = endLevel;
    }

    @Override
    public int type() {
        return 0;
    }

    @Override
    public Clip copy() {
        return copyBase(new WaveLeft(startLevel, endLevel, start, end));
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
