/*
 * Holds typed references to the views of the chat_room layout, whose root is a SwipeRefreshLayout.
 * inflate builds the view tree and passes the new root to bind. bind looks up each required child
 * by id in a fixed order and throws with the resource name of the first one it cannot find. An
 * instance is built only if every lookup succeeds. All fields are final and set once in the
 * private constructor, so a binding keeps pointing at the tree it was made from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.message.chatroom.ChatInputView;
import com.privolor.waveradio.util.customview.WaveTextView;

/** Binding class for layout {@code R.layout.chat_room}. */
public final class ChatRoomBinding2 implements ViewBinding {
  /**
   * The layout's root view. bind stores this same object in refreshLayout as well, so both fields
   * point at one SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout root;

  @NonNull
  public final ImageView emptyIcon;

  /**
   * Bound from R.id.loading_anim, so the field name does not match the id.
   */
  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final ImageButton attachButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final WaveTextView nameText;

  @NonNull
  public final TextView timeText;

  /**
   * Taken from R.id.text_input_layout; a view with that id of any other type fails the assignment
   * in bind with ClassCastException.
   */
  @NonNull
  public final ChatInputView inputView;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final RecyclerView messageList;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  private ChatRoomBinding2(@NonNull SwipeRefreshLayout root, @NonNull ImageView emptyIcon,
      @NonNull ImageView loadingIcon, @NonNull ImageButton attachButton,
      @NonNull TextView statusText, @NonNull WaveTextView nameText, @NonNull TextView timeText,
      @NonNull ChatInputView inputView, @NonNull ImageButton sendButton,
      @NonNull RecyclerView messageList, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ConstraintLayout contentLayout) {
    this.root = root;
    this.emptyIcon = emptyIcon;
    this.loadingIcon = loadingIcon;
    this.attachButton = attachButton;
    this.statusText = statusText;
    this.nameText = nameText;
    this.timeText = timeText;
    this.inputView = inputView;
    this.sendButton = sendButton;
    this.messageList = messageList;
    this.refreshLayout = refreshLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatRoomBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build LayoutParams matching
    // parent's type without adding the view. The addView below attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.chat_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding's root is the newly inflated view, never parent.
    return bind(root);
  }

  @NonNull
  public static ChatRoomBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so after a break the variable still holds the id that
    // came back null. For example, if both status_text and time_text were missing, only
    // status_text would be reported.
    missingId: {
      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.loading_anim;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.attach_button;
      ImageButton attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.name_text;
      WaveTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      ChatInputView inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      // This cast runs before content_layout is checked. A root of another type therefore raises
      // ClassCastException even when content_layout is also missing.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new ChatRoomBinding2((SwipeRefreshLayout) rootView, emptyIcon, loadingIcon,
          attachButton, statusText, nameText, timeText, inputView, sendButton, messageList,
          refreshLayout, contentLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
