/*
 * Describes one system message row for an Epoxy data-binding layout, combining the raw message
 * with a SystemMessageItemModel and a date flag. Chainable setters guarded by onMutation fill the
 * fields, and addTo registers the model. Epoxy compares models through equals and hashCode before
 * binding five layout variables, either all of them or only those that differ from a previous
 * model of this class. handlePreBind and handlePostBind report any change made after the model was
 * added.
 */
package app;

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
import com.privolor.waveradio.message.chatroom.SystemMessageItemModel;

public class ChatSystemModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingHolder>, ChatSystemModelBuilder {
    /**
     * Optional hook invoked by handlePostBind; equality and hashing look only at whether it is
     * set.
     */
    private OnModelBoundListener<app.ChatSystemModel, DataBindingHolder> boundListener;
    private ChatMessageDto message;
    /**
     * Click handlers, bound as ids 2 and 6, count only by presence in equals, hashCode and partial
     * rebinds.
     */
    private View.OnClickListener clickEvent;
    private View.OnLongClickListener longClickEvent;
    /**
     * Extra data for the system row, bound as variable id 17 and compared with its own equals.
     */
    private SystemMessageItemModel systemMsgItem;
    private Boolean shouldShowDate;

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // Layout resource for this row; it has to declare each variable id used in
        // setDataBindingVariables.
        return 2131558658;
    }

    @Override
    public boolean equals(Object object) {
        // Identity, then type, then base Epoxy model fields such as the id are checked before this
        // class's fields.
        if(object == this) {
            return true;
        } else if(!(object instanceof app.ChatSystemModel)) {
            return false;
        } else if(!super.equals(object)) {
            return false;
        } else {
            app.ChatSystemModel that = (app.ChatSystemModel)object;
            if((this.boundListener == null) != (that.boundListener == null)) {
                return false;
            } else {
                Object value;
                // Both null is equal, one null is unequal, and otherwise this side's equals
                // decides; the same rule applies to systemMsgItem and shouldShowDate.
                if(this.message != null) {
                    value = this.message;
                    if(!((ChatMessageDto)value).equals(that.message)) {
                        return false;
                    }
                } else if(that.message != null) {
                    return false;
                }

                // For listeners, only a null versus non-null difference fails the comparison.
                if((this.clickEvent == null) != (that.clickEvent == null)) {
                    return false;
                } else if((this.longClickEvent == null) != (that.longClickEvent == null)) {
                    return false;
                } else {
                    if(this.systemMsgItem != null) {
                        value = this.systemMsgItem;
                        if(!((SystemMessageItemModel)value).equals(that.systemMsgItem)) {
                            return false;
                        }
                    } else if(that.systemMsgItem != null) {
                        return false;
                    }

                    if(this.shouldShowDate != null) {
                        value = this.shouldShowDate;
                        if(!((Boolean)value).equals(that.shouldShowDate)) {
                            return false;
                        }
                    } else if(that.shouldShowDate != null) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal models give equal hashes; the listeners
        // add 1 or 0.
        int result = super.hashCode();
        result = 31 * result + (this.boundListener != null?1:0);
        // 923521 is 31 multiplied by itself four times, applied here in one step.
        result = 923521 * result + (this.message != null?this.message.hashCode():0);
        result = 31 * result + (this.clickEvent != null?1:0);
        result = 31 * result + (this.longClickEvent != null?1:0);
        result = 31 * result + (this.systemMsgItem != null?this.systemMsgItem.hashCode():0);
        result = 31 * result + (this.shouldShowDate != null?this.shouldShowDate.hashCode():0);
        return result;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        // Sets all five variables in a fixed order and throws at the first id the layout does not
        // declare, after any earlier ones were set.
        if(!binding.setVariable(8, this.message)) {
            throw new IllegalStateException("The attribute message was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(2, this.clickEvent)) {
            throw new IllegalStateException("The attribute clickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(6, this.longClickEvent)) {
            throw new IllegalStateException("The attribute longClickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(17, this.systemMsgItem)) {
            throw new IllegalStateException("The attribute systemMsgItem was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(13, this.shouldShowDate)) {
            throw new IllegalStateException("The attribute shouldShowDate was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    /**
     * Same-class previous models get a field-by-field diff. Any other model falls back to a full
     * setDataBindingVariables(binding) bind.
     */
    @Override
    protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
        if(!(previousModel instanceof app.ChatSystemModel)) {
            this.setDataBindingVariables(binding);
        } else {
            app.ChatSystemModel that = (app.ChatSystemModel)previousModel;
            if(this.message != null) {
                if(!this.message.equals(that.message)) {
                    binding.setVariable(8, this.message);
                }
            } else if(that.message != null) {
                binding.setVariable(8, this.message);
            }

            // Listeners are re-pushed only when one side is null and the other is not; a different
            // non-null listener leaves the binding unchanged.
            if((this.clickEvent == null) != (that.clickEvent == null)) {
                binding.setVariable(2, this.clickEvent);
            }

            if((this.longClickEvent == null) != (that.longClickEvent == null)) {
                binding.setVariable(6, this.longClickEvent);
            }

            // Pushed when the item changes, including to or from null; an equal item leaves
            // variable id 17 as it was.
            if(this.systemMsgItem != null) {
                if(!this.systemMsgItem.equals(that.systemMsgItem)) {
                    binding.setVariable(17, this.systemMsgItem);
                }
            } else if(that.systemMsgItem != null) {
                binding.setVariable(17, this.systemMsgItem);
            }

            if(this.shouldShowDate != null) {
                if(!this.shouldShowDate.equals(that.shouldShowDate)) {
                    binding.setVariable(13, this.shouldShowDate);
                }
            } else if(that.shouldShowDate != null) {
                binding.setVariable(13, this.shouldShowDate);
            }

        }
    }

    @Override
    public void unbind(DataBindingHolder holder) {
        // Nothing beyond the superclass unbind; fields are not cleared here.
        super.unbind(holder);

    }

    @Override
    public void handlePostBind(DataBindingHolder holder, int positionV) {
        if (this.boundListener != null) {
            // The listener gets this model, the holder and the position after the variables are
            // bound.
            this.boundListener.onModelBound(this, holder, positionV);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", positionV);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder controller, DataBindingHolder holder, int position) {
        // Before binding, reports any setter call made after addTo, with the row's position in the
        // message.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public app.ChatSystemModel id(long id) {
        // Numeric id overload returning this concrete type; unlike the field setters, it does not
        // call onMutation.
        super.id(id);
        return this;
    }

    /**
     * Sets the Epoxy id through id(). The id is excluded from the fields checked here and does not
     * call onMutation().
     */
    @Override
    public app.ChatSystemModel withId(@Nullable CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public app.ChatSystemModel setMessage(ChatMessageDto message) {
        // Raw message bound as variable id 8; equal messages skip that variable on a partial
        // rebind.
        this.onMutation();
        this.message = message;
        return this;
    }

    @Override
    public app.ChatSystemModel setShouldShowDate(Boolean shouldShowDate) {
        // Boxed flag bound as variable id 13; null and false count as different values.
        this.onMutation();
        this.shouldShowDate = shouldShowDate;
        return this;
    }

    @Override
    public app.ChatSystemModel setSystemMsgItem(SystemMessageItemModel systemMsgItem) {
        // Guarded by onMutation like the other field setters, so a change after addTo is reported
        // at bind time.
        this.onMutation();
        this.systemMsgItem = systemMsgItem;
        return this;
    }

    @Override
    public String toString() {
        // Prints the five bound fields, then the base model's own toString output.
        return "ItemChatContentFromSystemBindingModel_{message="
                + this.message
                + ", clickEvent="
                + this.clickEvent
                + ", longClickEvent="
                + this.longClickEvent
                + ", systemMsgItem="
                + this.systemMsgItem
                + ", shouldShowDate="
                + this.shouldShowDate
                + "}"
                + super.toString();
    }

    @Override
    public void addTo(EpoxyController holder) {
        super.addTo(holder);
        // Registers with the controller after the superclass addTo; setter calls after this point
        // are reported by the bind checks.
        this.addWithDebugValidation(holder);
    }
}
