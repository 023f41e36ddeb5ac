/*
 * GL view that shows the scene outside wallpaper mode. It builds one RenderParams from the stored
 * preferences and hands it to both the FrameRenderer and the EGL context factory, so all three
 * share the same settings. Touch drags move target offsets within 0 to 1, updateWallpaperOffsets
 * eases the shared wallpaper offsets toward those targets each time it is called, and a new
 * surface recentres both.
 */
package com.sydator.fireworksbase;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;

public final class XmasTreeSurfaceView extends GLSurfaceView {

	static String logTag = "AppXmasTreeRenderer";
    FrameRenderer renderer = null;
    JNILib jniLib = null;

    RenderParams renderParams;

    /**
     * Target offsets from touch drags, kept between 0 and 1; renderParams holds the eased values
     * the renderer reads.
     */
    float xOffset;
    float yOffset;


    public XmasTreeSurfaceView(Context context) {
    	
        super(context);
        setKeepScreenOn(true);

        renderParams = new RenderParams(false);
        // Settings are loaded first because thirtyTwoBit picks the EGL config below.
        renderParams.loadSettings();
        renderer = new FrameRenderer(this, renderParams);  
        setEGLContextFactory(new ContextFactory(this, renderParams));
        // Requests an ES 2 context; GLSurfaceView needs the version, factory and config chooser
        // set before setRenderer, which is why setRenderer comes last.
        setEGLContextClientVersion(2);

        if (renderParams.thirtyTwoBit) {

            Log.e(logTag, "32 Bit");
            // RGBA 8888 with no depth or stencil buffer; the 16-bit branch asks for RGB 565 with
            // no alpha, depth or stencil.
            setEGLConfigChooser(8,8,8,8, 0, 0);
        } else {

            Log.e(logTag, "16 Bit");
            setEGLConfigChooser(5,6,5,0, 0, 0);
        }

        setRenderer(renderer);        
    }

    // Eases the wallpaper offsets towards the clamped touch offsets
    static void updateWallpaperOffsets(XmasTreeSurfaceView view, int timeSteps) {

        float targetX = view.xOffset;

        if (targetX < 0.0f) {

            targetX = 0.0f;
        }

        if (targetX > 1.0f) {

            targetX = 1.0f;
        }

        float targetY = view.yOffset;

        if (targetY < 0.0f) {

            targetY = 0.0f;
        }

        if (targetY > 1.0f) {

            targetY = 1.0f;
        }

        if (view.renderParams != null) {

            float currentX = view.renderParams.wallpaperXOffset;
            // Each call moves 0.064 of the remaining gap per time step, so one step from 0.5
            // toward 1.0 gives 0.532; a timeSteps of 0 leaves the offsets unchanged.
            float smoothing = 0.004f * timeSteps * 16.0f;
            view.renderParams.wallpaperXOffset = (targetX - currentX) * smoothing + currentX;

            float currentY = view.renderParams.wallpaperYOffset;
            view.renderParams.wallpaperYOffset = currentY + (targetY - currentY) * smoothing;

            // panning copies the swipe flag set by touch events; it only changes when this method
            // runs.
            view.renderParams.panning = view.swipingFromBottom;
        }
    }

    // Logs every pending EGL error
    static void checkEglError(String prefix, EGL10 egl) {

        int error;

        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {

            Log.e(logTag, String.format("%s: EGL error: 0x%x", prefix, error));
        }
    }

    private float touchX = 0;  
    private float touchY = 0;

    private float prevTouchX = 0;  
    private float prevTouchY = 0;

    /**
     * Set once a touch is seen below raw screen y 500, and cleared on release or cancel.
     */
    boolean swipingFromBottom = false;
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // Compares the unmasked action, so only single-pointer down, move, up and cancel are
        // handled; other actions skip the switch but are still consumed.
        switch(event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Storing the press point in touchX and touchY makes the first move measure its
                // delta from here, not from where the previous gesture ended.
                prevTouchX = touchX;
                prevTouchY = touchY;
                touchX = event.getRawX();
                touchY = event.getRawY();

                if(touchY > 500) {

                    swipingFromBottom = true;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                {
                    prevTouchX = touchX;
                    prevTouchY = touchY;
                    touchX = event.getRawX();
                    touchY = event.getRawY();

                    {

                        // A drag of 160 pixels to the right lowers xOffset by 0.1; the vertical
                        // divisor is 1000, so a drag of 100 pixels down lowers yOffset by 0.1.
                        // Both are then clamped to 0 to 1.
                        xOffset = xOffset - (touchX - prevTouchX) / 1600.0f;

                        if (xOffset >= 1.0f) {
                            
                            xOffset = 1.0f;
                        }

                        if (xOffset <= 0.0f) {
                            
                            xOffset = 0.0f;
                        }

                        yOffset =  yOffset - (touchY - prevTouchY) / 1000.0f;

                        if (yOffset >= 1.0f) {
                            
                            yOffset = 1.0f;
                        }
                        
                        if (yOffset <= 0.0f) {
                            
                            yOffset = 0.0f;
                        }
                    }

                    if(touchY > 500) {

                        swipingFromBottom = true;
                    }

                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                prevTouchX = touchX;
                prevTouchY = touchY;
                touchX = event.getRawX();
                touchY = event.getRawY();

                swipingFromBottom = false;

        }

        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {

        Log.v(logTag, "Application: createSurface()");
        
        // Recentres the targets and the eased values before the GL surface is set up, so the first
        // frame starts at the middle.
        xOffset = 0.5f;
        yOffset = 0.5f;

        if(renderParams != null) {
            
            renderParams.wallpaperXOffset = xOffset;
            renderParams.wallpaperYOffset = yOffset;
        }

        super.surfaceCreated(holder);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

        Log.v(logTag, "Application: destroySurface()");
        super.surfaceDestroyed(holder);
    }
}
