/*
 * Publishes a progress type and value as WorkManager progress data under two keys for observers.
 */
package app.media

import androidx.work.workDataOf

suspend fun setProgressTask(worker: com.pellania.musicjoiner.AudioCreatorWorker, progressType: Int, progress: Int) {
    val progressData = workDataOf(
        "work_progress_type" to progressType,
        "work_progress" to progress
    )
    worker.setProgress(progressData)
}
