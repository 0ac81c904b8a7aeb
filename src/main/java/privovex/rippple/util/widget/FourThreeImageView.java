/*
 * Sizes an image view so its height is three quarters of the width it is offered. onMeasure passes
 * the width spec through unchanged and replaces the height spec with an exact value. For example,
 * a 400 px width gives (400 * 3) / 4 = 300 px of height.
 */
package privovex.rippple.util.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView constrained to a four:three aspect ratio
 */
public class FourThreeImageView extends AppCompatImageView {

    public FourThreeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FourThreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourThreeImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) * 3) / 4,
                        MeasureSpec.EXACTLY));
    }
}
