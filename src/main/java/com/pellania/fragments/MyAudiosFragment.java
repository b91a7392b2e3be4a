/*
 * Shows the user's audio items in a RecyclerView and lets them search, enter an edit state, select
 * items and delete them. The view model's accessGranted flag is true in the edit state. onAttach
 * creates the view model and the result launcher, onCreateView inflates the binding, and
 * onViewCreated builds the adapter, attaches observers and starts loadSongs, so the view model
 * must exist before the view is built. updateMenu rebuilds the menu and the title from the edit
 * flag and the selection count. The scrolling flag is shared by onBack and applyFilter: while it
 * is set, both stop the list and post their work instead of running it.
 */
package com.pellania.fragments;

import results.ResultHandler;

import com.pellania.musicjoiner.databinding.FragmentAudioListBinding;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import kotlin.Lazy;
import kotlin.LazyKt;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.pellania.musicjoiner.MainActivity;

import app.audio.MediaUtils;

import java.io.File;
import java.util.ArrayList;

import app.actions.MyAudiosRunnable;
import app.actions.FragmentOptionsSelector;
import app.actions.FragmentArgumentsProvider;
import app.actions.MyAudiosFragmentAction;
import app.actions.MyAudiosFragmentArgs;
import app.actions.MyAudiosFragmentHandler;
import app.actions.MainBaseFragment;
import app.actions.ListResultObserver;

import app.media.MyAudiosAdapter;
import app.media.MediaAccessViewModel;
import app.media.MediaItem;
import com.pellania.musicjoiner.R;

public final class MyAudiosFragment extends MainBaseFragment {
    public MediaAccessViewModel viewModel;
    public MyAudiosAdapter adapter;
    public FragmentAudioListBinding binding;
    /**
     * When true, onBack and applyFilter stop the RecyclerView and post a runnable rather than
     * acting at once.
     */
    public boolean scrolling;
    /**
     * Stays null until onCreateOptionsMenu runs and is reset in onViewCreated, so updateMenu does
     * nothing in between.
     */
    public Menu optionsMenu;
    public ActivityResultLauncher permissionLauncher;
    /**
     * Holds the raw query from onSearchQuery; applyFilter trims it before comparing it with
     * viewModel.searchQuery.
     */
    public String filterText = "";
    public int pendingPermissionAction = 0;

    /**
     * The arguments bundle is parsed once, on the first getValue call; onBack reads its
     * goBackToRoot flag.
     */
    public final Lazy args = LazyKt.lazy(() -> MyAudiosFragmentArgs.fromBundle(
            (Bundle) new FragmentArgumentsProvider(this, 0).invoke()));

    @Override
    public void onReload() {
        // deleteSelected also calls this when no checked item had a media store id, so files
        // removed straight from disk drop out of the list.
        viewModel.loadSongs();
    }

    @Override
    public void onBack() {
        // The checks run in order of priority. A pending scroll is stopped first, and the update
        // is retried after it. Leaving the TRUE state of accessGranted comes next, then the
        // navigation pop, and navigating back is the last resort.
        if (scrolling) {
            ((RecyclerView) binding.recyclerView).stopScroll();
            ((RecyclerView) binding.recyclerView).post(new MyAudiosRunnable(this, 0));
        } else if (Boolean.TRUE.equals(viewModel.accessGranted.getValue())) {
            // Clearing the flag ends the edit state; the accessGranted observer registered in
            // onViewCreated reacts to the change.
            viewModel.accessGranted.setValue(Boolean.FALSE);
        } else if (((MyAudiosFragmentArgs) args.getValue()).goBackToRoot) {
            // With inclusive false, mainFragment stays on the back stack and becomes the visible
            // destination.
            MediaUtils.findNavController(getMainActivity()).popBackStack(R.id.mainFragment, false);
        } else {
            getMainActivity().navigateBack();
        }
    }

    @Override
    public void onSearchQuery(String string) {
        filterText = string;
        applyFilter();
    }

    @Override
    public void onSongSelected(MediaItem song) {
        // The outcome comes back through viewModel.writeRequest, which is observed in
        // onViewCreated.
        viewModel.requestWrite(song.getMediaStoreUri());
    }

    @Override
    public void onGranted(int index) {
        // 100 is the same request code that deleteSelected passes to requestPermission, so only a
        // grant of that request retries the delete.
        if (index == 100) deleteSelected();
    }

    public void deleteSelected() {
        // From API 30 the delete goes through a media store request. Below it, the branch
        // continues only when requestPermission returns true; otherwise onGranted resumes it with
        // code 100.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.R) {
            Iterable songs = (Iterable) viewModel.getSongs();
            ArrayList<MediaItem> selectedItems = new ArrayList<>();
            for (Object element : songs) {
                MediaItem item = (MediaItem) element;
                // Unchecked entries are kept, whatever their kind.
                if (!item.checked) continue;
                // Entries without a media store id are removed straight from disk
                if (item.mediaId == -1L) (new File(item.path)).delete();
                if (item.checked && item.mediaId != -1L) selectedItems.add(item);
            }
            // Example: three checked items, one with id -1. That file is deleted from disk and two
            // URIs go to requestDelete. If no checked item has an id, the batch is empty and the
            // list is reloaded instead.
            if (!selectedItems.isEmpty()) {
                // The selection is cleared before the delete request is sent, so the adapter no
                // longer shows the items as checked.
                adapter.setAllSelected(false);
                ArrayList<Object> selectedUris = new ArrayList<>(selectedItems.size());
                for (MediaItem item : selectedItems) {
                    selectedUris.add(item.getMediaStoreUri());
                }
                viewModel.requestDelete(selectedUris);
            } else {
                this.onReload();
            }
        } else if (getMainActivity().requestPermission(100,
                sdk >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.WRITE_EXTERNAL_STORAGE")) {
            getMainActivity().importSelected(adapter.getCurrentList());
            updateMenu();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = new ViewModelProvider(this).get(MediaAccessViewModel.class);
        // Registering here, during onAttach, satisfies the rule that registerForActivityResult is
        // called before the fragment is created.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ResultHandler(this, 5));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept so updateMenu can change item visibility later; calling updateMenu
        // after inflation makes the first state match the view model.
        optionsMenu = menu;
        inflater.inflate(R.menu.menu_audio_list, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MainActivity activity = getMainActivity();
        activity.setupSearch(searchItem);
        this.updateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is never called for this fragment.
        this.setHasOptionsMenu(true);
        binding = FragmentAudioListBinding.inflate(inflater, container);
        ConstraintLayout mainLayout = binding.mainLayout;

        return mainLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view, so any use of it after this point fails until
        // onCreateView runs again.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        // The toolbar home button follows the same priority chain as the back key.
        if (i == android.R.id.home) {
            this.onBack();
        } else {
            if (i == R.id.edit) {
                // Entering the edit state; the accessGranted observer and updateMenu switch the
                // menu to the selection items.
                viewModel.accessGranted.setValue(Boolean.TRUE);

            } else if (i == R.id.select_all) {
                if (getMainActivity().keyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // The keyboard is now hidden, so the toggle below must not show it again.
                    getMainActivity().keyboardShown = false;
                }

                if (getMainActivity().keyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

                // updateMenu runs after the change so the title shows the new count.
                adapter.setAllSelected(true);
                updateMenu();

            } else if (i == R.id.clear_selection) {
                if (getMainActivity().keyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // The keyboard is now hidden, so the toggle below must not show it again.
                    getMainActivity().keyboardShown = false;
                }

                if (getMainActivity().keyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

                adapter.setAllSelected(false);
                updateMenu();

            } else if (i == R.id.delete_selected) {
                if (getMainActivity().keyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

                // From API 30 the selected items are deleted at once; on older versions a
                // confirmation dialog using confirm_delete_selected is shown first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteSelected();
                } else {
                    app.util.AppHelpers.Companion.showConfirmationDialogByResource(getMainActivity(), R.string.confirm_delete_selected, new MyAudiosFragmentAction(this, 0));
                }
            }
        }
        // Every item id, including ones not handled above, is reported as consumed.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment can outlive its view, so the query and menu reference are reset for each
        // new view.
        filterText = "";
        optionsMenu = null;
        ((RecyclerView) binding.recyclerView).addOnScrollListener(new ListScrollListener(this, 2));
        // A new adapter is built for every view, and its callbacks are attached before any list
        // data arrives.
        adapter = new MyAudiosAdapter((RecyclerView) binding.recyclerView);
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        ((RecyclerView) binding.recyclerView).setHasFixedSize(true);
        ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(getMainActivity()));
        ((RecyclerView) binding.recyclerView).addItemDecoration(new DividerItemDecoration(getMainActivity(), DividerItemDecoration.VERTICAL));
        adapter.itemClickListener = new MyAudiosFragmentHandler(this, 0);
        adapter.longClickListener = new MyAudiosFragmentHandler(this, 1);
        adapter.selectionModeListener = new MyAudiosFragmentAction(this, 1);
        adapter.selectionCallback = new FragmentOptionsSelector(this, 0);
        adapter.dataChangeListener = new MyAudiosFragmentAction(this, 2);

        // The wait indicator is shown before the first load starts.
        getMainActivity().showPleaseWait(null, null);

        ListResultObserver listObserver = new ListResultObserver(this, 1);
        viewModel.accessGranted.observe(this.getViewLifecycleOwner(), new MyAudiosFragmentHandler(this, 2)::invoke);

        // songsLiveData is created on demand so the observer can attach before loadSongs fills it.
        if (viewModel.songsLiveData == null) viewModel.songsLiveData = new MutableLiveData();
        viewModel.songsLiveData.observe(this.getViewLifecycleOwner(), listObserver);

        viewModel.loadId = 0;
        viewModel.loadSongs();
        // Clears any query the view model kept from an earlier view, matching the empty filterText
        // set above.
        if (viewModel.searchQuery.length() > 0) viewModel.setSearchQuery("");

        // These observers use the view lifecycle owner, so they are removed when the view is
        // destroyed, before the binding is cleared.
        viewModel.deleteRequest.observe(this.getViewLifecycleOwner(), new MyAudiosFragmentHandler(this, 3)::invoke);
        viewModel.writeRequest.observe(this.getViewLifecycleOwner(), new MyAudiosFragmentHandler(this, 4)::invoke);

    }

    public void applyFilter() {
        // While a scroll is pending, filtering is deferred in the same way as in onBack.
        if (scrolling) {
            ((RecyclerView) binding.recyclerView).stopScroll();
            ((RecyclerView) binding.recyclerView).post(new MyAudiosRunnable(this, 1));
        } else {
            // Every character at or below a space counts as trimmable. Example: for "  rock \n",
            // start moves to 2 and end moves back from 7 to 5, giving "rock". An all-blank or
            // empty string ends with start past end and yields "".
            String filterText = this.filterText.toString();
            boolean startFound = false;
            int start = 0;
            int end = filterText.length() - 1;

            // Trim whitespace and control characters from both ends
            while (start <= end) {
                char c = filterText.charAt(!startFound ? start : end);
                boolean match = c <= ' ';

                if (!startFound) {
                    if (!match) {
                        startFound = true;
                        continue;
                    }
                    ++start;
                } else {
                    if (!match) break;
                    --end;
                }
            }

            String filter = filterText.substring(start, end + 1);
            // A query that differs only in surrounding blanks from the current one does not
            // trigger a new search or the wait indicator.
            if (!filter.equals(viewModel.searchQuery)) {
                getMainActivity().showPleaseWait(null, null);
                viewModel.setSearchQuery(filter);
            }
        }
    }

    public void updateMenu() {
        if (optionsMenu == null) return;

        Menu menu = optionsMenu;
        int i = 0;
        // Every item is hidden first, and only the items suited to the current state are shown
        // again below.
        for(int count = menu.size(); i < count; ++i) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem == null) throw new IndexOutOfBoundsException();
            menuItem.setVisible(false);
        }

        // Example with 5 songs: 5 selected shows delete and clear selection; 2 selected shows
        // delete and select all; 0 selected shows only select all.
        if (Boolean.TRUE.equals(viewModel.accessGranted.getValue())) {
            int sel = adapter.countSelected();

            // The adapter's selected count is compared with the view model's song count, not with
            // the adapter list size.
            if (sel > 0 && sel == viewModel.getSongCount()) {
                MenuItem item = optionsMenu.findItem(R.id.delete_selected);
                item.setVisible(true);

                MenuItem item2 = optionsMenu.findItem(R.id.clear_selection);
                item2.setVisible(true);

            } else if (sel > 0) {
                MenuItem item = optionsMenu.findItem(R.id.delete_selected);
                item.setVisible(true);

                MenuItem item2 = optionsMenu.findItem(R.id.select_all);
                item2.setVisible(true);

            } else {
                MenuItem item = optionsMenu.findItem(R.id.select_all);
                item.setVisible(true);
            }

            // In the edit state the title is the formatted count of selected items.
            String title = getString(R.string.n_selected, Integer.valueOf(sel));
            getMainActivity().setTitle(title.toString());

        } else {
            // Outside the edit state, edit and search appear only while the adapter list has
            // items.
            MenuItem item0 = optionsMenu.findItem(R.id.edit);
            item0.setVisible(!adapter.getCurrentList().isEmpty());

            MenuItem item1 = optionsMenu.findItem(R.id.action_search);
            item1.setVisible(!adapter.getCurrentList().isEmpty());

            getMainActivity().setTitle(R.string.my_audios);
        }
    }
}
