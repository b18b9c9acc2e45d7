/*
 * Stores the data for one chat row that uses the item_chat_group_chat_gift_from_other layout and
 * delivers it to Android data binding through Epoxy. Message, spannable text and gradient colour
 * are set by chained calls that run onMutation before writing; addTo adds the model and captures
 * its state for Epoxy's debug checks. On bind, every layout variable is set, or only the differing
 * ones when the view last held a model of this class. equals and hashCode use the same fields and
 * compare listeners by presence only.
 */
package app;

import com.privolor.waveradio.BR;
import com.privolor.waveradio.R;
import app.bindingadapters.BindingAdapters;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.privolor.waveradio.dto.message.ChatMessageDto;

public class GroupChatGiftFromOtherModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, GroupChatGiftFromOtherBuilder {
  /**
   * Run after each bind when set; equals and hashCode consider only whether it exists.
   */
  private OnModelBoundListener<GroupChatGiftFromOtherModel, DataBindingEpoxyModel.DataBindingHolder> boundListener;

  /**
   * Compared by its own equals, so binding an equal DTO again does nothing.
   */
  private ChatMessageDto message;

  /**
   * Exposed to the layout as longClickEvent.
   */
  private View.OnLongClickListener longClickListener;

  /**
   * Nullable; null and false are unequal here, so moving between them triggers a rebind.
   */
  private Boolean shouldShowDate;

  private BindingAdapters.ColorInfoCombine gradientColor;

  private BindingAdapters.RichI18NDtoCombine spannableText;

  /**
   * The layout has to declare all five variables set in setDataBindingVariables.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_chat_group_chat_gift_from_other;
  }

  /**
   * Example: matching message, text and colour plus two different non-null long-click listeners
   * yield true, and Epoxy skips rebinding the row.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GroupChatGiftFromOtherModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    GroupChatGiftFromOtherModel that = (GroupChatGiftFromOtherModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if (message != null ? !message.equals(that.message) : that.message != null) {
      return false;
    }
    if ((longClickListener == null) != (that.longClickListener == null)) {
      return false;
    }
    if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
      return false;
    }
    if (gradientColor != null ? !gradientColor.equals(that.gradientColor) : that.gradientColor != null) {
      return false;
    }
    if (spannableText != null ? !spannableText.equals(that.spannableText) : that.spannableText != null) {
      return false;
    }
    return true;
  }

  /**
   * Same fields in the same order as equals; listeners contribute 1 if set, 0 if null.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * 31 * 31 * 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (longClickListener != null ? 1 : 0);
    result = 31 * result + (shouldShowDate != null ? shouldShowDate.hashCode() : 0);
    result = 31 * result + (gradientColor != null ? gradientColor.hashCode() : 0);
    result = 31 * result + (spannableText != null ? spannableText.hashCode() : 0);
    return result;
  }

  /**
   * Full bind, taken when no previous model of this class is available; a variable missing from
   * the layout makes setVariable return false, and the bind throws.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    if (!binding.setVariable(BR.message, message)) {
      throw new IllegalStateException("The attribute message was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.longClickEvent, longClickListener)) {
      throw new IllegalStateException("The attribute longClickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.shouldShowDate, shouldShowDate)) {
      throw new IllegalStateException("The attribute shouldShowDate was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.gradientColor, gradientColor)) {
      throw new IllegalStateException("The attribute gradientColor was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.spannableText, spannableText)) {
      throw new IllegalStateException("The attribute spannableText was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  /**
   * Compares against the model this view last held: a different class falls back to the full bind,
   * and otherwise only changed fields are set, without checking setVariable results.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if (!(previousModel instanceof GroupChatGiftFromOtherModel)) {
      setDataBindingVariables(binding);
      return;
    }
    GroupChatGiftFromOtherModel that = (GroupChatGiftFromOtherModel) previousModel;
    if (message != null ? !message.equals(that.message) : that.message != null) {
      binding.setVariable(BR.message, message);
    }
    // Only gaining or losing a listener is pushed; a different non-null listener stays unbound.
    if ((longClickListener == null) != (that.longClickListener == null)) {
      binding.setVariable(BR.longClickEvent, longClickListener);
    }
    if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
      binding.setVariable(BR.shouldShowDate, shouldShowDate);
    }
    if (gradientColor != null ? !gradientColor.equals(that.gradientColor) : that.gradientColor != null) {
      binding.setVariable(BR.gradientColor, gradientColor);
    }
    if (spannableText != null ? !spannableText.equals(that.spannableText) : that.spannableText != null) {
      binding.setVariable(BR.spannableText, spannableText);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  /**
   * onMutation runs before the write so Epoxy can refuse a change to a model already added to a
   * controller; returns this to allow chaining.
   */
  @Override
  public GroupChatGiftFromOtherModel setGradientColor(BindingAdapters.ColorInfoCombine gradientColor) {
    onMutation();
    this.gradientColor = gradientColor;
    return this;
  }

  /**
   * Invokes boundListener if present, then verifies binding left the model unchanged.
   */
  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Verifies nothing changed the model after addTo by comparing hash codes, so any bound field
   * must also feed hashCode.
   */
  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder controller, DataBindingEpoxyModel.DataBindingHolder holder,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public GroupChatGiftFromOtherModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Converts the key into the model id through the base id(CharSequence) and returns this class
   * for chaining.
   */
  @Override
  public GroupChatGiftFromOtherModel setKey(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GroupChatGiftFromOtherModel setMessage(ChatMessageDto message) {
    onMutation();
    this.message = message;
    return this;
  }

  @Override
  public GroupChatGiftFromOtherModel setSpannableText(
      BindingAdapters.RichI18NDtoCombine spannableText) {
    onMutation();
    this.spannableText = spannableText;
    return this;
  }

  /**
   * Prints the listener under its binding variable name, longClickEvent.
   */
  @Override
  public String toString() {
    return "ItemChatGroupChatGiftFromOtherBindingModel_{"
        + "message=" + message
        + ", longClickEvent=" + longClickListener
        + ", shouldShowDate=" + shouldShowDate
        + ", gradientColor=" + gradientColor
        + ", spannableText=" + spannableText
        + "}"
        + super.toString();
  }

  /**
   * addWithDebugValidation keeps the add-time state that the pre- and post-bind checks compare
   * with.
   */
  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

}
