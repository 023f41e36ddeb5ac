package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's DialogFragment, under the shortened member names that the
 * fragments call. It is built on android.app.DialogFragment and shown with
 * show(getFragmentManager(), tag).
 */
public class DialogFragment extends android.app.DialogFragment {

    /** onCreateView: no view of its own by default. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateDialog. */
    public Dialog e() {
        return super.onCreateDialog(null);
    }

    /** Shows the dialog without a title. */
    public void a() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    /** Dismisses the dialog. */
    public void b() {
        dismiss();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void e(Bundle args) {
        setArguments(args);
    }

    public Activity i() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return e();
    }
}
