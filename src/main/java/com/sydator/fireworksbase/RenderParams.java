/*
 * Settings snapshot shared by the UI side and the renderer. loadSettings copies PrefsManager
 * values into the fields, and settingsMask packs the display flag and the user-scene flags so that
 * a change to them can be flagged for the renderer. Every field is volatile, so a write on one
 * thread is visible to reads on another.
 */
package com.sydator.fireworksbase;

public class RenderParams {

    public volatile boolean soundFXEnabled;
    public volatile float glowLayerIntensity;


    public volatile int quality;
    public volatile int cameraMode;
    public volatile int sceneVariant;
    public volatile int fadeLevel;
    public volatile int scene;

    public volatile boolean panning;
    public volatile float wallpaperYOffset;
    public volatile float wallpaperXOffset;

    
    public volatile boolean customisedDisplayFlag;
    public volatile boolean userScene1;
    public volatile boolean userScene2;
    public volatile boolean userScene3;
    public volatile boolean userScene4;
    public volatile boolean userScene5;
    public volatile boolean userScene6;
    public volatile boolean userScene7;


    public volatile boolean hasOverlay;
    public volatile boolean thirtyTwoBit;


    /**
     * Detail level actually used: it equals quality, except that quality 0 is mapped to 4.
     */
    volatile int detailLevel;

    volatile float panDeltaX;
    volatile float panDeltaY;

    volatile int sh;
    volatile boolean lrApp;
    volatile boolean wallpaperMode;

    public volatile int settingsMask;
    public volatile boolean notifyRendererUserSceneMaskChanged;



    public RenderParams() {

        // The default constructor leaves wallpaperMode false; both constructors start from the
        // mask of the current preferences with no change pending.
        settingsMask = computeSettingsMask();
        notifyRendererUserSceneMaskChanged = false;
    }

    public RenderParams(boolean wpmode) {

        this.wallpaperMode = wpmode;

        settingsMask = computeSettingsMask();
        notifyRendererUserSceneMaskChanged = false;
    }


    private static int computeSettingsMask() {

        // Bit 0 holds fullDisplay and bits 1 to 7 hold userScenes[0] to userScenes[6]; for example
        // fullDisplay with scenes 0 and 2 gives 1 | 2 | 8 = 0x0B.
        int settingsMask = PrefsManager.fullDisplay ? 0x00000001 : 0;

        for (int i = 0; i < 7; ++i) {

            settingsMask |= ( (PrefsManager.userScenes[i] ? 1 : 0) << (i + 1));
        }

        return settingsMask;
    }
    
    public void loadSettings() {

        lrApp = PrefsManager.isInitialized();

        thirtyTwoBit = PrefsManager.use32Bit;

        quality = PrefsManager.detailLevel;
        detailLevel = PrefsManager.detailLevel;

        if(quality == 0)
            detailLevel = 4;
        
        scene = PrefsManager.scene;
        cameraMode = PrefsManager.cameraMode;
        soundFXEnabled = PrefsManager.soundFx;
        // The preference is a percentage, so 75 becomes 0.75.
        glowLayerIntensity = PrefsManager.glowIntensity / 100.0f;
        customisedDisplayFlag = PrefsManager.fullDisplay;

        userScene1 = PrefsManager.userScenes[0];
        userScene2 = PrefsManager.userScenes[1];
        userScene3 = PrefsManager.userScenes[2];
        userScene4 = PrefsManager.userScenes[3];
        userScene5 = PrefsManager.userScenes[4];
        userScene6 = PrefsManager.userScenes[5];
        userScene7 = PrefsManager.userScenes[6];

        int newMask = computeSettingsMask();

        // loadSettings sets this flag when the mask differs but never clears it.
        if(newMask != settingsMask) {

            notifyRendererUserSceneMaskChanged = true;
        }

        settingsMask = newMask;
    }

}
