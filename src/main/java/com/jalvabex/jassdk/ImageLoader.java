/*
 * Loads an image file into a Bitmap whose pixels are turned upright according to the file's Exif
 * orientation tag, optionally downsampled so that the upright size fits a configured box.
 * loadImage first reads only the encoded size, then reads the orientation and builds a Matrix with
 * postConcatMatrixByExifOrientation, then picks a power-of-two sample factor from the oriented
 * size, and finally decodes the file a second time and applies the matrix. Each failure along the
 * way is reported as a null result rather than an exception.
 */
package com.jalvabex.jassdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Log;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageLoader {
    private boolean m_IsWriteDebugLog;
    /**
     * The box the upright result must fit in; it is used only when both width and height are
     * positive, and otherwise the image is decoded at full size.
     */
    private int m_ResultImageMaxWidth;
    private int m_ResultImageMaxHeight;


    public void setIsWriteDebugLog(boolean bIsWriteDebugLog) {
        m_IsWriteDebugLog = bIsWriteDebugLog;
    }


    public boolean isWriteDebugLog() {
        return m_IsWriteDebugLog;
    }


    public void setResultImageMaxDimension(int nWidth, int nHeight) {
        m_ResultImageMaxWidth = nWidth;
        m_ResultImageMaxHeight = nHeight;
    }


    public int getResultImageMaxWidth() {
        return m_ResultImageMaxWidth;
    }


    public int getResultImageMaxHeight() {
        return m_ResultImageMaxHeight;
    }


    /**
     * Returns null for a null name, a file that cannot be opened or read, a non-positive encoded
     * size, an oversized scale factor or a failed decode.
     */
    public Bitmap loadImage(String fullImageFileName) {
        if (fullImageFileName == null) {
            return null;
        }

        if (m_IsWriteDebugLog) {
            Log.d("LOG", "[" + this.getClass().getSimpleName() + "] "
                    + "Load image from file: " + fullImageFileName);
        }

        // These stay 0 when no box is set; they are then never read, because the scaling block
        // below is skipped under the same condition.
        int nOriginalBitmapWidth = 0;
        int nOriginalBitmapHeight = 0;
        if (m_ResultImageMaxWidth > 0 && m_ResultImageMaxHeight > 0) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(fullImageFileName);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
                // allocates no pixels, so the size check costs no bitmap memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                if (m_IsWriteDebugLog) {
                    Log.d("LOG", "[" + this.getClass().getSimpleName() + "] "
                            + "Original bitmap size = "
                            + "(" + options.outWidth + " x " + options.outHeight + ")"
                            + " (width/height not flipped by Exif orientation yet)"
                    );
                }
                // A non-positive size means the stream could not be decoded as an image.
                if (options.outWidth <= 0) {
                    return null;
                }
                if (options.outHeight <= 0) {
                    return null;
                }

                nOriginalBitmapWidth = options.outWidth;
                nOriginalBitmapHeight = options.outHeight;
            }
            catch (FileNotFoundException e) {
                Log.e("LOG", "Caught exception", e);
                return null;
            }
            finally {
                // This stream is used up by the bounds pass; the full decode below opens a new
                // stream from the start of the file.
                closeQuietly(inputStream);
            }
        }

        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(fullImageFileName);
        }
        catch (IOException e) {
            Log.e("LOG", "Caught exception", e);
            return null;
        }

        // A file without an orientation tag yields ORIENTATION_UNDEFINED, which the switch leaves
        // as the identity matrix.
        int nExifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = ImageLoader.postConcatMatrixByExifOrientation(new Matrix(), nExifOrientation);
        if (m_IsWriteDebugLog) {
            Log.d("LOG", "[" + this.getClass().getSimpleName() + "] "
                    + "Exif orientation = " + nExifOrientation
            );
        }

        int nScale = 1;
        if (m_ResultImageMaxWidth > 0 && m_ResultImageMaxHeight > 0) {
            RectF rect = new RectF(0, 0, nOriginalBitmapWidth, nOriginalBitmapHeight);
            // Mapping the encoded rectangle through the orientation matrix swaps width and height
            // for 90 and 270 degree cases, so the fit test uses the upright size; for example,
            // 4000x3000 with ORIENTATION_ROTATE_90 becomes 3000x4000.
            matrix.mapRect(rect);
            float flBitmapWidth = rect.width();
            float flBitmapHeight = rect.height();
            // Doubles the factor until the upright size fits the box scaled by it; for 3000x4000
            // in a 1024x1024 box the factor goes 1, 2, 4 and stops because 3000 and 4000 are both
            // within 4096.
            while (true) {
                if (flBitmapWidth > (m_ResultImageMaxWidth * nScale)
                        || flBitmapHeight > (m_ResultImageMaxHeight * nScale)
                ) {
                    nScale = nScale * 2;
                    // Stops doubling before the product with the box size or the next doubling can
                    // grow past the int range.
                    if (nScale >= Integer.MAX_VALUE / 4) {
                        return null;
                    }
                }
                else {
                    break;
                }
            }
        }
        if (m_IsWriteDebugLog) {
            Log.d("LOG", "[" + this.getClass().getSimpleName() + "] "
                    + "scale value = " + nScale
            );
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fullImageFileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The factor is always a power of two, so BitmapFactory subsamples by exactly that
            // amount in each dimension; 4000x3000 with factor 4 decodes to about 1000x750.
            options.inSampleSize = nScale;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmap == null) {
                return null;
            }

            // The file is closed as soon as the pixels are decoded; setting the reference to null
            // turns the close in finally into a no-op.
            closeQuietly(inputStream);
            inputStream = null;

            if (m_IsWriteDebugLog) {
                Log.d("LOG", "[" + this.getClass().getSimpleName() + "] "
                        + "Loaded bitmap, "
                        + "size = "
                        + "(" + bitmap.getWidth() + " x " + bitmap.getHeight() + ")"
                );
            }

            // Applies the orientation matrix to the subsampled pixels, so the rotation and
            // mirroring work on the smaller bitmap; filtering is off because the matrix only
            // rotates by right angles and mirrors.
            Bitmap bitmapCorrected = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    false);
            // createBitmap can hand back the source itself, for example for an identity matrix,
            // and that bitmap is returned, so it is recycled only when a new one was made.
            if (bitmap != bitmapCorrected) {
                bitmap.recycle();
                bitmap = bitmapCorrected;
            }

            if (m_IsWriteDebugLog) {
                Log.d("LOG", "[" + this.getClass().getSimpleName() + "] "
                        + "Corrected bitmap, "
                        + "size = "
                        + "(" + bitmap.getWidth() + " x " + bitmap.getHeight() + ")"
                );
            }

            return bitmap;
        }
        catch (FileNotFoundException e) {
            Log.e("LOG", "Caught exception", e);
            return null;
        }
        finally {
            closeQuietly(inputStream);
        }
    }


    /**
     * Appends to the given matrix the transform that makes an image with the given Exif
     * orientation upright, and returns the same matrix so calls can be chained; unknown values
     * leave it unchanged.
     */
    public static Matrix postConcatMatrixByExifOrientation(Matrix matrix, int nExifOrientation) {
        if (matrix == null) {
            throw new IllegalArgumentException();
        }

        switch (nExifOrientation) {
            case ExifInterface.ORIENTATION_NORMAL: {
                // Do nothing.
                break;
            }
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
                matrix.postScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                matrix.postRotate(180);
                break;
            }
            // A 180 degree turn followed by a horizontal mirror gives a pure vertical flip.
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                matrix.postRotate(180);
                matrix.postScale(-1, 1);
                break;
            }
            // TRANSPOSE and TRANSVERSE are built as a quarter turn followed by a horizontal
            // mirror.
            case ExifInterface.ORIENTATION_TRANSPOSE: {
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_90: {
                matrix.postRotate(90);
                break;
            }
            case ExifInterface.ORIENTATION_TRANSVERSE: {
                matrix.postRotate(270);
                matrix.postScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                matrix.postRotate(270);
                break;
            }
            default: {
                break;
            }
        }

        return matrix;
    }


    /**
     * Closes the specified stream.
     *
     * @param closeable The stream to close.
     */
    private static void closeQuietly(Closeable closeable) {
        // A null argument is accepted because the stream may never have been opened, or may
        // already have been closed and cleared.
        if (closeable == null) {
            return;
        }

        // A failure while closing is ignored on purpose, so cleanup never replaces the method's
        // result.
        try {
            closeable.close();
        }
        catch (IOException e) {
        }
    }
}
