/*
 * Exposes an ArrayList to a wheel through WheelAdapter: it reports the list's size, looks items up
 * by index and searches with the list's own indexOf.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayWheelAdapter<T> implements WheelAdapter {
    private ArrayList<T> items;
    private int maxLength;

    public ArrayWheelAdapter(ArrayList<T> items) {
        // Delegates to the two-argument constructor with maxLength 4.
        this(items, 4);
    }

    public ArrayWheelAdapter(ArrayList<T> items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    @Override
    public final int getItemsCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int index) {
        // An index outside 0..size-1 returns the empty string instead of throwing. For example,
        // index 5 on a 3-item list.
        return index >= 0 && index < this.items.size() ? this.items.get(index) : "";
    }

    @Override
    public final int indexOf(Object o) {
        return this.items.indexOf(o);
    }
}
