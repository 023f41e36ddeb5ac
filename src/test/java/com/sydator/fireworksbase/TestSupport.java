/*
 * Helpers the Robolectric tests share: resetting PrefsManager's statics, opening the settings file
 * it uses, and building EGL and GL handles as dynamic proxies that give fixed answers.
 */
package com.sydator.fireworksbase;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL11;

/** What the tests share: PrefsManager's state back to a new process, and a GL handle. */
public final class TestSupport {

    /** PrefsManager keeps its state in statics, which outlive a test's application. */
    public static void newProcess() {
        // The fields are set by name through reflection, so renaming either one in PrefsManager
        // breaks every test at run time, not at compile time.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PrefsManager.class, "refCount", 0);
    }

    /** The settings file that PrefsManager and the settings screen share. */
    public static SharedPreferences settings() {
        return App.appContext.getSharedPreferences("jetblk0002", Context.MODE_PRIVATE);
    }

    /** EGL as the GL thread finds it: no errors pending. */
    public static EGL10 egl() {
        // Every other method gets null, which the proxy turns into a NullPointerException for any
        // method with a primitive return, such as eglMakeCurrent. The same holds for every method
        // of the GL proxy below.
        return (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class },
                (proxy, method, args) -> method.getName().equals("eglGetError") ? EGL10.EGL_SUCCESS : null);
    }

    /** The GL handle that GLSurfaceView's GL thread passes to a renderer; nothing calls it here. */
    public static GL11 gl() {
        return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
                (proxy, method, args) -> null);
    }
}
