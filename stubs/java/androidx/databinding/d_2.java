// Adapter: the app's DataBindingComponent under the minified name androidx.databinding.d_2.
package androidx.databinding;

public interface d_2 extends DataBindingComponent {}
