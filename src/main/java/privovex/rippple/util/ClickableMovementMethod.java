/*
 * Makes ClickableSpans in a TextView respond to touch. On press it highlights the span under the
 * finger by selecting its text range, on release it runs the span's onClick, and on either event
 * over plain text it clears the selection. One lazily created instance is shared, and the
 * selection state lives in each TextView's Spannable, not in the object.
 */
package privovex.rippple.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableMovementMethod extends BaseMovementMethod {
    
    // Implementation of the Singleton pattern
    private static ClickableMovementMethod sInstance;

    /**
     * The instance is created on the first call and the same one is returned after that.
     */
    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    /**
     * Clicks the ClickableSpan under the touch point on release and selects it on press.
     *
     * @param widget
     *            TextView
     * @param buffer
     *            Spannable
     * @param event
     *            MotionEvent
     * @return true if a clickable span was touched
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getActionMasked();

        // Only press and release are handled; move, cancel and other actions return false without
        // changing the selection.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The touch point is turned into layout coordinates: padding is subtracted and scroll
            // is added. Without this, a scrolled or padded TextView would resolve to the wrong
            // character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty range at off matches spans that contain or touch that offset. Only the
            // first span found is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }

                return true;
            } else {
                // Over plain text, the selection is cleared and false is returned, so a highlight
                // from an earlier press does not stay and the event is left to other handlers.
                Selection.removeSelection(buffer);
            }
        }

        return false;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Clears any selection when text is attached, so no span starts out highlighted.
        Selection.removeSelection(text);
    }
}
