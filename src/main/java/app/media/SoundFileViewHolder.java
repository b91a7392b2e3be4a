/*
 * Holds the views of one row in a RecyclerView list of sound files: background, title,
 * ProgressCircle and icon, which its creator fills in.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellania.myviews.ProgressCircle;

public final class SoundFileViewHolder extends RecyclerView.ViewHolder {
   public View backgroundView;
   public TextView title;
   public ProgressCircle progress;
   public ImageView icon;

   public SoundFileViewHolder(View view) {
      super(view);
   }
}
