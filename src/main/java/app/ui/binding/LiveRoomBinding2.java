/*
 * Gives typed access to the views of a live-room screen whose root is a ConstraintLayout. inflate
 * builds the view tree from a layout resource and hands its root to bind. bind finds each required
 * child by resource ID, wraps two of them in nested bindings, and passes everything to the private
 * constructor, which only stores the references. Every lookup is mandatory: the first one that
 * fails stops binding with a NullPointerException naming the missing resource, so a returned
 * instance has every field set. The object keeps no other state, and getRoot returns the same root
 * view that was bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.privolor.waveradio.live.groupcall.view.GroupCallCountDownView;
import com.privolor.waveradio.live.groupcall.view.GroupcallSeatsView;
import com.privolor.waveradio.live.pushstream.interactive.UpdateStickerContentView;
import com.privolor.waveradio.live.view.BulletMessageAnimationView;
import com.privolor.waveradio.live.view.LiveStreamerHeaderView;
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
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WavePhysicsFrameLayout;

/**
 * Fields are public and final, so callers read views directly. Each is set once in the constructor
 * and never changes. Each is marked non-null because bind refuses to construct an instance while
 * any lookup is missing.
 */
public final class LiveRoomBinding2 implements ViewBinding {
   @NonNull
   public final AtmosphereGiftView atmosphereGift;
   @NonNull
   public final AtmosphereQueueView atmosphereQueue;
   @NonNull
   public final WaveButton actionButton;
   @NonNull
   public final ImageButton backButton;
   @NonNull
   public final BlossomGiftView blossomGift;
   @NonNull
   public final BulletMessageAnimationView bulletMessages;
   @NonNull
   public final View bottomDivider;
   @NonNull
   public final FrameLayout bottomContainer;
   @NonNull
   public final Barrier bottomBarrier;
   @NonNull
   public final ComboGiftView comboGift;
   @NonNull
   public final ComposeView composeContainer;
   /**
    * This is not a separate child: bind casts the root view itself into this field, so contentRoot
    * and getRoot return the same object.
    */
   @NonNull
   public final ConstraintLayout contentRoot;
   @NonNull
   public final CommentView commentView;
   @NonNull
   public final Group controlGroup;
   @NonNull
   public final GroupCallCountDownView groupCallCountdown;
   @NonNull
   public final GroupcallSeatsView groupCallSeats;
   /**
    * Holds a nested binding that CarouselBinding.bind built from one included child view, rather
    * than that child view itself.
    */
   @NonNull
   public final CarouselBinding subBinding;
   /**
    * Like subBinding, this is a nested binding wrapped around a child found in bind, not the raw
    * view.
    */
   @NonNull
   public final TopBarBinding topBar;
   @NonNull
   public final ImageView coverImage;
   @NonNull
   public final FrameLayout overlayContainer;
   @NonNull
   public final Barrier topBarrier;
   @NonNull
   public final View topDivider;
   @NonNull
   public final ImageView closeImage;
   @NonNull
   public final RecyclerView listView;
   @NonNull
   public final ImageView shareImage;
   @NonNull
   public final LinearLayout infoContainer;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final View footerDivider;
   @NonNull
   public final TextView countText;
   @NonNull
   public final FullScreenGiftView fullScreenGift;
   @NonNull
   public final LiveStreamerHeaderView streamerHeader;
   @NonNull
   public final View gradientView;
   @NonNull
   public final LiveEventView eventView;
   @NonNull
   public final WavePhysicsFrameLayout wavePhysicsLayout;
   @NonNull
   public final RedEnvelopeCountDownView redEnvelopeCountdown;
   @NonNull
   public final ScrollableScrollView scrollView;
   @NonNull
   public final ImageView badgeImage;
   @NonNull
   public final TextView hintText;
   @NonNull
   public final View placeholderView;
   @NonNull
   public final LiveRoomTopNView topNView;
   @NonNull
   public final UpdateStickerContentView stickerContent;
   @NonNull
   public final View overlayView;
   @NonNull
   public final Guideline guideline;
   @NonNull
   public final View shadowView;
   @NonNull
   public final ImageView flagImage;

   /**
    * Backs getRoot; it comes from the same root view that is cast into contentRoot.
    */
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Parameters are matched only by position from the call in bind, and many share a type (several
    * plain View, ImageView and TextView parameters). Reordering either list would still compile
    * but wire views to the wrong fields, so keep this list, the assignments below and the bind
    * call in step.
    */
   private LiveRoomBinding2(@NonNull ConstraintLayout rootView, @NonNull TopBarBinding topBar,
         @NonNull ImageView coverImage, @NonNull FrameLayout overlayContainer,
         @NonNull AtmosphereGiftView atmosphereGift, @NonNull Barrier topBarrier,
         @NonNull Barrier bottomBarrier, @NonNull View topDivider, @NonNull ImageView closeImage,
         @NonNull BlossomGiftView blossomGift, @NonNull BulletMessageAnimationView bulletMessages,
         @NonNull View bottomDivider, @NonNull ImageButton backButton,
         @NonNull ComboGiftView comboGift, @NonNull ComposeView composeContainer,
         @NonNull RecyclerView listView, @NonNull CommentView commentView,
         @NonNull ImageView shareImage, @NonNull LinearLayout infoContainer,
         @NonNull TextView titleText, @NonNull View footerDivider, @NonNull TextView countText,
         @NonNull FullScreenGiftView fullScreenGift, @NonNull GroupCallCountDownView groupCallCountdown,
         @NonNull GroupcallSeatsView groupCallSeats, @NonNull LiveStreamerHeaderView streamerHeader,
         @NonNull View gradientView, @NonNull LiveEventView eventView,
         @NonNull WavePhysicsFrameLayout wavePhysicsLayout, @NonNull AtmosphereQueueView atmosphereQueue,
         @NonNull RedEnvelopeCountDownView redEnvelopeCountdown,
         @NonNull ConstraintLayout contentRoot, @NonNull WaveButton actionButton,
         @NonNull ScrollableScrollView scrollView, @NonNull ImageView badgeImage,
         @NonNull FrameLayout bottomContainer, @NonNull TextView hintText,
         @NonNull View placeholderView, @NonNull LiveRoomTopNView topNView,
         @NonNull CarouselBinding subBinding,
         @NonNull UpdateStickerContentView stickerContent, @NonNull Group controlGroup,
         @NonNull View overlayView, @NonNull Guideline guideline,
         @NonNull View shadowView, @NonNull ImageView flagImage) {
      // Assignments only; every null check has already happened in bind before this constructor is
      // reached.
      this.rootView = rootView;
      this.topBar = topBar;
      this.coverImage = coverImage;
      this.overlayContainer = overlayContainer;
      this.atmosphereGift = atmosphereGift;
      this.topBarrier = topBarrier;
      this.bottomBarrier = bottomBarrier;
      this.topDivider = topDivider;
      this.closeImage = closeImage;
      this.blossomGift = blossomGift;
      this.bulletMessages = bulletMessages;
      this.bottomDivider = bottomDivider;
      this.backButton = backButton;
      this.comboGift = comboGift;
      this.composeContainer = composeContainer;
      this.listView = listView;
      this.commentView = commentView;
      this.shareImage = shareImage;
      this.infoContainer = infoContainer;
      this.titleText = titleText;
      this.footerDivider = footerDivider;
      this.countText = countText;
      this.fullScreenGift = fullScreenGift;
      this.groupCallCountdown = groupCallCountdown;
      this.groupCallSeats = groupCallSeats;
      this.streamerHeader = streamerHeader;
      this.gradientView = gradientView;
      this.eventView = eventView;
      this.wavePhysicsLayout = wavePhysicsLayout;
      this.atmosphereQueue = atmosphereQueue;
      this.redEnvelopeCountdown = redEnvelopeCountdown;
      this.contentRoot = contentRoot;
      this.actionButton = actionButton;
      this.scrollView = scrollView;
      this.badgeImage = badgeImage;
      this.bottomContainer = bottomContainer;
      this.hintText = hintText;
      this.placeholderView = placeholderView;
      this.topNView = topNView;
      this.subBinding = subBinding;
      this.stickerContent = stickerContent;
      this.controlGroup = controlGroup;
      this.overlayView = overlayView;
      this.guideline = guideline;
      this.shadowView = shadowView;
      this.flagImage = flagImage;
   }

   /**
    * Resolves every required view under rootView and returns a fully populated binding, or throws.
    * The lookups run in a fixed order and stop at the first null result, so a layout missing
    * several views reports only the earliest one in this sequence. For example, if coverImage and
    * flagImage were both absent, the message would name coverImage's resource. rootView must be a
    * ConstraintLayout because it is cast into contentRoot and again for the constructor.
    */
   @NonNull
   public static LiveRoomBinding2 bind(@NonNull View rootView) {
      // Receives the ID of the first view that could not be found. It is read only after a break
      // out of the labeled block, and every break is preceded by an assignment, so the compiler
      // accepts it as definitely assigned at the throw.
      int id;
      // The labeled block acts as a structured jump. Each failed check breaks out to the error
      // path after the block, and the success path returns from inside, so code after the block
      // runs only on failure.
      missingId: {
         // The top bar container is looked up as a plain View because only the nested binding
         // built from it is kept.
         View topBar = ViewBindings.findChildViewById(rootView, 2131361918);
         if (topBar == null) {
            id = 2131361918;
            break missingId;
         }
         // The nested binding is built as soon as its container is found, before any of the later
         // lookups run.
         TopBarBinding binding_topBar = TopBarBinding.bind(topBar);
         // From here on each lookup follows one pattern: find the child by ID, and on null store
         // that ID and leave the block.
         ImageView coverImage = ViewBindings.findChildViewById(rootView, 2131361923);
         if (coverImage == null) {
            id = 2131361923;
            break missingId;
         }
         FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, 2131361935);
         if (overlayContainer == null) {
            id = 2131361935;
            break missingId;
         }
         AtmosphereGiftView atmosphereGift = ViewBindings.findChildViewById(rootView, 2131361937);
         if (atmosphereGift == null) {
            id = 2131361937;
            break missingId;
         }
         Barrier topBarrier = ViewBindings.findChildViewById(rootView, 2131362004);
         if (topBarrier == null) {
            id = 2131362004;
            break missingId;
         }
         Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, 2131362006);
         if (bottomBarrier == null) {
            id = 2131362006;
            break missingId;
         }
         View topDivider = ViewBindings.findChildViewById(rootView, 2131362018);
         if (topDivider == null) {
            id = 2131362018;
            break missingId;
         }
         ImageView closeImage = ViewBindings.findChildViewById(rootView, 2131362021);
         if (closeImage == null) {
            id = 2131362021;
            break missingId;
         }
         BlossomGiftView blossomGift = ViewBindings.findChildViewById(rootView, 2131362034);
         if (blossomGift == null) {
            id = 2131362034;
            break missingId;
         }
         BulletMessageAnimationView bulletMessages = ViewBindings.findChildViewById(rootView, 2131362073);
         if (bulletMessages == null) {
            id = 2131362073;
            break missingId;
         }
         View bottomDivider = ViewBindings.findChildViewById(rootView, 2131362173);
         if (bottomDivider == null) {
            id = 2131362173;
            break missingId;
         }
         ImageButton backButton = ViewBindings.findChildViewById(rootView, 2131362175);
         if (backButton == null) {
            id = 2131362175;
            break missingId;
         }
         ComboGiftView comboGift = ViewBindings.findChildViewById(rootView, 2131362203);
         if (comboGift == null) {
            id = 2131362203;
            break missingId;
         }
         ComposeView composeContainer = ViewBindings.findChildViewById(rootView, 2131362208);
         if (composeContainer == null) {
            id = 2131362208;
            break missingId;
         }
         RecyclerView listView = ViewBindings.findChildViewById(rootView, 2131362209);
         if (listView == null) {
            id = 2131362209;
            break missingId;
         }
         CommentView commentView = ViewBindings.findChildViewById(rootView, 2131362211);
         if (commentView == null) {
            id = 2131362211;
            break missingId;
         }
         ImageView shareImage = ViewBindings.findChildViewById(rootView, 2131362248);
         if (shareImage == null) {
            id = 2131362248;
            break missingId;
         }
         LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, 2131362250);
         if (infoContainer == null) {
            id = 2131362250;
            break missingId;
         }
         TextView titleText = ViewBindings.findChildViewById(rootView, 2131362251);
         if (titleText == null) {
            id = 2131362251;
            break missingId;
         }
         View footerDivider = ViewBindings.findChildViewById(rootView, 2131362508);
         if (footerDivider == null) {
            id = 2131362508;
            break missingId;
         }
         TextView countText = ViewBindings.findChildViewById(rootView, 2131362579);
         if (countText == null) {
            id = 2131362579;
            break missingId;
         }
         FullScreenGiftView fullScreenGift = ViewBindings.findChildViewById(rootView, 2131362580);
         if (fullScreenGift == null) {
            id = 2131362580;
            break missingId;
         }
         GroupCallCountDownView groupCallCountdown = ViewBindings.findChildViewById(rootView, 2131362638);
         if (groupCallCountdown == null) {
            id = 2131362638;
            break missingId;
         }
         GroupcallSeatsView groupCallSeats = ViewBindings.findChildViewById(rootView, 2131362652);
         if (groupCallSeats == null) {
            id = 2131362652;
            break missingId;
         }
         LiveStreamerHeaderView streamerHeader = ViewBindings.findChildViewById(rootView, 2131362672);
         if (streamerHeader == null) {
            id = 2131362672;
            break missingId;
         }
         View gradientView = ViewBindings.findChildViewById(rootView, 2131362678);
         if (gradientView == null) {
            id = 2131362678;
            break missingId;
         }
         LiveEventView eventView = ViewBindings.findChildViewById(rootView, 2131362898);
         if (eventView == null) {
            id = 2131362898;
            break missingId;
         }
         WavePhysicsFrameLayout wavePhysicsLayout = ViewBindings.findChildViewById(rootView, 2131363154);
         if (wavePhysicsLayout == null) {
            id = 2131363154;
            break missingId;
         }
         AtmosphereQueueView atmosphereQueue = ViewBindings.findChildViewById(rootView, 2131363229);
         if (atmosphereQueue == null) {
            id = 2131363229;
            break missingId;
         }
         RedEnvelopeCountDownView redEnvelopeCountdown = ViewBindings.findChildViewById(rootView, 2131363274);
         if (redEnvelopeCountdown == null) {
            id = 2131363274;
            break missingId;
         }
         // No lookup happens here: the root itself becomes contentRoot. This cast throws
         // ClassCastException if the root is not a ConstraintLayout, even after all the earlier
         // lookups succeeded.
         ConstraintLayout contentRoot = (ConstraintLayout) rootView;
         WaveButton actionButton = ViewBindings.findChildViewById(rootView, 2131363375);
         if (actionButton == null) {
            id = 2131363375;
            break missingId;
         }
         ScrollableScrollView scrollView = ViewBindings.findChildViewById(rootView, 2131363378);
         if (scrollView == null) {
            id = 2131363378;
            break missingId;
         }
         ImageView badgeImage = ViewBindings.findChildViewById(rootView, 2131363521);
         if (badgeImage == null) {
            id = 2131363521;
            break missingId;
         }
         FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, 2131363522);
         if (bottomContainer == null) {
            id = 2131363522;
            break missingId;
         }
         TextView hintText = ViewBindings.findChildViewById(rootView, 2131363523);
         if (hintText == null) {
            id = 2131363523;
            break missingId;
         }
         View placeholderView = ViewBindings.findChildViewById(rootView, 2131363659);
         if (placeholderView == null) {
            id = 2131363659;
            break missingId;
         }
         LiveRoomTopNView topNView = ViewBindings.findChildViewById(rootView, 2131363661);
         if (topNView == null) {
            id = 2131363661;
            break missingId;
         }
         // As with the top bar, the container is found as a plain View and only the
         // CarouselBinding built from it is stored. Its null check comes first, so a missing
         // container is reported here under its own ID.
         View subBinding = ViewBindings.findChildViewById(rootView, 2131363668);
         if (subBinding == null) {
            id = 2131363668;
            break missingId;
         }
         // This nested binding is created before the remaining lookups, in the same way as the top
         // bar.
         CarouselBinding binding_subBinding = CarouselBinding.bind(subBinding);
         UpdateStickerContentView stickerContent = ViewBindings.findChildViewById(rootView, 2131363763);
         if (stickerContent == null) {
            id = 2131363763;
            break missingId;
         }
         // Group, Barrier and Guideline are ConstraintLayout helpers rather than drawn content,
         // but they are still required. A layout without this ID fails binding just like one
         // missing a visible view.
         Group controlGroup = ViewBindings.findChildViewById(rootView, 2131363783);
         if (controlGroup == null) {
            id = 2131363783;
            break missingId;
         }
         View overlayView = ViewBindings.findChildViewById(rootView, 2131363784);
         if (overlayView == null) {
            id = 2131363784;
            break missingId;
         }
         Guideline guideline = ViewBindings.findChildViewById(rootView, 2131363786);
         if (guideline == null) {
            id = 2131363786;
            break missingId;
         }
         View shadowView = ViewBindings.findChildViewById(rootView, 2131363787);
         if (shadowView == null) {
            id = 2131363787;
            break missingId;
         }
         ImageView flagImage = ViewBindings.findChildViewById(rootView, 2131363828);
         if (flagImage == null) {
            id = 2131363828;
            break missingId;
         }
         // Reached only when every lookup succeeded. The argument order must match the
         // constructor's parameter order exactly. The root is cast again here, and it is the same
         // object already held as contentRoot.
         return new LiveRoomBinding2((ConstraintLayout) rootView, binding_topBar, coverImage,
                 overlayContainer, atmosphereGift, topBarrier, bottomBarrier, topDivider,
                 closeImage, blossomGift, bulletMessages, bottomDivider, backButton, comboGift, composeContainer,
                 listView, commentView, shareImage, infoContainer, titleText, footerDivider, countText, fullScreenGift,
                 groupCallCountdown, groupCallSeats, streamerHeader, gradientView, eventView, wavePhysicsLayout,
                 atmosphereQueue, redEnvelopeCountdown, contentRoot, actionButton, scrollView, badgeImage,
                 bottomContainer, hintText, placeholderView, topNView, binding_subBinding, stickerContent,
                 controlGroup, overlayView, guideline, shadowView, flagImage);
      }
      // The String named missingId does not clash with the block label of the same name, because
      // Java keeps labels in a separate namespace. getResourceName turns the numeric ID into its
      // full resource name, so the message points to the missing entry in the layout.
      String missingId = rootView.getResources().getResourceName(id);
      // Throwing instead of returning null means callers never receive a partly bound instance.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Inflates the layout resource and binds it. When attachToParent is true, parent must be
    * non-null, because the view is added to it directly.
    */
   @NonNull
   public static LiveRoomBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // Inflating with attachToRoot false returns the inflated root itself rather than the parent,
      // which is what bind needs. Passing parent still lets the inflater create layout parameters
      // suited to it, and attaching is done by hand below.
      View root = inflater.inflate(2131558614, parent, false);
      // addView without an index appends the root as the parent's last child.
      if (attachToParent) {
         parent.addView(root);
      }
      // Binding runs after attaching, so if a view is missing the exception is thrown while the
      // root is already in the parent.
      return bind(root);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      // Returns the root cast in bind; it is the same instance as contentRoot.
      return rootView;
   }
}
