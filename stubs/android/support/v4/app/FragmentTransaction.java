// Stand-in for the support library's FragmentTransaction, only passed to tab listeners.
package android.support.v4.app;

public abstract class FragmentTransaction {
}
