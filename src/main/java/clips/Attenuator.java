package clips;

/**
 * Attenuator (type 1): the whole region plays at level. active marks the attenuator that opening
 * a reel for editing adds over it (the reel's volume), as against one added from the button.
 */
public final class Attenuator extends Clip {
    public float level;
    public boolean active;

    public Attenuator(int start, int end, float level) {
        super(start, end);
        this.level = level;
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public Clip copy() {
        Attenuator copy = copyBase(new Attenuator(start, end, level));
        copy.active = active;
        return copy;
    }

    @Override
    protected void serializeExtra(StringBuilder out) {
        out.append(',').append(level);
    }

    @Override
    protected void parseExtra(String[] parts, int from) {
        level = Float.parseFloat(parts[from]);
    }

    @Override
    public void fillSamples(int from, int to, int[] heights) {
        ramp(from, to, heights, level, level);
    }
}
