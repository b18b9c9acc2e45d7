/*
 * Holds typed references to the nineteen children of the player controls layout, including
 * ConstraintLayout helpers such as barriers, guidelines and a group, plus the view they were found
 * under. inflateInto adds the layout's views directly to a caller-supplied parent and then binds
 * against that parent, so the binding's root is the caller's container rather than a newly created
 * view. bind can also be called on a hierarchy inflated elsewhere; it looks up every child in a
 * fixed order and throws on the first one it cannot find. The root is kept as a plain View and is
 * never cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class PlayerControlsBinding2 implements ViewBinding {
  /**
   * This is the root the children were searched under; after inflateInto it is the parent passed
   * in, not a view created by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Barrier startBarrier;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final HorizontalScrollView scroller;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final WaveTextView subtitleText;

  /**
   * Bound from the controls id. Like the barriers and guidelines, it is a ConstraintLayout helper,
   * yet bind treats it as required just like the visible widgets.
   */
  @NonNull
  public final Group controlGroup;

  @NonNull
  public final Guideline topGuide;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final View footer;

  /**
   * The constructor is private so that instances only come from bind, which has already checked
   * that every argument is non-null.
   */
  private PlayerControlsBinding2(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull Barrier startBarrier, @NonNull ImageButton menuButton, @NonNull SwitchCompat toggle,
      @NonNull LinearLayout controlsLayout, @NonNull HorizontalScrollView scroller,
      @NonNull TextView titleText, @NonNull RecyclerView list, @NonNull EditText searchInput,
      @NonNull WaveTextView subtitleText, @NonNull Group controlGroup,
      @NonNull Guideline topGuide, @NonNull Button actionButton, @NonNull Guideline bottomGuide,
      @NonNull ImageView coverImage, @NonNull ImageView thumbnail,
      @NonNull ImageButton closeButton, @NonNull Barrier endBarrier, @NonNull View footer) {
    this.rootView = rootView;
    this.icon = icon;
    this.startBarrier = startBarrier;
    this.menuButton = menuButton;
    this.toggle = toggle;
    this.controlsLayout = controlsLayout;
    this.scroller = scroller;
    this.titleText = titleText;
    this.list = list;
    this.searchInput = searchInput;
    this.subtitleText = subtitleText;
    this.controlGroup = controlGroup;
    this.topGuide = topGuide;
    this.actionButton = actionButton;
    this.bottomGuide = bottomGuide;
    this.coverImage = coverImage;
    this.thumbnail = thumbnail;
    this.closeButton = closeButton;
    this.endBarrier = endBarrier;
    this.footer = footer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because the layout is inflated straight into it: the two-argument inflate
   * attaches the new views to parent, and bind then searches parent for them.
   */
  @NonNull
  public static PlayerControlsBinding2 inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check throws a NullPointerException naming the argument before inflate runs,
    // because the annotation alone does not stop a null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(R.layout.player_controls, parent);
    // Binds against parent rather than the inflate result; with a non-null root the two-argument
    // inflate returns that same root, so both are the caller's container.
    return bind(parent);
  }

  @NonNull
  public static PlayerControlsBinding2 bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each failed lookup breaks out with id still set to the id just tried.
    // The exception after the block therefore names the first missing child in this order, even if
    // several are missing.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.start_barrier;
      Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
      if (startBarrier == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The resource id is map_control while the field is controlsLayout, so a rename on one side
      // is not reflected by the other.
      id = R.id.map_control;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.scroller;
      HorizontalScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.player_search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      WaveTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.controls;
      Group controlGroup = ViewBindings.findChildViewById(rootView, id);
      if (controlGroup == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.bottom_guide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.end_barrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.footer;
      // Typed as a plain View, so any widget carrying the footer id passes this check.
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // This line is reached only when all nineteen lookups succeeded, so every field of the
      // binding is non-null.
      return new PlayerControlsBinding2(rootView, icon, startBarrier, menuButton, toggle, controlsLayout, scroller, titleText, list, searchInput, subtitleText, controlGroup, topGuide, actionButton, bottomGuide, coverImage, thumbnail, closeButton, endBarrier, footer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; an id
    // with no resource entry would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
