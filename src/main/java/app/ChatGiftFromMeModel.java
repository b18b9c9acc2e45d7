/*
 * Describes one gift message row for an Epoxy data-binding layout. Callers set the message, date
 * flag, gradient colour and text through chainable setters that call onMutation, then add the
 * model with addTo. Epoxy compares models through equals and hashCode and binds five layout
 * variables, either all at once or only those that changed since a previous model of this class.
 * handlePreBind and handlePostBind verify that nothing was changed after the model was added.
 */
package app;

import app.bindingadapters.BindingAdapters.ColorInfoCombine;
import app.bindingadapters.BindingAdapters.RichI18NDtoCombine;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.privolor.waveradio.dto.message.ChatMessageDto;

public class ChatGiftFromMeModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingHolder>, ChatGiftFromMeBuilder {
    /**
     * Optional hook run after each bind by handlePostBind; only whether it is null affects equals
     * and hashCode.
     */
    private OnModelBoundListener<ChatGiftFromMeModel, DataBindingHolder> boundListener;
    private ChatMessageDto message;
    /**
     * Bound as variable id 6 and compared only by presence, so a different non-null listener
     * counts as unchanged.
     */
    private View.OnLongClickListener longClickEvent;
    private Boolean shouldShowDate;
    /**
     * These two are compared with their own equals methods, so a new but equal instance does not
     * trigger a rebind of ids 5 or 15.
     */
    private ColorInfoCombine gradientColor;
    private RichI18NDtoCombine spannableText;

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // Layout resource inflated for this row; it must declare every variable id that
        // setDataBindingVariables pushes.
        return 2131558659;
    }

    @Override
    public boolean equals(Object object) {
        // Identity first, then type, then base Epoxy fields such as the id; this class's fields
        // are compared only after those pass.
        if(object == this) {
            return true;
        } else if(!(object instanceof ChatGiftFromMeModel)) {
            return false;
        } else if(!super.equals(object)) {
            return false;
        } else {
            ChatGiftFromMeModel that = (ChatGiftFromMeModel)object;
            if((this.boundListener == null) != (that.boundListener == null)) {
                return false;
            } else {
                Object value;
                // For nullable fields, both null counts as equal, one null as unequal, and
                // otherwise this side's equals decides.
                if(this.message != null) {
                    value = this.message;
                    if(!((ChatMessageDto)value).equals(that.message)) {
                        return false;
                    }
                } else if(that.message != null) {
                    return false;
                }

                if((this.longClickEvent == null) != (that.longClickEvent == null)) {
                    return false;
                } else {
                    if(this.shouldShowDate != null) {
                        value = this.shouldShowDate;
                        if(!((Boolean)value).equals(that.shouldShowDate)) {
                            return false;
                        }
                    } else if(that.shouldShowDate != null) {
                        return false;
                    }

                    if(this.gradientColor != null) {
                        value = this.gradientColor;
                        if(!((ColorInfoCombine)value).equals(that.gradientColor)) {
                            return false;
                        }
                    } else if(that.gradientColor != null) {
                        return false;
                    }

                    if(this.spannableText != null) {
                        value = this.spannableText;
                        if(!((RichI18NDtoCombine)value).equals(that.spannableText)) {
                            return false;
                        }
                    } else if(that.spannableText != null) {
                        return false;
                    }

                    // Every field matched; longClickEvent and boundListener were compared only by
                    // presence.
                    return true;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals uses, so equal models hash alike; listeners add 1 or 0
        // rather than their own hash.
        int result = super.hashCode();
        result = 31 * result + (this.boundListener != null?1:0);
        // 923521 equals 31 to the fourth power, so the earlier result is scaled four times at this
        // step.
        result = 923521 * result + (this.message != null?this.message.hashCode():0);
        result = 31 * result + (this.longClickEvent != null?1:0);
        result = 31 * result + (this.shouldShowDate != null?this.shouldShowDate.hashCode():0);
        result = 31 * result + (this.gradientColor != null?this.gradientColor.hashCode():0);
        result = 31 * result + (this.spannableText != null?this.spannableText.hashCode():0);
        return result;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        // Full bind of all five variables in order. The first id the layout lacks makes
        // setVariable return false and throws, after earlier ones were already set.
        if(!binding.setVariable(8, this.message)) {
            throw new IllegalStateException("The attribute message was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(6, this.longClickEvent)) {
            throw new IllegalStateException("The attribute longClickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(13, this.shouldShowDate)) {
            throw new IllegalStateException("The attribute shouldShowDate was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(5, this.gradientColor)) {
            throw new IllegalStateException("The attribute gradientColor was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(15, this.spannableText)) {
            throw new IllegalStateException("The attribute spannableText was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
        // A null previous model or one of any other class takes the full-bind path, since
        // instanceof is false for both.
        if(!(previousModel instanceof ChatGiftFromMeModel)) {
            this.setDataBindingVariables(binding);
        } else {
            ChatGiftFromMeModel that = (ChatGiftFromMeModel)previousModel;
            // Each value is pushed only if it differs from the previous model's, including a
            // change to or from null; for example, equal messages leave variable id 8 untouched.
            if(this.message != null) {
                if(!this.message.equals(that.message)) {
                    binding.setVariable(8, this.message);
                }
            } else if(that.message != null) {
                binding.setVariable(8, this.message);
            }

            // The listener is re-pushed only when it appears or disappears, the same rule equals
            // uses.
            if((this.longClickEvent == null) != (that.longClickEvent == null)) {
                binding.setVariable(6, this.longClickEvent);
            }

            if(this.shouldShowDate != null) {
                if(!this.shouldShowDate.equals(that.shouldShowDate)) {
                    binding.setVariable(13, this.shouldShowDate);
                }
            } else if(that.shouldShowDate != null) {
                binding.setVariable(13, this.shouldShowDate);
            }

            if(this.gradientColor != null) {
                if(!this.gradientColor.equals(that.gradientColor)) {
                    binding.setVariable(5, this.gradientColor);
                }
            } else if(that.gradientColor != null) {
                binding.setVariable(5, this.gradientColor);
            }

            if(this.spannableText != null) {
                if(!this.spannableText.equals(that.spannableText)) {
                    binding.setVariable(15, this.spannableText);
                }
            } else if(that.spannableText != null) {
                binding.setVariable(15, this.spannableText);
            }

        }
    }

    @Override
    public void unbind(DataBindingHolder holder) {
        // Adds nothing to the superclass; fields stay as set when the view is unbound.
        super.unbind(holder);

    }

    /**
     * Calls onMutation() before the write so a later change can be detected by validateStateHasNotChangedSinceAdded during binding.
     */
    @Override
    public ChatGiftFromMeModel setGradientColor(ColorInfoCombine gradientColors) {
        this.onMutation();
        this.gradientColor = gradientColors;
        return this;
    }

    @Override
    public void handlePostBind(DataBindingHolder holder, int positionV) {
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, holder, positionV);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", positionV);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder controller, DataBindingHolder holder, int position) {
        // Checked before binding, so a setter called after addTo but before this point is reported
        // with the row's position.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ChatGiftFromMeModel id(long id) {
        // Numeric id overload; sets the Epoxy id without onMutation and keeps the concrete return
        // type for chaining.
        super.id(id);
        return this;
    }

    @Override
    public ChatGiftFromMeModel withId(@Nullable CharSequence id) {
        // Text id overload from the builder interface; like id(long), it does not call onMutation.
        super.id(id);
        return this;
    }

    @Override
    public ChatGiftFromMeModel setMessage(ChatMessageDto message) {
        this.onMutation();
        // Message shown by the row, bound as variable id 8.
        this.message = message;
        return this;
    }

    @Override
    public ChatGiftFromMeModel setShouldShowDate(Boolean shouldShowDate) {
        this.onMutation();
        // Boxed flag bound as variable id 13; null and false are treated as different values.
        this.shouldShowDate = shouldShowDate;
        return this;
    }

    @Override
    public String toString() {
        // Lists the five bound fields, then appends the base model's own toString output.
        return "ItemChatGiftFromMeBindingModel_{"
                + "message=" + this.message
                + ", longClickEvent=" + this.longClickEvent
                + ", shouldShowDate=" + this.shouldShowDate
                + ", gradientColor=" + this.gradientColor
                + ", spannableText=" + this.spannableText + "}"
                + super.toString();
    }

    @Override
    public ChatGiftFromMeModel setSpannableText(RichI18NDtoCombine linkDto) {
        // Stores the argument in spannableText, bound as variable id 15.
        this.onMutation();
        this.spannableText = linkDto;
        return this;
    }

    @Override
    public void addTo(EpoxyController holder) {
        super.addTo(holder);
        // Runs after the superclass addTo; from here on, setter calls are reported by the pre-bind
        // and post-bind checks.
        this.addWithDebugValidation(holder);
    }
}
