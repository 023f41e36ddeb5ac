/*
 * Reads one texture file off the calling thread and hands its bytes to AsyncTextureCache, which
 * marks that entry ready to upload.
 */
package com.sydator.fireworksbase;

public final class TextureLoaderThread extends Thread {
   static String tag = "AsyncTextureLoaderThread";
   String fileName;
   
   public TextureLoaderThread(String fileName) {
     this.fileName = fileName;
   }
   
   public final void run() {
     byte[] data = UtilsCalledFromC.readFile(fileName);
     AsyncTextureCache.putTextureData(fileName, data);
   }
 }
