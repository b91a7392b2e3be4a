package app.media;

/**
 * Each helper is tied to one SoundFilesAdapter for its whole lifetime.
 */
public final class TrackAdapterHelper extends androidx.recyclerview.widget.D_2 {
   public final SoundFilesAdapter adapter;

   public TrackAdapterHelper(SoundFilesAdapter adapter) {
      K3.j_2.f(adapter, "adapter");
      super();
      this.adapter = adapter;
      // Sets the inherited field to -1 after the superclass constructor runs.
      this.a = -1;
   }
}
