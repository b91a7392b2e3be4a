/*
 * Shows the user's saved projects in a list that can be filtered by a search query, put into a
 * selection mode to delete several projects at once, or tapped to open a project. onAttach gets
 * the view model, onCreateView checks that the two required child views exist and keeps them in
 * binding, and onViewCreated builds the adapter over the list and observes vm.projectsLiveData.
 * Search text goes from onSearchQuery through applyFilter into vm.searchQuery and
 * vm.refreshProjects, and is put off while the list scrolls. updateMenuItems reads adapter, so
 * onViewCreated must have run before it.
 */
package com.pellania.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.util.AppHelpers
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R
import app.actions.ObjectTriple

import java.io.File

import app.actions.OpenProjectAction
import app.actions.FragmentOptionsSelector
import app.actions.MainBaseFragment
import app.actions.MyProjectsFragmentAction
import app.actions.MyProjectsFragmentHandler
import app.actions.ProjectRestoreContinuation
import app.actions.loadProject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.media.ProjectListViewModel
import app.media.ProjectsAdapter

import projects.Project

import observers.ObserverAdapter

import app.runnables.TaskRunnable

import kotlin.jvm.internal.Ref

class MyProjectsFragment : MainBaseFragment() {

    /**
     * Set in onCreateView to the root layout (twice), the empty-list text and the list. Every use
     * casts third to the RecyclerView. It is null after onDestroyView.
     */
    @JvmField
    var binding: ObjectTriple? = null
    /**
     * Null until onCreateOptionsMenu runs, so before that findMenuItem returns null and
     * updateMenuItems changes no menu items.
     */
    @JvmField
    var optionsMenu: Menu? = null
    var searchQuery: String = ""
    /**
     * The last query applyFilter acted on; a repeated identical query does nothing.
     */
    var appliedFilter: String = ""
    lateinit var vm: ProjectListViewModel
    lateinit var adapter: ProjectsAdapter
    /**
     * While true, applyFilter posts a retry instead of filtering.
     */
    var scrolling = false

    fun findMenuItem(id: Int): MenuItem? = optionsMenu?.findItem(id)

    companion object {

        @JvmStatic
        fun applyFilter(fragment: MyProjectsFragment) {
            if (fragment.scrolling) {
                // While the list scrolls the filter is not applied now; the same work is
                // posted to the list to retry later, so binding must still be set.
                val recycler = fragment.binding!!.third as RecyclerView
                recycler.stopScroll()
                (fragment.binding!!.third as RecyclerView).post(TaskRunnable(fragment, 28))
            } else if (fragment.searchQuery != fragment.appliedFilter) {
                fragment.appliedFilter = fragment.searchQuery
                // Example: searchQuery "ab", appliedFilter "a". appliedFilter becomes "ab". If
                // vm.searchQuery is already "ab", nothing is refreshed and no wait dialog appears.
                if (fragment.searchQuery == fragment.vm.searchQuery) return

                // While this dialog shows, onBack and onOptionsItemSelected only show a toast.
                fragment.mainActivity.showPleaseWait(null, null)
                val newFilter = fragment.searchQuery
                if (newFilter != fragment.vm.searchQuery) {
                    fragment.vm.searchQuery = newFilter
                    fragment.vm.refreshProjects()
                }
            }
        }

        @JvmStatic
        suspend fun countFiltered(fragment: MyProjectsFragment, query: String): Int {
            val result = Ref.IntRef()
            withContext(
                Dispatchers.IO,
                ProjectRestoreContinuation(query, fragment, result, null)
                    as suspend CoroutineScope.() -> Unit
            )


            return result.element
        }
    }

    override fun onSearchQuery(string: String) {
        searchQuery = string
        applyFilter(this)
    }

    override fun handleIntent(intent: Intent) {
        // Stores the intent first, then acts like a back press: it leaves selection mode, or only
        // shows a toast while waiting, or navigates back.
        mainActivity.pendingIntent = intent; onBack()
    }

    override fun onBack() {
        // Order matters: leaving selection mode comes before the wait check, so a back press first
        // exits selection mode.
        if (adapter.inSelectionMode) {
            adapter.selectedCount = 0; adapter.inSelectionMode = false
            adapter.clearSelection()
            updateMenuItems(0)
        } else if (mainActivity.isPleaseWaitShown()) {
            val activity = mainActivity
            val toast = Toast.makeText(activity, activity.getString(R.string.just_a_moment), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.toast_offset))
            toast.show()
        }
        else mainActivity.navigateBack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to this fragment, so its projectsLiveData and searchQuery
        // outlive a recreated view.
        vm = ViewModelProvider(this).get(ProjectListViewModel::class.java) as ProjectListViewModel
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        optionsMenu = menu
        inflater.inflate(R.menu.my_projects_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        mainActivity.setupSearch(searchItem!!)
        updateMenuItems(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_my_projects, container, false)
        val layout = view as ConstraintLayout
        // Id reported when a required child view is missing
        var missingId = R.id.tv_no_projects
        val tvNoProjects = ViewBindings.findChildViewById(view, R.id.tv_no_projects) as TextView?
        if (tvNoProjects != null) {
            missingId = R.id.rv_projects
            val rvProjects = ViewBindings.findChildViewById(view, R.id.rv_projects) as RecyclerView?
            if (rvProjects != null) {
                binding = ObjectTriple(layout, layout, tvNoProjects, rvProjects)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Every item is consumed (returns true), and none acts while the wait dialog shows.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (mainActivity.isPleaseWaitShown()) {
            val activity = mainActivity
            val toast = Toast.makeText(activity, activity.getString(R.string.just_a_moment), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.toast_offset))
            toast.show()
            return true
        }
        val id = item.itemId
        when (id) {
            android.R.id.home -> onBack()
            // Enters selection mode with nothing selected and rebinds every row so that each row
            // draws its selection state.
            R.id.edit -> { adapter.selectedCount = 0; adapter.inSelectionMode = true; adapter.notifyItemRangeChanged(0, adapter.itemCount); updateMenuItems(0) }
            R.id.select_all -> {
                // Example: five items gives selectedCount 5, and updateMenuItems(5) then shows
                // delete and clear-selection when the list also holds five.
                for (project in adapter.items) (project as Project).selected = true
                adapter.selectedCount = adapter.items.size
                adapter.notifyItemRangeChanged(0, adapter.items.size)
                updateMenuItems(adapter.items.size)
            }
            R.id.clear_selection -> { adapter.clearSelection(); updateMenuItems(0) }
            // Deletion only runs from the dialog's confirm callback.
            R.id.delete_selected -> AppHelpers.showConfirmationDialogWithDefaults(mainActivity,
                null,
                R.string.confirm_delete_selected_projects, onConfirm = { MyProjectsFragmentAction(this, 1).invoke() })
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.third as RecyclerView).addOnScrollListener(ListScrollListener(this, 3))


        adapter = ProjectsAdapter(
            this, binding!!.third as RecyclerView
        ).apply {
            clickListener = MyProjectsFragmentHandler(this@MyProjectsFragment, 1)
            selectionListener = MyProjectsFragmentHandler(this@MyProjectsFragment, 2)
            pendingAction = FragmentOptionsSelector(this@MyProjectsFragment, 1)
        }

        (binding!!.third as RecyclerView).adapter = adapter
        (binding!!.third as RecyclerView).setLayoutManager(LinearLayoutManager(mainActivity))
        updateMenuItems(0)

        // The wait dialog is shown on each view creation, before any data arrives.
        mainActivity.showPleaseWait(null, null)
        // The LiveData is created and filled only once per view model, and the observer is tied to
        // viewLifecycleOwner so it stops with the view.
        if (vm.projectsLiveData == null) {
            vm.projectsLiveData = MutableLiveData()
            vm.refreshProjects()
        }
        vm.projectsLiveData!!.observe(viewLifecycleOwner, ObserverAdapter(3, MyProjectsFragmentHandler(this, 3)))
        // A query kept from an earlier view, such as "ab", is reset to "" and refreshed, so a
        // recreated view lists all projects.
        if (vm.searchQuery.isNotEmpty() && "" != vm.searchQuery) {
            vm.searchQuery = ""
            vm.refreshProjects()
        }
    }

    // The row tap and the menu's open call this from Java as openProject (MyProjectsFragmentHandler
    // 1 and 4, OpenProjectAction 1, OpenAfterSaveCallback); the opening itself is below.
    @JvmName("openProject")
    fun confirmDelete(position: Int) {
        // With unsaved changes it asks first: OpenProjectAction gets flag 0 on confirm and 1 on
        // cancel. Otherwise it opens the project directly.
        if (MainActivity.saveChanges)
            AppHelpers.showConfirmationDialogWithDefaults(mainActivity, R.string.save_before_opening, R.string.save_changes,
                onConfirm = { OpenProjectAction(position, 0, this).invoke() },
                onCancel = { OpenProjectAction(position, 1, this).invoke() })
        else openProject(position)
    }

    @JvmName("openSavedProject")
    fun openProject(position: Int) {
        val project = adapter.items[position] as Project
        val ctx: Context = mainActivity
        val filesDir = (ctx.getExternalFilesDir(null) ?: ctx.filesDir)
        val projectsDir = File(filesDir, "Projects")
        if (!projectsDir.exists()) projectsDir.mkdirs()
        val targetFile = File(projectsDir, project.path!!)
        val projectPath = targetFile.absolutePath

        // A missing file only shows a toast and leaves the current project untouched.
        if (!targetFile.exists()) {
            val activity = mainActivity
            val toast = Toast.makeText(activity, activity.getString(R.string.could_not_find_bitmap_file), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.toast_offset))
            toast.show()
            return
        }
        // Loading runs in lifecycleScope, so it is cancelled if the fragment is destroyed.
        lifecycleScope.launch { loadProject(projectPath, project) }

    }

    /**
     * count is the number of selected projects. If the LiveData has no value yet, it returns with
     * every item still hidden.
     */
    fun updateMenuItems(count: Int) {
        // Hide every item first, then show the ones that fit the current mode
        optionsMenu?.apply {
            for (i in 0..< size()) (getItem(i) ?: throw IndexOutOfBoundsException()).isVisible = false
        }

        if (vm.projectsLiveData == null) {
            vm.projectsLiveData = MutableLiveData()
            vm.refreshProjects()
        }
        val list = vm.projectsLiveData!!.value as List<*>? ?: return

        if (adapter.inSelectionMode) {
            mainActivity.title = getString(R.string.projects_selected, adapter.selectedCount)
            // Selection mode on an empty list is left, and the recursive call with 0 takes the
            // normal-mode branch.
            if (list.isEmpty()) { adapter.selectedCount = 0; adapter.inSelectionMode = false; adapter.clearSelection(); updateMenuItems(0) }
            else when {
                // Example: with four projects, a count of 4 shows delete and clear-selection, a
                // count of 2 shows delete and select-all, and 0 shows only select-all.
                count > 0 && count == list.size -> { findMenuItem(R.id.delete_selected)?.isVisible = true; findMenuItem(R.id.clear_selection)?.isVisible = true }
                count > 0 -> { findMenuItem(R.id.delete_selected)?.isVisible = true; findMenuItem(R.id.select_all)?.isVisible = true }
                else -> findMenuItem(R.id.select_all)?.isVisible = true
            }
        } else {
            // Edit and search are offered only when there is at least one project.
            val hasItems = list.isNotEmpty()
            findMenuItem(R.id.edit)?.isVisible = hasItems
            findMenuItem(R.id.action_search)?.isVisible = hasItems
            mainActivity.setTitle(R.string.my_projects)
        }
    }
}

