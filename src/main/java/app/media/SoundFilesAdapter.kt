package app.media

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.timeline.SoundFile
import com.bumptech.glide.e_2
import com.pellania.musicjoiner.R
import com.pellania.myviews.ProgressCircle
import java.util.ArrayList

/**
 * soundFilesSorted is lateinit, so it must be assigned before the list asks for its size or items,
 * or access throws.
 */
class SoundFilesAdapter(
    val playerChipGroup: RecyclerView
) : RecyclerView.Adapter<SoundFileViewHolder>() {
    var clickHandler: ((View) -> Unit)? = null
    var longClickListener: ((Int) -> Unit)? = null
    var clickListener: ((View, Int) -> Unit)? = null
    lateinit var soundFilesSorted:ArrayList<SoundFile>

    // Shared by the menu button and the container of every item
    val itemClickListener = View.OnClickListener { view ->
        clickHandler?.invoke(view)
    }

    /**
     * Same rule as the projects list: the view must be non-null, and a position outside the list
     * gives null.
     */
    fun getPositionOf(scanRes: View?): Int? {
        val position =
            (playerChipGroup.getChildViewHolder(scanRes!!) as SoundFileViewHolder).layoutPosition
        return if (position >= 0 && position < soundFilesSorted
                .size
        ) position else null
    }

    override fun onCreateViewHolder(
        varList: ViewGroup,
        varName: Int
    ): SoundFileViewHolder {
        val selectFile = LayoutInflater.from(varList.context).inflate(
            R.layout.recycler_item_track,
            varList,
            false
        )
        // View lookups happen once per holder, so binding uses the cached references.
        var holder = SoundFileViewHolder(selectFile)
        selectFile.findViewById<View>(R.id.menuButton)!!.setOnClickListener(itemClickListener)
        selectFile.findViewById<View>(R.id.trackContainer)!!.setOnClickListener(itemClickListener)
        holder.holderRootView = selectFile.findViewById(R.id.trackBackground)
        holder.progress = holder.itemView.findViewById<View>(R.id.progress) as ProgressCircle
        holder.holderTitle = holder.itemView.findViewById<View>(R.id.songName) as TextView
        holder.holderIcon = holder.itemView.findViewById<View>(R.id.icon) as ImageView
        return holder
    }

    override fun onBindViewHolder(holder: SoundFileViewHolder, varName: Int) {
        try {
            var soundFile = soundFilesSorted[varName]
            // Holders are reused, so the background is reset to transparent on every bind.
            holder.holderRootView?.setBackgroundColor(Color.TRANSPARENT)
            holder.holderTitle?.text = soundFile.title!!
            val progress = soundFile.progress
            val icon = holder.holderIcon
            val mProgress = holder.progress
            // A progress value other than 100 means the file is still loading. The circle is made
            // determinate and shows the value; at 100 the icon and circle swap visibility.
            if (progress != 100) {
                if (mProgress!!.isIndeterminate) {
                    mProgress.setIndeterminate(false)
                }
                e_2.s(icon!!)
                e_2.A(mProgress)
                mProgress.setProgress(soundFile.progress)
            } else {
                e_2.A(icon!!)
                e_2.s(mProgress!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return soundFilesSorted.size
    }
}

// The names this adapter uses for SoundFileViewHolder's rootView, title and icon fields.
private var SoundFileViewHolder.holderRootView: View?
    get() = rootView
    set(value) { rootView = value }
private var SoundFileViewHolder.holderTitle: TextView?
    get() = title
    set(value) { title = value }
private var SoundFileViewHolder.holderIcon: ImageView?
    get() = icon
    set(value) { icon = value }
private val ProgressCircle.isIndeterminate: Boolean get() = indeterminate
