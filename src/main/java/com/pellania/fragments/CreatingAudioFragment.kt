/*
 * Shows the progress of an audio creation job and, once it finishes, the resulting file with play,
 * open, share and close actions. onCreateView builds the binding by hand, and onViewCreated wires
 * the buttons. If no created uri is known, onViewCreated stores "rs" as 1 and launches
 * EnqueueAudioWorkContinuation. observeWorkStatus then feeds WorkManager progress into the
 * progress bar and calls updateOutputState on success. updateOutputState and goBackToRoot only act
 * when requestPermission returns true; onGranted maps their request codes 200 and 10 back to them.
 * State is shared through MainActivity.createdAudioUri, NewAudioSettings.title, the "rs",
 * "key_cau" and "key_cat" preferences and the static isResumed flag.
 */
package com.pellania.fragments

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.actions.WorkFlagAction
import app.actions.CreatingAudioActionLambda
import app.actions.EnqueueAudioWorkContinuation
import app.actions.MainBaseFragment
import com.pellania.musicjoiner.databinding.CreatingAudioBinding
import com.pellania.musicjoiner.NewAudioSettings
import app.util.AppHelpers
import com.pellania.musicjoiner.AudioCreatorWorker
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.Locale
import java.util.UUID

class CreatingAudioFragment : MainBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * callbacks that can outlive the view use safe calls on it.
     */
    var binding: CreatingAudioBinding? = null
    var requestCode = -1
    @JvmField
    var hasPermission = false

    /**
     * Only a stored "rs" of 1 opens the start dialog; any other stored value makes back presses do
     * nothing here.
     */
    override fun onBack() {
        // Rendering state stored under "rs": 1 while an audio is being created
        if (AppHelpers.getIntPreference(mainActivity.applicationContext, 3, "rs") == 1)
            showStartDialog()
    }

    /**
     * Codes match the ones passed to requestPermission: 10 by goBackToRoot and 200 by
     * updateOutputState, so a grant resumes the step that asked for it.
     */
    override fun onGranted(index: Int) {
        when (index){
            10 -> goBackToRoot(R.id.creatingAudioFragment)
            200 -> updateOutputState()
        }
    }

    /**
     * Looks up each required child in a fixed order and sets missingId before each lookup, so the
     * exception names the first view that is absent. For example, if playIcon is missing,
     * missingId is still R.id.playIcon when the code reaches the throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.creating_audio, container, false)
        var missingId = R.id.creating_progress
        val progressBar = ViewBindings.findChildViewById(view, R.id.creating_progress) as ProgressBar?
        if (progressBar != null) {
            missingId = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById(view, R.id.closeButton) as Button?
            if (closeButton != null) {
                missingId = R.id.playIcon
                val playIcon = ViewBindings.findChildViewById(view, R.id.playIcon) as ImageButton?
                if (playIcon != null) {
                    missingId = R.id.playButton
                    val playButton = ViewBindings.findChildViewById(view, R.id.playButton) as ImageButton?
                    if (playButton != null) {
                        missingId = R.id.open_button
                        val openButton = ViewBindings.findChildViewById(view, R.id.open_button) as ImageButton?
                        if (openButton != null) {
                            missingId = R.id.shareButton
                            val shareButton = ViewBindings.findChildViewById(view, R.id.shareButton) as Button?
                            if (shareButton != null) {
                                missingId = R.id.completed_panel
                                val completedPanel = ViewBindings.findChildViewById(view, R.id.completed_panel) as LinearLayout?
                                if (completedPanel != null) {
                                    missingId = R.id.creating_panel
                                    val creatingPanel = ViewBindings.findChildViewById(view, R.id.creating_panel) as LinearLayout?
                                    if (creatingPanel != null) {
                                        missingId = R.id.format_text
                                        val formatText = ViewBindings.findChildViewById(view, R.id.format_text) as TextView?
                                        if (formatText != null) {
                                            missingId = R.id.progress_text
                                            val progressText = ViewBindings.findChildViewById(view, R.id.progress_text) as TextView?
                                            if (progressText != null) {
                                                // The root must be a ScrollView; any other root type
                                                // fails this cast with a ClassCastException, not the
                                                // missing-view exception.
                                                val mainLayout = view as ScrollView
                                                // Both titles must exist, but neither is kept in the
                                                // binding.
                                                if ((ViewBindings.findChildViewById(view, R.id.creating_title) as TextView?) != null) {
                                                    if ((ViewBindings.findChildViewById(view, R.id.saved_title) as TextView?) != null) {
                                                        binding = CreatingAudioBinding(progressBar, closeButton, playIcon, playButton, openButton, shareButton,
                                                            completedPanel, creatingPanel, formatText, progressText, mainLayout)
                                                        return mainLayout
                                                    }
                                                    // Reached only when saved_title is absent, so the
                                                    // message names it and not creating_title.
                                                    missingId = R.id.saved_title
                                                } else {
                                                    missingId = R.id.creating_title
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the id into its full resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so nothing keeps the destroyed view alive.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Static, so it reports whether any instance of this screen is in the resumed state.
        CreatingAudioFragment.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        CreatingAudioFragment.isResumed = true
        // Marks the screen as going back before navigating, and clears that flag and marks the
        // message as shown before loading the interstitial.
        if (hasPermission) {
            CreatingAudioFlags.isGoingBack = true
            goBackToRoot(R.id.creatingAudioFragment)
        } else {
            CreatingAudioFlags.isGoingBack = false
            CreatingAudioFlags.isMessageShown = true
            mainActivity.loadInterstitialAd(getString(R.string.permission_not_granted_audio), false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView either set the binding or threw, so it is non-null here.
        binding!!.apply {
            (progressBar as ProgressBar).max = 100
            // One listener serves all buttons and tells them apart by reference equality with the
            // bound views.
            val listener = View.OnClickListener { v ->
                when (v) {
                    // Expects createdAudioUri to be set; the !! throws if it is still null.
                    playIcon -> mainActivity.playAudioUri(MainActivity.createdAudioUri!!)
                    closeButton -> goBackToRoot(R.id.creatingAudioFragment)
                    // Does nothing while no uri exists; otherwise it shares the song resolved from
                    // it.
                    shareButton -> MainActivity.createdAudioUri?.let { mainActivity.shareSong(mainActivity.songFromUri(it)!!) }
                    openButton -> {
                        val audioUri = MainActivity.createdAudioUri
                        // An empty uri string skips playback.
                        if (audioUri.toString().isNotEmpty()) mainActivity.playSong(mainActivity.songFromUri(audioUri!!), false)
                    }
                }
            }
            (playIcon as ImageButton).setOnClickListener(listener)
            (playButton as ImageButton).setOnClickListener(listener)
            (openButton as ImageButton).setOnClickListener(listener)
            (shareButton as Button).setOnClickListener(listener)
            (closeButton as Button).setOnClickListener(listener)

            // Restores the saved audio uri and title
            if (mainActivity.renderState == 2 &&
                MainActivity.createdAudioUri == null) {
                // Runs only when renderState is 2 and no uri is held in memory. "key_cau" holds
                // the uri string and "key_cat" the title, which defaults to empty.
                val preference = AppHelpers.getStringPreference(mainActivity, "key_cau", null)
                if (preference != null) {
                    MainActivity.createdAudioUri = Uri.parse(preference)
                    NewAudioSettings.title = AppHelpers.getStringPreference(mainActivity, "key_cat", "")!!
                }
            }
            // Uses the restored title when one was just loaded, otherwise the current
            // NewAudioSettings title.
            mainActivity.title = NewAudioSettings.title


            // A known uri means the creation already finished, so the completed state is shown at
            // once. Otherwise the wait indicator is shown and a run is started or reattached.
            if (MainActivity.createdAudioUri != null) {
                lockDrawerAndShowPanels()
                // An empty uri string still locks the drawer and shows the panels. Only the play
                // and share buttons are then hidden.
                if (MainActivity.createdAudioUri.toString().isEmpty()) {
                    AppHelpers.hideView(playIcon as ImageButton)
                    AppHelpers.hideView(openButton as ImageButton)
                }
            } else {
                mainActivity.showPleaseWait(null, null)
                // Sets "rs" to 1 before the work is enqueued, so onBack shows the start dialog
                // while this creation runs.
                AppHelpers.setIntPreference(mainActivity, 1, "rs")

                val notificationManager = mainActivity.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Clears two notifications by fixed id before the run starts.
                notificationManager.cancel(198235)
                notificationManager.cancel(198234)

                lifecycleScope.launch {
                    // Reattaches to a running creation or enqueues a new one, then hides the wait.
                    // observeWorkStatus observes with viewLifecycleOwner, so it must run while the
                    // view exists, as it does here from onViewCreated.
                    EnqueueAudioWorkContinuation(this@CreatingAudioFragment, null).invoke(this, null)
                }
            }
        }
    }

    /**
     * Locks the drawer closed and hides the up arrow, so neither can leave the result screen, then
     * fills the output panels.
     */
    fun lockDrawerAndShowPanels() {
        mainActivity.apply {
            val audioUri = MainActivity.createdAudioUri
            (binding.drawerLayout as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            updateOutputState()
        }
    }

    /**
     * Sets the worker's pause flag before asking. Confirming runs action 0 of
     * CreatingAudioActionLambda; dismissing calls resumeCreation.
     */
    fun showStartDialog() {
        AudioCreatorWorker.isPaused = true
        AppHelpers.showConfirmationDialogWithDefaults(mainActivity, null, R.string.caution_start,
            onConfirm = { CreatingAudioActionLambda(this, 0).invoke() }, onDismissed = { WorkFlagAction.resumeCreation.invoke() })
    }

    // Finishes the screen once the audio is created: forgets it, shows the interstitial or goes back
    fun closeScreen() {
        CreatingAudioActionLambda(this, 1).invoke()
    }


    // The permission request always uses request code 10
    fun goBackToRoot(reqCode: Int) {
        // Navigates to myAudiosFragment with "goBackToRoot" true only when requestPermission
        // returns true. Any exception from navigation is printed and swallowed.
        try {
            // From API 33 (TIRAMISU) audio access needs READ_MEDIA_AUDIO; earlier versions use
            // READ_EXTERNAL_STORAGE.
            if (mainActivity.requestPermission(10, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE)) {
                NavHostFragment.findNavController(this).navigate(R.id.myAudiosFragment, Bundle().apply {
                    putBoolean("goBackToRoot", true)
                }, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves the created uri to a song, then shows its format and icon and swaps the creating
     * panel for the completed one. If the uri resolves to no song, the saved uri is cleared and
     * the screen returns to the root.
     */
    fun updateOutputState() {
        if (mainActivity.requestPermission(
                200,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            // The !! requires createdAudioUri to be set before this runs, whether from the click
            // path, lockDrawerAndShowPanels or the work observer.
            mainActivity.songFromUri(MainActivity.createdAudioUri!!)?.let {
                // Chooses the label by path suffix only: ".mp3" gives mp3, ".m4a" gives m4a, and
                // anything else, such as "x.ogg", is labelled wav.
                val audioType = if (it.path.endsWith("mp3")) "mp3"
                else if (it.path.endsWith("m4a")) "m4a"
                else "wav"
                binding!!.apply {
                    formatText.text = audioType
                    if (audioType == "mp3") (playIcon as ImageButton).setBackgroundResource(R.drawable.audio_mp3_button)
                    else if (audioType == "m4a") (playIcon as ImageButton).setBackgroundResource(R.drawable.audio_m4a_button)
                    else (playIcon as ImageButton).setBackgroundResource(R.drawable.audio_wav_button)
                    // Hides the creating panel at once and fades the completed one in.
                    AppHelpers.hideView(creatingPanel as LinearLayout)
                    AppHelpers.fadeIn(completedPanel as LinearLayout)
                }
            } ?: run {
                // Clears "key_cau" so a later restore in onViewCreated cannot reload a uri that no
                // longer resolves.
                AppHelpers.setStringPreference(mainActivity, "key_cau", null)
                goBackToRoot(R.id.creatingAudioFragment)
            }
        } else {
            // Without the permission, only the creating panel is hidden, and the completed panel
            // is left as it is.
            AppHelpers.hideView(binding!!.creatingPanel as LinearLayout)
        }
    }

    companion object {
        @JvmField
        var isResumed = false

        @JvmStatic
        fun observeWorkStatus(fragment: CreatingAudioFragment, workManager: WorkManager, id: UUID) {
            // Tied to the view lifecycle, so callbacks stop once onDestroyView nulls the binding.
            // Only SUCCEEDED updates the panels; failed or cancelled work leaves them unchanged.
            // Live query on the work spec with this id
            workManager.getWorkInfoByIdLiveData(id).observe(fragment.viewLifecycleOwner)
            { workInfo: WorkInfo? ->
                // The worker publishes its percentage under "work_progress" (setProgressTask).
                val progress = workInfo?.progress?.getInt("work_progress", -1) ?: -1
                // A missing progress value reads as -1 and leaves the bar unchanged; reported
                // values are shown against the bar's max of 100, which onViewCreated sets.
                if (progress >= 0) (fragment.binding?.progressBar as ProgressBar?)?.progress = progress
                if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
                    // Runs the same permission-gated output step that onGranted uses for code 200.
                    fragment.updateOutputState()
                }
            }
        }
    }
}

