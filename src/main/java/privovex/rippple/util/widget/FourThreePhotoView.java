/*
 * Keeps a zoomable PhotoView in a four to three shape by giving it an exact height of three
 * quarters of the offered width. Integer division truncates, so a 1081 px width gives 3243 / 4 =
 * 810 px.
 */
package privovex.rippple.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * PhotoView constrained to a four:three aspect ratio
 */
public class FourThreePhotoView extends PhotoView {

    public FourThreePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FourThreePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourThreePhotoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) * 3) / 4,
                        MeasureSpec.EXACTLY));
    }
}
