/*
 * Declares only getEGL and getGL, and getEGL always gives null, so code needing EGL must be given
 * one, such as TestSupport.egl().
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * The host's EGLContext for the tests. The framework's binds the device's native EGL when its class
 * loads, which the host can't do, and with it EGL10's constants fail; here there is no EGL
 * instance, so EGL10 loads and ContextFactory can run with the EGL that a test hands it.
 */
public abstract class EGLContext {

    public static EGL getEGL() {
        return null;
    }

    public abstract GL getGL();
}
