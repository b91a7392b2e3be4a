/*
 * Shows the user's recordings as a list backed by MediaAccessViewModel, with search, a
 * multi-select mode and deletion. onAttach creates the view model and a launcher for intent-sender
 * results. onViewCreated builds the RecyclerView and adapter, wires the adapter's listeners back
 * to this fragment, subscribes to the view model's LiveData and starts the first load. The view
 * model's accessGranted value works as the selection-mode flag: the edit menu item sets it, onBack
 * and openRecorder clear it, and updateMenu reads it to choose the visible menu items and the
 * title. Permission results come back through onGranted with the request codes 40 and 100, which
 * openRecorder and collectSelectedSongs use.
 */
package com.pellania.fragments;

import results.ResultHandler;

import com.pellania.musicjoiner.databinding.FragmentAudioListBinding;

import app.clicks.ClickDispatcher;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.util.AppHelpers;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellania.musicjoiner.MainActivity;

import observers.ObserverAdapter;

import java.io.File;
import java.util.ArrayList;

import app.actions.FragmentOptionsSelector;
import app.actions.ListResultObserver;
import app.actions.MainBaseFragment;
import app.actions.RecordingsActionLambda;
import app.actions.RecordingsFragmentAction;
import app.actions.RecordingsRunnable;

import app.media.MediaAccessViewModel;
import app.media.MediaItem;
import app.media.MyAudiosAdapter;

import kotlin.collections.CollectionsKt;
import com.pellania.musicjoiner.R;

public final class RecordingsFragment extends MainBaseFragment {

    /**
     * When true, onBack and applyFilter do not act directly. They stop the scroll and post a
     * RecordingsRunnable on the RecyclerView instead.
     */
    public boolean scrolling;
    /**
     * Raw search text as typed. applyFilter trims it before comparing it with the view model's
     * query, and onViewCreated resets it to empty each time a view is built.
     */
    public String filterText = "";
    public int pendingPermissionAction;
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives a destroyed view
     * while the fragment lives. It holds the songs, the search query and the accessGranted,
     * deleteRequest and writeRequest LiveData.
     */
    public MediaAccessViewModel viewModel;
    /**
     * Receives IntentSender results through a ResultHandler bound to this fragment with code 6.
     */
    public ActivityResultLauncher permissionLauncher;
    /**
     * Set in onCreateView and nulled in onDestroyView. Any code that runs after the view is gone
     * must not read it.
     */
    public FragmentAudioListBinding binding;
    /**
     * Created in onViewCreated, so updateMenu, collectSelectedSongs and the menu handlers rely on
     * the view having been built first.
     */
    public MyAudiosAdapter adapter;
    /**
     * Set in onCreateOptionsMenu and cleared in onViewCreated. updateMenu returns at once while it
     * is null.
     */
    public Menu menu;

    /**
     * Both objects are created here, before onViewCreated uses them. registerForActivityResult
     * must be called before the fragment reaches the CREATED state, which onAttach precedes.
     */
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.viewModel = new ViewModelProvider(this).get(MediaAccessViewModel.class);
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ResultHandler(this, 6));
    }

    /**
     * Resumes the action that used the given request code: 40 repeats the recorder navigation from
     * openRecorder, and 100 repeats collectSelectedSongs. Any other code is ignored.
     */
    @Override
    public final void onGranted(final int n) {
        if (n != 40) {
            if (n == 100) {
                this.collectSelectedSongs();
            }
        } else {
            this.openRecorder(2131362100);
        }
    }

    /**
     * Asks the view model to load the song list again. The result arrives through songsLiveData,
     * which onViewCreated observes.
     */
    @Override
    public final void onReload() {
        final MediaAccessViewModel viewModel = this.viewModel;
        viewModel.loadSongs();
    }

    /**
     * Asks the view model for write access to the item's MediaStore URI. The answer comes back
     * through writeRequest, observed in onViewCreated.
     */
    @Override
    public final void onSongSelected(final MediaItem mediaItem) {
        final MediaAccessViewModel viewModel = this.viewModel;
        viewModel.requestWrite(mediaItem.getMediaStoreUri());
    }

    /**
     * The text is stored first, so a run of applyFilter that was deferred while scrolling still
     * uses the latest query.
     */
    @Override
    public final void onSearchQuery(final String filterText) {
        this.filterText = filterText;
        this.applyFilter();
    }

    @Override
    public final void onBack() {
        // While the list scrolls, the scroll is stopped and onBack is posted again instead of
        // leaving the screen.
        if (this.scrolling) {
            final FragmentAudioListBinding binding = this.binding;
            ((RecyclerView) binding.recyclerView).stopScroll();
            final FragmentAudioListBinding binding2 = this.binding;
            ((RecyclerView) binding2.recyclerView).post(new RecordingsRunnable(this, 0));
        } else {
            final MediaAccessViewModel viewModel = this.viewModel;
            final LiveData accessGranted = viewModel.accessGranted;
            // Boolean.TRUE.equals treats a null value as false. While accessGranted holds true,
            // back clears it and stays on the screen. Otherwise the screen is left.
            if (Boolean.TRUE.equals(accessGranted.getValue())) {
                final MediaAccessViewModel viewModel2 = this.viewModel;
                viewModel2.accessGranted.setValue(false);
            } else {
                this.getMainActivity().navigateBack();
            }
        }
    }

    /**
     * Pushes the trimmed filter to the view model only when it differs from the current query. An
     * unchanged query therefore triggers neither the wait indicator nor setSearchQuery.
     */
    public final void applyFilter() {
        // n is the trim phase: 0 while leading characters are skipped, 1 once the first kept
        // character is found and trailing characters are being skipped.
        int n = 0;
        // The filter is not applied while the list scrolls. The scroll is stopped and applyFilter
        // is posted again instead.
        if (scrolling) {
            final FragmentAudioListBinding binding = this.binding;
            ((RecyclerView) binding.recyclerView).stopScroll();
            final FragmentAudioListBinding binding2 = this.binding;
            ((RecyclerView) binding2.recyclerView).post(new RecordingsRunnable(this, 1));
        } else {
            final String filterText = this.filterText;
            int i = 0;
            int j = filterText.length() - 1;
            // Trim whitespace and control characters from both ends of the filter
            while (i <= j) {
                // Characters at or below the space code point count as trimmable, as in
                // String.trim. Example "  ab ": i moves from 0 to 2, then j moves from 4 to 3,
                // giving "ab".
                boolean trimmable = filterText.charAt((n == 0) ? i : j) <= ' ';
                if (n == 0) {
                    if (!trimmable) {
                        n = 1;
                    } else {
                        ++i;
                    }
                } else {
                    if (!trimmable) {
                        break;
                    }
                    --j;
                }
            }
            // For an empty or all-blank text, i ends at the length and j one below it, so the
            // result is the empty string.
            final String string = filterText.subSequence(i, j + 1).toString();
            final MediaAccessViewModel viewModel = this.viewModel;
            if (!string.equals(viewModel.searchQuery)) {
                this.getMainActivity().showPleaseWait(null, null);
                final MediaAccessViewModel viewModel2 = this.viewModel;
                viewModel2.setSearchQuery(string);
            }
        }
    }

    /**
     * On API 30 and later, this deletes the checked plain files directly and sends the MediaStore
     * URIs of the other checked items to requestDelete. Below API 30 it needs a storage
     * permission, then passes the adapter's current list to MainActivity.importSelected.
     */
    public final void collectSelectedSongs() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final MediaAccessViewModel viewModel = this.viewModel;
            final Iterable iterable = viewModel.getSongs();
            final ArrayList<MediaItem> selectedItems = new ArrayList<MediaItem>();
            for (final Object next : iterable) {
                // Unchecked items are kept, whatever their kind.
                if (!((MediaItem)next).checked) {
                    continue;
                }
                // A mediaId of -1 marks an item with no MediaStore entry. Its file is removed
                // through its path, and the item is left out of the URI list.
                if (((MediaItem)next).mediaId == -1L) {
                    new File(((MediaItem)next).path).delete();
                }
                // Only checked items with a real mediaId reach selectedItems. Example: checked
                // items with ids 5, -1 and 8 give two URIs, and one file is deleted.
                if (!((MediaItem)next).checked || ((MediaItem)next).mediaId == -1L) {
                    continue;
                }
                selectedItems.add((MediaItem)next);
            }
            // The selection is cleared before the request goes out. If no MediaStore item was
            // checked, only plain files can have changed, so the list is reloaded instead.
            if (!selectedItems.isEmpty()) {
                final MyAudiosAdapter adapter = this.adapter;
                adapter.setAllSelected(false);
                final MediaAccessViewModel viewModel2 = this.viewModel;
                // collectionSizeOrDefault returns the list's size here, because selectedItems is a
                // Collection. The 10 applies only to an iterable that is not a collection.
                final ArrayList selectedUris = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedItems, 10));
                for (final MediaItem item : selectedItems) {
                    selectedUris.add(item.getMediaStoreUri());
                }
                viewModel2.requestDelete(selectedUris);
            } else {
                this.onReload();
            }
        } else if (this.getMainActivity().requestPermission(100, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Runs only when requestPermission returns true for code 100. Otherwise onGranted with
            // code 100 calls this method again. The menu is refreshed afterwards for the new list
            // state.
            final MainActivity mainActivity = this.getMainActivity();
            final MyAudiosAdapter adapter2 = this.adapter;
            mainActivity.importSelected(adapter2.getCurrentList());
            this.updateMenu();
        }
    }

    /**
     * Keeps the menu for updateMenu and lets MainActivity attach search handling to action_search.
     * It then sets the visibility of the items for the current mode.
     */
    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        this.menu = menu;
        menuInflater.inflate(R.menu.menu_audio_list, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        final MainActivity mainActivity = this.getMainActivity();
        mainActivity.setupSearch(item);
        this.updateMenu();
    }

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu for this fragment. The binding's
     * root layout becomes the fragment's view.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.setHasOptionsMenu(true);
        final FragmentAudioListBinding binding = FragmentAudioListBinding.inflate(layoutInflater, viewGroup);
        this.binding = binding;
        final ConstraintLayout mainLayout = binding.mainLayout;
        return mainLayout;
    }

    /**
     * Dropping the binding stops the fragment from holding on to the destroyed view hierarchy.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // Every item, including unknown ones, is reported as handled because the method always
        // returns true. Home behaves the same as onBack.
        if (itemId != android.R.id.home) {
            if (itemId != R.id.edit) {
                if (itemId != R.id.select_all) {
                    if (itemId != R.id.clear_selection) {
                        if (itemId == R.id.delete_selected) {
                            // An open keyboard is toggled first, which hides it. On API 30 and
                            // later collectSelectedSongs runs at once. Older versions first show a
                            // confirmation dialog whose action is a RecordingsFragmentAction.
                            if (this.getMainActivity().keyboardShown) {
                                final Object systemService = this.getMainActivity().getSystemService("input_method");
                                final InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                                if (inputMethodManager != null) {
                                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                }
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                this.collectSelectedSongs();
                            } else {
                                AppHelpers.showConfirmationDialogByResource(this.getMainActivity(), R.string.confirm_delete_selected, new RecordingsFragmentAction(this, 0));
                            }
                        }
                    } else {
                        if (this.getMainActivity().keyboardShown) {
                            final Object systemService2 = this.getMainActivity().getSystemService("input_method");
                            final InputMethodManager inputMethodManager2 = (InputMethodManager) systemService2;
                            if (inputMethodManager2 != null) {
                                inputMethodManager2.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            }
                            // The keyboard is now hidden, so the toggle below must not show it again.
                            this.getMainActivity().keyboardShown = false;
                        }
                        if (this.getMainActivity().keyboardShown) {
                            final Object systemService4 = this.getMainActivity().getSystemService("input_method");
                            final InputMethodManager inputMethodManager4 = (InputMethodManager) systemService4;
                            if (inputMethodManager4 != null) {
                                inputMethodManager4.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            }
                        }
                        // Nothing is selected now, so updateMenu shows select_all in place of
                        // clear_selection and delete_selected.
                        final MyAudiosAdapter adapter = this.adapter;
                        adapter.setAllSelected(false);
                        this.updateMenu();
                    }
                } else {
                    if (this.getMainActivity().keyboardShown) {
                        final Object systemService3 = this.getMainActivity().getSystemService("input_method");
                        final InputMethodManager inputMethodManager3 = (InputMethodManager) systemService3;
                        if (inputMethodManager3 != null) {
                            inputMethodManager3.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                        // The keyboard is now hidden, so the toggle below must not show it again.
                        this.getMainActivity().keyboardShown = false;
                    }
                    if (this.getMainActivity().keyboardShown) {
                        final Object systemService5 = this.getMainActivity().getSystemService("input_method");
                        final InputMethodManager inputMethodManager5 = (InputMethodManager) systemService5;
                        if (inputMethodManager5 != null) {
                            inputMethodManager5.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    }
                    // After everything is selected, updateMenu shows delete_selected and
                    // clear_selection when the adapter's count matches getSongCount.
                    final MyAudiosAdapter adapter2 = this.adapter;
                    adapter2.setAllSelected(true);
                    this.updateMenu();
                }
            } else {
                // Setting accessGranted to true switches updateMenu to its selection layout. The
                // observer registered in onViewCreated also sees the change.
                final MediaAccessViewModel viewModel = this.viewModel;
                viewModel.accessGranted.setValue(true);
            }
        } else {
            this.onBack();
        }
        return true;
    }

    /**
     * Every observer here is bound to getViewLifecycleOwner. Subscriptions therefore end with this
     * view, and a recreated view does not get duplicate observers.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // These fields belong to the fragment instance and outlive a destroyed view, so they are
        // reset for the new one.
        this.filterText = "";
        this.menu = null;
        ((TextView)this.binding.listHeader).setText(R.string.recordings_header);
        final RecyclerView recyclerView = (RecyclerView) this.binding.recyclerView;
        final ListScrollListener scrollListener = new ListScrollListener(this, 4);
        recyclerView.addOnScrollListener(scrollListener);
        final RecyclerView recyclerView2 = (RecyclerView) this.binding.recyclerView;
        this.adapter = new MyAudiosAdapter(recyclerView2);
        final RecyclerView recyclerView3 = (RecyclerView) this.binding.recyclerView;
        final MyAudiosAdapter adapter = this.adapter;
        recyclerView3.setAdapter(adapter);
        ((RecyclerView) this.binding.recyclerView).setHasFixedSize(true);
        final RecyclerView recyclerView4 = (RecyclerView) this.binding.recyclerView;
        this.getMainActivity();
        // The list is vertical.
        recyclerView4.setLayoutManager(new LinearLayoutManager(this.getMainActivity(), LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) this.binding.recyclerView).addItemDecoration(new DividerItemDecoration(this.getMainActivity(), DividerItemDecoration.VERTICAL));
        final MyAudiosAdapter adapter2 = this.adapter;
        // The adapter reports clicks, long clicks, selection-mode changes, selection changes and
        // data changes through small objects. Each one holds this fragment and its own action
        // code.
        adapter2.itemClickListener = new RecordingsActionLambda(this, 0);
        adapter2.longClickListener = new RecordingsActionLambda(this, 1);
        adapter2.selectionModeListener = new RecordingsFragmentAction(this, 1);
        adapter2.selectionCallback = new FragmentOptionsSelector(this, 2);
        adapter2.dataChangeListener = new RecordingsFragmentAction(this, 2);
        ((FloatingActionButton) this.binding.fab).show();
        ((FloatingActionButton) this.binding.fab).setOnClickListener(new ClickDispatcher(this, 16));
        // The wait indicator is shown before the first load. Nothing in this method hides it
        // again.
        this.getMainActivity().showPleaseWait(null, null);
        final ListResultObserver listResultObserver = new ListResultObserver(this, 2);
        final MediaAccessViewModel viewModel = this.viewModel;
        final LiveData accessGranted = viewModel.accessGranted;
        final LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        final RecordingsActionLambda recordingsActionLambda = new RecordingsActionLambda(this, 2);
        accessGranted.observe(viewLifecycleOwner, new ObserverAdapter(4, recordingsActionLambda));
        final MediaAccessViewModel viewModel2 = this.viewModel;
        // songsLiveData is created here if missing, so the observer below always has a LiveData to
        // attach to.
        if (viewModel2.songsLiveData == null) {
            viewModel2.songsLiveData = new MutableLiveData();
        }
        final LiveData songsLiveData = viewModel2.songsLiveData;
        songsLiveData.observe(this.getViewLifecycleOwner(), listResultObserver);
        final MediaAccessViewModel viewModel3 = this.viewModel;
        viewModel3.loadId = 1;
        viewModel3.loadSongs();
        final MediaAccessViewModel viewModel4 = this.viewModel;
        final String searchQuery = viewModel4.searchQuery;
        // Brings the view model's query in line with the emptied filterText. When the query is
        // already empty, the call is skipped.
        if (searchQuery.length() > 0) {
            final MediaAccessViewModel viewModel5 = this.viewModel;
            viewModel5.setSearchQuery("");
        }
        final MediaAccessViewModel viewModel6 = this.viewModel;
        // The delete and write requests raised by collectSelectedSongs and onSongSelected come
        // back through these two LiveData objects.
        final LiveData deleteRequest = viewModel6.deleteRequest;
        final LifecycleOwner viewLifecycleOwner2 = this.getViewLifecycleOwner();
        final RecordingsActionLambda recordingsActionLambda2 = new RecordingsActionLambda(this, 3);
        deleteRequest.observe(viewLifecycleOwner2, new ObserverAdapter(4, recordingsActionLambda2));
        final MediaAccessViewModel viewModel7 = this.viewModel;
        final LiveData writeRequest = viewModel7.writeRequest;
        final LifecycleOwner viewLifecycleOwner3 = this.getViewLifecycleOwner();
        final RecordingsActionLambda recordingsActionLambda3 = new RecordingsActionLambda(this, 4);
        writeRequest.observe(viewLifecycleOwner3, new ObserverAdapter(4, recordingsActionLambda3));
    }

    /**
     * Opens the voice recorder with updateSoundFiles set to false. The navigation happens only
     * when requestPermission reports RECORD_AUDIO as available.
     */
    public final void openRecorder(final int actionId) {
        final MediaAccessViewModel viewModel = this.viewModel;
        // The selection state is left before any permission request. Navigation only happens if
        // RECORD_AUDIO is already granted. Otherwise code 40 returns through onGranted.
        viewModel.accessGranted.setValue(false);
        if (this.getMainActivity().requestPermission(40, "android.permission.RECORD_AUDIO")) {
            final NavController navController = NavHostFragment.findNavController(this);
            final Bundle bundle = new Bundle();
            bundle.putBoolean("updateSoundFiles", false);
            navController.navigate(R.id.action_recordingsFragment_to_recordVoiceFragment, bundle, null);
        }
    }

    /**
     * Hides every item, then shows the ones for the current mode and sets the activity title. In
     * selection mode it shows selection actions and a count title. Otherwise it shows edit and
     * search, each only when the adapter's list is not empty.
     */
    public final void updateMenu() {
        final Menu menu = this.menu;
        if (menu == null) {
            return;
        }
        if (menu != null) {
            // Because everything is hidden first, each branch below only has to turn on the items
            // it needs.
            for (int i = 0; i < menu.size(); ++i) {
                final MenuItem item = menu.getItem(i);
                if (item == null) {
                    throw new IndexOutOfBoundsException();
                }
                item.setVisible(false);
            }
        }
        final MediaAccessViewModel viewModel = this.viewModel;
        final LiveData accessGranted = viewModel.accessGranted;
        if (Boolean.TRUE.equals(accessGranted.getValue())) {
            final MyAudiosAdapter adapter = this.adapter;
            final int countSelected = adapter.countSelected();
            // Example with 3 songs: 3 selected shows delete_selected and clear_selection; 1 or 2
            // selected shows delete_selected and select_all; 0 selected shows only select_all.
            if (countSelected > 0 && countSelected == this.viewModel.getSongCount()) {
                final Menu menu2 = this.menu;
                final MenuItem item2 = menu2.findItem(R.id.delete_selected);
                item2.setVisible(true);
                final Menu menu3 = this.menu;
                final MenuItem item3 = menu3.findItem(R.id.clear_selection);
                item3.setVisible(true);
            } else {
                if (countSelected > 0) {
                    final Menu menu4 = this.menu;
                    final MenuItem item4 = menu4.findItem(R.id.delete_selected);
                    item4.setVisible(true);
                    final Menu menu5 = this.menu;
                    final MenuItem item5 = menu5.findItem(R.id.select_all);
                    item5.setVisible(true);
                } else {
                    final Menu menu6 = this.menu;
                    final MenuItem item6 = menu6.findItem(R.id.select_all);
                    item6.setVisible(true);
                }
            }
            // The title formats the selected count through the n_selected string. For example,
            // with 2 of 3 items selected it is formatted with 2.
            final String string = this.getString(R.string.n_selected, new Object[] { countSelected });
            this.getMainActivity().setTitle(string);
        } else {
            final Menu menu7 = this.menu;
            final MenuItem item7 = menu7.findItem(R.id.edit);
            final MyAudiosAdapter adapter2 = this.adapter;
            // With an empty list, neither edit nor search is shown, so selection mode cannot be
            // entered from the menu when there is nothing to select.
            item7.setVisible(!adapter2.getCurrentList().isEmpty());
            final Menu menu8 = this.menu;
            final MenuItem item8 = menu8.findItem(R.id.action_search);
            final MyAudiosAdapter adapter3 = this.adapter;
            item8.setVisible(!adapter3.getCurrentList().isEmpty());
            this.getMainActivity().setTitle(R.string.recordings);
        }
    }
}
