/*
 * Adds a footer row that shows the paging state of a list: a spinner while loading, an error
 * message that can be tapped to retry, a custom empty-state message, or nothing when idle. Callers
 * switch the state through the showFooter methods, each storing it in footerState and rebinding
 * the rows; the footer holder reads that shared state and the custom texts when bound or clicked.
 * The footer view is only inflated once the adapter is attached to a RecyclerView, so no footer
 * row exists before that.
 */
package privovex.rippple.features.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import privovex.rippple.R;
import privovex.rippple.util.AnimUtils;

public abstract class LoadMoreBaseAdapter<T> extends HeaderFooterBaseAdapter<T> {

    private static final int FOOTER_STATE_IDLE = 0;
    private static final int FOOTER_STATE_LOADING = 1;
    private static final int FOOTER_STATE_ERROR = 2;
    private static final int FOOTER_STATE_EMPTY_STATE = 3;

    private String customTitle = null;
    private String customSubtitle = null;
    private OnFooterErrorClickListener listener;
    /**
     * Starts as loading, so the first footer shown after attaching displays the spinner.
     */
    private int footerState = FOOTER_STATE_LOADING;

    public class FooterViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.footerContainer) protected ViewGroup footerContainer;
        @BindView(R.id.footerProgressBar) protected ProgressBar footerProgressBar;
        @BindView(R.id.footerTitle) protected TextView footerTitle;
        @BindView(R.id.footerSubtitle) protected TextView footerSubtitle;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            footerContainer.setOnClickListener(this);
        }

        /**
         * Sets the visibility of the spinner and texts from the current footerState; an unknown
         * state falls through to the idle branch and hides everything.
         */
        public void bind() {
            switch (footerState) {
                case FOOTER_STATE_LOADING:
                    footerProgressBar.setVisibility(View.VISIBLE);
                    footerTitle.setVisibility(View.GONE);
                    footerSubtitle.setVisibility(View.GONE);
                    break;
                case FOOTER_STATE_ERROR:
                    footerProgressBar.setVisibility(View.GONE);
                    // Falls back to a default title when no custom one is stored; customTitle
                    // keeps whatever an earlier call set, because the one-argument showFooterError
                    // leaves it unchanged.
                    footerTitle.setText(customTitle == null ? "Unable to load more" :
                            customTitle);
                    footerSubtitle.setText(customSubtitle + "\nTap here to retry.");
                    footerTitle.setVisibility(View.VISIBLE);
                    footerSubtitle.setVisibility(View.VISIBLE);
                    break;
                case FOOTER_STATE_EMPTY_STATE:
                    footerProgressBar.setVisibility(View.GONE);
                    footerTitle.setText(customTitle);
                    footerSubtitle.setText(customSubtitle);
                    footerTitle.setVisibility(View.VISIBLE);
                    footerSubtitle.setVisibility(View.VISIBLE);
                    break;
                case FOOTER_STATE_IDLE:
                default:
                    footerProgressBar.setVisibility(View.GONE);
                    footerTitle.setVisibility(View.GONE);
                    footerSubtitle.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Tapping while loading only animates the spinner; only the error state notifies the
            // retry listener, and taps in the idle or empty state do nothing.
            switch (footerState) {
                case FOOTER_STATE_LOADING:
                    AnimUtils.bounceAndRotate(footerProgressBar);
                    break;
                case FOOTER_STATE_ERROR:
                    if (listener != null) {
                        listener.onFooterErrorClick();
                    }
                    break;
            }
        }
    }

    public LoadMoreBaseAdapter(List<T> items) {
        super(items);
    }

    public LoadMoreBaseAdapter(List<T> items, OnFooterErrorClickListener listener) {
        super(items);
        this.listener = listener;
    }

    public void showFooterIdle() {
        footerState = FOOTER_STATE_IDLE;
        // Rebinds every row, not just the footer, so the footer holder picks up the new state.
        notifyDataSetChanged();
    }

    public void showFooterLoading() {
        footerState = FOOTER_STATE_LOADING;
        notifyDataSetChanged();
    }

    public void showFooterError(String subtitle) {
        footerState = FOOTER_STATE_ERROR;
        customSubtitle = subtitle;

        notifyDataSetChanged();
    }

    public void showFooterError(String title, String subtitle) {
        footerState = FOOTER_STATE_ERROR;
        customTitle = title;
        customSubtitle = subtitle;

        notifyDataSetChanged();
    }

    public void showFooterEmptyState(String title, String subtitle) {
        footerState = FOOTER_STATE_EMPTY_STATE;
        customTitle = title;
        customSubtitle = subtitle;

        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Inflating against the RecyclerView gives the footer layout params for that parent
        // without adding it; from here on hasFooter is true.
        setFooter(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.view_footer_loading,
                recyclerView, false));
    }

    @Override
    public int getItemCount() {
        // An empty list reports no rows at all, so neither header nor footer appears; with 5
        // items, a header and the footer it reports 7.
        return items.size() == 0 ? 0 :
                items.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    public interface OnFooterErrorClickListener {
        void onFooterErrorClick();
    }

}
