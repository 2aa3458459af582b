package unnamed;

/**
 * Told the index that a wheel settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
