/*
 * Holds typed references to the views of one inflated live-room layout, so callers reach them as
 * fields instead of repeated id lookups. inflate builds the view tree, optionally adds it to a
 * parent, and hands the root to bind. bind looks up each required child id in a fixed order, wraps
 * three included sub-layouts in their own binding classes, and passes everything to the private
 * constructor. A lookup that returns null stops bind at once with a NullPointerException naming
 * that id, so an instance exists only when every lookup succeeded. The root must be a
 * SwipeUpDetectorLayout, exposed both through getRoot and the swipeLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.privolor.waveradio.live.groupcall.view.GroupcallSeatsView;
import com.privolor.waveradio.live.view.BulletMessageAnimationView;
import com.privolor.waveradio.live.view.LiveStreamerHeaderView;
import com.privolor.waveradio.live.view.LovelyHeartView;
import com.privolor.waveradio.live.view.commentview.CommentView;
import com.privolor.waveradio.live.view.event.LiveEventView;
import com.privolor.waveradio.live.view.gift.AtmosphereGiftView;
import com.privolor.waveradio.live.view.gift.AtmosphereQueueView;
import com.privolor.waveradio.live.view.gift.BlossomGiftView;
import com.privolor.waveradio.live.view.gift.ComboGiftView;
import com.privolor.waveradio.live.view.gift.FullScreenGiftView;
import com.privolor.waveradio.redenvelope.RedEnvelopeCountDownView;
import com.privolor.waveradio.util.customview.LiveRoomTopNView;
import com.privolor.waveradio.util.customview.ScrollableScrollView;
import com.privolor.waveradio.util.customview.SwipeUpDetectorLayout;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WavePhysicsFrameLayout;
import com.privolor.waveradio.util.customview.WaveTextView;

/**
 * All fields are final and set once by the private constructor, which only bind calls, so each
 * field refers to a view found in the same tree that getRoot returns.
 */
public final class LiveRoomBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores the same object in swipeLayout as
   * well.
   */
  @NonNull
  private final SwipeUpDetectorLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  /**
   * Binding for an included sub-layout: bind finds its root view by id and passes it to
   * TopBarBinding.bind, so that layout's own children are reached through this object rather than
   * as fields here.
   */
  @NonNull
  public final TopBarBinding headerBinding;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AtmosphereGiftView atmosphereGiftView;

  /**
   * A ConstraintLayout Barrier positions itself at the outer edge of the views it references, so
   * views constrained to it shift when those views change size.
   */
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final BlossomGiftView blossomGiftView;

  @NonNull
  public final BulletMessageAnimationView bulletMessageView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ComboGiftView comboGiftView;

  /**
   * ComposeView hosts Jetpack Compose content inside this View tree and shows nothing until
   * content is set on it.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * A RecyclerView displays nothing until an adapter and a layout manager are set on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final CommentView commentView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final FullScreenGiftView fullScreenGiftView;

  @NonNull
  public final GroupcallSeatsView groupcallSeatsView;

  /**
   * Guidelines are invisible anchors inside a ConstraintLayout; moving one at runtime moves every
   * view constrained to it.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final LiveStreamerHeaderView streamerHeaderView;

  @NonNull
  public final ScrollableScrollView scrollView;

  @NonNull
  public final LovelyHeartView heartView;

  /**
   * A ViewStub stays in the tree only until it is inflated; afterwards this field still points to
   * the detached stub, so the inflated content has to be reached through the view its inflate call
   * returns.
   */
  @NonNull
  public final ViewStub viewStub;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final FrameLayout panelFrame;

  @NonNull
  public final LiveEventView liveEventView;

  /**
   * Built by WaveTextBinding.bind from the view found under its id, in the same way as
   * headerBinding.
   */
  @NonNull
  public final WaveTextBinding bannerBinding;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final WavePhysicsFrameLayout waveFrameLayout;

  /**
   * PlayerView from ExoPlayer's UI module, which renders whatever player is later set on it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final AtmosphereQueueView atmosphereQueueView;

  @NonNull
  public final RedEnvelopeCountDownView redEnvelopeCountDownView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final WaveButton waveButton;

  @NonNull
  public final ScrollableScrollView scrollView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final TextView textView3;

  /**
   * Same object as rootView: bind casts the root itself instead of looking up a child, so both
   * fields reach one view.
   */
  @NonNull
  public final SwipeUpDetectorLayout swipeLayout;

  @NonNull
  public final View view2;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so visibility set
   * directly on those views can be overridden by the group.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final WaveTextView waveTextView;

  @NonNull
  public final View view3;

  @NonNull
  public final LiveRoomTopNView topNView;

  /**
   * Built from the view found under its id through CarouselBinding.bind, then held until the
   * remaining lookups after it succeed.
   */
  @NonNull
  public final CarouselBinding innerBinding;

  @NonNull
  public final Group group2;

  @NonNull
  public final View view4;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final View view5;

  @NonNull
  public final ImageView imageView5;

  /**
   * Private, so bind is the only way to obtain an instance. Argument order must match the call in
   * bind exactly: many neighbouring parameters share a type (View, ImageView, FrameLayout,
   * TextView), so a swap would still compile but put the wrong view in a field.
   */
  private LiveRoomBinding(@NonNull SwipeUpDetectorLayout rootView, @NonNull Button button,
      @NonNull TextView textView,
      @NonNull TopBarBinding headerBinding, @NonNull ImageView imageView,
      @NonNull AtmosphereGiftView atmosphereGiftView, @NonNull Barrier topBarrier,
      @NonNull Barrier bottomBarrier, @NonNull View placeholderView, @NonNull ImageView imageView2,
      @NonNull BlossomGiftView blossomGiftView, @NonNull BulletMessageAnimationView bulletMessageView,
      @NonNull View dividerView, @NonNull ImageButton imageButton,
      @NonNull ComboGiftView comboGiftView, @NonNull ComposeView composeView,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout frameLayout,
      @NonNull CommentView commentView, @NonNull View backgroundView, @NonNull TextView textView2,
      @NonNull FullScreenGiftView fullScreenGiftView,
      @NonNull GroupcallSeatsView groupcallSeatsView, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineEnd, @NonNull LiveStreamerHeaderView streamerHeaderView,
      @NonNull ScrollableScrollView scrollView, @NonNull LovelyHeartView heartView,
      @NonNull ViewStub viewStub, @NonNull FrameLayout overlayFrame,
      @NonNull FrameLayout panelFrame, @NonNull LiveEventView liveEventView,
      @NonNull WaveTextBinding bannerBinding, @NonNull FrameLayout bottomFrame,
      @NonNull WavePhysicsFrameLayout waveFrameLayout, @NonNull PlayerView playerView,
      @NonNull FrameLayout containerFrame, @NonNull AtmosphereQueueView atmosphereQueueView,
      @NonNull RedEnvelopeCountDownView redEnvelopeCountDownView,
      @NonNull ConstraintLayout constraintLayout, @NonNull WaveButton waveButton,
      @NonNull ScrollableScrollView scrollView2, @NonNull ImageView imageView3,
      @NonNull FrameLayout frameLayout2, @NonNull TextView textView3,
      @NonNull SwipeUpDetectorLayout swipeLayout, @NonNull View view2, @NonNull Group group,
      @NonNull ImageView imageView4, @NonNull WaveTextView waveTextView, @NonNull View view3,
      @NonNull LiveRoomTopNView topNView, @NonNull CarouselBinding innerBinding,
      @NonNull Group group2, @NonNull View view4, @NonNull Guideline guideline3,
      @NonNull View view5, @NonNull ImageView imageView5) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
    this.headerBinding = headerBinding;
    this.imageView = imageView;
    this.atmosphereGiftView = atmosphereGiftView;
    this.topBarrier = topBarrier;
    this.bottomBarrier = bottomBarrier;
    this.placeholderView = placeholderView;
    this.imageView2 = imageView2;
    this.blossomGiftView = blossomGiftView;
    this.bulletMessageView = bulletMessageView;
    this.dividerView = dividerView;
    this.imageButton = imageButton;
    this.comboGiftView = comboGiftView;
    this.composeView = composeView;
    this.recyclerView = recyclerView;
    this.frameLayout = frameLayout;
    this.commentView = commentView;
    this.backgroundView = backgroundView;
    this.textView2 = textView2;
    this.fullScreenGiftView = fullScreenGiftView;
    this.groupcallSeatsView = groupcallSeatsView;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.streamerHeaderView = streamerHeaderView;
    this.scrollView = scrollView;
    this.heartView = heartView;
    this.viewStub = viewStub;
    this.overlayFrame = overlayFrame;
    this.panelFrame = panelFrame;
    this.liveEventView = liveEventView;
    this.bannerBinding = bannerBinding;
    this.bottomFrame = bottomFrame;
    this.waveFrameLayout = waveFrameLayout;
    this.playerView = playerView;
    this.containerFrame = containerFrame;
    this.atmosphereQueueView = atmosphereQueueView;
    this.redEnvelopeCountDownView = redEnvelopeCountDownView;
    this.constraintLayout = constraintLayout;
    this.waveButton = waveButton;
    this.scrollView2 = scrollView2;
    this.imageView3 = imageView3;
    this.frameLayout2 = frameLayout2;
    this.textView3 = textView3;
    this.swipeLayout = swipeLayout;
    this.view2 = view2;
    this.group = group;
    this.imageView4 = imageView4;
    this.waveTextView = waveTextView;
    this.view3 = view3;
    this.topNView = topNView;
    this.innerBinding = innerBinding;
    this.group2 = group2;
    this.view4 = view4;
    this.guideline3 = guideline3;
    this.view5 = view5;
    this.imageView5 = imageView5;
  }

  /**
   * Narrows the View return type of ViewBinding to SwipeUpDetectorLayout so callers need no cast.
   */
  @Override
  @NonNull
  public SwipeUpDetectorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout without attaching it, adds the root to parent only when attachToParent is
   * true, and then binds the result.
   */
  @NonNull
  public static LiveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params suited
    // to that parent without adding it yet.
    View root = inflater.inflate(2131558612, parent, false);
    // When attachToParent is true the root becomes the last child of parent before binding, so
    // parent must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs every lookup, so a layout lacking any required id fails here with a
    // NullPointerException.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order; the first missing id ends the
   * search, and ids after it are not checked.
   */
  @NonNull
  public static LiveRoomBinding bind(@NonNull View rootView) {
    // A missing view leaves this block with its id kept for the error message.
    int id;
    // Each id is assigned just before its lookup, so at a break id names exactly the view that
    // failed: if the Button is found but the TextView is not, id still holds the value set before
    // the TextView lookup.
    missingId: {
      id = 2131361890;
      // findChildViewById returns null when nothing matches; its generic result takes the local's
      // type, so a view of another class under this id throws ClassCastException instead of
      // breaking out.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131361893;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131361918;
      // An included layout is first found as a plain View, and only after the null check is it
      // handed to TopBarBinding.bind, which builds the nested binding from that subtree.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      TopBarBinding headerBinding = TopBarBinding.bind(headerLayout);

      id = 2131361923;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131361937;
      AtmosphereGiftView atmosphereGiftView = ViewBindings.findChildViewById(rootView, id);
      if (atmosphereGiftView == null) {
        break missingId;
      }

      id = 2131362004;
      // Layout helpers such as Barrier, Guideline and Group are required just like visible views;
      // a layout that omits one fails the whole bind.
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = 2131362006;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = 2131362018;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = 2131362021;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131362034;
      BlossomGiftView blossomGiftView = ViewBindings.findChildViewById(rootView, id);
      if (blossomGiftView == null) {
        break missingId;
      }

      id = 2131362073;
      BulletMessageAnimationView bulletMessageView = ViewBindings.findChildViewById(rootView, id);
      if (bulletMessageView == null) {
        break missingId;
      }

      id = 2131362173;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131362175;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = 2131362203;
      ComboGiftView comboGiftView = ViewBindings.findChildViewById(rootView, id);
      if (comboGiftView == null) {
        break missingId;
      }

      id = 2131362208;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = 2131362209;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362210;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131362211;
      CommentView commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = 2131362508;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = 2131362579;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131362580;
      FullScreenGiftView fullScreenGiftView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenGiftView == null) {
        break missingId;
      }

      id = 2131362652;
      GroupcallSeatsView groupcallSeatsView = ViewBindings.findChildViewById(rootView, id);
      if (groupcallSeatsView == null) {
        break missingId;
      }

      id = 2131362656;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = 2131362661;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = 2131362672;
      LiveStreamerHeaderView streamerHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (streamerHeaderView == null) {
        break missingId;
      }

      id = 2131362677;
      ScrollableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362678;
      LovelyHeartView heartView = ViewBindings.findChildViewById(rootView, id);
      if (heartView == null) {
        break missingId;
      }

      id = 2131362692;
      // The stub is only checked for presence here; nothing is inflated by bind.
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      id = 2131362745;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = 2131362878;
      FrameLayout panelFrame = ViewBindings.findChildViewById(rootView, id);
      if (panelFrame == null) {
        break missingId;
      }

      id = 2131362898;
      LiveEventView liveEventView = ViewBindings.findChildViewById(rootView, id);
      if (liveEventView == null) {
        break missingId;
      }

      id = 2131362971;
      // Second included layout, handled like the header: null check first, then
      // WaveTextBinding.bind on the found view.
      View bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }
      WaveTextBinding bannerBinding = WaveTextBinding.bind(bannerLayout);

      id = 2131363054;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = 2131363154;
      WavePhysicsFrameLayout waveFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (waveFrameLayout == null) {
        break missingId;
      }

      id = 2131363175;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = 2131363225;
      FrameLayout containerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = 2131363229;
      AtmosphereQueueView atmosphereQueueView = ViewBindings.findChildViewById(rootView, id);
      if (atmosphereQueueView == null) {
        break missingId;
      }

      id = 2131363274;
      RedEnvelopeCountDownView redEnvelopeCountDownView = ViewBindings.findChildViewById(rootView, id);
      if (redEnvelopeCountDownView == null) {
        break missingId;
      }

      id = 2131363330;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = 2131363375;
      WaveButton waveButton = ViewBindings.findChildViewById(rootView, id);
      if (waveButton == null) {
        break missingId;
      }

      id = 2131363378;
      ScrollableScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = 2131363521;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131363522;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = 2131363523;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is taken by cast instead of a lookup, so id is not updated and no null check
      // applies; a root of another type throws ClassCastException here, after all earlier lookups
      // have succeeded.
      SwipeUpDetectorLayout swipeLayout = (SwipeUpDetectorLayout) rootView;

      id = 2131363635;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = 2131363636;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = 2131363637;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = 2131363638;
      WaveTextView waveTextView = ViewBindings.findChildViewById(rootView, id);
      if (waveTextView == null) {
        break missingId;
      }

      id = 2131363659;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = 2131363661;
      LiveRoomTopNView topNView = ViewBindings.findChildViewById(rootView, id);
      if (topNView == null) {
        break missingId;
      }

      id = 2131363668;
      // This View local holds the included layout's root; CarouselBinding.bind turns it into the
      // nested binding passed on as innerBinding_1.
      View innerBinding = ViewBindings.findChildViewById(rootView, id);
      if (innerBinding == null) {
        break missingId;
      }
      CarouselBinding innerBinding_1 = CarouselBinding.bind(innerBinding);

      // A nested binding built above is discarded if any later id is missing, since bind then
      // throws instead of returning.
      id = 2131363783;
      Group group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      id = 2131363784;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = 2131363786;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = 2131363787;
      // view52 and imageView52 feed the view5 and imageView5 fields; the constructor call maps
      // them by position.
      View view52 = ViewBindings.findChildViewById(rootView, id);
      if (view52 == null) {
        break missingId;
      }

      // Last lookup; passing it means every required id was found and the constructor call below
      // runs.
      id = 2131363828;
      ImageView imageView52 = ViewBindings.findChildViewById(rootView, id);
      if (imageView52 == null) {
        break missingId;
      }

      // Reached only when no break occurred; rootView is cast here and also passed as swipeLayout,
      // so both constructor arguments are the same object.
      return new LiveRoomBinding((SwipeUpDetectorLayout) rootView, button, textView,
          headerBinding, imageView, atmosphereGiftView, topBarrier, bottomBarrier,
          placeholderView, imageView2, blossomGiftView, bulletMessageView, dividerView, imageButton,
          comboGiftView, composeView, recyclerView, frameLayout, commentView, backgroundView,
          textView2, fullScreenGiftView, groupcallSeatsView, guidelineStart, guidelineEnd,
          streamerHeaderView, scrollView, heartView, viewStub, overlayFrame, panelFrame,
          liveEventView, bannerBinding, bottomFrame, waveFrameLayout, playerView, containerFrame,
          atmosphereQueueView, redEnvelopeCountDownView, constraintLayout, waveButton, scrollView2,
          imageView3, frameLayout2, textView3, swipeLayout, view2, group, imageView4, waveTextView,
          view3, topNView, innerBinding_1, group2, view4, guideline3, view52, imageView52);
    }
    // Runs only after a break; getResourceName turns the numeric id into its package:type/entry
    // name so the message identifies which element is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so the failure surfaces at the point where the binding is
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
