package android.databinding;

/**
 * The app-side component interface that the data binding runtime 1.3.1 expects the app to supply.
 * The app declares no binding adapters of its own, so it has no members.
 */
public interface DataBindingComponent {
}
