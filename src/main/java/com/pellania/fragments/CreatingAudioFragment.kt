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
import androidx.lifecycle.G_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import app.actions.AudioCreatorFlagLambda
import app.actions.CreatingAudioActionLambda
import app.actions.MainBaseFragment
import bindings.ActivityBinding
import callable.QueryCallable
import com.bumptech.glide.c_2
import com.bumptech.glide.e_2
import com.bumptech.glide.f_2
import com.pellania.musicjoiner.AudioCreatorWorker
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R
import kotlinx.coroutines.launch
import maps.SafeIterableMap
import observers.ObserverWrapper
import pool.ObjectPool
import room.RoomStatement
import room.SupportDatabase
import room.WorkStatusLiveData
import sql.appendPlaceholders
import strings.EditorState
import views.ViewFinder
import voice.RecordVoiceBinding
import work.WorkManagerImpl
import java.util.Collections
import java.util.Locale
import java.util.UUID

class CreatingAudioFragment : MainBaseFragment() {
    var binding: ActivityBinding? = null
    var requestCode = -1
    var hasPermission = false

    override fun onUpdate() {
        // Rendering state stored under "rs": 1 while an audio is being created
        if (e_2.p(mainActivity.applicationContext, 3, "rs") == 1)
            showStartDialog()
    }

    override fun onIndexChanged(index: Int) {
        // The codes 10 and 200 match the permission request codes used by goBackToRoot and
        // updateOutputState, so each index reruns the action that asked for that permission.
        when (index){
            10 -> goBackToRoot(R.id.creatingAudioFragment)
            200 -> updateOutputState()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.creating_audio, container, false)
        // missingId always holds the id of the view being looked up next. Each successful lookup
        // advances it, so when any lookup returns null, the exception below names the first absent
        // view.
        var missingId = 2131362000
        val bar = ViewFinder.findChildViewById(2131362000, view) as ProgressBar?
        if (bar != null) {
            missingId = 2131362020
            val button = ViewFinder.findChildViewById(2131362020, view) as Button?
            if (button != null) {
                missingId = 2131362021
                val button1 = ViewFinder.findChildViewById(2131362021, view) as ImageButton?
                if (button1 != null) {
                    missingId = 2131362022
                    val button2 = ViewFinder.findChildViewById(2131362022, view) as ImageButton?
                    if (button2 != null) {
                        missingId = 2131362024
                        val button3 = ViewFinder.findChildViewById(2131362024, view) as ImageButton?
                        if (button3 != null) {
                            missingId = 2131362028
                            val button4 = ViewFinder.findChildViewById(2131362028, view) as Button?
                            if (button4 != null) {
                                missingId = 2131362048
                                val layout = ViewFinder.findChildViewById(2131362048, view) as LinearLayout?
                                if (layout != null) {
                                    missingId = 2131362076
                                    val layout1 = ViewFinder.findChildViewById(2131362076, view) as LinearLayout?
                                    if (layout1 != null) {
                                        missingId = 2131362151
                                        val text1 = ViewFinder.findChildViewById(2131362151, view) as TextView?
                                        if (text1 != null) {
                                            missingId = 2131362238
                                            val text2 = ViewFinder.findChildViewById(2131362238, view) as TextView?
                                            if (text2 != null) {
                                                val mainLayout = view as ScrollView
                                                // These two TextViews are required to exist but are
                                                // not kept in the binding; missingId is set for them
                                                // only on failure.
                                                if ((ViewFinder.findChildViewById(2131362631, view) as TextView?) != null) {
                                                    if ((ViewFinder.findChildViewById(2131362765, view) as TextView?) != null) {
                                                        binding = ActivityBinding(bar, button, button1, button2, button3, button4,
                                                            layout, layout1, text1, text2, mainLayout)
                                                        return mainLayout
                                                    }
                                                    missingId = 2131362765
                                                } else {
                                                    missingId = 2131362631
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
        // This is reached only when a required view is absent. getResourceName turns the numeric
        // id into its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held. Code that reads binding!! after
        // this point throws.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // isResumed lives in the companion, so it is shared by every instance of this fragment.
        CreatingAudioFragment.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        CreatingAudioFragment.isResumed = true
        // When hasPermission is true, every resume asks for the permission again and navigates
        // back to the main fragment.
        if (hasPermission) {
            RecordVoiceBinding.isGoingBack = true
            goBackToRoot(R.id.creatingAudioFragment)
        } else {
            RecordVoiceBinding.isGoingBack = false
            RecordVoiceBinding.isMessageShown = true
            mainActivity.maybeShowInterstitial(getString(R.string.permission_not_granted_audio), false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            (progressBar as ProgressBar).max = 100
            val listener = View.OnClickListener { v ->
                when (v) {
                    butPlayAudio -> mainActivity.playAudioUri(MainActivity.createdAudioUri!!)
                    button -> goBackToRoot(R.id.creatingAudioFragment)
                    button4 -> MainActivity.createdAudioUri?.let { mainActivity.sendShareAndIncreaseCounter(it) }
                    butShareAudio -> {
                        val audioUri = MainActivity.createdAudioUri
                        if (audioUri.toString().isNotEmpty()) mainActivity.openSAFTarget(audioUri!!)
                    }
                }
            }
            (butPlayAudio as ImageButton).setOnClickListener(listener)
            (button2 as ImageButton).setOnClickListener(listener)
            (butShareAudio as ImageButton).setOnClickListener(listener)
            (button4 as Button).setOnClickListener(listener)
            (button as Button).setOnClickListener(listener)

            // Restores the saved audio uri and title
            if (mainActivity.renderState == 2 &&
                MainActivity.createdAudioUri == null) {
                // "key_cau" returns null when nothing was saved. The uri then stays null and a new
                // work request is started below. "key_cat" defaults to "", so the title is never
                // null.
                val preference = e_2.r(mainActivity, "key_cau", null)
                if (preference != null) {
                    MainActivity.createdAudioUri = Uri.parse(preference)
                    c_2.e_3 = e_2.r(mainActivity, "key_cat", "")!!
                }
            }
            mainActivity.title = c_2.e_3


            if (MainActivity.createdAudioUri != null) {
                lockDrawerAndShowPanels()
                // An empty uri string still locks the drawer and shows the panels. Only the play
                // and share buttons get e_2.s.
                if (MainActivity.createdAudioUri.toString().isEmpty()) {
                    e_2.s(butPlayAudio as ImageButton)
                    e_2.s(butShareAudio as ImageButton)
                }
            } else {
                mainActivity.showPleaseWait(null, null)
                // Sets "rs" to 1 before the work is enqueued, so onUpdate shows the start dialog
                // while this creation runs.
                e_2.y(mainActivity, 1, "rs")

                val notificationManager = mainActivity.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(198235)
                notificationManager.cancel(198234)

                lifecycleScope.launch {
                    val workManager = WorkManagerImpl.getInstance(mainActivity.applicationContext)
                    val request = OneTimeWorkRequest.Builder(AudioCreatorWorker::class.java).build()
                    workManager.enqueue(request)
                    // observeWorkStatus observes with viewLifecycleOwner, so it must run while the
                    // view exists, as it does here from onViewCreated.
                    observeWorkStatus(this@CreatingAudioFragment, workManager, request.id)
                }
            }
        }
    }

    fun lockDrawerAndShowPanels() {
        mainActivity.apply {
            val audioUri = MainActivity.createdAudioUri
            (binding.butPlayAudio as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            supportActionBar?.y(false)
            updateOutputState()
        }
    }

    fun showStartDialog() {
        AudioCreatorWorker.isRequested = true
        e_2.C(mainActivity, null, R.string.caution_start, 0, 0,
            CreatingAudioActionLambda(this, 0), null, AudioCreatorFlagLambda.INSTANCE, 45)
    }


    // The permission request always uses request code 10
    fun goBackToRoot(reqCode: Int) {
        try {
            if (mainActivity.requestPermission(10, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Navigation happens only when requestPermission returns true. Any exception is
                // printed and swallowed rather than crashing the fragment.
                f_2.m(this).navigate(R.id.mainFragment, Bundle().apply {
                    putBoolean("goBackToRoot", true)
                }, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateOutputState() {
        if (mainActivity.requestPermission(
                200,
                if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            mainActivity.uriToSong(MainActivity.createdAudioUri!!)?.let {
                // The suffix is checked without a dot. For example, "a.mp3" gives "mp3", while
                // "a.ogg" or any other ending is labelled "wav".
                val audioType = if (it.path.endsWith("mp3")) "mp3"
                else if (it.path.endsWith("m4a")) "m4a"
                else "wav"
                binding!!.apply {
                    formatText.text = audioType
                    if (audioType == "mp3") (butPlayAudio as ImageButton).setBackgroundResource(R.drawable.audio_mp3_button)
                    else if (audioType == "m4a") (butPlayAudio as ImageButton).setBackgroundResource(R.drawable.audio_m4a_button)
                    else (butPlayAudio as ImageButton).setBackgroundResource(R.drawable.audio_wav_button)
                    e_2.s(creatingPanel as LinearLayout)
                    e_2.K(completedPanel as LinearLayout)
                }
            } ?: run {
                // If the uri no longer resolves to a song, the saved "key_cau" is cleared so it is
                // not restored on the next view creation.
                e_2.z(mainActivity, "key_cau", null)
                goBackToRoot(R.id.creatingAudioFragment)
            }
        } else {
            // Without the permission, only the creating panel gets e_2.s, and the completed panel
            // is left as it is.
            e_2.s(binding!!.creatingPanel as LinearLayout)
        }
    }

    companion object {
        @JvmField
        var isResumed = false

        @JvmStatic
        fun observeWorkStatus(fragment: CreatingAudioFragment, workManager: WorkManagerImpl, id: UUID) {
            // Live query on the work spec with this id
            val workSpecDao = workManager.workDatabase.workSpecDao()
            // With one id the query ends in "WHERE id IN (?)", and that id is bound at index 1.
            val ids = Collections.singletonList(id.toString())
            val builder = EditorState.newBuilder("SELECT id, state, output, run_attempt_count, generation, required_network_type, requires_charging,requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (")
            val size = ids.size
            // The number of placeholders must equal ids.size, because the loop below binds exactly
            // that many arguments, starting at SQLite's first index, 1.
            appendPlaceholders(size, builder)
            val statement = RoomStatement.acquire(size, builder.append(")").toString())
            var index = 1
            for (workId in ids) {
                if (workId == null) {
                    statement.bindNull(index)
                } else {
                    statement.bindString(index, workId)
                }
                index++
            }
            val tracker = workSpecDao.database.invalidationTracker
            // These are the tables the query depends on. A change to any of them re-runs the
            // query.
            val tableNames = arrayOf("WorkTag", "WorkProgress", "workspec")
            val callable = QueryCallable(3, workSpecDao, statement, false)
            val resolvedTables = tracker.resolveViews(tableNames)
            for (table in resolvedTables) {
                // Names are lowercased with Locale.US so the lookup does not depend on the device
                // locale.
                if (!tracker.tableIdLookup.containsKey(table.lowercase(Locale.US))) {
                    throw IllegalArgumentException("There is no table with name $table")
                }
            }
            val container = tracker.liveDataContainer
            val liveData = WorkStatusLiveData(container.a as SupportDatabase, container, callable, resolvedTables)

            // Maps the query result on the task executor and forwards it to the mediator
            val mapper = ObjectPool(6)
            val lock = Any()
            val mediator = MediatorLiveData<WorkInfo?>()
            val sources = SafeIterableMap<LiveData<*>, G_2<*>>()
            mediator.mSources = sources
            val observer = ObserverWrapper(workManager.taskExecutor, lock, mapper, mediator)
            val source = G_2(liveData, observer)
            // putIfAbsent returns any entry already stored for this LiveData. Re-adding it with
            // the same observer is a no-op, while adding it with a different observer throws.
            val existing = sources.putIfAbsent(liveData, source)
            if (existing != null && existing.b !== observer) {
                throw IllegalArgumentException("This source was already added with the different observer")
            }
            // The source is observed right away only if the mediator already has active observers.
            if (existing == null && mediator.mActiveCount > 0) {
                liveData.observeForever(source)
            }

            // Tied to the view lifecycle, so callbacks stop once onDestroyView nulls the binding.
            // Only SUCCEEDED updates the panels; failed or cancelled work leaves them unchanged.
            mediator.observe(fragment.viewLifecycleOwner)
            { workInfo: WorkInfo? ->
                if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
                    fragment.updateOutputState()
                }
            }
        }
    }
}
