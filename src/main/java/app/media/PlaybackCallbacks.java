package app.media;

/**
 * How the native engine (JNI) reports on a render or a frame-gains read: its progress, and how it
 * ended (done, cancelled or failed).
 */
public interface PlaybackCallbacks {
   void onWorkCancelled();

   void onWorkProgress(int progress);

   void onWorkFailed();

   /** outputPath is the rendered file; a frame-gains read passes null. */
   void onWorkDone(String outputPath);
}
