/*
 * Function0 whose type code picks what invoke computes from the one stored object: the time left
 * before an AuthState's access token expires, the argument Bundle of one of two web view
 * fragments, or a map of a Pending's key infos grouped by key. The stored object must be of the
 * type that the code expects, otherwise invoke throws ClassCastException.
 */
package ch.jalnomex.app.auth.data;

import android.os.Bundle;

import androidx.collection.MutableScatterMap;
import androidx.compose.runtime.JoinedKey;
import androidx.compose.runtime.KeyInfo;
import androidx.compose.runtime.Pending;
import androidx.compose.runtime.collection.MultiValueMap;

import ch.jalnomex.app.shop.presentation.webview.WebViewFragment;
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment2;

import java.time.Instant;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import net.openid.appauth.AuthState;

public final class LazyValueProvider implements Function0 {
    public final int type;
    public final Object destinationDependencyProvider;

    public LazyValueProvider(int i, Object obj) {
        this.type = i;
        this.destinationDependencyProvider = obj;
    }

    /**
     * The Paginator argument is not stored; this constructor only fixes the type code to 0 around
     * the given AuthState.
     */
    public LazyValueProvider(Paginator repository, AuthState authState) {
        this.type = 0;
        this.destinationDependencyProvider = authState;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        Object obj = this.destinationDependencyProvider;
        switch (i) {
            case 0: {
                // time left until the access token expires
                Long expirationTime = ((AuthState) obj).getAccessTokenExpirationTime();
                // A null expiration time counts as 0, which gives a large negative duration, since
                // the result is then 0 minus the current epoch milliseconds.
                long longValue = expirationTime != null ? expirationTime.longValue() : 0L;
                DurationUnit unit = DurationUnit.MILLISECONDS;
                // Expiry minus now: with expiry 90_000 ms and now 30_000 ms the result is 60
                // seconds, and an already expired token gives a negative duration.
                long remaining = Duration.plus(DurationKt.toDuration(longValue, unit), Duration.unaryMinus(DurationKt.toDuration(Instant.now().toEpochMilli(), unit)));
                return new Duration(remaining);
            }
            case 1: {
                WebViewFragment2 fragment = (WebViewFragment2) obj;
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments;
                }
                // A fragment without arguments is treated as an error rather than yielding null.
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            }
            case 2: {
                WebViewFragment fragment = (WebViewFragment) obj;
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments;
                }
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            }
            default: {
                ArrayList keyInfos = ((Pending) obj).keyInfos;
                int size = keyInfos.size();
                MutableScatterMap map = new MutableScatterMap(size);
                int count = keyInfos.size();
                for (int index = 0; index < count; index++) {
                    KeyInfo keyInfo = (KeyInfo) keyInfos.get(index);
                    Object objectKey = keyInfo.objectKey;
                    int key = keyInfo.key;
                    // An info with an object key is filed under a JoinedKey of its int key and
                    // object key, otherwise under the boxed int key, and infos with equal keys
                    // collect together in the same entry.
                    MultiValueMap.add(map, objectKey != null ? new JoinedKey(Integer.valueOf(key), keyInfo.objectKey) : Integer.valueOf(key), keyInfo);
                }
                return new MultiValueMap(map);
            }
        }
    }
}
