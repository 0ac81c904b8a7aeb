/*
 * A form for creating a new bucket or editing an existing one, with the mode taken from the
 * "requestType" extra. In create mode the form starts empty and is set up at once. In edit mode
 * onCreate asks the repository for the bucket, and the form is set up only in onGetBucketSuccess.
 * A tap on the progress button calls onSaveButtonClick, which validates both fields and then calls
 * createBucket or updateBucket with this activity as the callback. Success returns the resulting
 * Bucket to the caller and closes the screen; an error resets the button and shows a toast.
 */
package privovex.rippple.features.buckets.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.BucketsDataSource;
import privovex.rippple.data.source.repositories.BucketsRepository;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.KeyboardUtils;
import privovex.rippple.util.widget.cellviews.ProgressButton;

/**
 * Implements all three repository callback interfaces so that fetch, create and update each report
 * back to this activity.
 */
public class EditBucketActivity extends BaseActivity implements BucketsDataSource.CreateBucketCallback,
        BucketsDataSource.GetBucketCallback, BucketsDataSource.UpdateBucketCallback {

    protected Toolbar toolbar;
    protected NestedScrollView scrollView;
    protected EditText nameEditText;
    protected TextView nameError;
    protected EditText descriptionEditText;
    protected TextView descriptionError;
    protected ProgressButton progressButton;

    private BucketsRepository bucketsRepository;
    // 29 = create a new bucket, 30 = edit an existing bucket
    private int requestType;
    /**
     * Filled only by startEditBucketActivityForResult; in create mode the extra is absent, so
     * Bundle.getInt gives 0.
     */
    private int bucketId;
    /**
     * Holds the text that initViews puts in the field, then is overwritten from the EditText by
     * validateFields before it is sent to the repository.
     */
    private String nameString;
    private String descriptionString;

    /**
     * The activity argument serves only as the Intent's context; the launch itself goes through
     * fragment.startVerticalActivityForResult.
     */
    public static void startCreateBucketActivityForResult(BaseActivity activity, BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(activity, EditBucketActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_CREATE_BUCKET);
        fragment.startVerticalActivityForResult(intent, requestCode);
    }

    public static void startEditBucketActivityForResult(BaseActivity activity, int bucketId, int requestCode) {
        Intent intent = new Intent(activity, EditBucketActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_EDIT_BUCKET);
        // The id goes under the "bucket" key, the same key the result intent uses for the saved
        // Bucket object.
        intent.putExtra("bucket", bucketId);
        activity.startVerticalActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(ThemeManager.get(this).getLightStatusLightNavBarTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bucket);
        // ButterKnife.bind finds views in the inflated layout, so it must follow setContentView
        // and come before initToolbar reads toolbar.
        ButterKnife.bind(this);
        bucketsRepository = BucketsRepository.get();

        // requestType is read before initToolbar because the toolbar title depends on it.
        requestType = getIntent().getExtras().getInt("requestType");
        bucketId = getIntent().getExtras().getInt("bucket");

        initToolbar();

        // A requestType matching neither case leaves the views uninitialised.
        switch (requestType) {
            case GlobalVars.REQUEST_TYPE_CREATE_BUCKET:
                nameString = "";
                descriptionString = "";
                initViews();
                AnalyticsWrapper.get().trackScreen("Create Bucket Screen");
                break;
            case GlobalVars.REQUEST_TYPE_EDIT_BUCKET:
                // initViews is not called here, so text, length filters, listeners and the button
                // label are applied only once the bucket arrives in onGetBucketSuccess.
                bucketsRepository.getBucket(bucketId, this);
                AnalyticsWrapper.get().trackScreen("Edit Bucket Screen",
                        new AnalyticsProperties()
                                .put("bucket_id", bucketId));
                break;
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setTitle(requestType == GlobalVars.REQUEST_TYPE_CREATE_BUCKET ? "Create new bucket" : "Edit bucket");
        ab.setHomeAsUpIndicator(R.drawable.ic_close_gray_24dp);
    }

    private void initViews() {
        nameEditText.setText(nameString);
        descriptionEditText.setText(descriptionString);
        // LengthFilter truncates input at the maximum, so text typed or pasted into the field
        // cannot grow beyond it.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GlobalVars.MAX_BUCKET_NAME_LENGTH)});
        descriptionEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GlobalVars.MAX_BUCKET_DESCRIPTION_LENGTH)});
        // Sets the toolbar elevation to 4dp as soon as the content is scrolled, and back to 0 when
        // it returns to the top.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            this.animateToolbarElevation(toolbar, scrollView.getScrollY() > 0 ? DimenUtils.dpToPx(4) : 0);
        });
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides an error that validateFields showed earlier.
                nameError.setVisibility(View.GONE);
            }
        });
        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                descriptionError.setVisibility(View.GONE);
            }
        });

        // The label is the only difference between the modes in the button's idle state.
        switch (requestType) {
            case GlobalVars.REQUEST_TYPE_CREATE_BUCKET:
                progressButton.showIdle("Create bucket");
                break;
            case GlobalVars.REQUEST_TYPE_EDIT_BUCKET:
                progressButton.showIdle("Save bucket");
                break;
        }
    }

    @Override
    public void onGetBucketSuccess(Bucket bucket) {
        // The fetched values are stored first because initViews reads them from these fields.
        nameString = bucket.name;
        descriptionString = bucket.description;
        initViews();
    }

    @Override
    public void onGetBucketError(ErrorWrapper error) {
        Toast.makeText(DribbbleApp.getAppContext(), error.getFormattedMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached through the click listener set up by the view binding. The button shows its loading
     * state first, and the repository call runs 300 ms later on a Handler bound to the main
     * thread's looper.
     */
    public void onSaveButtonClick() {
        if (validateFields()) {
            KeyboardUtils.hideKeyboard(this);
            switch (requestType) {
                case GlobalVars.REQUEST_TYPE_CREATE_BUCKET:
                    progressButton.showLoading("Creating bucket...");
                    new Handler().postDelayed(() ->
                            bucketsRepository.createBucket(nameString, descriptionString, this), 300);
                    break;
                case GlobalVars.REQUEST_TYPE_EDIT_BUCKET:
                    progressButton.showLoading("Saving bucket...");
                    new Handler().postDelayed(() ->
                            bucketsRepository.updateBucket(bucketId, nameString, descriptionString, this), 300);
                    break;
            }
        }
    }

    /**
     * Runs every check without stopping at the first failure, so several errors can show together.
     * For example, a too-long description with an empty name shows both messages and returns
     * false. The length check on the name skips empty text, so the too-long and blank messages for
     * the name never both apply.
     */
    private boolean validateFields() {
        boolean valid = true;

        // Copying the field text here is what supplies nameString and descriptionString to the
        // repository call that follows.
        nameString = nameEditText.getText().toString();
        descriptionString = descriptionEditText.getText().toString();

        if (!TextUtils.isEmpty(descriptionString) && descriptionString.length() > GlobalVars.MAX_BUCKET_DESCRIPTION_LENGTH) {
            AnimUtils.nope(descriptionEditText);
            descriptionError.setText("Oops, description is too long! (" + descriptionString.length() +
                    " characters, max is 160)");
            descriptionError.setVisibility(View.VISIBLE);
            valid = false;
        }

        if (!TextUtils.isEmpty(nameString) && nameString.length() > GlobalVars.MAX_BUCKET_NAME_LENGTH) {
            AnimUtils.nope(nameEditText);
            nameError.setText("Oops, name is too long! (" + nameString.length() +
                    " characters, max is 64)");
            nameError.setVisibility(View.VISIBLE);
            valid = false;
        }

        if (TextUtils.isEmpty(nameString)) {
            AnimUtils.nope(nameEditText);
            nameError.setText("Clank! Name can't be blank.");
            nameError.setVisibility(View.VISIBLE);
            valid = false;
        }

        return valid;
    }

    @Override
    public void onCreateBucketSuccess(Bucket bucket) {
        // The success label stays up for 800 ms; then the Bucket goes back under "bucket" with
        // RESULT_OK, and the screen closes through finishVertical.
        progressButton.showSuccess("Bucket created!");
        new Handler().postDelayed(() -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("bucket", bucket);
            EditBucketActivity.this.setResult(RESULT_OK, returnIntent);
            EditBucketActivity.super.finishVertical();
        }, 800);
    }

    @Override
    public void onCreateBucketError(ErrorWrapper error) {
        progressButton.showError("Oops...");
        // After 800 ms the button returns to its idle create label so the user can try again; the
        // form keeps its contents.
        new Handler().postDelayed(() -> progressButton.showIdle("Create bucket"), 800);
        Toast.makeText(this, error.getFormattedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpdateBucketSuccess(Bucket bucket) {
        progressButton.showSuccess("Bucket updated!");
        new Handler().postDelayed(() -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("bucket", bucket);
            EditBucketActivity.this.setResult(RESULT_OK, returnIntent);
            EditBucketActivity.super.finishVertical();
        }, 800);
    }

    @Override
    public void onUpdateBucketError(ErrorWrapper error) {
        progressButton.showError("Oops...");
        // Same recovery as a failed create, but the button returns to the save label.
        new Handler().postDelayed(() -> progressButton.showIdle("Save bucket"), 800);
        Toast.makeText(this, error.getFormattedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this);
        super.finishVertical();
    }
}
