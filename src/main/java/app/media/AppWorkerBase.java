package app.media;


/**
 * Empty and unused; its base class (WorkerBase) is not known, so it extends nothing.
 */
public final class AppWorkerBase {
}
