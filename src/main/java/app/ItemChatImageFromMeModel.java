/*
 * Describes the Epoxy list item for an image sent by the current user, which Android data binding
 * binds to the item_chat_image_from_me layout. Callers fill it through the
 * ChatImageFromMeModelBuilder setters, and each setter reports the change with onMutation before
 * it writes. The model is then added to a controller with addTo, which also records it for debug
 * validation. On a bind, all six layout variables are pushed, or only the changed ones when a
 * previous model of this class is given. equals and hashCode cover the same fields and treat
 * listeners only by whether they are set.
 */
package app;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.privolor.waveradio.BR;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

import java.util.Date;

/**
 * Data binding model for the chat item showing an image sent by the current user.
 */
public class ItemChatImageFromMeModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, ChatImageFromMeModelBuilder {
  /**
   * Bound as BR.photoUrl and compared with String.equals, so a new string with the same text
   * causes no rebind.
   */
  private String photoUrl;

  /**
   * Compared with Date.equals, which matches on the millisecond time value. A different Date
   * object for the same instant is therefore not rebound.
   */
  private Date createdAt;

  private View.OnClickListener onClickPhoto;

  private Boolean shouldShowDate;

  private View.OnLongClickListener longClickEvent;

  private ChatMessageItemModel.ChatMessageState state;

  /**
   * When this is non-null, handlePostBind calls it. equals and hashCode consider only whether it
   * is set.
   */
  private OnModelBoundListener<ItemChatImageFromMeModel, DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener;

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // The layout must declare each variable set in setDataBindingVariables, or the full bind
    // throws.
    return com.privolor.waveradio.R.layout.item_chat_image_from_me;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ItemChatImageFromMeModel)) return false;
    if (!super.equals(o)) return false;
    ItemChatImageFromMeModel that = (ItemChatImageFromMeModel) o;
    // Listener fields are compared only by null-ness. Two models that differ only in which
    // non-null listener they hold are equal, and a diff will not rebind them.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if (photoUrl != null ? !photoUrl.equals(that.photoUrl) : that.photoUrl != null) {
      return false;
    }
    if (createdAt != null ? !createdAt.equals(that.createdAt) : that.createdAt != null) {
      return false;
    }
    if ((onClickPhoto == null) != (that.onClickPhoto == null)) {
      return false;
    }
    if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
      return false;
    }
    if ((longClickEvent == null) != (that.longClickEvent == null)) {
      return false;
    }
    if (state != null ? !state.equals(that.state) : that.state != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes in the same fields as equals. Each listener adds 1 when set and 0 when null, which
    // matches its null-only comparison.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    // 923521 equals 31 to the fourth power, so the photoUrl term carries a larger multiplier than
    // the rest. Overflow wraps, as int arithmetic does.
    result = 923521 * result + (photoUrl != null ? photoUrl.hashCode() : 0);
    result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
    result = 31 * result + (onClickPhoto != null ? 1 : 0);
    result = 31 * result + (shouldShowDate != null ? shouldShowDate.hashCode() : 0);
    result = 31 * result + (longClickEvent != null ? 1 : 0);
    result = 31 * result + (state != null ? state.hashCode() : 0);
    return result;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // Sets every variable, nulls included. If the layout lacks one, setVariable returns false and
    // the exception stops the bind before the later variables are set.
    if (!binding.setVariable(BR.photoUrl, photoUrl)) {
      throw new IllegalStateException("The attribute photoUrl was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.createdAt, createdAt)) {
      throw new IllegalStateException("The attribute createdAt was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.onClickPhoto, onClickPhoto)) {
      throw new IllegalStateException("The attribute onClickPhoto was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.shouldShowDate, shouldShowDate)) {
      throw new IllegalStateException("The attribute shouldShowDate was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.longClickEvent, longClickEvent)) {
      throw new IllegalStateException("The attribute longClickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.state, state)) {
      throw new IllegalStateException("The attribute state was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel previousModel) {
    // A previous model of another class, or null, gives nothing to compare against, so a full bind
    // runs instead.
    if (!(previousModel instanceof ItemChatImageFromMeModel)) {
      setDataBindingVariables(dataBinding);
      return;
    }
    // Only fields that differ are pushed here, and setVariable results are ignored, so a missing
    // layout variable goes unreported on this path.
    ItemChatImageFromMeModel that = (ItemChatImageFromMeModel) previousModel;
    if (photoUrl != null ? !photoUrl.equals(that.photoUrl) : that.photoUrl != null) {
      dataBinding.setVariable(BR.photoUrl, photoUrl);
    }
    if (createdAt != null ? !createdAt.equals(that.createdAt) : that.createdAt != null) {
      dataBinding.setVariable(BR.createdAt, createdAt);
    }
    // A replaced non-null onClickPhoto listener is not pushed, because only a change between set
    // and unset counts.
    if ((onClickPhoto == null) != (that.onClickPhoto == null)) {
      dataBinding.setVariable(BR.onClickPhoto, onClickPhoto);
    }
    if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
      dataBinding.setVariable(BR.shouldShowDate, shouldShowDate);
    }
    if ((longClickEvent == null) != (that.longClickEvent == null)) {
      dataBinding.setVariable(BR.longClickEvent, longClickEvent);
    }
    if (state != null ? !state.equals(that.state) : that.state != null) {
      dataBinding.setVariable(BR.state, state);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder dataBindingHolder) {
    // Passes to the base unbind and does no extra cleanup.
    super.unbind(dataBindingHolder);
  }

  @Override
  public ItemChatImageFromMeModel setCreatedAt(Date createdAt) {
    // onMutation comes before the write so Epoxy can flag changes to a model that was already
    // added to a controller. Every field setter here does the same and returns this for chaining.
    onMutation();
    this.createdAt = createdAt;
    return this;
  }

  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder object, int position) {
    // Runs after all variables are bound. Any change the listener makes is caught by the
    // validation that follows.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder originalModel,
      DataBindingEpoxyModel.DataBindingHolder parentHolder, int position) {
    // Checks for changes made between addTo and this bind, before any variables are set.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ItemChatImageFromMeModel id(long id) {
    // Narrows the return type of the base id so chained calls keep this class.
    super.id(id);
    return this;
  }

  @Override
  public ItemChatImageFromMeModel idString(@Nullable CharSequence key) {
    // Implements the builder's idString by passing the key to the base id(CharSequence), which
    // derives the numeric id from it.
    super.id(key);
    return this;
  }

  @Override
  public ItemChatImageFromMeModel setLongClickListener(View.OnLongClickListener longClickEvent) {
    onMutation();
    this.longClickEvent = longClickEvent;
    return this;
  }

  @Override
  public ItemChatImageFromMeModel setOnClickPhoto(View.OnClickListener onClickPhoto) {
    onMutation();
    this.onClickPhoto = onClickPhoto;
    return this;
  }

  @Override
  public String toString() {
    // Lists each bound field except onModelBoundListener, followed by the base class's
    // description.
    return "ItemChatImageFromMeBindingModel_{photoUrl=" + photoUrl
        + ", createdAt=" + createdAt
        + ", onClickPhoto=" + onClickPhoto
        + ", shouldShowDate=" + shouldShowDate
        + ", longClickEvent=" + longClickEvent
        + ", state=" + state
        + "}"
        + super.toString();
  }

  @Override
  public ItemChatImageFromMeModel setPhotoUrl(String photoUrl) {
    onMutation();
    this.photoUrl = photoUrl;
    return this;
  }

  @Override
  public ItemChatImageFromMeModel setShouldShowDate(Boolean shouldShowDate) {
    onMutation();
    this.shouldShowDate = shouldShowDate;
    return this;
  }

  @Override
  public ItemChatImageFromMeModel setState(ChatMessageItemModel.ChatMessageState state) {
    onMutation();
    // Stored and bound as BR.state; equality is by value through equals.
    this.state = state;
    return this;
  }

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController modelList) {
    // super.addTo registers the model. addWithDebugValidation then records its state for the
    // checks in handlePreBind and handlePostBind.
    super.addTo(modelList);
    addWithDebugValidation(modelList);
  }
}
