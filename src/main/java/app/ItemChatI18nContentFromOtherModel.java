/*
 * Describes one Epoxy list item that Android data binding binds to the
 * item_chat_i18n_content_from_other layout. Callers fill its fields through chained setters, and
 * each setter reports the change through onMutation before it writes. The model then goes to a
 * controller through addTo. On a bind, every field is pushed into the layout as a binding
 * variable; if a previous model of this class is given, only the fields that differ are pushed.
 * equals and hashCode cover the same fields and count listeners only by whether they are set. The
 * pre-bind and post-bind hooks check that the model was not changed after it was added.
 */
package app;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bindingadapters.BindingAdapters.RichI18NDtoCombine;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.privolor.waveradio.BR;
import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

/**
 * Data binding model for the chat item showing i18n content from another user.
 */
public class ItemChatI18nContentFromOtherModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, ItemChatI18nContentFromOtherModelBuilder {
  private ChatMessageDto message;

  private View.OnClickListener clickEvent;

  private View.OnLongClickListener longClickEvent;

  /**
   * Bound under BR.shouldShowName, and setHighlighted is the only setter that writes it.
   */
  private Boolean shouldShowName;

  private Boolean shouldShowDate;

  /**
   * Bound under BR.state and written by setChatRoomCallback.
   */
  private ChatMessageItemModel.ChatMessageState state;

  /**
   * This is a primitive int, so it defaults to 0 and is compared with != instead of equals.
   * setBackgroundResource is the only setter that writes it.
   */
  private int marginEndDp;

  private RichI18NDtoCombine spannableText;

  /**
   * When this is non-null, handlePostBind calls it with this model, the holder and the position
   * before validation runs. equals and hashCode count only whether it is set.
   */
  private OnModelBoundListener<ItemChatI18nContentFromOtherModel, DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener;

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Epoxy inflates this layout for the item. The layout must declare every variable that
    // setDataBindingVariables sets, or the full bind throws.
    return com.privolor.waveradio.R.layout.item_chat_i18n_content_from_other;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ItemChatI18nContentFromOtherModel)) return false;
    // Lets the base class compare its own state before the fields here are checked.
    if (!super.equals(o)) return false;
    ItemChatI18nContentFromOtherModel that = (ItemChatI18nContentFromOtherModel) o;
    // Listeners and the bound callback are compared only by whether they are null. Two different
    // non-null listeners therefore count as equal, and a list diff does not see a listener swap as
    // a change.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if (message != null ? !message.equals(that.message) : that.message != null) {
      return false;
    }
    if ((clickEvent == null) != (that.clickEvent == null)) {
      return false;
    }
    if ((longClickEvent == null) != (that.longClickEvent == null)) {
      return false;
    }
    if (shouldShowName != null ? !shouldShowName.equals(that.shouldShowName) : that.shouldShowName != null) {
      return false;
    }
    if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
      return false;
    }
    if (state != null ? !state.equals(that.state) : that.state != null) {
      return false;
    }
    if (marginEndDp != that.marginEndDp) {
      return false;
    }
    if (spannableText != null ? !spannableText.equals(that.spannableText) : that.spannableText != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds in the same fields as equals, in the same order, so equal models hash equally. Each
    // listener adds 1 when set and 0 when null, which matches its null-only comparison.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    // 923521 is 31 to the fourth power, so the message term gets a larger multiplier than the
    // other terms. Any int overflow wraps, which hashCode permits.
    result = 923521 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (clickEvent != null ? 1 : 0);
    result = 31 * result + (longClickEvent != null ? 1 : 0);
    result = 31 * result + (shouldShowName != null ? shouldShowName.hashCode() : 0);
    result = 31 * result + (shouldShowDate != null ? shouldShowDate.hashCode() : 0);
    result = 31 * result + (state != null ? state.hashCode() : 0);
    result = 31 * result + marginEndDp;
    result = 31 * result + (spannableText != null ? spannableText.hashCode() : 0);
    return result;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // Full bind: pushes every field into the layout, nulls included. If the layout lacks a
    // variable, setVariable returns false and the exception stops the bind, so the variables after
    // it stay unset.
    if (!binding.setVariable(BR.message, message)) {
      throw new IllegalStateException("The attribute message was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.clickEvent, clickEvent)) {
      throw new IllegalStateException("The attribute clickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.longClickEvent, longClickEvent)) {
      throw new IllegalStateException("The attribute longClickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.shouldShowName, shouldShowName)) {
      throw new IllegalStateException("The attribute shouldShowName was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.shouldShowDate, shouldShowDate)) {
      throw new IllegalStateException("The attribute shouldShowDate was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.state, state)) {
      throw new IllegalStateException("The attribute state was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.marginEndDp, marginEndDp)) {
      throw new IllegalStateException("The attribute marginEndDp was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.spannableText, spannableText)) {
      throw new IllegalStateException("The attribute spannableText was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel previousModel) {
    // When the previous model is not of this class (or is null), there is nothing to compare
    // against, so a full bind of every variable runs.
    if (!(previousModel instanceof ItemChatI18nContentFromOtherModel)) {
      setDataBindingVariables(dataBinding);
      return;
    }
    // From here on, only fields that differ from the previously bound model are pushed.
    // setVariable results are not checked on this path, so a missing layout variable does not
    // throw here.
    ItemChatI18nContentFromOtherModel that = (ItemChatI18nContentFromOtherModel) previousModel;
    if (message != null ? !message.equals(that.message) : that.message != null) {
      dataBinding.setVariable(BR.message, message);
    }
    // Listeners are compared only by null-ness, so a new non-null listener that replaces an old
    // one is not pushed. The view keeps the listener from the earlier bind.
    if ((clickEvent == null) != (that.clickEvent == null)) {
      dataBinding.setVariable(BR.clickEvent, clickEvent);
    }
    if ((longClickEvent == null) != (that.longClickEvent == null)) {
      dataBinding.setVariable(BR.longClickEvent, longClickEvent);
    }
    if (shouldShowName != null ? !shouldShowName.equals(that.shouldShowName) : that.shouldShowName != null) {
      dataBinding.setVariable(BR.shouldShowName, shouldShowName);
    }
    if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
      dataBinding.setVariable(BR.shouldShowDate, shouldShowDate);
    }
    if (state != null ? !state.equals(that.state) : that.state != null) {
      dataBinding.setVariable(BR.state, state);
    }
    if (marginEndDp != that.marginEndDp) {
      dataBinding.setVariable(BR.marginEndDp, marginEndDp);
    }
    if (spannableText != null ? !spannableText.equals(that.spannableText) : that.spannableText != null) {
      dataBinding.setVariable(BR.spannableText, spannableText);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder dataBindingHolder) {
    // Passes straight to the base unbind and does no extra cleanup.
    super.unbind(dataBindingHolder);
  }

  @Override
  public ItemChatI18nContentFromOtherModel setClickListener(View.OnClickListener clickEvent) {
    // onMutation runs before the write so Epoxy can flag changes made to a model after it was
    // added to a controller. Every field setter below follows this order and returns this for
    // chaining.
    onMutation();
    this.clickEvent = clickEvent;
    return this;
  }

  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder object, int position) {
    // The listener receives the fully bound holder. If the listener changes this model, the
    // validation on the next line reports it against this position.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder originalModel,
      DataBindingEpoxyModel.DataBindingHolder parentHolder, int position) {
    // Runs before any variables are set, and catches changes made between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ItemChatI18nContentFromOtherModel id(long id) {
    // Both id overloads pass to the base id and only narrow the return type, so chained calls keep
    // this class.
    super.id(id);
    return this;
  }

  @Override
  public ItemChatI18nContentFromOtherModel setKey(@Nullable CharSequence key) {
    // The key goes to the base id(CharSequence), which derives the numeric id from it.
    super.id(key);
    return this;
  }

  @Override
  public ItemChatI18nContentFromOtherModel setLongClickListener(
      View.OnLongClickListener longClickEvent) {
    onMutation();
    this.longClickEvent = longClickEvent;
    return this;
  }

  @Override
  public ItemChatI18nContentFromOtherModel setBackgroundResource(int drawableRes) {
    onMutation();
    // Stores the given int in marginEndDp, which the layout receives under BR.marginEndDp.
    this.marginEndDp = drawableRes;
    return this;
  }

  @Override
  public String toString() {
    // Lists each bound field except onModelBoundListener, then appends the base class's
    // description.
    return "ItemChatI18nContentFromOtherBindingModel_{message=" + message
        + ", clickEvent=" + clickEvent
        + ", longClickEvent=" + longClickEvent
        + ", shouldShowName=" + shouldShowName
        + ", shouldShowDate=" + shouldShowDate
        + ", state=" + state
        + ", marginEndDp=" + marginEndDp
        + ", spannableText=" + spannableText
        + "}"
        + super.toString();
  }

  @Override
  public ItemChatI18nContentFromOtherModel setMessage(ChatMessageDto message) {
    onMutation();
    this.message = message;
    return this;
  }

  @Override
  public ItemChatI18nContentFromOtherModel setShouldShowDate(Boolean shouldShowDate) {
    onMutation();
    this.shouldShowDate = shouldShowDate;
    return this;
  }

  @Override
  public ItemChatI18nContentFromOtherModel setHighlighted(Boolean highlighted) {
    onMutation();
    // The argument is stored in shouldShowName and reaches the layout as BR.shouldShowName.
    this.shouldShowName = highlighted;
    return this;
  }

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController modelList) {
    // The base addTo registers the model with the controller. addWithDebugValidation then records
    // its state for the checks in handlePreBind and handlePostBind.
    super.addTo(modelList);
    addWithDebugValidation(modelList);
  }

  @Override
  public ItemChatI18nContentFromOtherModel setSpannableText(RichI18NDtoCombine spannableText) {
    onMutation();
    // Compared with equals in both the diff and the partial bind, so an equal value causes no
    // rebind.
    this.spannableText = spannableText;
    return this;
  }

  @Override
  public ItemChatI18nContentFromOtherModel setChatRoomCallback(
      ChatMessageItemModel.ChatMessageState state) {
    onMutation();
    // The value is stored in the state field, bound as BR.state and compared by value in equals.
    this.state = state;
    return this;
  }
}
