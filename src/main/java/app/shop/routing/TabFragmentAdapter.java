package app.shop.routing;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ch.jalnomex.app.shared.tabs.Tab;
import ch.jalnomex.app.shop.presentation.ShopFragment;
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment2;
import ch.jalnomex.app.shop.presentation.webview.WebViewFragmentArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.t0_2;

import w6.p0_2;

import y7.v0_2;

/**
 * One page per Tab entry, each a WebViewFragment2 in its own FrameLayout. fragments and
 * savedStates use the item id as key, and the item id equals the position.
 */
public final class TabFragmentAdapter extends y7.y_2 {
    public bm.g_2 mediator;
    public final e1.q_2 fragments = new e1.q_2(null);
    public final e1.q_2 savedStates = new e1.q_2(null);
    public final e1.q_2 viewHolderIds = new e1.q_2(null);
    public final j9.f_2 listeners;
    public boolean pendingUpdate;
    public boolean deferredRemoval;
    public final p0_2 fragmentManager;
    public final androidx.lifecycle.t_2 lifecycle;

    public TabFragmentAdapter(ShopFragment shopFragment) {
        p0_2 childManager = shopFragment.e();
        androidx.lifecycle.c0_2 ownerLifecycle = shopFragment.Q0;
        j9.f_2 dispatcher = new j9.f_2();
        dispatcher.a = new CopyOnWriteArrayList();
        this.listeners = dispatcher;
        this.pendingUpdate = false;
        this.deferredRemoval = false;
        this.fragmentManager = childManager;
        this.lifecycle = ownerLifecycle;
        // The exception text gives the rule: stable ids may not change once observers are
        // registered.
        if (a.a()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        this.b = true;
    }

    /**
     * Keeps the container at one child at most: returns early if the view is already inside it,
     * otherwise empties the container first. More than one child on entry throws.
     */
    public static void attachViewToLayout(View view, FrameLayout frameLayout) {
        if (frameLayout.getChildCount() > 1) {
            throw new IllegalStateException("Design assumption violated.");
        }
        if (view.getParent() == frameLayout) {
            return;
        }
        if (frameLayout.getChildCount() > 0) {
            frameLayout.removeAllViews();
        }
        // addView throws if the view still has a parent, so it is detached from the old one first.
        if (view.getParent() != null) {
            ViewParent viewParent = view.getParent();
            ((ViewGroup) viewParent).removeView(view);
        }
        frameLayout.addView(view);
    }

    @Override
    public final int getItemCount() {
        return ((vo.a_2) Tab.getEntries()).size();
    }

    /**
     * Ids are positions, so a saved state follows the position rather than a particular Tab.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * The page callback, data observer and lifecycle observer registered here are the ones
     * onDetachedFromRecyclerView removes before it clears mediator.
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        t0_2.b(this.mediator == null);
        bm.g_2 enforcer = new bm.g_2();
        enforcer.f = this;
        enforcer.a = -1L;
        this.mediator = enforcer;
        ViewPager2 viewPager = bm.g_2.c(recyclerView);
        enforcer.e = viewPager;
        s8.b_2 pageCallback = (s8.b_2) (enforcer.b = new s8.b_2(enforcer));
        ((ArrayList) viewPager.c.b).add(pageCallback);
        s8.c_2 dataObserver = (s8.c_2) (enforcer.c = new s8.c_2(0, enforcer));
        a.registerObserver(dataObserver);
        c8.b_2 lifecycleObserver = new c8.b_2(4, enforcer);
        enforcer.d = lifecycleObserver;
        this.lifecycle.a(lifecycleObserver);
    }

    @Override
    public final void onBindViewHolder(v0_2 holder, int position) {
        s8.d_2 fragmentHolder = (s8.d_2) holder;
        long itemId = fragmentHolder.e;
        FrameLayout frameLayout = (FrameLayout) fragmentHolder.a;
        int id = frameLayout.getId();
        Long boundItemId = findItemIdForHolder(id);
        e1.q_2 holderIds = this.viewHolderIds;
        // A recycled container may still be mapped to another item; that item's fragment is
        // removed and its mapping dropped before the container is reassigned.
        if (boundItemId != null && boundItemId.longValue() != itemId) {
            removeFragment(boundItemId);
            holderIds.h(boundItemId);
        }
        holderIds.g(itemId, id);
        // Fragments are keyed by position; because getItemId returns the position, this matches
        // itemId above.
        long key = position;
        e1.q_2 fragments = this.fragments;
        if (fragments.c(key) < 0) {
            // The tab for this position must be unique
            Iterator iterator = Tab.getEntries().iterator();
            boolean found = false;
            Object match = null;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (((Tab) next).getPosition() == position) {
                    if (found) {
                        throw new IllegalArgumentException("Collection contains more than one matching element.");
                    }
                    found = true;
                    match = next;
                }
            }
            if (!found) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            Tab tab = (Tab) match;
            w6.y_2 fragment = new WebViewFragment2();
            // A new fragment gets arguments naming its tab, and the bundle kept in savedStates for
            // this id, or null, is assigned before the fragment is stored.
            fragment.O(new WebViewFragmentArgs(tab, null).toBundle());
            w6.x_2 savedState = (w6.x_2) this.savedStates.b(key);
            if (fragment.v0 != null) {
                throw new IllegalStateException("Fragment already added");
            }
            Bundle bundle = null;
            if (savedState != null && (bundle = savedState.a) == null) {
                bundle = null;
            }
            fragment.b = bundle;
            fragments.g(key, fragment);
        }
        // A container that is not yet in a window is bound later from onViewAttachedToWindow.
        if (frameLayout.isAttachedToWindow()) {
            bindFragment(fragmentHolder);
        }
        removeStaleItems();
    }

    @Override
    public final v0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        int holderMarker = s8.d_2.u;
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // -1 is MATCH_PARENT for both width and height. The generated id is what
        // findItemIdForHolder matches containers by.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.setId(View.generateViewId());
        // The container saves no view state of its own; page state is kept per item in
        // savedStates.
        frameLayout.setSaveEnabled(false);
        return new s8.d_2(frameLayout);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        bm.g_2 enforcer = this.mediator;
        enforcer.getClass();
        ViewPager2 viewPager = bm.g_2.c(recyclerView);
        s8.b_2 pageCallback = (s8.b_2) enforcer.b;
        ((ArrayList) viewPager.c.b).remove(pageCallback);
        TabFragmentAdapter tabFragmentAdapter = (TabFragmentAdapter) enforcer.f;
        s8.c_2 dataObserver = (s8.c_2) enforcer.c;
        tabFragmentAdapter.a.unregisterObserver(dataObserver);
        tabFragmentAdapter.lifecycle.b((c8.b_2) enforcer.d);
        enforcer.e = null;
        this.mediator = null;
    }

    @Override
    public final boolean onFailedToRecycleView(v0_2 holder) {
        s8.d_2 fragmentHolder = (s8.d_2) holder;
        // Returning true lets RecyclerView recycle the holder even when its view still has
        // transient state.
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(v0_2 holder) {
        s8.d_2 fragmentHolder = (s8.d_2) holder;
        bindFragment(fragmentHolder);
        removeStaleItems();
    }

    /**
     * Removing the fragment here saves its state while the id is still in range, so a later bind
     * restores it.
     */
    @Override
    public final void onViewDetachedFromWindow(v0_2 holder) {
        s8.d_2 fragmentHolder = (s8.d_2) holder;
        Long itemIdForHolder = findItemIdForHolder(((FrameLayout) fragmentHolder.a).getId());
        if (itemIdForHolder != null) {
            removeFragment(itemIdForHolder);
            this.viewHolderIds.h(itemIdForHolder);
        }
    }

    /**
     * Live ids are 0 to getItemCount()-1; with 4 tabs, ids 0 to 3 are kept and anything else,
     * including negatives, is stale.
     */
    public final boolean containsItem(long j) {
        return j >= 0 && j < ((long) getItemCount());
    }

    /**
     * Works only after removeFragment deferred a removal because manager.R() was true, and only
     * once R() is false again. Ids are collected first and removed afterwards, so the maps are not
     * changed during the scans.
     */
    public final void removeStaleItems() {
        if (!this.deferredRemoval || this.fragmentManager.R()) {
            return;
        }
        e1.f_2 toRemove = new e1.f_2(null);
        e1.q_2 fragments = this.fragments;
        e1.q_2 holderIds = this.viewHolderIds;
        // Items that no longer belong to the adapter
        for (int position = 0; position < fragments.i(); position++) {
            long itemId = fragments.f(position);
            if (!containsItem(itemId)) {
                toRemove.add(itemId);
                holderIds.h(itemId);
            }
        }
        // While pendingUpdate is set, deferredRemoval stays true, so a later call repeats the
        // unbound-fragment pass.
        if (!this.pendingUpdate) {
            this.deferredRemoval = false;
            // Fragments that are not bound and whose view is not attached
            for (int index = 0; index < fragments.i(); index++) {
                long itemId = fragments.f(index);
                if (holderIds.c(itemId) < 0) {
                    w6.y_2 fragment = (w6.y_2) fragments.b(itemId);
                    if (fragment == null || (fragment.I0 == null) || (fragment.I0.getParent() == null)) {
                        toRemove.add(itemId);
                    }
                }
            }
        }
        e1.a_2 iterator = new e1.a_2(toRemove);
        while (iterator.hasNext()) {
            removeFragment(((Number) iterator.next()).longValue());
        }
    }

    /**
     * Returns null when no item uses this container; finding it under two items throws.
     */
    public final Long findItemIdForHolder(int containerId) {
        Long itemId = null;
        for (int index = 0; index < this.viewHolderIds.i(); index++) {
            if (((Integer) this.viewHolderIds.j(index)).intValue() == containerId) {
                if (itemId != null) {
                    throw new IllegalStateException("Design assumption violated: a ViewHolder can only be bound to one item at a time.");
                }
                itemId = Long.valueOf(this.viewHolderIds.f(index));
            }
        }
        return itemId;
    }

    /**
     * Requires a fragment for the holder's item, and a fragment with a view must have n() true.
     * Otherwise the view is moved or attached now, or attachment waits on a manager callback or
     * the lifecycle.
     */
    public final void bindFragment(s8.d_2 holder) {
        w6.y_2 fragment = (w6.y_2) this.fragments.b(holder.e);
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }
        FrameLayout frameLayout = (FrameLayout) holder.a;
        View view = fragment.I0;
        if (!fragment.n() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }
        boolean added = fragment.n();
        p0_2 manager = this.fragmentManager;
        if (added && view == null) {
            // Attach the view once the fragment has created it
            s8.a_2 attachCallback = new s8.a_2(this, fragment, frameLayout);
            i9.r_2 callbacks = manager.n;
            callbacks.getClass();
            ((CopyOnWriteArrayList) callbacks.c).add(new w6.f0_2(attachCallback, false));
            return;
        }
        // A view hosted in another container is moved here; if it is already in this one, nothing
        // changes.
        if (fragment.n() && view.getParent() != null) {
            if (view.getParent() != frameLayout) {
                attachViewToLayout(view, frameLayout);
                return;
            }
        } else {
            // n() is true but the view has no parent, so it is attached directly.
            if (fragment.n()) {
                attachViewToLayout(view, frameLayout);
                return;
            }
            if (!manager.R()) {
                s8.a_2 attachCallback = new s8.a_2(this, fragment, frameLayout);
                i9.r_2 callbacks = manager.n;
                callbacks.getClass();
                ((CopyOnWriteArrayList) callbacks.c).add(new w6.f0_2(attachCallback, false));
                j9.f_2 dispatcher = this.listeners;
                dispatcher.getClass();
                ArrayList postEvents = new ArrayList();
                Iterator iterator = ((CopyOnWriteArrayList) dispatcher.a).iterator();
                if (iterator.hasNext()) {
                    throw fe.b_2.h(iterator);
                }
                try {
                    if (fragment.F0) {
                        fragment.F0 = false;
                    }
                    w6.a_2 transaction = new w6.a_2(manager);
                    // The tag is "f" plus the item id, so item 2 is tagged "f2".
                    transaction.g(0, fragment, "f" + holder.e, 1);
                    transaction.l(fragment, androidx.lifecycle.s_2.STARTED);
                    transaction.f();
                    this.mediator.d(false);
                } finally {
                    j9.f_2.r(postEvents);
                }
                return;
            }
            // manager.R() is true here, so the bind is retried through a lifecycle observer; when
            // manager.I is set, nothing is scheduled.
            if (!manager.I) {
                this.lifecycle.a(new androidx.lifecycle.h_2(this, holder));
                return;
            }
        }
    }

    /**
     * Does nothing when there is no fragment for the id. The view is taken out first, then state
     * is saved or dropped, and the entry leaves fragments after removal or at once when n() is
     * false.
     */
    public final void removeFragment(long j) {
        ViewParent parent;
        e1.q_2 fragments = this.fragments;
        w6.y_2 fragment = (w6.y_2) fragments.b(j);
        if (fragment == null) {
            return;
        }
        View view = fragment.I0;
        // The parent is cast to FrameLayout; clearing it leaves the container empty for the next
        // bind.
        if (view != null && (parent = view.getParent()) != null) {
            ((FrameLayout) parent).removeAllViews();
        }
        e1.q_2 states = this.savedStates;
        // State for an id out of range is dropped because that item can never be bound again.
        if (!containsItem(j)) {
            states.h(j);
        }
        if (!fragment.n()) {
            fragments.h(j);
            return;
        }
        p0_2 manager = this.fragmentManager;
        // The fragment stays in fragments, and removeStaleItems retries once manager.R() is false.
        if (manager.R()) {
            this.deferredRemoval = true;
            return;
        }
        boolean added = fragment.n();
        j9.f_2 dispatcher = this.listeners;
        // State is saved only for ids still in range, and before the removal transaction while the
        // fragment is still in manager.c's store. A fragment missing from that store ends in an
        // exception.
        if (added && containsItem(j)) {
            dispatcher.getClass();
            ArrayList arrayList = new ArrayList();
            Iterator iterator = ((CopyOnWriteArrayList) dispatcher.a).iterator();
            if (iterator.hasNext()) {
                throw fe.b_2.h(iterator);
            }
            xl.q_2 store = manager.c;
            String who = fragment.e;
            w6.v0_2 stateManager = (w6.v0_2) ((HashMap) store.b).get(who);
            w6.y_2 managedFragment;
            if (stateManager == null || !(managedFragment = stateManager.c).equals(fragment)) {
                manager.i0(new IllegalStateException(lg.g_2.m("Fragment ", fragment, " is not currently in the FragmentManager")));
                throw null;
            }
            // A null entry means a later bind for this id starts with no bundle.
            w6.x_2 savedState = managedFragment.a > -1 ? new w6.x_2(stateManager.o()) : null;
            j9.f_2.r(arrayList);
            states.g(j, savedState);
        }
        dispatcher.getClass();
        ArrayList arrayList2 = new ArrayList();
        Iterator iterator2 = ((CopyOnWriteArrayList) dispatcher.a).iterator();
        if (iterator2.hasNext()) {
            throw fe.b_2.h(iterator2);
        }
        try {
            w6.a_2 transaction = new w6.a_2(manager);
            transaction.i(fragment);
            transaction.f();
            // The entry is dropped only after the transaction call returns; if that call throws,
            // the fragment stays mapped.
            fragments.h(j);
        } finally {
            j9.f_2.r(arrayList2);
        }
    }
}
