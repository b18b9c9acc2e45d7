/*
 * Binds a search screen laid out under a LinearLayout root: a toolbar, a search EditText, two
 * ImageViews and a RecyclerView for results. Both inflate overloads end in bind, which resolves
 * the five children by id in a fixed order. bind throws with the resource name of the first id it
 * cannot find, so a returned binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class ListSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageButton;

  /**
   * Exposed as resultList, but found under R.id.recycler_view, so the layout must use that id for
   * the list.
   */
  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final Toolbar toolbar;

  private ListSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageButton,
      @NonNull RecyclerView resultList, @NonNull ImageView clearIcon,
      @NonNull AppCompatEditText searchEditText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.resultList = resultList;
    this.clearIcon = clearIcon;
    this.searchEditText = searchEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment: the tree is returned detached, with no parent layout
    // params, for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root, which the LinearLayout cast
    // in bind requires. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(2131558472, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is set before each search, so a break reports the first missing view in the order
    // image_button, recycler_view, clearIcon, searchEditText, toolbar. For example, when clearIcon
    // and toolbar are both absent, clearIcon is named.
    missingId: {
      id = R.id.image_button;
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all five lookups
      // have passed.
      return new ListSearchBinding((LinearLayout) rootView, imageButton, resultList, clearIcon,
          searchEditText, toolbar);
    }
    // Converts the failing int id to its resource name for the message. An id without a resource
    // entry makes this call throw before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
