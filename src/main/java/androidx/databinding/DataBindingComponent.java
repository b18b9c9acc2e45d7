package androidx.databinding;

/**
 * The app's data binding component. Data binding generates it with one getter per class holding
 * instance binding adapters; the app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
