package app.media;

/**
 * Implementers receive dismiss, filter change, refresh and search events.
 */
public interface PlaybackCallbacks {
   void onDismiss();

   void onFilterChanged(int filter);

   void onRefresh();

   void onSearch(String query);
}
