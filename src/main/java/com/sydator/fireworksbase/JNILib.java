/*
 * Wraps one native renderer instance, held as an opaque handle from the gl2jni library. The
 * expected order is initialize first, then handleSurfaceCreated and handleSurfaceChanged as the GL
 * surface appears or changes, renderFrame and resize while running, and release at the end. Each
 * wrapper skips its native call while the handle is zero, and all of them except resize also skip
 * it while active is false. Both surface callbacks also store the shader value in PrefsManager.
 */
package com.sydator.fireworksbase;

import android.content.Context;

public class JNILib {

	static {
		// Java will throw UnsatisfiedLinkError if name doesn't match
		System.loadLibrary("gl2jni");
	}

	static String logTag = "JNI ";

    /**
     * Zero means no native instance; release resets it to zero, so later frames and resizes become
     * no-ops.
     */
    long nativeHandle = 0;

	boolean active = true;

	private native long init(RenderParams rparams);

	private native void onSurfaceCreated(long handle, RenderParams rparams, Context c);
	private native void onSurfaceChanged(long handle, RenderParams rparams, Context c);
	private native void render(long handle, float dt, RenderParams rparams, int mask);
	private native void setScreenSize(long handle, int w, int h);
    private native void setFireworkText(long handle, String text);
    private native void cleanup(long handle, boolean forReinit);

	JNILib() {}

    final public void release() {

        if (active) {

            cleanup(nativeHandle, false);
            nativeHandle = 0;

            System.gc();
        }
	}
	
    final public void renderFrame(int renderMask, float dt, RenderParams params) {

        if (active) {

            if(nativeHandle != 0) {

                render(nativeHandle, dt, params, renderMask);
            }
        }
    }

    final public void resize(int width, int height) {

        if (nativeHandle != 0) {

            setScreenSize(nativeHandle, width, height);
        }
    }

    final public void initialize(RenderParams rparams) {

        if (active) {

            nativeHandle = init(rparams);
        }
    }

	final public void handleSurfaceCreated(RenderParams rparams) {

        if (active) {

            if (nativeHandle != 0) {

                // Fixed text handed to the native side before its surface setup runs.
                String s = "恭贺新禧";

                setFireworkText(nativeHandle, s);

                onSurfaceCreated(nativeHandle, rparams, App.appContext);
            }

            // Runs even when the handle is zero; the key is the shader value in hex, so 255 gives
            // "ff".
            PrefsManager.setShader(
                    Integer.toHexString(rparams.sh), rparams.sh);
            PrefsManager.updateBuildId();
        }
    }
	
	final public void handleSurfaceChanged(RenderParams rparams) {

        System.gc();

        if (active) {

            if(nativeHandle != 0) {

                onSurfaceChanged(nativeHandle, rparams, App.appContext);
            }

            PrefsManager.setShader(
                    Integer.toHexString(rparams.sh), rparams.sh);
            PrefsManager.updateBuildId();
        }

	}
}
