/*
 * Routes content that an input method commits, such as an image, into the edit text held by the
 * callback's delegate. The content goes there instead of straight to the wrapped connection. If
 * requested, a read permission is taken first. The content's URI, description, link and extras are
 * then packed into a clip and passed to ContentInserter. The wrapped connection receives the
 * original call only when the permission request fails or the insert returns a non-null result.
 */
package app.compat;

import app.dispatch.TaskDispatcher2;

import app.platform.compat.ValueHolder;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

import viewtraversal.ContentBuilder;
import viewtraversal.ContentBuilderLegacy;
import viewtraversal.ContentInserter;

import content.ContentInfoCompat;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final TaskDispatcher2 callback;

    public ContentCommitConnection(InputConnection target, TaskDispatcher2 callback) {
        super(target, false);
        this.callback = callback;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int n, Bundle bundle) {
        // The content info is wrapped once, and every later read unwraps it again through
        // keyboardEnd.value.
        ContentInfoCompat keyboardEnd = inputContentInfo == null ? null : new ContentInfoCompat(14, new ValueHolder(15, inputContentInfo));
        AppCompatEditText editText = (AppCompatEditText) this.callback.delegate;
        Bundle extras;
        // Bit 1 of n is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION. Only then is
        // permission requested and the content info added to the extras.
        if ((n & 1) != 0) {
            try {
                ((InputContentInfo) ((ValueHolder) keyboardEnd.value).value).requestPermission();
            }
            catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                // Without the permission nothing is inserted here, and the call goes on unchanged.
                return super.commitContent(inputContentInfo, n, bundle);
            }
            InputContentInfo permittedInfo = (InputContentInfo) ((ValueHolder) keyboardEnd.value).value;
            // The caller's bundle is copied, not modified, and a null bundle becomes an empty one.
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", permittedInfo);
        } else {
            extras = bundle;
        }
        InputContentInfo contentInfo = (InputContentInfo) ((ValueHolder) keyboardEnd.value).value;
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentBuilder contentBuilder;
        // API 31 and newer build through ContentInfoCompat. Older versions fill the legacy
        // builder's clip and source fields directly, with the same source value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            contentBuilder = new ContentInfoCompat(clipData, 2);
        } else {
            ContentBuilderLegacy legacyBuilder = new ContentBuilderLegacy();
            contentBuilder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        contentBuilder.setLinkUri(contentInfo.getLinkUri());
        contentBuilder.setExtras(extras);
        // A null insert result is reported as handled. Any other result falls back to the wrapped
        // connection with the original arguments.
        if (ContentInserter.insert(editText, contentBuilder.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, n, bundle);
    }
}
