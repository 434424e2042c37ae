// Stand-in for uk.co.deanwild.flowtextview.FlowTextView (text that flows round images, not served
// by any registry). A plain TextView shows the text; the size is given in pixels, as the real
// view takes it.
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FlowTextView extends TextView {

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextSize(float pixels) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, pixels);
    }
}
