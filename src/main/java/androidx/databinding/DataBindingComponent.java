package androidx.databinding;

/**
 * Generated-style component interface; empty because the app has no instance binding adapters.
 */
public interface DataBindingComponent {
}
