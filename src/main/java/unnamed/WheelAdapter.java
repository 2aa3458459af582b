/*
 * The read-only access a wheel needs: the item count, the item at an index and the index of an
 * item.
 */
package unnamed;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
