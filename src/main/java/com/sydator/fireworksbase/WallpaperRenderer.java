package com.sydator.fireworksbase;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Draws wallpaper frames with the same frame pacing as FrameRenderer. It also eases the horizontal
 * offset toward a swipe target, or toward the sensor once the sensor is trusted.
 */
public final class WallpaperRenderer implements GLSurfaceView.Renderer {
  // Held while a frame is being drawn
  private static Semaphore frameLock = new Semaphore(1, true);
  
  RenderParams params;
  JNILib nativeRenderer;
  
  int width;
  int height;
  boolean surfaceReady;
  double lastSurfaceTime;
  
     double nextFrameTime;
     float offset = 0;
     
     // Frames left during which the frame-rate is capped at 30fps
     int frameSkipCount = 0;
     
     float fps = 60;
     boolean autoFps = true;
     double switchInterval = 10 * 1000;    // time between fps changes in msec
     double avgFrameCost = 0;
     int invalidOffsetCount = 0;
     boolean touching = false;
     float touchStartX;
     float scrollVelocity = 0;
     double lastSwitchTime;
     float baseOffset = 0.5f;
  float targetOffset;
  // Set once the sensor has sent enough offsets other than 0, 0.5 and 1
  boolean sensorDisabled;
  // Last offset reported by the sensor
  float sensorOffset;
  
  // Constructor
  public WallpaperRenderer(RenderParams params) {
    this.params = params;
    Log.e("NewGLRenderer", "Wallpaper Renderer Init Called");
    nativeRenderer = new JNILib();
    nativeRenderer.initialize(this.params);
  }
          
  public final void release() {
    Log.e("NewGLRenderer", "Wallpaper Renderer Release Called");
    nativeRenderer.release();
  }
  
  /**
   * After more than five offsets other than 0, 0.5 and 1, touch swipes stop moving the view and
   * the sensor offset is followed instead. onSurfaceCreated clears this.
   */
  public final void setSensorOffset(float sensorOffset) {
    if (params != null) {
      this.sensorOffset = sensorOffset;
      if ((sensorOffset != 0) && (sensorOffset != 0.5f) && (sensorOffset != 1)) {
        invalidOffsetCount++;
        if (invalidOffsetCount > 5) {
          sensorDisabled = true;
        }
      }
    }      
  }
  
  public final boolean onTouchEvent(MotionEvent event) {
    try {
      float x = event.getX();
      
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (touching) {
          if (params!=null && !sensorDisabled) {
            // Swipe moves the base offset a quarter step
            if ((x - touchStartX) < 0) {
              baseOffset += .25f;
            }
            else {
              baseOffset -= .25f;
            }
            if (baseOffset >= 1) {
              baseOffset = 1;
            }
            if (baseOffset <= 0) {
              baseOffset = 0;
            }
          }
          scrollVelocity = 0;
          touching = false;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (touching) {
          // get x-distance and limit total proportion of circum.
          scrollVelocity = -((x - touchStartX)/width)/3.0f;
        }
          // The drag starts on the first MOVE, not on DOWN, so touchStartX is the first MOVE
          // position.
          if (!touching) {
            touchStartX = event.getX();
            touching = true;
            break;
          }
          break;
          
      default:
        break;
      }
    } catch (Exception e) {
    }
    return true;
  }
  
  // Called once per frame when the surface is ready to be drawn.
  public final void onDrawFrame(GL10 gl) {
    // Acquire the frame lock, retrying if interrupted
    boolean interrupted;
    // The permit must be held before the finally block below releases it, so interrupts only
    // retry.
    do {
      interrupted = false;
      try {
        frameLock.acquire();
      } catch (InterruptedException ex) {
        interrupted = true;
      }
    } while (interrupted);

    params.loadSettings();
    
    // Frame-rate level passed to the native renderer
    int level = 1;
    if (fps == 30) {
      level = 2;
    } else if (fps <= 20) {
      level = 3;
    }
    
    // Get time
    double now = SystemClock.uptimeMillis();
    
    if (nextFrameTime == 0) {
      nextFrameTime = now;
    }
    double delta = (now - nextFrameTime) - 0.5;
    nextFrameTime = (now + (1000.0 / fps)) - delta;

    // Save when this render cycle occurred. Msec since boot.
    lastSurfaceTime = now;
     
     // The base offset plus the drag is kept within 0..1.
     targetOffset = baseOffset + scrollVelocity;
           if (targetOffset < 0) targetOffset = 0;
           if (targetOffset > 1) targetOffset = 1;

     // Ease the x offset towards the touch target, or the sensor offset if the sensor is disabled
     params.wallpaperYOffset = 0.5f;
     if(params!=null) {
       if(!sensorDisabled) {
         float curr = params.wallpaperXOffset;
         // Moves 6.4% of the remaining distance each frame, so half the gap closes in about 11
         // frames. From 0.5 toward 0.75, one frame gives 0.516.
         curr = curr + ((targetOffset - curr)*.064f);
         params.wallpaperXOffset = curr;
       } else {
         float curr = params.wallpaperXOffset;
         curr = curr + ((sensorOffset - curr)*.064f);
         params.wallpaperXOffset = curr;
       }
     }
     
    try {
      // When gl is not GL11, nothing is drawn but the lock is still released.
      if (gl instanceof GL11 && nativeRenderer!=null) {
        // Wait until the next frame is due
        if (now < nextFrameTime)      {
          try {
            double delay = (nextFrameTime-now);
            if (fps < 60) {
              // Sleep at most 250ms
              Thread.sleep(Math.min(250L, (long) delay));
            }
          } catch (InterruptedException e) {
          }
        }
        
        // add time for this render call into average
        double pre = SystemClock.uptimeMillis();
         nativeRenderer.renderFrame(level,1000.0f/fps,params);
        double post = SystemClock.uptimeMillis();
        double msec = post - pre;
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
        
        if (autoFps) {
          // adapt every switchInterval msec
          if ((now - lastSwitchTime) > switchInterval) {
            // Do the switch logic
            if ((fps == 60) && (avgFrameCost > (1000.0/60.0)*1.05)) {
              fps = 30;
              lastSwitchTime = SystemClock.uptimeMillis();
              nextFrameTime = lastSwitchTime + (1000.0 / fps);
            } else if ((this.fps == 30) && (avgFrameCost > (1000.0/30.0)*1.05)) {
              this.fps = 20;
              lastSwitchTime = SystemClock.uptimeMillis();
              nextFrameTime = lastSwitchTime + (1000.0 / fps);
            } else if ((this.fps == 20) && (avgFrameCost < (1000.0/30.0)*0.95)) {
              this.fps = 30;
              lastSwitchTime = SystemClock.uptimeMillis();
              nextFrameTime = lastSwitchTime + (1000.0 / fps);
            } else if ((this.fps == 30) && (avgFrameCost < (1000.0/60.0)*0.95)) {
              this.fps = 60;
              lastSwitchTime = SystemClock.uptimeMillis();
              nextFrameTime = lastSwitchTime + (1000.0 / fps);
            }
          }  
        } // if autoFps
        // This runs after the adaptive step, so at detail level 1 any rise to 60 is undone in the
        // same frame.
        if (params.detailLevel == 1) {
          fps = 30.0f;
        }
        // On API 14/15 cap the frame-rate for 60 frames after an overlay
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && params.hasOverlay) {
          params.hasOverlay = false;
          frameSkipCount = 60;
        }
        if (frameSkipCount > 0) {
          // Lowers only 60 to 30. A rate of 20 stays as it is.
          fps = fps > 30.0f ? 30.0f : fps;
          frameSkipCount--;
        }
      }      
    } finally {
      // Released on every path, including exceptions from native code.
      frameLock.release();
    }
  } // end onDrawFrame

  // Called once after surface is created, and then again each time surface changes
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    Log.e("NewGLRenderer","renderer Surface Changed");
    
    this.width = width;
    this.height = height;
    params.loadSettings();
    
    nativeRenderer.resize(width, height);
    nativeRenderer.handleSurfaceChanged(params);
    surfaceReady = true;

    lastSurfaceTime = SystemClock.uptimeMillis();
    // A resumed surface starts a fresh schedule, so the pause is not counted as lateness.
    nextFrameTime = lastSurfaceTime;
  }

  // Called once after the surface is created.
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    Log.e("NewGLRenderer","renderer Surface Created");
    
     // Reset the offsets
     scrollVelocity = 0;
     baseOffset = 0.5f;
     targetOffset = 0.5f;
     sensorDisabled = false;
     invalidOffsetCount = 0;
     if (params!=null) {
       params.wallpaperXOffset = targetOffset;
     }
     
    params.loadSettings();
    frameSkipCount = 0;
    nativeRenderer.handleSurfaceCreated(params);
  }
}
