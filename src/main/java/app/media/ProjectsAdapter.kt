/*
 * Binds Project entries from an AsyncListDiffer into cards showing title, size, formatted date and
 * a thumbnail loaded from the app's thumbnails directory. Card and menu clicks share one listener
 * that forwards the clicked view to clickHandler, which init points at a ClickDispatcher; long
 * clicks on the card go to a LongClickHandler. Selection lives in each Project's selected flag,
 * with selectedCount kept in step by toggleSelection and clearSelection, and inSelectionMode makes
 * bound rows hide the menu button, show a select icon and dim the thumbnail.
 */
package app.media

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import android.graphics.BitmapFactory
import app.clicks.ClickDispatcher
import projects.Project
import app.util.AppHelpers
import com.pellania.fragments.MyProjectsFragment
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R
import java.io.File
import java.util.Date

/**
 * Shows projects from the differ's current list. Selection is kept in each Project's selected
 * flag, with selectedCount tracking how many are set.
 */
class ProjectsAdapter(
    val fragment: MyProjectsFragment,
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<ProjectViewHolder>(
) {
    var clickHandler: ((View) -> Unit)? = null
    var clickListener: ((Int) -> Unit)? = null
    var selectionListener: ((Int) -> Unit)? = null
    var pendingAction: ((View, Int) -> Unit)? = null
    var inSelectionMode = false
    /**
     * Number of Projects whose selected flag is set; in this class only toggleSelection and
     * clearSelection change it, so flags set any other way leave it out of step.
     */
    var selectedCount = 0
    val mainActivity: MainActivity = fragment.mainActivity
    val thumbnailDir: String
    @JvmField
    val differ: AsyncListDiffer<Project>

    /**
     * The thumbnail path always ends in "/" so project.thumbnail can be appended directly, e.g.
     * ".../thumbnails/" + "a.png".
     */
    init {
        var path = File(mainActivity.filesDir, "thumbnails")
        path.mkdirs()
        var basePath = path.absolutePath
        if (!basePath.endsWith("/")) {
            basePath += "/"
        }
        thumbnailDir = basePath
        differ = AsyncListDiffer(this, DiffCallback<Project>(2))
        // A card or menu click goes to the projects case of ClickDispatcher.
        clickHandler = ClickDispatcher(this, 21)::onClick
    }

    // Shared by the menu button and the card of every item
    val itemClickListener = View.OnClickListener { view ->
        clickHandler?.invoke(view)
    }

    /**
     * Clears every flag and rebinds all rows so their select icons are redrawn; selectionListener
     * is not called here.
     */
    fun clearSelection() {
        items.forEach { item ->
            item.selected = false
        }
        selectedCount = 0
        notifyItemRangeChanged(0, items.size)
    }

    val items: List<Project>
        get() = differ.currentList

    /**
     * layoutPosition is -1 when the holder has no laid-out position and can also lie past the end
     * after the differ swaps lists, so both give null; a null view throws.
     */
    fun getPositionOf(view: View?): Int? {
        val position =
            (recyclerView.getChildViewHolder(view!!) as ProjectViewHolder).layoutPosition
        return if (position >= 0 && position < items
                .size
        ) position else null
    }

    fun toggleSelection(view: View?) {
        // A click that maps to no position does nothing, and the listener is not told.
        val position = getPositionOf(view) ?: return
        val project = items[position]
        if (project.selected) {
            project.selected = false
            selectedCount--
        } else {
            selectedCount++
            project.selected = true
        }
        // The row is rebound to show its new icon, then the listener gets the new count, e.g. two
        // selected plus one more reports 3.
        notifyItemChanged(position)
        if (selectionListener != null) {
            selectionListener!!.invoke(selectedCount)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProjectViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.recycler_item_projects,
            parent,
            false
        )
        itemView.findViewById<ImageButton>(R.id.sheetMore)!!.setOnClickListener(itemClickListener)
        itemView.findViewById<CardView>(R.id.sheetAnchor)!!.setOnClickListener(itemClickListener)
        itemView.findViewById<CardView>(R.id.sheetAnchor)!!.setOnLongClickListener(LongClickHandler(this, 2))
        return ProjectViewHolder(itemView)
    }

    /**
     * Any exception while binding, such as a missing date view, is printed and leaves the row
     * partly bound.
     */
    override fun onBindViewHolder(holder: ProjectViewHolder, position: Int) {
        try {
            val project = items[position]
            holder.titleView.text = project.title
            holder.sizeView.text = project.size
            holder.dateView!!.text = DateFormat
                .getDateFormat(mainActivity)
                .format(Date(project.date))
            val inSelection = inSelectionMode
            val menuButton = holder.menuButton
            val selectedIcon = holder.selectedIcon
            val unselectedIcon = holder.unselectedIcon
            val thumbView = holder.thumbnailView
            if (inSelection) {
                menuButton?.let { AppHelpers.hideView(it) }
                if (!project.selected) {
                    unselectedIcon?.let { AppHelpers.showView(it) }
                    AppHelpers.hideView(selectedIcon)
                } else {
                    AppHelpers.showView(selectedIcon)
                    unselectedIcon?.let { AppHelpers.hideView(it) }
                }
                // A dimmed thumbnail marks that the list is in selection mode.
                thumbView.alpha = 0.3f
            } else {
                menuButton?.let { AppHelpers.showView(it) }
                AppHelpers.hideView(unselectedIcon!!)
                AppHelpers.hideView(selectedIcon!!)
                thumbView.alpha = 1.0f
            }
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // so such a row shows no thumbnail rather than failing.
            val imagePath = thumbnailDir + project.thumbnail
            thumbView.setImageBitmap(BitmapFactory.decodeFile(imagePath))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
