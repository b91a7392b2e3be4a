package app.soundtrack.jobs;

/**
 * Envolvente.fingerTouchListener: a CallbackHandler whose target is the SoundTrackLayout that
 * holds the envelope (see CallbackHandler.updateEnvelopePoint).
 */
public interface FingerTouchListener {
}
