package app.soundtrack.jobs;

import app.timeline.FilterTimeline;
import app.timeline.SoundTrackData;
import com.pellania.myviews.SoundTrackLayout;

import java.util.Collection;

/**
 * Coroutine body that replaces the current track's sound files and filters with those in data.
 */
public final class SoundTrackDataLoader extends D3.f_2 implements J3.p_2 {
    public final SoundTrackLayout layout;
    public final SoundTrackData data;

    public SoundTrackDataLoader(SoundTrackLayout soundTrackLayout, SoundTrackData soundTrackData, B3.d_2 continuation) {
        super(2, continuation);
        this.layout = soundTrackLayout;
        this.data = soundTrackData;
    }

    @Override
    public final B3.d_2 f(Object obj, B3.d_2 continuation) {
        return new SoundTrackDataLoader(this.layout, this.data, continuation);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((SoundTrackDataLoader) f((T3.s_2) obj, (B3.d_2) obj2)).j(y3.j_2.a);
    }

    @Override
    public final Object j(Object obj) {
        a.a_2.C(obj);
        SoundTrackLayout soundTrackLayout = this.layout;
        FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
        K3.j_2.c(soundTrack);
        // Both lists are emptied before adding, so no old entries remain.
        soundTrack.tracks.clear();
        FilterTimeline soundTrack2 = soundTrackLayout.getSoundTrack();
        K3.j_2.c(soundTrack2);
        soundTrack2.filters.clear();
        FilterTimeline soundTrack3 = soundTrackLayout.getSoundTrack();
        K3.j_2.c(soundTrack3);
        soundTrack3.tracks.addAll((Collection) this.data.soundFiles);
        FilterTimeline soundTrack4 = soundTrackLayout.getSoundTrack();
        K3.j_2.c(soundTrack4);
        // The result is addAll's change flag for filters, so an empty filter list yields false
        // even though the tracks were replaced.
        return Boolean.valueOf(soundTrack4.filters.addAll((Collection) this.data.filters));
    }
}
