/*
 * One NumberPicker wheel lists the options; on 确定 the option at the wheel's index goes to the
 * listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Small replacement for AndroidPicker's OptionPicker (not served): one wheel over the given options.
 */
public class OptionPicker extends WheelPicker {
    private final String[] options;
    private int selectedIndex;
    private NumberPicker wheel;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        wheel = addWheel(row, 0, options.length - 1, selectedIndex);
        wheel.setDisplayedValues(options);
    }

    @Override
    protected void onSubmit() {
        listener.onOptionPicked(options[wheel.getValue()]);
    }

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }
}
