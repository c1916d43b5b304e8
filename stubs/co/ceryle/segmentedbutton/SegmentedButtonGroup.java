/*
 * Stand-in for the SegmentedButtonGroup library, which no registry reached here serves: a row of
 * radio buttons (its children in the layout), starting at the one checked there. Checking the i-th
 * calls onClickedButton(i), and getPosition() then returns i; setEnabled(false) disables every
 * button, so none can be chosen.
 */
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SegmentedButtonGroup extends RadioGroup {

    public interface OnClickedButtonListener {
        void onClickedButton(int position);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (((RadioButton) getChildAt(i)).isChecked()) {
                check(getChildAt(i).getId());
            }
        }
    }

    public void setOnClickedButtonListener(final OnClickedButtonListener listener) {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                listener.onClickedButton(getPosition());
            }
        });
    }

    public int getPosition() {
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
