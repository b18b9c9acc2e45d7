/*
 * Holds the create-post screen's views as public final fields for a subclass that knows the
 * layout: the subclass passes the views in and implements setViewModel, and the protected
 * viewModel field is left for it to fill, since this class never writes it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.forum.ForumContentViewModel;

import com.privolor.waveradio.util.customview.WaveTextView;

/** Base of the create-post binding: the views of fragment_forum_create_post and its view model. */
public abstract class ForumContentBindingBase extends ViewDataBinding {
  @NonNull
  public final WaveTextView waveTextView2;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final EditText contentInput;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView trailingImage;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final WaveTextView sendButton;

  @NonNull
  public final WaveTextView subtitleText;

  @Nullable
  protected ForumContentViewModel viewModel;

  protected ForumContentBindingBase(Object bindingComponent, View root, int localFieldCount,
      WaveTextView waveTextView2, ImageButton button, EditText contentInput, FrameLayout frameLayout2,
      ImageView imageView3, ImageView trailingImage, ConstraintLayout contentContainer,
      ScrollView contentScroll, WaveTextView sendButton, WaveTextView subtitleText) {
    // localFieldCount is how many observable slots the subclass will register; bindingComponent is
    // typed Object, as ViewDataBinding's constructor takes it.
    super(bindingComponent, root, localFieldCount);
    // Views are stored exactly as the subclass passes them; no lookup happens here.
    this.waveTextView2 = waveTextView2;
    this.button = button;
    this.contentInput = contentInput;
    this.frameLayout2 = frameLayout2;
    this.imageView3 = imageView3;
    this.trailingImage = trailingImage;
    this.contentContainer = contentContainer;
    this.contentScroll = contentScroll;
    this.sendButton = sendButton;
    this.subtitleText = subtitleText;
  }

  /**
   * Each subclass decides how setting a view model schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ForumContentViewModel viewModel);
}
