// Replacement for the data binding runtime (androidx.databinding:databinding-runtime, an AAR only Google's repository serves): the component handed to bindings (none is used here).
package androidx.databinding;

public interface DataBindingComponent {
}
