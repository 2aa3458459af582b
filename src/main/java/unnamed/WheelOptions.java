/*
 * Holds up to three WheelViews with their item lists, plus the listeners that cascade a selection
 * from the first wheel to the later ones. FirstWheelListener reloads wheel 2 from options2Items,
 * keeps its position in range, and hands that position to SecondWheelListener. SecondWheelListener
 * reloads wheel 3 and moves it to the same position within options3Items. The constructor only
 * stores the view, so every other field starts as null or false.
 */
package unnamed;

import android.view.View;

import com.itune.pickerview.lib.WheelView;

import java.util.ArrayList;

public final class WheelOptions<T> {
    public ArrayList<T> options1Items;
    public ArrayList<T> options2Items;
    public ArrayList<T> options3Items;
    public OnItemSelectedListener firstWheelListener;
    public OnItemSelectedListener secondWheelListener;
    public WheelView wheelOptions1;
    public WheelView wheelOptions2;
    public WheelView wheelOptions3;
    public boolean linkage = false;
    public View view;

    public WheelOptions(View view) {
        this.view = view;
    }

    public final class SecondWheelListener implements OnItemSelectedListener {
        @Override
        public final void onItemSelected(int position2) {
            if (options3Items != null) {
                // A fresh adapter is built over options3Items on every call.
                wheelOptions3.setAdapter(new ArrayWheelAdapter<>(options3Items));
                // position2 becomes wheel 3's current item, held at the list's last index.
                wheelOptions3.setCurrentItem(Math.min(position2, options3Items.size() - 1));
            }

        }
    }

    public final class FirstWheelListener implements OnItemSelectedListener {
        @Override
        public final void onItemSelected(int position1) {
            int position2;
            if (options2Items != null) {
                position2 = WheelOptions.this.wheelOptions2.getCurrentItem();
                // Clamps to the last index. With 4 items, a current item of 6 becomes 3; an empty
                // list gives -1.
                if (position2 >= WheelOptions.this.options2Items.size() - 1) {
                    position2 = WheelOptions.this.options2Items.size() - 1;
                }

                // The adapter is rebuilt from options2Items each time, and setCurrentItem then
                // restores the clamped index.
                WheelOptions.this.wheelOptions2.setAdapter(new ArrayWheelAdapter<>(WheelOptions.this.options2Items));
                WheelOptions.this.wheelOptions2.setCurrentItem(position2);
            } else {
                position2 = 0;
            }

            if (options3Items != null) {
                // Forwarded only when a third list exists, and secondWheelListener must
                // then be set; with no second list it receives 0.
                secondWheelListener.onItemSelected(position2);
            }

        }
    }
}
