/*
 * Runs the app's entry points in Robolectric the way the system finds them: the launcher activity
 * comes from the package manager, and the wallpaper service and its settings activity come from
 * the wallpaper's metadata, followed by the settings tab inside that activity. Each screen goes
 * through show, which idles the looper and lays the view tree out when needed. It then prints the
 * visible text and writes the screen and its open dialogs as PNG files.
 */
package com.sydator.fireworks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydator.fireworksbase.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as Android would (mvn -Pstart test; not one of the
 * tests): the launcher's activity, the wallpaper and the settings that the wallpaper picker opens.
 * It prints what each shows and writes target/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = App.appContext;
        PackageManager packages = context.getPackageManager();

        // The launcher intent names whichever activity the manifest marks as launcher, and its
        // class is loaded by name.
        Intent launcher = packages.getLaunchIntentForPackage(context.getPackageName());
        show("app", Robolectric.buildActivity(activity(launcher.getComponent()), launcher).setup().get());

        ResolveInfo wallpaper = packages.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
                .setPackage(context.getPackageName()), PackageManager.GET_META_DATA).get(0);
        WallpaperInfo info = new WallpaperInfo(context, wallpaper);
        NewWallpaperService service = Robolectric.setupService(NewWallpaperService.class);
        FireworksWallpaperEngine engine = (FireworksWallpaperEngine) service.onCreateEngine();
        // Becoming visible resumes the engine's GL view, as the system would when showing the
        // wallpaper.
        engine.onVisibilityChanged(true);
        // The count is of every listed engine reference, including any whose engine has been
        // collected.
        System.out.println("== wallpaper " + info.getServiceName() + ": " + NewWallpaperService.engines.size()
                + " engine, " + (engine.renderParams.thirtyTwoBit ? 32 : 16) + " bit, detail level "
                + engine.renderParams.quality + ", scene " + engine.renderParams.scene
                + "; the native renderer is a stand-in that draws nothing");

        // Opens the settings activity that the wallpaper metadata names, as the picker does;
        // without the menu extra, the tab's PrefsActivity shows the full-app offer.
        Intent settings = new Intent().setComponent(new ComponentName(context, info.getSettingsActivity()));
        SettingsTabActivity tabs = (SettingsTabActivity) show("settings",
                Robolectric.buildActivity(activity(settings.getComponent()), settings).setup().get());
        Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        show("settings-tab", Robolectric.buildActivity(PrefsActivity.class, tab).setup().get());
    }

    static Class<? extends Activity> activity(ComponentName component) throws ClassNotFoundException {
        // asSubclass fails with ClassCastException if the named class is not an Activity.
        return Class.forName(component.getClassName()).asSubclass(Activity.class);
    }

    /** Prints the screen's text and the dialogs over it, and writes each as a PNG. */
    static Activity show(String name, Activity activity) throws Exception {
        // Idling first lets posted work, such as fragment dialogs, show before the capture.
        shadowOf(Looper.getMainLooper()).idle();
        write(name, activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dialogs from earlier screens, so only those still showing and
            // owned by this activity are written.
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                write(name + "-dialog", dialog.getWindow().getDecorView());
            }
        }
        return activity;
    }

    static void write(String name, View root) throws Exception {
        // A zero width means the view was never laid out, so it is measured at exactly 480 px wide
        // and at most 800 px tall, then laid out at that size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        StringBuilder text = new StringBuilder();
        describe(root, text);
        System.out.println("== " + name + ":" + text);

        // The bitmap takes the laid-out size; the target directory must already exist, since
        // FileOutputStream does not create it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with its
     * children. A TextView with text adds the text in brackets, a group recurses into its
     * children, and any other view outside the android.* classes adds its simple name in angle
     * brackets. Empty TextViews and framework leaf views add nothing.
     */
    static void describe(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), text);
            }
        } else if (!view.getClass().getName().startsWith("android.")) {
            text.append(" <").append(view.getClass().getSimpleName()).append('>');
        }
    }
}
