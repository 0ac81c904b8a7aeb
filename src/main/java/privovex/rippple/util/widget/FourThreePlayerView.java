/*
 * Fixes a PlayerView's height at three quarters of the width it is offered, while the width spec
 * is handed on unchanged. For example, a 720 px width yields an exact 540 px height spec for the
 * player's own measuring.
 */
package privovex.rippple.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * PlayerView constrained to a four:three aspect ratio
 */
public class FourThreePlayerView extends PlayerView {

    public FourThreePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FourThreePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourThreePlayerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) * 3) / 4,
                        MeasureSpec.EXACTLY));
    }
}
