/*
 * Gives typed access to the views of a radio player screen: text labels, switches, images,
 * ConstraintLayout helpers, view groups and a nested play-info binding. inflate creates the layout
 * without attaching it, adds it to the parent only when asked, and passes the new root to bind.
 * bind looks up thirty-three children in ascending id order and treats the root itself as the
 * content layout. It binds the play-info view through its own binding class, and only then builds
 * the instance. The first missing view stops the search and raises a NullPointerException carrying
 * that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class RadioPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WaveButton actionButton;

  @NonNull
  public final SwitchCompat autoSwitch;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Not looked up by id. It is the binding's root view cast to ConstraintLayout, so it cannot be
   * reported as missing.
   */
  @NonNull
  public final ConstraintLayout clContent;

  /**
   * This is a ConstraintLayout Group: setting its visibility applies to every view it references.
   * The same holds for the other Group fields.
   */
  @NonNull
  public final Group clFooter;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final WaveTextView durationText;

  /**
   * A bare View with no subclass, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View grayLine;

  @NonNull
  public final View grayLine2;

  @NonNull
  public final Group grayLineGroup;

  @NonNull
  public final Group grpViews2;

  @NonNull
  public final Group groupControl;

  @NonNull
  public final Group optionGroup;

  @NonNull
  public final ImageView ivAnchor;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView trailingImage;

  @NonNull
  public final WaveTextView playDesc;

  @NonNull
  public final WaveTextView playDot;

  @NonNull
  public final TextView playError;

  /**
   * A nested binding rather than a view. Its own views are reached through this object, and its
   * root is the view found under this layout.
   */
  @NonNull
  public final PlayInfoBinding playInfo;

  @NonNull
  public final WaveTextView playMode;

  @NonNull
  public final WaveTextView playTime;

  @NonNull
  public final WaveTextView playTitle;

  @NonNull
  public final SwitchCompat soundSwitch;

  @NonNull
  public final SwitchCompat optionSwitch;

  @NonNull
  public final WaveTextView startTime;

  @NonNull
  public final WaveTextView statusText;

  @NonNull
  public final WaveTextView subtitleText;

  @NonNull
  public final WaveTextView tipsText;

  /**
   * Guidelines are layout anchors for constraints and draw nothing. They are bound so code can
   * move them at run time.
   */
  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline topGuideline2;

  /**
   * Only bind calls this private constructor, and it does so after every lookup has succeeded. As
   * a result, none of the fields is null.
   */
  private RadioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull WaveButton actionButton, @NonNull SwitchCompat autoSwitch,
      @NonNull Barrier barrier, @NonNull ImageButton btnClose, @NonNull ConstraintLayout clContent,
      @NonNull Group clFooter, @NonNull FrameLayout container, @NonNull ImageView coverImage,
      @NonNull WaveTextView durationText, @NonNull View grayLine, @NonNull View grayLine2,
      @NonNull Group grayLineGroup, @NonNull Group grpViews2,
      @NonNull Group groupControl, @NonNull Group optionGroup, @NonNull ImageView ivAnchor,
      @NonNull ImageView ivMore, @NonNull ImageView ivShare, @NonNull ImageView trailingImage,
      @NonNull WaveTextView playDesc, @NonNull WaveTextView playDot,
      @NonNull TextView playError, @NonNull PlayInfoBinding playInfo,
      @NonNull WaveTextView playMode, @NonNull WaveTextView playTime,
      @NonNull WaveTextView playTitle, @NonNull SwitchCompat soundSwitch,
      @NonNull SwitchCompat optionSwitch,
      @NonNull WaveTextView startTime, @NonNull WaveTextView statusText,
      @NonNull WaveTextView subtitleText, @NonNull WaveTextView tipsText,
      @NonNull Guideline topGuideline, @NonNull Guideline topGuideline2) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.autoSwitch = autoSwitch;
    this.barrier = barrier;
    this.btnClose = btnClose;
    this.clContent = clContent;
    this.clFooter = clFooter;
    this.container = container;
    this.coverImage = coverImage;
    this.durationText = durationText;
    this.grayLine = grayLine;
    this.grayLine2 = grayLine2;
    this.grayLineGroup = grayLineGroup;
    this.grpViews2 = grpViews2;
    this.groupControl = groupControl;
    this.optionGroup = optionGroup;
    this.ivAnchor = ivAnchor;
    this.ivMore = ivMore;
    this.ivShare = ivShare;
    this.trailingImage = trailingImage;
    this.playDesc = playDesc;
    this.playDot = playDot;
    this.playError = playError;
    this.playInfo = playInfo;
    this.playMode = playMode;
    this.playTime = playTime;
    this.playTitle = playTitle;
    this.soundSwitch = soundSwitch;
    this.optionSwitch = optionSwitch;
    this.startTime = startTime;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.tipsText = tipsText;
    this.topGuideline = topGuideline;
    this.topGuideline2 = topGuideline2;
  }

  /**
   * Returns the ConstraintLayout that was given to bind. The clContent field refers to the same
   * object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, addView is called on
   * parent.
   */
  @NonNull
  public static RadioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params for the
    // root. Adding the root is left to the check below.
    View root = inflater.inflate(2131558615, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so lookups do not depend on the
    // parent.
    return bind(root);
  }

  @NonNull
  public static RadioPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in ascending id order, so when several views are missing the message names the
    // lowest of their ids. For example, if coverImage is present but durationText is missing, id
    // is left at 2131361877.
    missingId: {
      id = 2131361876;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131361877;
      WaveTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131361880;
      Group clFooter = ViewBindings.findChildViewById(rootView, id);
      if (clFooter == null) {
        break missingId;
      }

      id = 2131361935;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362009;
      WaveTextView playDesc = ViewBindings.findChildViewById(rootView, id);
      if (playDesc == null) {
        break missingId;
      }

      id = 2131362021;
      ImageView ivAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchor == null) {
        break missingId;
      }

      id = 2131362022;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = 2131362047;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131362050;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = 2131362095;
      WaveTextView playDot = ViewBindings.findChildViewById(rootView, id);
      if (playDot == null) {
        break missingId;
      }

      id = 2131362110;
      WaveTextView playMode = ViewBindings.findChildViewById(rootView, id);
      if (playMode == null) {
        break missingId;
      }

      id = 2131362119;
      Guideline topGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline2 == null) {
        break missingId;
      }

      id = 2131362175;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = 2131362742;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = 2131363074;
      WaveTextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      id = 2131363204;
      Group groupControl = ViewBindings.findChildViewById(rootView, id);
      if (groupControl == null) {
        break missingId;
      }

      id = 2131363205;
      WaveTextView playTitle = ViewBindings.findChildViewById(rootView, id);
      if (playTitle == null) {
        break missingId;
      }

      id = 2131363206;
      SwitchCompat autoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSwitch == null) {
        break missingId;
      }

      id = 2131363228;
      WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363287;
      ImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
      if (trailingImage == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because it is the content layout itself. A root
      // of another type throws ClassCastException here, after twenty lookups have already
      // succeeded, and not the missing-id exception.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = 2131363366;
      WaveTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = 2131363367;
      SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = 2131363478;
      Group grpViews2 = ViewBindings.findChildViewById(rootView, id);
      if (grpViews2 == null) {
        break missingId;
      }

      id = 2131363520;
      WaveTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131363665;
      // Found as a plain View, because the binding keeps a PlayInfoBinding for this slot rather
      // than the view itself.
      View playInfo = ViewBindings.findChildViewById(rootView, id);
      if (playInfo == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. If it throws, that exception leaves
      // this method directly, without reaching the missing-id message below.
      PlayInfoBinding binding_playInfo = PlayInfoBinding.bind(playInfo);

      id = 2131363705;
      TextView playError = ViewBindings.findChildViewById(rootView, id);
      if (playError == null) {
        break missingId;
      }

      id = 2131363784;
      View grayLine = ViewBindings.findChildViewById(rootView, id);
      if (grayLine == null) {
        break missingId;
      }

      id = 2131363785;
      Group grayLineGroup = ViewBindings.findChildViewById(rootView, id);
      if (grayLineGroup == null) {
        break missingId;
      }

      id = 2131363787;
      View grayLine2 = ViewBindings.findChildViewById(rootView, id);
      if (grayLine2 == null) {
        break missingId;
      }

      id = 2131363817;
      Group optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = 2131363818;
      WaveTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363820;
      SwitchCompat optionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionSwitch == null) {
        break missingId;
      }

      id = 2131363827;
      WaveTextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // clContent is passed twice, once as the root and once as the content field, so both refer
      // to one object. The argument order must match the constructor's parameter list exactly,
      // because several neighbouring parameters share a type and a swap would still compile.
      return new RadioPlayerBinding(clContent, actionButton, autoSwitch, barrier,
          btnClose, clContent, clFooter, container, coverImage, durationText, grayLine, grayLine2,
          grayLineGroup, grpViews2, groupControl, optionGroup, ivAnchor, ivMore, ivShare,
          trailingImage, playDesc, playDot, playError, binding_playInfo,
          playMode, playTime, playTitle, soundSwitch, optionSwitch, startTime, statusText,
          subtitleText, tipsText, topGuideline, topGuideline2);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
