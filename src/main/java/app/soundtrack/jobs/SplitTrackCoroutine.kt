/*
 * Inserts a chunk into the layout's soundtrack at the playback position, or composes a new
 * soundtrack when none exists. The source is cut into a head and a tail at that sample. The
 * chunk's and tail's filters are shifted behind what precedes them, and tracks and filters are
 * refilled in head, chunk, tail order. Segment ranges that share a start are then joined. The
 * pending ref receives either the composed soundtrack or a before/after pair, and done is set only
 * in the first case.
 */
package app.soundtrack.jobs

import com.pellania.myviews.SoundTrackLayout
import clips.SegmentRange
import kotlin.jvm.internal.Ref
import app.timeline.FilterTimeline as SoundTrack
import app.timeline.SoundTrackData

suspend fun splitTrackCoroutine(

    layout: SoundTrackLayout,
    pending: Ref.ObjectRef<Any?>,
    chunk: SoundTrackData,
    done: Ref.BooleanRef

) {

    val source = layout.soundTrack

    when {

        // No soundtrack yet: compose one from the chunk.
        source == null -> {
            pending.element = SoundTrackLayout.composeSoundTrack(layout, chunk, true)
            done.element = true
        }
        else -> {

            // Playback position in pixels becomes a sample index, passed through roundUpTo1024;
            // head and tail split at that sample.
            val rawInsertAt = app.util.AppHelpers.roundUpTo1024(

                source.pixelsToSamples(

                    source.playbackPos

                )

            )

            // Snapshot of the soundtrack before the chunk is inserted.
            val before = SoundTrackData(

                ArrayList(

                    source.tracks

                ),

                ArrayList(

                    source.filters

                )

            )

            val head = source.cutRange(
                0,
                rawInsertAt
            )
                .duplicate()

            // The not-null assertion on source.track throws if it is null here.
            val tail = source.cutRange(
                rawInsertAt,
                source.track!!.end
            )
                .duplicate()

            val inserted = chunk.duplicate()

            val insertLength = inserted.sampleCount()
            val pieceLength = head.sampleCount()

            // Move the chunk behind the first part and the rest behind the chunk.
            SoundTrack.shiftFilters(
                inserted,
                pieceLength
            )

            // With a head of 4096 samples and a chunk of 2048, chunk filters shift by 4096 and
            // tail filters by 6144.
            SoundTrack.shiftFilters(
                tail,
                pieceLength + insertLength
            )

            source.tracks.clear()

            head.tracks
                .mapTo(source.tracks) { it }

            inserted.tracks
                .mapTo(source.tracks) { it }

            tail.tracks
                .mapTo(source.tracks) { it }

            SoundTrack.mergeAdjacentGaps(
                head,
                inserted
            )

            SoundTrack.mergeAdjacentGaps(
                inserted,
                tail
            )

            source.filters.clear()

            head.filters
                .mapTo(source.filters) { it }

            inserted.filters
                .mapTo(source.filters) { it }

            tail.filters
                .mapTo(source.filters) { it }

            source.rebuildVisibleFilters()

            val originalSegments = source.visibleFilters.filterIsInstance<SegmentRange>()
                .toMutableList()

            // Join segment ranges that start at the same position into one.
            var mergedAny = false
            while (true) {
                // Finds any two distinct segment ranges with the same start; the loop ends when no
                // such pair remains.
                val duplicate = originalSegments.firstNotNullOfOrNull { candidate ->
                    originalSegments.firstOrNull { other ->
                        other != candidate && other.start == candidate.start
                    }?.let { candidate to it }
                } ?: break

                val (first, second) = duplicate
                // Ranges at 1000 with lengths 500 and 300 become one range from 1000 to 1800.
                first.end = first.start + (first.length() + second.length())
                originalSegments.remove(second)
                mergedAny = true
            }

            // Drop the segment ranges that were joined into another one.
            val filters = source.filters
            // Walking from the end keeps the remaining indices valid as filters are removed.
            for (index in filters.lastIndex downTo 0) {

                val filter = filters[index]

                if (filter is SegmentRange && filter !in originalSegments) {
                    filters.remove(filter)
                }
            }

            // Visible filters are rebuilt again only when a join changed the segments.
            if (mergedAny) {
                source.rebuildVisibleFilters()
            }

            source.track = null

            // The after-snapshot takes visible filters, while the before-snapshot took the full
            // filter list.
            pending.element = Pair(

                before,

                SoundTrackData(

                    ArrayList(source.tracks),

                    ArrayList(source.visibleFilters)

                )

            )

            layout.composeAndAttach()
            layout.refreshFiltersSuspend()
        }
    }
}

// A sound file's end is its playable length.
private val app.timeline.SoundFile.end get() = length
private fun clips.Clip.length() = length
