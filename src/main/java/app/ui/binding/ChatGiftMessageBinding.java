/*
 * Wraps a layout root as a data binding with nothing to update: every override is empty or returns
 * false, so no pending bindings ever exist.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of its layout's root, written from the app's mapper, its only caller; it binds no
 * variables.
 */
public class ChatGiftMessageBinding extends ViewDataBinding {
    public ChatGiftMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local observable slots, so no LiveData or observable is ever registered.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is refused, so callers learn it belongs to another layout.
        return false;
    }
}
