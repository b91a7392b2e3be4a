/*
 * Lists SoundFile entries from soundFilesSorted, showing each title with a progress circle while
 * its progress is not 100 and a finished icon once it is 100. onCreateViewHolder inflates each
 * item and stores its background, progress, title and icon views on the holder, so binding only
 * reads those fields. Clicks on the menu button or track container go through one listener to
 * clickHandler, and getPositionOf maps a clicked view back to an index checked against the list.
 */
package app.media

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.timeline.SoundFile
import app.util.AppHelpers
import com.pellania.musicjoiner.R
import com.pellania.myviews.ProgressCircle
import java.util.ArrayList

class SoundFilesAdapter(
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<SoundFileViewHolder>() {
    var clickHandler: ((View) -> Unit)? = null
    var longClickListener: ((Int) -> Unit)? = null
    var clickListener: ((View, Int) -> Unit)? = null
    /**
     * Must be assigned before the RecyclerView asks for items, since getItemCount reads it and an
     * unset lateinit property throws.
     */
    lateinit var soundFilesSorted:ArrayList<SoundFile>

    // Shared by the menu button and the container of every item
    val itemClickListener = View.OnClickListener { view ->
        clickHandler?.invoke(view)
    }

    fun getPositionOf(view: View?): Int? {
        val position =
            (recyclerView.getChildViewHolder(view!!) as SoundFileViewHolder).layoutPosition
        // Null for a holder with no laid-out position (-1) or one past the list's end.
        return if (position >= 0 && position < soundFilesSorted
                .size
        ) position else null
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SoundFileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.recycler_item_track,
            parent,
            false
        )
        var holder = SoundFileViewHolder(view)
        view.findViewById<View>(R.id.menuButton)!!.setOnClickListener(itemClickListener)
        view.findViewById<View>(R.id.trackContainer)!!.setOnClickListener(itemClickListener)
        holder.backgroundView = view.findViewById(R.id.trackBackground)
        holder.progress = holder.itemView.findViewById<View>(R.id.progress) as ProgressCircle
        holder.title = holder.itemView.findViewById<View>(R.id.songName) as TextView
        holder.icon = holder.itemView.findViewById<View>(R.id.icon) as ImageView
        return holder
    }

    override fun onBindViewHolder(holder: SoundFileViewHolder, position: Int) {
        try {
            var soundFile = soundFilesSorted[position]
            // Holders are reused, so the background is reset to transparent on every bind.
            holder.backgroundView?.setBackgroundColor(Color.TRANSPARENT)
            holder.title?.text = soundFile.title!!
            val progress = soundFile.progress
            val icon = holder.icon
            val progressCircle = holder.progress
            if (progress != 100) {
                // A circle left indeterminate is switched off that mode before its value is set.
                if (progressCircle!!.indeterminate) {
                    progressCircle.setIndeterminate(false)
                }
                AppHelpers.hideView(icon!!)
                AppHelpers.showView(progressCircle)
                progressCircle.setProgress(soundFile.progress)
            } else {
                AppHelpers.showView(icon!!)
                AppHelpers.hideView(progressCircle!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return soundFilesSorted.size
    }
}
