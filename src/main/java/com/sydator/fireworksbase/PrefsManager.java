/*
 * Loads app settings from a private SharedPreferences file into static volatile fields, which
 * render code can read from any thread, and keeps those fields current through a change listener.
 * On first run, init writes defaults, then registers the listener and reads every setting. It is
 * reference counted with release, which unregisters the listener once the count falls to zero.
 * Most other static methods write a single key, such as the launch count, the rate-app flag, the
 * shader or the build id, through the static prefs field, so init must have run before they are
 * called.
 */
package com.sydator.fireworksbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.sydator.fireworksfree.R;

public final class PrefsManager implements SharedPreferences.OnSharedPreferenceChangeListener {
  static String tag = "Prefs Manager";
  public static volatile boolean use32Bit;
  public static volatile int detailLevel;
  public static volatile int scene;
  public static volatile int cameraMode;
  public static volatile boolean soundFx;
  public static volatile int glowIntensity;
  public static volatile boolean fullDisplay;
  /**
   * Size of userScenes; the keys run from userScene0 to userScene6.
   */
  private static final int USER_SCENE_NUMBER = 7;
  public static volatile boolean[] userScenes = new boolean[USER_SCENE_NUMBER];
  /**
   * The registered listener; it is set back to null once release has balanced every init.
   */
  private static volatile PrefsManager instance = null;
  private static SharedPreferences prefs;
  private static volatile boolean initialized = false;
  /**
   * Counts init calls minus release calls; only init calls made while instance is null reload
   * settings.
   */
  private static volatile int refCount = 0;
  private static volatile int buildStage;
  private static volatile String buildSuffix;
  private static int shaderIndex;
  private static boolean loaded;
  private static boolean firstRun = true;
  
  // Ref counted because is called from several places and we don't know their order nor care.
  public synchronized static void init() {
	// Applies defaults from main_preferences to the default shared preferences, not to the private
	// file; with false, they are applied only if this has not already been done.
	PreferenceManager.setDefaultValues(App.appContext, R.xml.main_preferences, false);
    refCount++;
    // Only the first init after a full release builds the listener and reloads settings; later
    // calls just raise refCount.
    if (instance == null) {
      instance = new PrefsManager();
      prefs = App.appContext.getSharedPreferences("jetblk0002", Context.MODE_PRIVATE);
      prefs.registerOnSharedPreferenceChangeListener(instance);
      // First run: write the defaults.
      if (!prefs.contains("prefsKey")) {      
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("prefsKey", true);             
        editor.putInt("appLaunchCountKey", 0);             
        // Devices at API 15 or lower start at detail level 3 with 32-bit off; later ones start at
        // level 4 with 32-bit on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      	  putDetailLevel(editor, "3");             
      	  put32Bit(editor, false); 
      	}
        else {
      	  putDetailLevel(editor, "4");             
      	  put32Bit(editor, true); 
        }
        editor.putString("sceneKey", "3");
        editor.putString("cameraModeKey", "0");                           
        editor.putBoolean("soundFXKey", true);                           
        editor.putInt("glowIntensityKey", 110);
        editor.putString("displayTypeKey", "1");                           
        // Every user scene starts enabled.
        for (int a=0; a<USER_SCENE_NUMBER; a++) {
        	putUserScene(editor, a);
        }
        putUserScene(editor, USER_SCENE_NUMBER-1);
        // Commits through its own editor on the static prefs, which is already assigned above.
        setRateAppEnabled(true);
        editor.commit();
      }
      SharedPreferences.Editor editor = prefs.edit();
      // Ver_V2 ensures the what's-new flag is raised only once for this file.
      if (!prefs.contains("Ver_V2")) {
    	editor.putBoolean("Ver_V2", true);
      	setShowWhatsNew(true);
      }
      editor.commit();
      // Read after the defaults are committed, so a first run caches the values just written.
      use32Bit = read32Bit(prefs);
      detailLevel = readDetailLevel(prefs);
      scene = readScene(prefs);
      cameraMode = readCameraMode(prefs);
      soundFx = readSoundFx(prefs);
      glowIntensity = readGlowIntensity(prefs);
      fullDisplay = readDisplayType(prefs);
      for (int a=0; a<USER_SCENE_NUMBER; a++) {
    	  userScenes[a] = readUserScene(prefs, a);
      }
      // Set this after successful init.
      initialized = true;
      loaded = false;
      buildStage = 2;
    }
  }
  
  /**
   * Rewrites the build id straight away, which uses prefs, so init must come first.
   */
  public static void setBuildInfo(int buildStage, String buildSuffix) {
    PrefsManager.buildStage = buildStage; 
    PrefsManager.buildSuffix = buildSuffix;
    updateBuildId();
  }
  
  public static void putUserScene(SharedPreferences.Editor editor, int a) {
	  editor.putBoolean("userScene" + a, true);
  }
  
  private static void putDetailLevel(SharedPreferences.Editor editor, String level) {
	editor.putString("detailLevelKey", level);
  }
  
  private static void put32Bit(SharedPreferences.Editor editor, boolean enabled) {
    editor.putBoolean("32bitKey", enabled);
  }
  
  /**
   * Only the shader name is persisted; the index lives in memory.
   */
  public static void setShader(String shader, int shaderInt) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("shKey", shader);             
    editor.commit();
    shaderIndex = shaderInt;
  }
  
  /**
   * Opens the file itself instead of using the static prefs field.
   */
  public static void setShowWhatsNew(boolean showWhatsNew) {
	SharedPreferences prefs = App.appContext.getSharedPreferences("jetblk0002", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("showWhatsNewKey", showWhatsNew);             
    editor.commit();
  }

  private static boolean read32Bit(SharedPreferences prefs) {
    return prefs.getBoolean("32bitKey", false);
  }
  
  private static boolean readUserScene(SharedPreferences prefs, int a) {
	  return prefs.getBoolean("userScene" + a, true);
  }
  
  /**
   * Stored as a string and parsed; a non-numeric value throws NumberFormatException.
   */
  private static int readDetailLevel(SharedPreferences prefs) {
	 return Integer.parseInt(prefs.getString("detailLevelKey", "4"));
  }
  
  // Ref counted so can be called when done by several playing instances
  public synchronized static void release() {
    refCount--;
    // The listener is dropped once the count is zero or less; prefs stays set, so the static
    // getters and setters keep working.
    if (prefs!=null && refCount<=0 && instance!=null) {
      prefs.unregisterOnSharedPreferenceChangeListener(instance);
      instance = null;
    }
  }
  
  public static void setRateAppEnabled(boolean isEnabled) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("rateAppEnabledKey", isEnabled);             
    editor.commit();
  }
  
  private static int readScene(SharedPreferences prefs) {
	  return Integer.parseInt(prefs.getString("sceneKey", "3"));
  }
  
  public static boolean isRateAppEnabled() {
    return prefs.getBoolean("rateAppEnabledKey", true);
  }

  public static int getAppLaunchCount() {
    return prefs.getInt("appLaunchCountKey", 0);
  }
  
  private static int readCameraMode(SharedPreferences prefs) {
	  return Integer.parseInt(prefs.getString("cameraModeKey", "3"));
  }

  /**
   * Adds one to the stored count and commits it synchronously.
   */
  public static void incrementAppLaunchCount() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("appLaunchCountKey", prefs.getInt("appLaunchCountKey", 0) + 1);             
    editor.commit();
  }
  
  private static boolean readSoundFx(SharedPreferences prefs) {
	return prefs.getBoolean("soundFXKey", true);
  }
  
  public static boolean isInitialized() {
	    return initialized;
	  }
  
  /**
   * Any stored value other than "0" means full display; first run writes "1".
   */
  private static boolean readDisplayType(SharedPreferences prefs) {
	  return Integer.parseInt(prefs.getString("displayTypeKey", "1")) != 0;
  }
  
  public static int getBuildStage() {
    return buildStage;
  }

  private static int readGlowIntensity(SharedPreferences prefs) {
    return prefs.getInt("glowIntensityKey", 110);
  }

  /**
   * Example: app_build 5, stage 2, after init, no suffix gives "Build: J03V5S2A1"; before init the
   * A part is "A0".
   */
  public static void updateBuildId() {
	  String id = "Build: J" + "03" + "V" + App.appContext.getString(R.string.app_build);
	  id += "S" + Integer.toString(buildStage);
	  id += initialized == false ? "A0" : "A1";
	  if (buildSuffix!=null) {
		  id += buildSuffix;
	  }
	  SharedPreferences.Editor editor = prefs.edit();
	  editor.putString("buildIDKey", id);
	  editor.commit();
  }
  
  @Override    
  public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {    
    if (key.contentEquals("32bitKey")) {
      use32Bit = read32Bit(prefs);
    }
    if (key.contentEquals("detailLevelKey")) {
    	detailLevel = readDetailLevel(prefs);
    }
    if (key.contentEquals("sceneKey")) {
    	scene = readScene(prefs);
    }
    if (key.contentEquals("cameraModeKey")) {
    	cameraMode = readCameraMode(prefs);
    }
    if (key.contentEquals("soundFXKey")) {
    	soundFx = readSoundFx(prefs);
    }
    if (key.contentEquals("glowIntensityKey")) {
        glowIntensity = readGlowIntensity(prefs);
    }
    if (key.contentEquals("displayTypeKey")) {
    	fullDisplay = readDisplayType(prefs);
    }
    // The scene number is part of the key, so userScene3 updates userScenes[3].
    for (int a=0; a<USER_SCENE_NUMBER; a++) {
    	if (key.contentEquals("userScene" + a)) {
    		userScenes[a] = readUserScene(prefs, a);
    	}
    }
  }
}
