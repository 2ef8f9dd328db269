/*
 * Stand-in for RealmBaseAdapter of io.realm:android-adapters, part of the small in-memory
 * replacement of the Realm calls this app makes (Realm's native library does not load on a JVM).
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

/**
 * A ListView adapter over an ordered Realm collection. When the collection is a live query result,
 * every committed write makes the list redraw itself (on the main thread).
 */
public abstract class RealmBaseAdapter<T extends RealmModel> extends BaseAdapter {

    protected OrderedRealmCollection<T> adapterData;

    // Held only by this adapter; the store keeps a weak reference, so a dropped adapter is freed.
    private final Runnable listener = new Runnable() {
        @Override
        public void run() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyDataSetChanged();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    };

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        this.adapterData = data;
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).store().addListener(listener);
        }
    }

    @Override
    public int getCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public T getItem(int position) {
        return adapterData == null ? null : adapterData.get(position);
    }

    /**
     * The position, as Realm's adapter does.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
