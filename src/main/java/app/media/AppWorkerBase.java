package app.media;


/**
 * Empty and unused.
 */
public final class AppWorkerBase {
}
