package androidx.databinding;

/**
 * Stand-in for the data binding runtime (androidx.databinding, not served): the component that
 * hands binding adapters to the bindings. The app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
