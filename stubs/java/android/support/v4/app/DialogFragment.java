package android.support.v4.app;

/**
 * Stand-in for the support library's DialogFragment, built on android.app.DialogFragment and
 * shown with show(getFragmentManager(), tag).
 */
public class DialogFragment extends android.app.DialogFragment {
}
