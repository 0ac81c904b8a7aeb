/*
 * Zoomable photo view whose height is always set from its width at a 4:3 ratio, whatever height
 * the parent offers.
 */
package privovex.rippple.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoView;

public class FourThreePhotoView extends PhotoView {

    public FourThreePhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public FourThreePhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FourThreePhotoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is rebuilt as EXACTLY width * 3 / 4 with integer division, so a 1080 px
        // width gives 810 px; the width spec passes through unchanged.
        int heightMeasureSpecFourThree = View.MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec) * 3 / 4, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecFourThree);
    }
}
