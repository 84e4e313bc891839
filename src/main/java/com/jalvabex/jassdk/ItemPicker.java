/*
 * Starts a system pick activity for an optional MIME type and routes its result back to a
 * delegate. pickItem launches the chooser under the stored request code, and the host activity's
 * onActivityResult must be forwarded to onActivityResult, which filters on that code and reports
 * either the picked URI or a cancel.
 */
package com.jalvabex.jassdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

public class ItemPicker {
    private int m_RequestCode;
    private Delegate m_Delegate;

    public interface Delegate {
        void onResult(Uri uri);
        void onCancel();
    }


    public ItemPicker(int requestCode, Delegate delegate) {
        m_RequestCode = requestCode;
        m_Delegate = delegate;
    }


    public boolean pickItem(Activity activity, String mimeType) {
        JASError.whenNull(activity);

        Intent intent = new Intent();
        if (mimeType != null) {
            intent.setType(mimeType);
        }
        intent.setAction(Intent.ACTION_PICK);
        // The chooser lets the user choose among several apps that handle the pick; with an empty
        // title the system shows its default one.
        intent = Intent.createChooser(intent, "");
        ComponentName resolveActivity = intent.resolveActivity(activity.getPackageManager());
        // Returns false without launching when no app can handle the intent.
        if(resolveActivity == null) {
            return false;
        }
        activity.startActivityForResult(intent, m_RequestCode);
        return true;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to other callers and are left alone.
        if (requestCode != m_RequestCode) {
            return;
        }

        Uri itemUri = null;
        if(data != null) {
            itemUri = data.getData();
        }

        // The outcome depends only on whether a URI came back; no data or a null URI is reported
        // as a cancel.
        if(m_Delegate != null) {
            if (itemUri != null) {
                m_Delegate.onResult(itemUri);
            }
            else {
                m_Delegate.onCancel();
            }
        }
    }
}
