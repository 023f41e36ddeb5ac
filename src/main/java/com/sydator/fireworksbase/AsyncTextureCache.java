package com.sydator.fireworksbase;

import android.util.Log;

import java.util.HashMap;

/**
 * Entry states: -1 means the file is being read and -2 means its bytes are ready to upload.
 */
public final class AsyncTextureCache {
  static String tag = "AsyncTextureLoader";
  static HashMap<String, TextureEntry> cache = new HashMap<>();
  /**
   * Returns -1 until the file has been read. The call that sees -2 uploads the data and drops the
   * entry, so the caller must keep the returned id. A later request for the same name reads the
   * file again.
   */
  public static synchronized int getTextureId(String fileName) {
    TextureEntry textureEntry = cache.get(fileName);
    int textureId = -1;
    // If this is the first time requested
    if (textureEntry==null) {
      // Add it
      cache.put(fileName, new TextureEntry(-1, null));
      // Read the file on a background thread
      TextureLoaderThread textureLoader = new TextureLoaderThread(fileName);
      textureLoader.setPriority(Thread.MIN_PRIORITY);
      textureLoader.start();
    } else {
      textureId = textureEntry.textureId;
      // -2 means the data has been read and is ready to upload
      if (textureEntry.textureId == -2) {
        textureId = UtilsCalledFromC.loadCompressedTexture(textureEntry.data, true);
        textureEntry.data = null;
        cache.remove(fileName);
      }
    }
    return textureId;
  }
  
  // Called from thread
  public static synchronized void putTextureData(String fileName, byte[] data) {
    Log.v(tag, "setTextureData() " + fileName + " data length:" + data.length);
    // Replaces the -1 placeholder. The lock is shared with getTextureId, so the entry is never
    // seen half written.
    cache.put(fileName, new TextureEntry(-2,data));
  }
}
