// Stand-in for the android.databinding runtime (com.android.databinding:library 3.x, not served):
// the component type that the committed binding classes pass around.
package android.databinding;

public interface DataBindingComponent {
}
