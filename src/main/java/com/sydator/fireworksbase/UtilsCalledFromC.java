/*
 * Static helpers called by native rendering code for work it does not do itself: rasterizing text,
 * reading, writing and deleting private files, reading assets and decoding images, creating GL
 * textures from ETC1 data or bitmaps, playing sounds and reading the clock. Every method except
 * getNanoTime is synchronized on the class, so only one of them runs at a time. File, asset and
 * texture helpers go through App.appContext, so App.onCreate must have run first. Image results
 * share one int array layout: width, height and bit depth in slots 0 to 2, slot 3 left at zero,
 * then row-major ARGB pixels from slot 4 on.
 */
package com.sydator.fireworksbase;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.ETC1Util;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLUtils;
import android.util.Log;

import com.sydator.fireworks.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class UtilsCalledFromC {

    /**
     * Draws the text in white on an opaque black bitmap of the given size and returns it in the
     * shared header-plus-pixels layout; text beyond the bitmap edge is cut off. Returns null if
     * anything fails before the array is allocated.
     */
    static public synchronized int[] getTextImage(String text, int width, int height, int size) {

        int[] textLayerArray = null;

        try {

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.argb(255, 0, 0, 0));

            int iw = bitmap.getWidth();
            int ih = bitmap.getHeight();
            Canvas canvas = new Canvas(bitmap); 
            Paint paint = new Paint();  

            // Subpixel positioning and anti-aliasing are off, so glyph edges are not blended into
            // grey.
            paint.setSubpixelText(false);

            paint.setAntiAlias(false);

            paint.setTextSize(size);

            paint.setColor(Color.argb(255, 255, 255, 255));

            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);

            // A baseline at -bounds.top + 1 puts the top of the tallest glyph one pixel below the
            // top edge; for example bounds.top of -20 gives a baseline at y 21, with x starting at
            // the left edge.
            canvas.drawText(text,  0, -bounds.top + 1,  paint);

            // Four header slots plus one int per pixel, so a 128x32 image needs 4100 ints.
            int data[] = new int[iw * ih + 4];

            textLayerArray = data;

            data[0] = iw;
            data[1] = ih;

            Bitmap.Config texformat = bitmap.getConfig();

            // The bitmap is created as ARGB_8888, so the depth stays 32 here; the checks are the
            // same as in readImageFile.
            int bitDepth = 32;

            if (texformat.equals(Bitmap.Config.RGB_565)) {

                bitDepth = 16;
            } else if (texformat.equals(Bitmap.Config.ALPHA_8)) {

                bitDepth = 8;
            } 

            data[2] = bitDepth;
            

            // Offset 4 and stride iw place pixel (x, y) at index 4 + y * iw + x.
            bitmap.getPixels(data, 4, iw, 0, 0, iw, ih);

        } catch (Exception e) {

            e.printStackTrace();
        } 

        return textLayerArray;
    }

    /**
     * Returns the whole private file. A missing or unreadable file gives an empty array.
     */
    static public synchronized byte[] readInternalStorage(String fileName) {

        // The 1024-byte array serves as the read buffer and is then replaced by the result.
        byte[] input = new byte[1024];
        FileInputStream fis = null;

        try {

            fis = App.appContext.openFileInput(fileName);

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            // Reads until read returns -1, so a file of any length is collected whole.
            int count = fis.read(input, 0, 1024);

            while (count != -1) {
                buffer.write(input, 0, count);
                count = fis.read(input, 0, 1024);
            }

            input = buffer.toByteArray();

        } catch (FileNotFoundException e) {

            input = new byte[0];
        } catch (IOException e) {

            input = new byte[0];
            e.printStackTrace();
        } finally {

            // A failed close is ignored; the result is already set by then.
            try {

                if (fis != null) {

                    fis.close();
                }

            } catch (IOException e) {

            }
        }

        return input;   
    }

    /**
     * Replaces the whole file, creating it if needed, with MODE_PRIVATE access. Returns 0 in every
     * case; failures are only printed.
     */
    static public synchronized int writeInternalStorage(String fileName, byte[] data) {

        FileOutputStream fos = null;

        try {

            fos = App.appContext.openFileOutput(fileName, Context.MODE_PRIVATE);

            fos.write(data);

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {

            try {

                if (fos != null) {

                    fos.close();
                }

            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Deletes the private file if it exists; the result of delete is not checked, and 0 is always
     * returned.
     */
    static public synchronized int deleteInternalStorage(String fileName) {

        File file = App.appContext.getFileStreamPath(fileName);

        if(file != null) {

            file.delete();
        }

        return 0;
    }



    /**
     * Forwards the name, the left and right values and the rate to MainActivity.playSound
     * unchanged; the result is always 0.
     */
    static public synchronized int playSound(String name, float left, float right, float rate) {
        
        MainActivity.playSound(name, left, right, rate);

        return 0;
    }

    /**
     * Not synchronized, so a timing call never waits while another helper holds the class lock.
     */
    static public long getNanoTime() {

        return System.nanoTime();
    }
    
    /**
     * Returns the whole asset as bytes, or null when any IOException occurs, including the size
     * checks below.
     */
    static public synchronized byte[] readFile(String filename) {

        InputStream is = null;
        AssetManager assets = App.appContext.getAssets();
        byte[] result = null;

        try {

            is = assets.open(filename);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(is.available() + 1);
            byte[] buffer = new byte[4096];

            // available() serves as the asset size: more than 134217728 bytes (128 MiB) is
            // refused, and so is a size of zero or less.
            int size = is.available();

            if(size > 134217728) {

                throw new IOException("asset too big:  " + filename);

            } else if (size <= 0) {

                throw new IOException("asset zero length: " + filename);
            }

            int count = 1;

            // count starts at 1 only so the loop is entered; reading stops once read returns -1 or
            // 0.
            while (count > 0) {

                count = is.read(buffer, 0, buffer.length);

                if (count < 0) {

                    break;
                }

                byteStream.write(buffer, 0, count);
            }

            // Appends one zero byte after the data, so a 10-byte asset comes back as 11 bytes, the
            // last of them 0.
            byteStream.write(0);
            result = byteStream.toByteArray();
            byteStream.close();

        } catch (IOException e) {

            e.printStackTrace();
        } finally {

            try {

                if (is != null) {

                    is.close();
                }

            } catch (IOException e) {

            }
        }

        return result;
    }


    /**
     * Decodes an image asset into the same header-plus-pixels layout as getTextImage. Returns null
     * on IOException, or when the asset is no image.
     */
    static public synchronized int[] readImageFile(String filename) {
        
        InputStream stream;
        AssetManager assets = App.appContext.getAssets();

        int[] result = null;

        try {

            stream = assets.open(filename);

            Bitmap bitmap =  BitmapFactory.decodeStream(stream);

            stream.close();

            if (bitmap == null) {

                // A null decode becomes an IOException so that it shares the catch below and the
                // method returns null.
                throw new IOException("unable to decode: " + filename);
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            int data[] = new int[w * h + 4];

            result = data;

            data[0] = w;
            data[1] = h;

            Bitmap.Config texformat = bitmap.getConfig();
            int bitDepth = 32;

            // The depth follows the decoded config: RGB_565 gives 16, ALPHA_8 gives 8, and any
            // other config gives 32.
            if (texformat.equals(Bitmap.Config.RGB_565)) {

                bitDepth = 16;

            } else if (texformat.equals(Bitmap.Config.ALPHA_8)) {

                bitDepth = 8;
            }

            data[2] = bitDepth;
            
            bitmap.getPixels(data, 4, w, 0, 0, w, h);

            // Only the int copy is returned, so the bitmap's pixel memory can be freed now.
            bitmap.recycle();

        } catch (IOException e) {

            e.printStackTrace();
        }

        return result;
    }


    /**
     * Delegates to AsyncTextureCache.getTextureId while holding the class lock.
     */
    static public synchronized int asyncGetCompressedTexture(String filename) {

        return AsyncTextureCache.getTextureId(filename);
    }
    
    /**
     * Needs a current GL context on the calling thread, because it creates and binds a texture at
     * once. Returns the new texture id even when the asset is missing or the upload fails, since
     * every exception is caught without effect.
     */
    static public synchronized int loadCompressedTexture(String filename, boolean clamp) {

        int[] handles = new int[1];
        GLES10.glGenTextures(1, handles, 0);
        int textureIdentity = handles[0];
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, handles[0]);
        
        // clamp selects edge clamping on both axes; otherwise the texture repeats.
        if (clamp) {

            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);

        } else {

            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
        }

        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);

        int[] maxtex = new int[1];

        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, IntBuffer.wrap(maxtex)  );

        AssetManager assets = App.appContext.getAssets();                    

        InputStream stream = null;

        try {

            stream = assets.open(filename);
            // ETC1Util uploads level 0 as ETC1 where the device supports it; otherwise it decodes
            // the data and uploads it as RGB with 5-6-5 texels, the fallback format and type given
            // here.
            ETC1Util.loadTexture(GLES10.GL_TEXTURE_2D, 0, 0, GLES10.GL_RGB, GLES10.GL_UNSIGNED_SHORT_5_6_5, stream);

        } catch (Exception e) {

        } finally {

            try {

                if (stream != null) {

                    stream.close();
                }

            } catch (IOException e) {

            }
        }

        return  textureIdentity;
    }

    
    /**
     * Same as the asset version, but reads the ETC1 data from the given array.
     */
    static public synchronized int loadCompressedTexture(byte[] data, boolean clamp) {

        int[] handles = new int[1];
        GLES10.glGenTextures(1, handles, 0);
        int textureIdentity = handles[0];

        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, handles[0]);
        
        if (clamp) {

            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);

        } else {
             GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
             GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
        }

        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);

        int[] maxtex = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, IntBuffer.wrap(maxtex)  );

        InputStream stream = null;

        try {

            stream = new ByteArrayInputStream(data);
            ETC1Util.loadTexture(GLES10.GL_TEXTURE_2D, 0, 0, GLES10.GL_RGB, GLES10.GL_UNSIGNED_SHORT_5_6_5, stream);

        } catch (Exception e) {

        } finally {

            try {

                stream.close();

            } catch (IOException e) {

            }
        }

        return  textureIdentity;
    }
    
    /**
     * width 0 means decode the asset named by filename. Otherwise literalImage holds width x
     * height ARGB ints. The new texture is left bound. An asset that can't be read or decoded
     * gives 0 and no texture.
     */
    static public synchronized int loadTexture(String filename, int[] literalImage, int width, int height, boolean clamp, int mipmaptype, boolean is32Bit) {

        Bitmap bitmap = null;
        InputStream stream = null;

        if (width == 0) {

            AssetManager assets = App.appContext.getAssets();

            try {

                stream = assets.open(filename);

                BitmapFactory.Options options = new BitmapFactory.Options();

                // inScaled false keeps the asset's pixel size whatever the screen density; RGB_565
                // halves the memory unless is32Bit asks for ARGB_8888.
                options.inScaled = false;
                options.inDither = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                if(is32Bit) {

                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                } 

                bitmap = BitmapFactory.decodeStream(stream, null, options);

                int textureW = bitmap.getWidth();
                int textureH = bitmap.getHeight();

                int[] maxtex = new int[1];
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, IntBuffer.wrap(maxtex));

                int maxTextureSize = maxtex[0];
                
                int maxSize = Math.max(textureW, textureH);
                
                // Both sides are scaled by the same ratio, so the longer side equals the GL limit;
                // for example 4096x2048 with a limit of 2048 gives a ratio of 0.5 and a size of
                // 2048x1024.
                if (textureW > maxTextureSize || textureH > maxTextureSize) {

                    float ratio = (float) maxTextureSize / maxSize; 

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (textureW * ratio), (int) (textureH * ratio), true);

                    bitmap.recycle();
                    bitmap = scaledBitmap;
                }

            } catch (Exception e) {

                Log.d("loadTexture", "Unable to decode image " + filename, e);
            } finally {

                try {

                    if (stream != null) {

                        stream.close();
                    }

                } catch (IOException e) {
                    Log.d("loadTexture","Unable to decode image and close file");
                }
            }

            // A null decode makes getWidth throw inside the try, so bitmap stays null and the
            // method returns before any texture is generated.
            if (bitmap == null) {

                return 0;
            }

        } else {

            // Wraps the caller's ARGB ints, so literalImage must hold at least width * height
            // values.
            bitmap = Bitmap.createBitmap(literalImage, width, height, Bitmap.Config.ARGB_8888);
        }

        int[] handles = new int[1];
        GLES10.glGenTextures(1, handles, 0);
        int textureIdentity = handles[0];

        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, handles[0]);

        if (clamp) {

            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);

        } else {

            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
        }

        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);

        // mipmaptype 0 selects plain linear minification, 1 uses the nearest mip level, and 2
        // blends two levels; any other value leaves the GL default filter in place.
        if (mipmaptype == 0) {

            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);

        } else if (mipmaptype == 1) {

            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_NEAREST);

        } else if (mipmaptype == 2) {

            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        }

        //
        // mipmaptype: 0 uploads a single level, anything else builds the mip chain by hand
        //

        int twoDMipLevels = 2;

        if (mipmaptype == 0) {

            twoDMipLevels = 0;
        }

        if (twoDMipLevels == 0) {

            GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();

        } else if (twoDMipLevels == 1) {

            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES10.GL_TRUE);
            GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();

        } else if (twoDMipLevels == 2) {

            // Builds the chain all the way down to 1x1, because GL treats a texture with a mipmap
            // filter and missing levels as incomplete.
            int level = 0;
            
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();

            do {


                // A literal image, or an asset with alpha, is 32-bit even without the flag.
                if(is32Bit || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {

                    // Four bytes per pixel in a direct buffer in native byte order, rewound so
                    // that GL reads from the start.
                    ByteBuffer buf = ByteBuffer.allocateDirect(width2 * 4 * height2).order(ByteOrder.nativeOrder());

                    bitmap.copyPixelsToBuffer(buf);
                    buf.rewind();
                    GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, level, GLES10.GL_RGBA, width2, height2,0,GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, buf);

                } else {

                    // getRowBytes includes any row padding of the 565 bitmap, so the buffer holds
                    // every row.
                    ByteBuffer buf = ByteBuffer.allocateDirect(bitmap.getRowBytes() * height2).order(ByteOrder.nativeOrder());
                    bitmap.copyPixelsToBuffer(buf);
                    buf.rewind();

                    GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, level, GLES10.GL_RGB, width2, height2,0, GLES10.GL_RGB, GLES10.GL_UNSIGNED_SHORT_5_6_5, buf);

                }

                // Stops after the 1x1 level is uploaded; for example 256x64 gives 9 levels:
                // 256x64, 128x32, 64x16, 32x8, 16x4, 8x2, 4x1, 2x1 and 1x1.
                if (width2 == 1 && height2 == 1) {

                    break;
                }

                level++;

                // Each side halves with a floor of 1; each level is scaled from the one before it,
                // which is then recycled.
                width2 = Math.max(1, width2 / 2);
                height2 = Math.max(1, height2 / 2);

                Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, width2, height2, true);

                bitmap.recycle();
                bitmap = bitmap2;

            } while (true);
            

            // Frees the last, 1x1, bitmap.
            bitmap.recycle();

        } else if (twoDMipLevels == 3) {

            Bitmap originalBitmap = bitmap.copy(bitmap.getConfig(), false);

            int level = 0;
            
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();
        
            do {

                GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, level, bitmap, 0);

                if (width2 == 1 && height2 == 1) {

                    break;
                }

                level++;
                
                width2 = Math.max(1, width2 / 2);
                height2 = Math.max(1, height2 / 2);

                Bitmap bitmap2 = Bitmap.createScaledBitmap(originalBitmap, width2, height2, true);

                bitmap.recycle();
                bitmap = bitmap2;
                
            } while (true);

            bitmap.recycle();
            originalBitmap.recycle();
        }

        return  textureIdentity;
    }
    
}
