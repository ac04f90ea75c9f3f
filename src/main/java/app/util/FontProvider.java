/*
 * Builds Typeface objects from font files or resources. Subclasses supply the two abstract
 * creators, and this class adds a style-based file picker and a loader that reads fonts through a
 * temporary file copy. The API 29 fallback entry point throws unless a subclass overrides it.
 * rememberFontState keeps a font state alive across recompositions: it seeds a state holder with
 * the initial value and hands it, together with a lifecycle-bound collect task over the flow, to a
 * launched effect.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import collect.LifecycleCollectTask;
import coroutines.ExecutionContext;
import flow.ValueFlow;
import fonts.FontFile;
import function.Block;
import res.FontFamilyEntry;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.EffectLauncher;
import runtime.ProduceStateTask;
import runtime.Sentinel;
import runtime.Slots;
import runtime.StateFactory;
import runtime.StateHolder;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FontProvider {
    public FontProvider() {
        new ConcurrentHashMap<>();
    }

    public abstract Typeface createFromFiles(Context context, FontFile[] fontFiles, int i);

    public abstract Typeface createFromResource(Context context, FontFamilyEntry entry, Resources resources, int i);

    public Typeface createFromFontInfoWithFallback(Context context, List list, int i) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    /**
     * Bit 0 of i picks weight 700 over 400, and bit 1 asks for italic. Each file scores twice its
     * weight gap, plus 1 if the slant is wrong; the lowest score wins, and a tie keeps the earlier
     * file. Example: i=3 asks for 700 italic, so a 700 upright file scores 1 and beats a 600
     * italic file at 200. An empty array returns null.
     */
    public FontFile findBestMatch(FontFile[] fontFiles, int i) {
        int targetWeight = (i & 1) == 0 ? 400 : 700;
        boolean italic = (i & 2) != 0;
        FontFile best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontFile candidate : fontFiles) {
            int score = (Math.abs(candidate.weight - targetWeight) * 2) + (candidate.italic == italic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Copies resource i into a new temporary file and loads the typeface from that file's path,
     * deleting the file on every exit. A missing temp file, a failed copy or any RuntimeException
     * yields null; any other throwable is rethrown after the delete.
     */
    public Typeface createFromFileCopy(Context context, Resources resources, int i, String str, int i2) {
        File tempFile = TempFiles.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TempFiles.copyToFile(tempFile, resources, i)) {
                Typeface createFromFile = Typeface.createFromFile(tempFile.getPath());
                tempFile.delete();
                return createFromFile;
            }
            tempFile.delete();
            return null;
        } catch (RuntimeException unused) {
            tempFile.delete();
            return null;
        } catch (Throwable th) {
            tempFile.delete();
            throw th;
        }
    }

    public static final StateHolder rememberFontState(ValueFlow flow, Object initialValue,
            androidx.lifecycle.t_2 lifecycle, androidx.lifecycle.s_2 minState, ExecutionContext context,
            Composer composer, int flags) {
        Object[] keys = {flow, lifecycle, minState, context};
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The non-short-circuit | runs every changed check on each composition, and any change
        // rebuilds the collect task.
        boolean invalid = composerImpl.changedInstance(lifecycle) | composerImpl.changedInt(minState.ordinal())
                | composerImpl.changedInstance(context) | composerImpl.changedInstance(flow);
        // The four rememberedValue reads are each paired with an update in a fixed sequence, so
        // reordering them would hand one slot's value to another slot's cast.
        Object collectBlock = composerImpl.rememberedValue();
        Sentinel empty = Slots.empty;
        if (invalid || collectBlock == empty) {
            LifecycleCollectTask task = new LifecycleCollectTask(lifecycle, minState, context, flow, null, 0);
            composerImpl.updateRememberedValue(task);
            collectBlock = task;
        }
        Block producer = (Block) collectBlock;
        // The state slot is filled from initialValue only once and is kept even when the keys
        // change.
        Object state = composerImpl.rememberedValue();
        if (state == empty) {
            state = StateFactory.newState(initialValue);
            composerImpl.updateRememberedValue(state);
        }
        StateHolder stateHolder = (StateHolder) state;
        Object[] keyCopy = Arrays.copyOf(keys, 4);
        boolean producerChanged = composerImpl.changedInstance(producer);
        Object effectBlock = composerImpl.rememberedValue();
        if (producerChanged || effectBlock == empty) {
            effectBlock = new ProduceStateTask(producer, stateHolder, null, 3);
            composerImpl.updateRememberedValue(effectBlock);
        }
        Block effect = (Block) effectBlock;
        ExecutionContext effectContext = composerImpl.coroutineContext;
        Object[] effectKeys = Arrays.copyOf(keyCopy, keyCopy.length);
        boolean keysChanged = false;
        for (Object key : effectKeys) {
            keysChanged |= composerImpl.changed(key);
        }
        // The effect is relaunched only when one of the keys changed.
        Object launcher = composerImpl.rememberedValue();
        if (!keysChanged && launcher != empty) {
            return stateHolder;
        }
        composerImpl.updateRememberedValue(new EffectLauncher(effectContext, effect));
        return stateHolder;
    }
}
