/*
 * Checks the helpers that native code calls for text images, private files, assets and textures,
 * under Robolectric, with ShadowGLES10 recording what reaches GL. Images come back as int arrays:
 * a four-int header followed by ARGB pixels. Texture calls return the GL name, 0 when nothing
 * loads, and -1 from the async call while its read is still running.
 */
package com.sydator.fireworksbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsCalledFromCTest {

    @Test
    public void textImageIsWhiteTextOnBlackAfterItsHeader() {
        int[] image = UtilsCalledFromC.getTextImage("Hi", 32, 16, 14);

        // 32 × 16 = 512 pixels plus the four header ints gives 516.
        assertEquals(32 * 16 + 4, image.length);
        assertArrayEquals(new int[] { 32, 16, 32 }, Arrays.copyOf(image, 3));
        int[] pixels = Arrays.copyOfRange(image, 4, image.length);
        // 0xFF000000 is opaque black. The allMatch check below means the text is drawn with no
        // grey edge pixels.
        assertEquals(0xFF000000, pixels[0]);
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == 0xFFFFFFFF));
        assertTrue(Arrays.stream(pixels).allMatch(p -> p == 0xFFFFFFFF || p == 0xFF000000));
    }

    @Test
    public void privateStorageReadsBackWhatWasWrittenUntilDeleted() {
        // A file that was never written reads as an empty array, not null.
        assertEquals(0, UtilsCalledFromC.readInternalStorage("scores").length);
        byte[] data = new byte[3000];
        Arrays.fill(data, (byte) 7);

        UtilsCalledFromC.writeInternalStorage("scores", data);
        assertArrayEquals(data, UtilsCalledFromC.readInternalStorage("scores"));
        // A shorter write replaces the whole file: reading back gives the single byte, not 1
        // followed by 2999 sevens.
        UtilsCalledFromC.writeInternalStorage("scores", new byte[] { 1 });
        assertArrayEquals(new byte[] { 1 }, UtilsCalledFromC.readInternalStorage("scores"));

        UtilsCalledFromC.deleteInternalStorage("scores");
        assertEquals(0, UtilsCalledFromC.readInternalStorage("scores").length);
    }

    @Test
    public void assetsReadWithATrailingZeroAndEmptyOrMissingOnesGiveNull() {
        // A zero byte is appended to the asset's bytes, so the result ends as a C string does.
        assertArrayEquals("fireworks\0".getBytes(StandardCharsets.US_ASCII), UtilsCalledFromC.readFile("text.txt"));
        assertNull(UtilsCalledFromC.readFile("empty.txt"));
        assertNull(UtilsCalledFromC.readFile("missing.txt"));

        // A 2 × 2 image: header 2, 2, 32, 0, then red, green, blue and white pixels in row order.
        assertArrayEquals(new int[] { 2, 2, 32, 0, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF },
                UtilsCalledFromC.readImageFile("image.png"));
        assertNull(UtilsCalledFromC.readImageFile("text.txt"));
    }

    @Test
    public void texturesUploadEveryMipLevelDownToOnePixel() {
        // An 8-int array for a 4 × 2 image. Each mip level halves each side and stops at 1, giving
        // 4 × 2, then 2 × 1, then 1 × 1.
        int literal = UtilsCalledFromC.loadTexture(null, new int[8], 4, 2, true, 2, true);
        assertEquals(List.of(List.of(0, 4, 2), List.of(1, 2, 1), List.of(2, 1, 1)), ShadowGLES10.uploads);
        assertEquals(GLES10.GL_CLAMP_TO_EDGE, ShadowGLES10.parameters.get(GLES10.GL_TEXTURE_WRAP_S), 0f);
        assertEquals(GLES10.GL_LINEAR_MIPMAP_LINEAR, ShadowGLES10.parameters.get(GLES10.GL_TEXTURE_MIN_FILTER), 0f);

        // An asset larger than the driver allows is scaled down first
        ShadowGLES10.uploads.clear();
        // With a 1-pixel limit the 2 × 2 asset is scaled to 1 × 1, which leaves no smaller level,
        // so only level 0 is uploaded.
        ShadowGLES10.maxTextureSize = 1;
        int asset = UtilsCalledFromC.loadTexture("image.png", null, 0, 0, false, 1, false);
        assertEquals(List.of(List.of(0, 1, 1)), ShadowGLES10.uploads);
        assertEquals(GLES10.GL_REPEAT, ShadowGLES10.parameters.get(GLES10.GL_TEXTURE_WRAP_S), 0f);
        assertEquals(GLES10.GL_LINEAR_MIPMAP_NEAREST, ShadowGLES10.parameters.get(GLES10.GL_TEXTURE_MIN_FILTER), 0f);
        // An asset with alpha decodes as 32-bit without the flag, and its pixels go up as such
        assertEquals(GLES10.GL_UNSIGNED_BYTE, ShadowGLES10.lastType);
        // Each load takes the next name from the shadow, so successive loads get consecutive
        // names.
        assertEquals(literal + 1, asset);
        assertEquals(asset + 1, UtilsCalledFromC.loadCompressedTexture("text.txt", true));
    }

    @Test
    public void missingOrUndecodableAssetsGiveNoTexture() {
        // The shadow never hands out 0, so 0 means no texture.
        assertEquals(0, UtilsCalledFromC.loadTexture("missing.png", null, 0, 0, true, 0, true));
        assertEquals(0, UtilsCalledFromC.loadTexture("text.txt", null, 0, 0, true, 2, false));
    }

    @Test
    public void compressedTextureIsReadInTheBackgroundThenUploadedOnce() throws InterruptedException {
        // The first call only starts the background read and returns -1.
        assertEquals(-1, UtilsCalledFromC.asyncGetCompressedTexture("text.txt"));
        int id = -1;
        // Polls every 10 ms for up to 500 tries, about five seconds, until a name comes back.
        for (int tries = 0; id == -1 && tries < 500; tries++) {
            Thread.sleep(10);
            id = UtilsCalledFromC.asyncGetCompressedTexture("text.txt");
        }
        // The name returned is the newest one made, so the upload ran in the very call that
        // returned it. The cache entry is removed once the name is handed out.
        assertEquals(ShadowGLES10.lastName, id);
        assertFalse(AsyncTextureCache.cache.containsKey("text.txt"));
    }
}
