/*
 * Builds an options picker on top of BasePickerView. The constructor inflates the picker layout
 * into contentContainer, wires the submit and cancel buttons to this click handler, and wraps the
 * wheel area in a WheelOptions. Submit reports the first wheel's current item to
 * optionsSelectListener, if one is set, and both buttons dismiss the picker.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.photo_video.tools.english.ringtone.R;

public final class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    public WheelOptions wheelOptions;
    public OnOptionsSelectListener optionsSelectListener;
    public TextView titleText;

    private View submitButton;
    private View cancelButton;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        //顶部标题
        titleText = (TextView) findViewById(R.id.tvTitle);
        //确定和取消按钮
        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setTag("submit");
        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        //滚轮布局
        wheelOptions = new WheelOptions<>(findViewById(R.id.optionspicker));
    }

    @Override
    public final void onClick(View v) {
        String tag = (String) v.getTag();

        // Buttons are told apart by the tags set in the constructor; any tag other than cancel
        // follows the submit path.
        if (tag.equals("cancel")) {
            dismiss();
            return;
        }

        if (optionsSelectListener != null) {
            int[] currentItems = {wheelOptions.wheelOptions1.getCurrentItem(), wheelOptions.wheelOptions2.getCurrentItem(), wheelOptions.wheelOptions3.getCurrentItem()};
            // Of the three positions read, only the first is passed to the listener.
            optionsSelectListener.onOptionsSelect(currentItems[0]);
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1);
    }
}
