package com.sydator.fireworksbase;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws native frames at 60, 30 or 20 fps, lowering or raising the rate from the measured cost of
 * each render call.
 */
final class FrameRenderer implements GLSurfaceView.Renderer {
  RenderParams params;
  JNILib nativeRenderer;
     //--- variables used to keep a consistent frame-rate
     float frameRate;
     double lastTime;
     double nextFrameTime;
     // these are used for adaptive frame-rate
     boolean adaptive;
     double lastSwitchTime;
     double switchInterval;
     double avgFrameCost;
  
  final XmasTreeSurfaceView view;
  
  // Constructor
  public FrameRenderer(XmasTreeSurfaceView view, RenderParams params) {
    this.view = view;
    frameRate = 60;
    adaptive = true;
    switchInterval = 10000;     // time between fps changes in msec
    avgFrameCost = 0;
    this.params = params;
  }
  
  // Called once per frame when the surface is ready to be drawn.
  public final void onDrawFrame(GL10 gl) {
    params.loadSettings();
    
    // Frame-rate level passed to the native renderer
    int level = 1;
    // Rate level for native code: 60 fps gives 1, 30 gives 2, 20 or below gives 3.
    if (frameRate == 30) {
      level = 2;
    } else if (frameRate <= 20) {
      level = 3;
    }
    
    // Get time
    double now = SystemClock.uptimeMillis();
    
    // On the first frame the schedule starts at the current time.
    if (nextFrameTime == 0) {
      nextFrameTime = now;
    }
    // Lateness is taken off the next due time, so frames stay on a fixed grid. At 60 fps, with a
    // frame due at 1000 and now 1005: delta = 4.5 and the next frame is due at 1005 + 16.67 - 4.5
    // = 1017.17.
    double delta = (now - nextFrameTime) - 0.5;
    nextFrameTime = (now + (1000.0 / frameRate)) - delta;

    // Save when this render cycle occurred. Msec since boot.
    lastTime = now;

    XmasTreeSurfaceView.updateWallpaperOffsets(view, level);
    
    if (nativeRenderer != null)    {    
      // Wait until the next frame is due
      if (now < nextFrameTime)      {
        try {
          double delay = (nextFrameTime-now);
          // At 60 fps there is no sleep, and the display's own pacing sets the rate. Slower rates
          // sleep off the remaining time.
          if (frameRate < 60) {
            // Sleep at most 250ms
            Thread.sleep(Math.min(250L, (long) delay));
          }
        } catch (InterruptedException e) {
        }
      }
      
      // add time for this render call into average
      double pre = SystemClock.uptimeMillis();
      nativeRenderer.renderFrame(level,1000.0f/frameRate,params);
      double post = SystemClock.uptimeMillis();
      double msec = post - pre;
      // Falling costs move the average 0.1% per frame, rising ones 1%. From 20 ms, a 10 ms frame
      // gives 19.99 and a 30 ms frame gives 20.1.
      if (msec > 50) msec = 50; // cap spikes
      // the average rises faster than it falls
      if (msec < avgFrameCost) {
        // weight it at 0.1%
        double f = 0.999;
        avgFrameCost = ((1.0-f)*msec) + (f*avgFrameCost);
      } else {
        // weight it at 1%
        double f = 0.99;
        avgFrameCost = ((1.0-f)*msec) + (f*avgFrameCost);
      }
      
      if (adaptive) {
        // adapt every switchInterval msec
        if ((now - lastSwitchTime) > switchInterval) {
          // Do the switch logic
          if ((frameRate == 60) && (avgFrameCost > (1000.0/60.0)*1.05)) {
            frameRate = 30;
            lastSwitchTime = SystemClock.uptimeMillis();
            // The schedule restarts from now, so time spent at the old rate is not counted as
            // lateness.
            nextFrameTime = lastSwitchTime + (1000.0 / frameRate);
          } else if ((frameRate == 30) && (avgFrameCost > (1000.0/30.0)*1.05)) {
            frameRate = 20;
            lastSwitchTime = SystemClock.uptimeMillis();
            nextFrameTime = lastSwitchTime + (1000.0 / frameRate);
          } else if ((frameRate == 20) && (avgFrameCost < (1000.0/30.0)*0.95)) {
            frameRate = 30;
            lastSwitchTime = SystemClock.uptimeMillis();
            nextFrameTime = lastSwitchTime + (1000.0 / frameRate);
          } else if ((frameRate == 30) && (avgFrameCost < (1000.0/60.0)*0.95)) {
            frameRate = 60;
            lastSwitchTime = SystemClock.uptimeMillis();
            nextFrameTime = lastSwitchTime + (1000.0 / frameRate);
          }
        }  
      } // if adaptive
    }      
  } // end onDrawFrame

  // Called once after surface is created, and then again each time surface changes
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    // Width and height are passed on through these two params fields.
    params.sceneVariant = width;
    params.fadeLevel = height;
    params.loadSettings();
    if (nativeRenderer!=null) {
      nativeRenderer.resize(width, height);
      nativeRenderer.handleSurfaceChanged(params);
    }
    lastTime = SystemClock.uptimeMillis();
  }

  // Called once after the surface is created.
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    params.loadSettings();
    // Needs nativeRenderer to have been set by ContextFactory.createContext, which runs before
    // this.
    nativeRenderer.handleSurfaceCreated(params);
    lastTime = SystemClock.uptimeMillis();
  }
}
