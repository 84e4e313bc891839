/*
 * Lets the user pick an image through the system picker and delivers it as a decoded, upright,
 * optionally downscaled Bitmap. An ItemPicker starts the pick intent and receives the result URI.
 * On success a background task turns the content URI into a file path, loads it with ImageLoader
 * under the constructor's size limits, shows a progress dialog meanwhile and then hands the bitmap
 * to the delegate. The hosting activity must forward its onActivityResult to this object for any
 * result to arrive.
 */
package com.jalvabex.jassdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class ImagePicker {
    /**
     * Does the intent and request-code matching; this class only adds the decoding on top of it.
     */
    private ItemPicker m_ItemPicker;
    private boolean m_IsWriteDebugLog;

    /**
     * onResult can receive null when the picked item could not be resolved or decoded as an image.
     */
    public interface Delegate {
        void onResult(Bitmap bitmap);
        void onCancel();
    }


    /**
     * If width and height not zero then image will be resized preserving
     * aspect ratio in order to fit into boundaries width*height.
     *
     * @param requestCode
     * @param resultImageMaxWidth Pass 0 in order to use original image size.
     * @param resultImageMaxHeight Pass 0 in order to use original image size.
     * @param delegate
     *
     * Raises IllegalArgumentException.
     */
    public ImagePicker(Context activityContext,
                       int requestCode,
                       final int resultImageMaxWidth,
                       final int resultImageMaxHeight,
                       final Delegate delegate) {
        // The limits must be both zero, meaning original size, or both positive; for example (800,
        // 0) or (-1, -1) throws IllegalArgumentException.
        if (resultImageMaxWidth < 0) {
            throw new IllegalArgumentException();
        }
        if (resultImageMaxHeight < 0) {
            throw new IllegalArgumentException();
        }
        if ((resultImageMaxWidth != 0) != (resultImageMaxHeight != 0)) {
            throw new IllegalArgumentException();
        }

        final String className = this.getClass().getSimpleName();

        m_ItemPicker = new ItemPicker(
            requestCode,
            new ItemPicker.Delegate() {
                @Override
                public void onResult(final Uri dataURI) {
                    // Decoding runs off the calling thread, since resolving the URI and decoding a
                    // large image can be slow.
                    new ParallelAsyncTask<Void, Void, Bitmap>() {
                        private ProgressDialog m_ProgressDialog = null;

                        @Override
                        protected void onPreExecute() {
                            // The dialog is built on the activity context passed to the
                            // constructor, so that context must still be showing when the pick
                            // result comes back.
                            m_ProgressDialog = new ProgressDialog(activityContext);
                            m_ProgressDialog.show();
                        }

                        @Override
                        protected Bitmap doInBackground(Void[] params) {
                            ContentResolver contentResolver
                                    = activityContext.getContentResolver();

                            String fullImageFileName
                                    = resolveContentURIForMediaStore(contentResolver, dataURI);
                            // The debug flag is read when the pick result arrives, so
                            // setIsWriteDebugLog also takes effect for picks started before it was
                            // called.
                            if (m_IsWriteDebugLog) {
                                Log.d("LOG", "[" + className + "] "
                                        + "Image picked, "
                                        + "fullFileName = " + fullImageFileName
                                        + ", "
                                        + "dataURI = " + dataURI
                                );
                            }

                            ImageLoader imageLoader = new ImageLoader();
                            imageLoader.setIsWriteDebugLog(m_IsWriteDebugLog);
                            imageLoader.setResultImageMaxDimension(
                                    resultImageMaxWidth,
                                    resultImageMaxHeight);
                            // Returns null on any load failure; that null goes on to the delegate
                            // unchanged.
                            return imageLoader.loadImage(fullImageFileName);
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            // The dialog is closed before the delegate runs, whether or not a
                            // bitmap was loaded.
                            m_ProgressDialog.cancel();

                            if (delegate != null) {
                                delegate.onResult(bitmap);
                            }
                        }
                    }.execute();
                }


                @Override
                public void onCancel() {
                    if (delegate != null) {
                        delegate.onCancel();
                    }
                }
            });
    }


    public void setIsWriteDebugLog(boolean bIsWriteDebugLog) {
        m_IsWriteDebugLog = bIsWriteDebugLog;
    }


    public boolean isWriteDebugLog() {
        return m_IsWriteDebugLog;
    }


    /**
     * The chooser is limited to image MIME types; the result comes back through onActivityResult.
     */
    public void pickImage(Activity activity) {
        m_ItemPicker.pickItem(activity, "image/*");
    }


    /**
     * Results with another request code are ignored by the ItemPicker, so this can be called for
     * every activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        m_ItemPicker.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Looks up the file path stored in MediaStore's DATA column for a content URI; any failure
     * while doing so falls back to the URI's own path.
     */
    private String resolveContentURIForMediaStore(ContentResolver contentResolver, Uri dataUri) {
        if (dataUri == null) {
            throw new IllegalArgumentException();
        }

        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor resolverCursor = null;

        try {
            String scheme = dataUri.getScheme();
            // A non-content scheme throws here, and a null scheme or a null cursor throws as well;
            // every one of these lands in the catch and falls back to the URI path.
            if (!scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                throw new IllegalArgumentException();
            }

            // 0 - Column index in array projection->{MediaStore.Images.Media.DATA}.
            resolverCursor = contentResolver.query(dataUri, projection, null, null, null);
            if (!resolverCursor.moveToFirst()) {
                throw new IllegalStateException();
            }

            String columnName = projection[0];
            String fullImageFileName = resolverCursor.getString(
                    resolverCursor.getColumnIndexOrThrow(columnName));
            return fullImageFileName;
        }
        catch (Exception e) {
            return dataUri.getPath();
        }
        finally {
            if (resolverCursor != null) {
                resolverCursor.close();
            }
        }
    }
}
