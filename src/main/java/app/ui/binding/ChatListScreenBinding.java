/*
 * Holds typed references to the views of a chat list screen whose root is a ConstraintLayout.
 * inflate builds the layout without attaching it, optionally adds it to a parent, and passes it to
 * bind. bind looks up each required child by id and fails with the missing resource name if any is
 * absent. The header child is wrapped in its own ItemHeaderBinding, so its inner views are reached
 * through headerItem.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveErrorView;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ChatListScreenBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final WaveErrorView errorView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final WaveTextView footerView;

  @NonNull
  public final WaveTextView titleView;

  /**
   * Nested binding built from the header child view during bind.
   */
  @NonNull
  public final ItemHeaderBinding headerItem;

  private ChatListScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull WaveErrorView errorView,
      @NonNull ImageButton backButton, @NonNull ImageView emptyImage,
      @NonNull RecyclerView messageList, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull WaveTextView footerView, @NonNull WaveTextView titleView,
      @NonNull ItemHeaderBinding headerItem) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.errorView = errorView;
    this.backButton = backButton;
    this.emptyImage = emptyImage;
    this.messageList = messageList;
    this.refreshLayout = refreshLayout;
    this.footerView = footerView;
    this.titleView = titleView;
    this.headerItem = headerItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout params while attaching stays under
    // this method's control; parent must be non-null when attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(2131558596, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so breaking out of this labeled block leaves id at
    // the first missing view, in the order tried here rather than field order.
    missingId: {
      id = 2131362279;
      WaveTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.header_item;
      View headerItem = ViewBindings.findChildViewById(rootView, id);
      if (headerItem == null) {
        break missingId;
      }
      // The header is bound as soon as it is found; if a later lookup fails, this nested binding
      // is dropped along with the exception.
      ItemHeaderBinding binding_headerItem = ItemHeaderBinding.bind(headerItem);

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.footerView;
      WaveTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = 2131363642;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.error_view;
      WaveErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root type throws ClassCastException
      // instead of the missing-id error.
      return new ChatListScreenBinding((ConstraintLayout) rootView, contentLayout, errorView,
          backButton, emptyImage, messageList, refreshLayout, footerView, titleView,
          binding_headerItem);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
