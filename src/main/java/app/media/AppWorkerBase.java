package app.media;

import workers.WorkerBase;

/**
 * Concrete subclass of WorkerBase that adds nothing of its own.
 */
public final class AppWorkerBase extends WorkerBase {
}
