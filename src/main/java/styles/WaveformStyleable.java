package styles;

import com.pellania.musicjoiner.R;

/** WaveformView's attribute array, read by index (see R.styleable.WaveformView). */
public abstract class WaveformStyleable {
    public static final int[] attrs = R.styleable.WaveformView;
}
