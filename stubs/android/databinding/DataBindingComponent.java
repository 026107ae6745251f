// Stand-in for the data binding runtime's DataBindingComponent: the (empty) holder of binding adapters.
package android.databinding;

public interface DataBindingComponent {
}
