// Stand-in for the kankan wheel widget, which no registry serves: a framework ListView in
// single-choice mode that shows the adapter's items, starts on the first and reports the one
// the user taps.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WheelView extends ListView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    public void setViewAdapter(ListAdapter adapter) {
        setAdapter(adapter);
        setCurrentItem(0);
    }

    /** An index outside the items is ignored, and the wheel stays where it is. */
    public void setCurrentItem(int index) {
        if (index >= 0 && index < getCount()) {
            setItemChecked(index, true);
            setSelection(index);
        }
    }

    public int getCurrentItem() {
        // With no items this gives -1; kankan's wheel starts at 0.
        return getCheckedItemPosition();
    }
}
