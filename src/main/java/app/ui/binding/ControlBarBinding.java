/*
 * Holds typed references to a control bar's two image-filter buttons and title text, all under a
 * ConstraintLayout root. It has no inflate method. The static bind method takes an already built
 * view, looks up each child and throws if any is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ControlBarBinding implements ViewBinding {
   @NonNull
   public final ImageFilterButton firstButton;
   @NonNull
   public final ImageFilterButton secondButton;
   @NonNull
   public final TextView titleText;

   @NonNull
   private final ConstraintLayout rootView;

   private ControlBarBinding(@NonNull ConstraintLayout rootView,
         @NonNull ImageFilterButton firstButton, @NonNull ImageFilterButton secondButton,
         @NonNull TextView titleText) {
      this.rootView = rootView;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.titleText = titleText;
   }

   @NonNull
   public static ControlBarBinding bind(@NonNull View rootView) {
      int id;
      // The labeled block lets each failed lookup record its ID and break out to the shared throw
      // below. If all three lookups succeed, the return inside the block skips that code.
      missingId: {
         ImageFilterButton firstButton = ViewBindings.findChildViewById(rootView, 2131362792);
         if (firstButton == null) {
            id = 2131362792;
            break missingId;
         }
         ImageFilterButton secondButton = ViewBindings.findChildViewById(rootView, 2131362793);
         if (secondButton == null) {
            id = 2131362793;
            break missingId;
         }
         TextView titleText = ViewBindings.findChildViewById(rootView, 2131363730);
         if (titleText == null) {
            id = 2131363730;
            break missingId;
         }
         // The cast throws ClassCastException if the root is not a ConstraintLayout.
         return new ControlBarBinding((ConstraintLayout) rootView, firstButton, secondButton, titleText);
      }
      // Only the first missing view is reported. getResourceName turns its numeric ID into the
      // full resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }
}
