/*
 * Gives typed access to a ConstraintLayout with a daily check-in view and a history image. inflate
 * builds the layout without attaching it, optionally adds the root to the parent, then hands it to
 * bind. bind looks up each required child by id and throws NullPointerException naming the first
 * one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.maintab.daily.dailycheckin.DailyCheckInView;

public final class DailyCheckInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DailyCheckInView dailyCheckInView;

  @NonNull
  public final ImageView dailyHistoryIv;

  private DailyCheckInBinding(@NonNull ConstraintLayout rootView,
      @NonNull DailyCheckInView dailyCheckInView, @NonNull ImageView dailyHistoryIv) {
    this.rootView = rootView;
    this.dailyCheckInView = dailyCheckInView;
    this.dailyHistoryIv = dailyHistoryIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself and keeps the parent for layout
    // params. Attaching is then done by hand, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(2131558522, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyCheckInBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving the block by break means a lookup failed; reaching the return means both views
    // exist.
    missingId: {
      id = 2131362146;
      DailyCheckInView dailyCheckInView = ViewBindings.findChildViewById(rootView, id);
      if (dailyCheckInView == null) {
        break missingId;
      }

      id = 2131362174;
      ImageView dailyHistoryIv = ViewBindings.findChildViewById(rootView, id);
      if (dailyHistoryIv == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout.
      return new DailyCheckInBinding((ConstraintLayout) rootView, dailyCheckInView, dailyHistoryIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
