/*
 * Cache entry pairing a texture id with bytes; -2 marks data ready.
 */
package com.sydator.fireworksbase;

public final class TextureEntry  {
  public TextureEntry(int textureId, byte[] data) {
    this.textureId = textureId;
    this.data = data;
  }
  
  public int textureId;
  public byte[] data;
}
