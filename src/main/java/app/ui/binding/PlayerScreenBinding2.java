/*
 * Binds the player_screen layout into one holder of typed view references. inflate builds the tree
 * and passes its root to bind. bind resolves forty-six children by id in a fixed order, stops at
 * the first absent one and throws an exception naming it. On success each field is set once in the
 * constructor and never changes. screenRoot is not looked up: it reuses the root view, so it and
 * getRoot() return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class PlayerScreenBinding2 implements ViewBinding {

/**
 * Private and reached only through getRoot(). It is the same instance as screenRoot, since both
 * come from casting the view given to bind.
 */
@NonNull
private final ConstraintLayout root;

/**
 * Bound from id backbtn; binding attaches no listener to it.
 */
@NonNull
public final WaveButton backButton;

@NonNull
public final ImageView coverImage;

/**
 * Bound from id controlls, spelled differently from the field; the id decides what is found.
 */
@NonNull
public final ConstraintLayout controls;

@NonNull
public final WaveTextView nowPlaying;

@NonNull
public final WaveTextView handmade;

@NonNull
public final ConstraintLayout progressContainer;

@NonNull
public final TextView timeIndicator;

@NonNull
public final WaveTextView durationIndicator;

/**
 * Not a separate child: bind passes the root view here, so changes made through this field and
 * through getRoot() affect one layout.
 */
@NonNull
public final ConstraintLayout screenRoot;

@NonNull
public final TextView actualPosition;

@NonNull
public final TextView overallDuration;

/**
 * Comes from id imageView2, and the next field, infoPanel, comes from infpanel; field names are
 * not derived from their ids.
 */
@NonNull
public final ImageView panelImage;

@NonNull
public final ConstraintLayout infoPanel;

@NonNull
public final WaveTextView authorTitle;

@NonNull
public final WaveTextView radioName;

@NonNull
public final ConstraintLayout episodeContainer;

@NonNull
public final WaveTextView episodeTitle;

/**
 * Only the reference is stored; this class sets no adapter or layout manager on it.
 */
@NonNull
public final RecyclerView episodeList;

@NonNull
public final LinearLayout chapterFrame;

@NonNull
public final TextView chapterIndex;

@NonNull
public final WaveTextView titleInd;

@NonNull
public final WaveTextView timeInd;

/**
 * Typed as plain View, as are controlsDivider, episodesDivider and toolbarDivider, so only View
 * methods are available without a further cast.
 */
@NonNull
public final View headerDivider;

@NonNull
public final View controlsDivider;

@NonNull
public final View episodesDivider;

@NonNull
public final MaterialCardView chapterInfo;

/**
 * Filled from id ivBookmark.
 */
@NonNull
public final ImageView bookmarkIcon;

@NonNull
public final WaveTextView authorEpTitle;

/**
 * A MaterialCardView found by id inside the screen. It cannot be the same object as root or
 * screenRoot, which are the bound view cast to ConstraintLayout.
 */
@NonNull
public final MaterialCardView rootLayout;

@NonNull
public final WaveTextView followLabel;

/**
 * Filled from the generic id textView12, while followLabel above uses follow_label.
 */
@NonNull
public final WaveTextView followHint;

/**
 * Filled from id arr. arrTitle, arrSubtitle, arrValue and arrNote come from textView9, textView14,
 * textView17 and textView21, in that order.
 */
@NonNull
public final LinearLayout arrLayout;

@NonNull
public final WaveTextView arrTitle;

@NonNull
public final WaveTextView arrSubtitle;

@NonNull
public final WaveTextView arrValue;

@NonNull
public final WaveTextView arrNote;

@NonNull
public final TextView playerText;

/**
 * Filled from id waveLogo4.
 */
@NonNull
public final ImageView waveLogo;

@NonNull
public final ConstraintLayout bottomContainer;

@NonNull
public final WaveTextView prText;

@NonNull
public final ScrollView scrollContainer;

@NonNull
public final Toolbar toolbar;

@NonNull
public final View toolbarDivider;

/**
 * A plain TextView, while its neighbour speedText is a WaveTextView. Each field's type must match
 * the class of the view under its id in the layout.
 */
@NonNull
public final TextView volumeText;

@NonNull
public final WaveTextView speedText;

@NonNull
public final TextView wavesCount;

/**
 * Filled from id txt, the last lookup in bind.
 */
@NonNull
public final WaveTextView footerText;

private PlayerScreenBinding2(

 @NonNull ConstraintLayout root,

 @NonNull WaveButton backButton,

 @NonNull ImageView coverImage,

 @NonNull ConstraintLayout controls,

 @NonNull WaveTextView nowPlaying,

 @NonNull WaveTextView handmade,

 @NonNull ConstraintLayout progressContainer,

 @NonNull TextView timeIndicator,

 @NonNull WaveTextView durationIndicator,

 @NonNull ConstraintLayout screenRoot,

 @NonNull TextView actualPosition,

 @NonNull TextView overallDuration,

 @NonNull ImageView panelImage,

 @NonNull ConstraintLayout infoPanel,

 @NonNull WaveTextView authorTitle,

 @NonNull WaveTextView radioName,

 @NonNull ConstraintLayout episodeContainer,

 @NonNull WaveTextView episodeTitle,

 @NonNull RecyclerView episodeList,

 @NonNull LinearLayout chapterFrame,

 @NonNull TextView chapterIndex,

 @NonNull WaveTextView titleInd,

 @NonNull WaveTextView timeInd,

 @NonNull View headerDivider,

 @NonNull View controlsDivider,

 @NonNull View episodesDivider,

 @NonNull MaterialCardView chapterInfo,

 @NonNull ImageView bookmarkIcon,

 @NonNull WaveTextView authorEpTitle,

 @NonNull MaterialCardView rootLayout,

 @NonNull WaveTextView followLabel,

 @NonNull WaveTextView followHint,

 @NonNull LinearLayout arrLayout,

 @NonNull WaveTextView arrTitle,

 @NonNull WaveTextView arrSubtitle,

 @NonNull WaveTextView arrValue,

 @NonNull WaveTextView arrNote,

 @NonNull TextView playerText,

 @NonNull ImageView waveLogo,

 @NonNull ConstraintLayout bottomContainer,

 @NonNull WaveTextView prText,

 @NonNull ScrollView scrollContainer,

 @NonNull Toolbar toolbar,

 @NonNull View toolbarDivider,

 @NonNull TextView volumeText,

 @NonNull WaveTextView speedText,

 @NonNull TextView wavesCount,

 @NonNull WaveTextView footerText) 
{
    // Each parameter is stored as given. Many neighbouring parameters share a type such as
    // WaveTextView, so the argument order in bind must match this parameter order exactly.
    // Otherwise views land in the wrong fields with no compile error.
    this.root = root;
    this.backButton = backButton;
    this.coverImage = coverImage;
    this.controls = controls;
    this.nowPlaying = nowPlaying;
    this.handmade = handmade;
    this.progressContainer = progressContainer;
    this.timeIndicator = timeIndicator;
    this.durationIndicator = durationIndicator;
    this.screenRoot = screenRoot;
    this.actualPosition = actualPosition;
    this.overallDuration = overallDuration;
    this.panelImage = panelImage;
    this.infoPanel = infoPanel;
    this.authorTitle = authorTitle;
    this.radioName = radioName;
    this.episodeContainer = episodeContainer;
    this.episodeTitle = episodeTitle;
    this.episodeList = episodeList;
    this.chapterFrame = chapterFrame;
    this.chapterIndex = chapterIndex;
    this.titleInd = titleInd;
    this.timeInd = timeInd;
    this.headerDivider = headerDivider;
    this.controlsDivider = controlsDivider;
    this.episodesDivider = episodesDivider;
    this.chapterInfo = chapterInfo;
    this.bookmarkIcon = bookmarkIcon;
    this.authorEpTitle = authorEpTitle;
    this.rootLayout = rootLayout;
    this.followLabel = followLabel;
    this.followHint = followHint;
    this.arrLayout = arrLayout;
    this.arrTitle = arrTitle;
    this.arrSubtitle = arrSubtitle;
    this.arrValue = arrValue;
    this.arrNote = arrNote;
    this.playerText = playerText;
    this.waveLogo = waveLogo;
    this.bottomContainer = bottomContainer;
    this.prText = prText;
    this.scrollContainer = scrollContainer;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
    this.volumeText = volumeText;
    this.speedText = speedText;
    this.wavesCount = wavesCount;
    this.footerText = footerText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    // Returns the same instance on every call, identical to screenRoot.
    return root;
}


@NonNull
public static PlayerScreenBinding2 inflate(
@NonNull LayoutInflater inflater,  @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params from it while
    // returning the inflated root rather than the parent. Attaching is done explicitly below, so a
    // true flag needs a non-null parent.
    View rootView = inflater.inflate(R.layout.player_screen, parent, false);
    if (attachToParent) {
        parent.addView(rootView);
    }
    // Reuses bind, so freshly inflated views get the same id checks and the same exception as
    // views supplied directly.
    return bind(rootView);
}

@NonNull
public static PlayerScreenBinding2 bind(
@NonNull View view) {

    // Declared outside the labelled block so it stays in scope for the throw after it.
    int id;
    // leaves the block at the first missing view, with its id still in "id"
    missingId: {
        // Lookups run top to bottom in this fixed order, and only the first absent id is reported.
        // A layout missing several views therefore surfaces them one exception at a time.
        id = R.id.backbtn;
        WaveButton backButton = ViewBindings.findChildViewById(view, id);
        if (backButton == null) {
            break missingId;
        }

        id = R.id.cover_image;
        // A view that exists under an id but has another class fails the assignment's cast with
        // ClassCastException, not the missing-view error.
        ImageView coverImage = ViewBindings.findChildViewById(view, id);
        if (coverImage == null) {
            break missingId;
        }

        id = R.id.controlls;
        ConstraintLayout controls = ViewBindings.findChildViewById(view, id);
        if (controls == null) {
            break missingId;
        }

        id = R.id.now_playing;
        WaveTextView nowPlaying = ViewBindings.findChildViewById(view, id);
        if (nowPlaying == null) {
            break missingId;
        }

        id = R.id.handmade;
        WaveTextView handmade = ViewBindings.findChildViewById(view, id);
        if (handmade == null) {
            break missingId;
        }

        id = R.id.progress_container;
        ConstraintLayout progressContainer = ViewBindings.findChildViewById(view, id);
        if (progressContainer == null) {
            break missingId;
        }

        id = R.id.time_indicator;
        TextView timeIndicator = ViewBindings.findChildViewById(view, id);
        if (timeIndicator == null) {
            break missingId;
        }

        id = R.id.duration_indicator;
        WaveTextView durationIndicator = ViewBindings.findChildViewById(view, id);
        if (durationIndicator == null) {
            break missingId;
        }

        // No id is read for screenRoot between duration_indicator and actual_position; that slot
        // is filled from the root view in the constructor call.
        id = R.id.actual_position;
        TextView actualPosition = ViewBindings.findChildViewById(view, id);
        if (actualPosition == null) {
            break missingId;
        }

        id = R.id.overall_duration;
        TextView overallDuration = ViewBindings.findChildViewById(view, id);
        if (overallDuration == null) {
            break missingId;
        }

        id = R.id.imageView2;
        ImageView panelImage = ViewBindings.findChildViewById(view, id);
        if (panelImage == null) {
            break missingId;
        }

        id = R.id.infpanel;
        ConstraintLayout infoPanel = ViewBindings.findChildViewById(view, id);
        if (infoPanel == null) {
            break missingId;
        }

        id = R.id.author_title;
        WaveTextView authorTitle = ViewBindings.findChildViewById(view, id);
        if (authorTitle == null) {
            break missingId;
        }

        id = R.id.radio_name;
        WaveTextView radioName = ViewBindings.findChildViewById(view, id);
        if (radioName == null) {
            break missingId;
        }

        id = R.id.episode_container;
        ConstraintLayout episodeContainer = ViewBindings.findChildViewById(view, id);
        if (episodeContainer == null) {
            break missingId;
        }

        id = R.id.episode_title;
        WaveTextView episodeTitle = ViewBindings.findChildViewById(view, id);
        if (episodeTitle == null) {
            break missingId;
        }

        id = R.id.episode_list;
        RecyclerView episodeList = ViewBindings.findChildViewById(view, id);
        if (episodeList == null) {
            break missingId;
        }

        id = R.id.chapterframe;
        LinearLayout chapterFrame = ViewBindings.findChildViewById(view, id);
        if (chapterFrame == null) {
            break missingId;
        }

        id = R.id.chapter_index;
        TextView chapterIndex = ViewBindings.findChildViewById(view, id);
        if (chapterIndex == null) {
            break missingId;
        }

        id = R.id.title_ind;
        WaveTextView titleInd = ViewBindings.findChildViewById(view, id);
        if (titleInd == null) {
            break missingId;
        }

        id = R.id.time_ind;
        WaveTextView timeInd = ViewBindings.findChildViewById(view, id);
        if (timeInd == null) {
            break missingId;
        }

        // The dividers are fetched as plain View, so a view of any class under these ids satisfies
        // the lookup.
        id = R.id.header_divider;
        View headerDivider = ViewBindings.findChildViewById(view, id);
        if (headerDivider == null) {
            break missingId;
        }

        id = R.id.controls_divider;
        View controlsDivider = ViewBindings.findChildViewById(view, id);
        if (controlsDivider == null) {
            break missingId;
        }

        id = R.id.episodes_divider;
        View episodesDivider = ViewBindings.findChildViewById(view, id);
        if (episodesDivider == null) {
            break missingId;
        }

        id = R.id.chapterinfo;
        MaterialCardView chapterInfo = ViewBindings.findChildViewById(view, id);
        if (chapterInfo == null) {
            break missingId;
        }

        id = R.id.ivBookmark;
        ImageView bookmarkIcon = ViewBindings.findChildViewById(view, id);
        if (bookmarkIcon == null) {
            break missingId;
        }

        id = R.id.author_ep_title;
        WaveTextView authorEpTitle = ViewBindings.findChildViewById(view, id);
        if (authorEpTitle == null) {
            break missingId;
        }

        id = R.id.rootLayout;
        MaterialCardView rootLayout = ViewBindings.findChildViewById(view, id);
        if (rootLayout == null) {
            break missingId;
        }

        id = R.id.follow_label;
        WaveTextView followLabel = ViewBindings.findChildViewById(view, id);
        if (followLabel == null) {
            break missingId;
        }

        id = R.id.textView12;
        WaveTextView followHint = ViewBindings.findChildViewById(view, id);
        if (followHint == null) {
            break missingId;
        }

        id = R.id.arr;
        LinearLayout arrLayout = ViewBindings.findChildViewById(view, id);
        if (arrLayout == null) {
            break missingId;
        }

        // These four generic ids are bound, in this order, to arrTitle, arrSubtitle, arrValue and
        // arrNote. Swapping two ids swaps the texts with no error.
        id = R.id.textView9;
        WaveTextView arrTitle = ViewBindings.findChildViewById(view, id);
        if (arrTitle == null) {
            break missingId;
        }

        id = R.id.textView14;
        WaveTextView arrSubtitle = ViewBindings.findChildViewById(view, id);
        if (arrSubtitle == null) {
            break missingId;
        }

        id = R.id.textView17;
        WaveTextView arrValue = ViewBindings.findChildViewById(view, id);
        if (arrValue == null) {
            break missingId;
        }

        id = R.id.textView21;
        WaveTextView arrNote = ViewBindings.findChildViewById(view, id);
        if (arrNote == null) {
            break missingId;
        }

        id = R.id.player_txt;
        TextView playerText = ViewBindings.findChildViewById(view, id);
        if (playerText == null) {
            break missingId;
        }

        id = R.id.waveLogo4;
        ImageView waveLogo = ViewBindings.findChildViewById(view, id);
        if (waveLogo == null) {
            break missingId;
        }

        id = R.id.bottom_container;
        ConstraintLayout bottomContainer = ViewBindings.findChildViewById(view, id);
        if (bottomContainer == null) {
            break missingId;
        }

        id = R.id.pr_txt;
        WaveTextView prText = ViewBindings.findChildViewById(view, id);
        if (prText == null) {
            break missingId;
        }

        id = R.id.scroll_container;
        ScrollView scrollContainer = ViewBindings.findChildViewById(view, id);
        if (scrollContainer == null) {
            break missingId;
        }

        // The type is the AppCompat Toolbar, so a platform android.widget.Toolbar under this id
        // would fail the cast.
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            break missingId;
        }

        id = R.id.toolbar_divider;
        View toolbarDivider = ViewBindings.findChildViewById(view, id);
        if (toolbarDivider == null) {
            break missingId;
        }

        id = R.id.volume_txt;
        TextView volumeText = ViewBindings.findChildViewById(view, id);
        if (volumeText == null) {
            break missingId;
        }

        id = R.id.speed_txt;
        WaveTextView speedText = ViewBindings.findChildViewById(view, id);
        if (speedText == null) {
            break missingId;
        }

        id = R.id.waves_count;
        TextView wavesCount = ViewBindings.findChildViewById(view, id);
        if (wavesCount == null) {
            break missingId;
        }

        // The final lookup. Control reaches the constructor only if this and all earlier lookups
        // found their views.
        id = R.id.txt;
        WaveTextView footerText = ViewBindings.findChildViewById(view, id);
        if (footerText == null) {
            break missingId;
        }

        // The view is cast twice: once for root and once for screenRoot in tenth position. A root
        // that is not a ConstraintLayout throws ClassCastException here, after every lookup has
        // passed.
        return new PlayerScreenBinding2(
            (ConstraintLayout) view,
            backButton, coverImage, controls, nowPlaying, handmade, progressContainer, timeIndicator,
            durationIndicator, (ConstraintLayout) view, actualPosition, overallDuration, panelImage, infoPanel, authorTitle,
            radioName, episodeContainer, episodeTitle, episodeList, chapterFrame, chapterIndex, titleInd,
            timeInd, headerDivider, controlsDivider, episodesDivider, chapterInfo, bookmarkIcon, authorEpTitle,
            rootLayout, followLabel, followHint, arrLayout, arrTitle, arrSubtitle, arrValue,
            arrNote, playerText, waveLogo, bottomContainer, prText, scrollContainer, toolbar,
            toolbarDivider, volumeText, speedText, wavesCount, footerText);
    }
    // For example, if every id up to title_ind was found but chapter_index is absent, id still
    // holds chapter_index's value. getResourceName then yields its full name, of the form
    // package:id/chapter_index.
    throw new NullPointerException("Missing required view with ID: ".concat(
        view.getResources().getResourceName(id)));
}
}
