/*
 * A live map entry over a Page whose key is fixed when the entry is built. Value reads and writes
 * go to the page's delegate map when it has one; otherwise they go to the value array at a cached
 * index, which is looked up again whenever it may be stale.
 */
package app.util;

import java.util.Map;

import base.ObjectUtil;

public final class ViewStateCallback extends ElapsedProvider {
    public final Page table;
    public int index;
    public final Object key;

    /**
     * index must lie within the page's key array, since the key is read from that array here.
     */
    public ViewStateCallback(Page colorPage, int index) {
        super(0);
        this.table = colorPage;
        this.key = colorPage.keyArray()[index];
        this.index = index;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        Map d = this.table.delegateOrNull();
        if (d != null) {
            return d.get(this.key);
        }
        refreshIndex();
        int i = this.index;
        if (i == -1) {
            return null;
        }
        return this.table.valueArray()[i];
    }

    @Override
    public final Object setValue(Object obj) {
        Map d = this.table.delegateOrNull();
        if (d != null) {
            return d.put(this.key, obj);
        }
        // If the key is gone, setValue puts it back through the page and returns null; index stays
        // -1 until the next refresh finds it again.
        refreshIndex();
        int i = this.index;
        if (i == -1) {
            this.table.put(this.key, obj);
            return null;
        }
        Object obj2 = this.table.valueArray()[i];
        this.table.valueArray()[this.index] = obj;
        return obj2;
    }

    // Looks the key up again when the remembered index no longer points at it.
    public final void refreshIndex() {
        int i = this.index;
        if (i == -1 || i >= this.table.size() || !ObjectUtil.equal(this.key, this.table.keyArray()[this.index])) {
            this.index = this.table.indexOf(this.key);
        }
    }
}
