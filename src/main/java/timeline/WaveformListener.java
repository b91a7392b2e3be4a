package timeline;

/**
 * The listener a WaveformView reports to. Its one implementation is
 * com.pellania.myviews.SoundTrackLayout, which the view casts it to.
 */
public interface WaveformListener {
}
