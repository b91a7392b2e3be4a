/*
 * Lists audio files so the user can pick songs for the track the activity is updating, with
 * search, a filter mode and imports. The fragment-scoped SongQueryViewModel keeps the songs
 * LiveData, searchText and filterMode across view recreation. Typed queries go onSearchQuery →
 * filterText → applyFilter → viewModel.searchText → loadSongs, and results reach the list through
 * the observer attached in onViewCreated. While the list is scrolling, onBack and applyFilter stop
 * it and post a ChooseSongRunnable instead of acting at once. URIs from an incoming intent or from
 * activity result 3 go through importSongs into LoadSongsCoroutine, and a confirmed selection goes
 * to addSelectedSongs.
 */
package com.pellania.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.actions.ChooseSongRunnable;
import app.actions.ChooseSongSelectionLambda;
import app.actions.ListResultObserver;
import app.actions.LoadSongsCoroutine;
import app.actions.MainBaseFragment;
import app.actions.SongListFilterKt;
import app.audio.MediaUtils;
import app.audio.dialog.RadioChoiceDialog;
import app.clicks.ClickDispatcher;
import app.media.MediaItem;
import app.media.SongEntry;
import app.media.SongQueryViewModel;
import app.media.ChooseSongAdapter;

import app.util.AppHelpers;
import androidx.navigation.fragment.NavHostFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellania.musicjoiner.R;
import app.util.Helpers;

import androidx.navigation.NavController;

import com.pellania.musicjoiner.databinding.FragmentChooseSongBinding;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChooseSongFragment extends MainBaseFragment {
    /**
     * Created in onAttach with this fragment as owner, so it outlives the view and the song list
     * is not reloaded every time the view is rebuilt.
     */
    public SongQueryViewModel viewModel;
    /**
     * Valid only between onCreateView and onDestroyView; it is null outside that window.
     */
    public FragmentChooseSongBinding binding;
    /**
     * Kept so addSelectedSongs can collapse the search action; cleared in onDestroyView.
     */
    public Menu optionsMenu;

    /**
     * Raw query text; applyFilter trims it before comparing.
     */
    public String filterText = "";
    /**
     * Read by onBack and applyFilter, which defer their work while it is true.
     */
    public boolean scrolling;
    public ChooseSongAdapter adapter;

    @Override
    public void onBack() {
        // Stopping the scroll and posting to the RecyclerView defers the back action (runnable
        // code 0) until after the current frame's queued work.
        if (scrolling) {
            ((RecyclerView) binding.recyclerView).stopScroll();
            ((RecyclerView) binding.recyclerView).post(new ChooseSongRunnable(this, 0));
        }
        else {
            // The flag is cleared before navigateBack runs, so the screen returned to sees it unset.
            getMainActivity().soundFilesOpenedFromMenu = false;
            getMainActivity().navigateBack();
        }
    }

    @Override
    public void onGranted(int index) {
        // 40 is the request code used for RECORD_AUDIO in openRecorder, so the
        // update is retried after that request.
        if (index == 40) {
            openRecorder(R.id.action_settings);
        }
    }

    @Override
    public void onSearchQuery(@NonNull String string) {
        // Stored untrimmed; applyFilter decides whether anything actually changed.
        filterText = string;
        applyFilter();
    }

    @Override
    public void handleIntent(@NonNull Intent intent) {
        // Incoming intents use the same import path as the file picker result.
        importSongs(MediaUtils.getUrisFromIntent(intent));
    }

    public void openRecorder(int actionId) {
        NavController navController = NavHostFragment.findNavController(this);
        // Navigation happens only when requestPermission returns true; otherwise the later grant
        // reaches onGranted with code 40, which calls this method again.
        if (getMainActivity().requestPermission(40, Manifest.permission.RECORD_AUDIO)) {
            Bundle bundle = new Bundle();
            // The destination receives updateSoundFiles=true in its arguments.
            bundle.putBoolean("updateSoundFiles", true);
            navController.navigate(R.id.action_chooseSongFragment_to_recordVoiceFragment, bundle, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 3 with RESULT_OK and non-null data leads to an import; every other
            // result is ignored.
            switch (requestCode) {
                case 3: {
                    if (data != null) {
                        importSongs(MediaUtils.getUrisFromIntent(data));
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Obtained in onAttach, so it exists before onViewCreated reads filterMode and songs.
        viewModel = new ViewModelProvider(this).get(SongQueryViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull MenuInflater inflater) {
        // The menu reference is saved before inflating so later code can reach the search item.
        optionsMenu = menu;
        inflater.inflate(R.menu.menu_choose_song, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        getMainActivity().setupSearch(searchItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this the fragment would not get onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_choose_song, container, false);
        // Each required child is looked up in turn; the first missing id is reported
        int missingId = R.id.addButton;
        FloatingActionButton firstButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.addButton);
        if (firstButton != null) {
            missingId = R.id.openFileButton;
            FloatingActionButton secondButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.openFileButton);
            if (secondButton != null) {
                missingId = R.id.retryButton;
                FloatingActionButton thirdButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.retryButton);
                if (thirdButton != null) {
                    missingId = R.id.no_audios;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.no_audios);
                    if (textView != null) {
                        missingId = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            // The layout's root must be a CoordinatorLayout, or this cast throws.
                            CoordinatorLayout root = (CoordinatorLayout) view;
                            binding = new FragmentChooseSongBinding(root, firstButton, secondButton, thirdButton, textView,
                                    recyclerView);
                            return root;
                        }
                    }
                }
            }
        }
        // Example: if addButton and openFileButton exist but retryButton does not, missingId still
        // holds R.id.retryButton and the exception names it.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the view tree be released; any later access to binding would throw a
        // NullPointerException.
        binding = null;
        optionsMenu = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home button is handled like onBack and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            onBack();
            return true;
        }
        if (item.getItemId() == R.id.filter_songs) {
            // The dialog opens preselected with the activity's keyState, and its choice is handled
            // by ChooseSongSelectionLambda code 2.
            RadioChoiceDialog dialog = new RadioChoiceDialog();
            dialog.setCancelable(true);
            Dialog shownDialog = dialog.getDialog();
            // The Dialog can be null here, so it is made cancelable only when present.
            if (shownDialog != null) {
                shownDialog.setCancelable(true);
            }
            dialog.selectedOption = getMainActivity().keyState;
            dialog.selectionListener = new ChooseSongSelectionLambda(this, 2);
            AppHelpers.showDialog(getMainActivity(), dialog, "FilterSongs");
        }
        // The filter item is not consumed here, so its result is whatever the superclass returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A rebuilt view starts with search inactive and an empty query.
        getMainActivity().searchActive = false;
        filterText = "";
        ((RecyclerView) binding.recyclerView).addOnScrollListener(new ListScrollListener(this, 1));
        adapter = new ChooseSongAdapter((RecyclerView) binding.recyclerView);
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        ((RecyclerView) binding.recyclerView).setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMainActivity());
        ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
        String title;
        // trackToUpdate 0 gives the title prefix plus " 1"; any other value, for example 1, gives
        // " 2".
        if (getMainActivity().trackToUpdate == 0) {
            title = Helpers.concat(getString(R.string.choose_prefix), " 1");
        } else {
            title = Helpers.concat(getString(R.string.choose_prefix), " 2");
        }
        getMainActivity().setTitle(title);
        // A single dispatcher instance (code 12) handles clicks from all three buttons.
        ClickDispatcher onClickListener = new ClickDispatcher(this, 12);
        ((FloatingActionButton) binding.fabFirst).setOnClickListener(onClickListener);
        ((FloatingActionButton) binding.fabCheck).setOnClickListener(onClickListener);
        ((FloatingActionButton) binding.fabSecond).setOnClickListener(onClickListener);
        // The check button starts disabled and dimmed; applyFilter dims it again whenever it
        // clears a selection.
        AppHelpers.disableAndDim((FloatingActionButton) binding.fabCheck);
        adapter.itemClickListener=new ChooseSongSelectionLambda(this, 0);
        adapter.selectionListener=new ChooseSongSelectionLambda(this, 1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getMainActivity(), DividerItemDecoration.VERTICAL);
        ((RecyclerView) binding.recyclerView).addItemDecoration(dividerItemDecoration);
        // The wait indicator is shown before the songs are loaded or observed.
        getMainActivity().showPleaseWait(null, null);
        final ListResultObserver songsObserver = new ListResultObserver(this, 0);
        // Set before any loadSongs call below, so a load uses the current mode.
        viewModel.filterMode = getMainActivity().keyState;
        // The song list is created and loaded only once per view model
        if (viewModel.songs == null) {
            viewModel.songs = new MutableLiveData();
            viewModel.loadSongs();
        }
        LiveData songs = viewModel.songs;
        songs.observe(getViewLifecycleOwner(), songsObserver);
        // The view model can keep a query from an earlier view while filterText was just reset to
        // empty, so the stale query is cleared and the list reloaded unfiltered.
        if (viewModel.searchText.length() > 0) {
            if (!"".equals(viewModel.searchText)) {
                viewModel.searchText = "";
                viewModel.loadSongs();
            }
        }
    }

    public void addSelectedSongs(@NonNull List<MediaItem> selectedSongs) {
        // An empty selection only shows a toast; nothing is launched.
        if (selectedSongs.isEmpty()) {
            getMainActivity().showToast();
        } else {
            // toggleSoftInput flips the keyboard's state, so it is called only when keyboardShown
            // says it is up, and the flag is then cleared.
            if (getMainActivity().keyboardShown) {
                InputMethodManager in = (InputMethodManager)
                        getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (in != null)
                    in.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                getMainActivity().keyboardShown = false;
            }
            getMainActivity().searchActive = true;
            getMainActivity().collapseSearch(optionsMenu);
            // The count is taken before launching so the coroutine gets it together with the list.
            int selectedCount = selectedSongs.size();
            // launchWhenStarted runs the filter only while the fragment is at least STARTED and
            // suspends it otherwise.
            LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted((scope, continuation) ->
                    SongListFilterKt.songListFilter(this, selectedSongs, selectedCount, continuation));
        }
    }

    public void importSongs(@NonNull ArrayList<Uri> uris) {
        // An empty URI list returns before the wait indicator is shown.
        if (uris.isEmpty())
            return;
        getMainActivity().showPleaseWait(null, null);
        // Running in the fragment's lifecycle scope ties the load to the fragment and cancels it
        // when the fragment is destroyed.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LoadSongsCoroutine(
                        this,
                        uris,
                        null
                )
        );
    }

    public void applyFilter() {
        // Deferred while scrolling, as in onBack, this time with runnable code 1.
        if (scrolling) {
            ((RecyclerView) binding.recyclerView).stopScroll();
            ((RecyclerView) binding.recyclerView).post(new ChooseSongRunnable(this, 1));
        } else {
            // Trimming means, for example, "rock " after "rock" compares equal and causes no
            // reload.
            String string = filterText.trim();
            if (!string.equals(viewModel.searchText)) {
                // Clear any selection before the list is reloaded with the new filter
                if (adapter.selectedCount > 0) {
                    // Each item in the adapter's current list is unselected, and the whole range
                    // is redrawn so the checkmarks disappear.
                    List currentList = adapter.differ.getCurrentList();
                    Iterator iterator = currentList.iterator();
                    while (iterator.hasNext()) {
                        ((SongEntry) iterator.next()).selected = false;
                    }
                    adapter.selectedCount = 0;
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    AppHelpers.disableAndDim((FloatingActionButton) binding.fabCheck);
                }
                getMainActivity().showPleaseWait(null, null);
                if (!string.equals(viewModel.searchText)) {
                    viewModel.searchText = string;
                    viewModel.loadSongs();
                }
            }
        }
    }
}
