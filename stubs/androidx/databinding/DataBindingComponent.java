/*
 * Stand-in for androidx.databinding's runtime: the component handed to bindings (no adapters of
 * its own here).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
