/*
 * Shows one shot in a ShotFragment and offers sharing, opening in the browser and downloading its
 * image from the menu. The shot and its user come from saved state, from intent extras, or, when
 * the activity is opened with a link, by turning the link into a numeric id and fetching the shot
 * from the REST API, expanding short links first. The shot and user fields are shared by the menu
 * actions and written to saved state. Views are injected before initData and initActionBar run,
 * since both use the injected fields.
 */
package privovex.rippple.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.List;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.ui.fragments.ShotFragment;
import privovex.rippple.util.DimenTools;
import privovex.rippple.util.DownloadTools;
import privovex.rippple.util.LinksTool;
import privovex.rippple.util.UrlExpander;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class ShotActivity extends BaseActivity {

    /**
     * Matches the permission result in onRequestPermissionsResult to the image download request.
     */
    private static final int PERMISSION_REQUEST_CODE = 124;

    private static final String TAG = "ShotActivity";
    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;
    @InjectView(R.id.progress_bar)
    protected ProgressBar progressBar;
    @InjectView(R.id.container)
    protected RelativeLayout container;
    private Shot shot;
    private User user;
    private UserManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        userManager = UserManager.getInstance(this);
        // Theme and layout flags are set before super.onCreate so the first views use the user's
        // theme and draw under the status bar.
        setTheme(userManager.getUserTheme().getTheme());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        sendTracker("privovex.rippple.ui.activities.ShotActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot);
        ButterKnife.inject(this);
        initData(savedInstanceState);
        initActionBar();
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Because content draws under the status bar, the toolbar is pushed down by the status
            // bar height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            params.topMargin = DimenTools.getStatusBarHeight(this);
            toolbar.setLayoutParams(params);
        }
    }

    private void initData(Bundle savedInstanceState) {
        // Saved state comes first: a saved shot replaces the fragment with one built from it. A
        // null shot, saved while a fetch was still running, falls through, so the link is resolved
        // again.
        if (savedInstanceState != null &&
                savedInstanceState.getSerializable("shot") != null) {
            Log.e(TAG, "savedInstanceState != null");
            shot = (Shot) savedInstanceState.getSerializable("shot");
            user = (User) savedInstanceState.getSerializable("user");
            getFragmentManager().beginTransaction().replace(R.id.frame_container, ShotFragment.newInstance(shot, user)).commit();
        } else if (getIntent().getData() == null) {
            Log.e(TAG, "getData == null");
            // Without a link, the intent is expected to carry shot and user extras, and a fresh
            // fragment is added.
            Bundle args = getIntent().getExtras();
            shot = (Shot) args.getSerializable("shot");
            user = (User) args.getSerializable("user");
            getFragmentManager().beginTransaction().add(R.id.frame_container, ShotFragment.newInstance(shot, user)).commit();
        } else {
            resolveUrl(getIntent().getData());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates only into an empty menu, so a repeated call adds no duplicate items.
        if (menu.size() == 0) {
            getMenuInflater().inflate(R.menu.menu_shot, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:
                shareShot();
                break;
            case R.id.action_open_in_browser:
                LinksTool.openLink(this, Uri.parse(shot.getHtmlUrl()));
                break;
            case R.id.action_download_image:
                requestImageDownload();
                break;
            default:
                // Other items, such as the home arrow, are handled by the superclass.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @NonNull
    private void resolveUrl(final Uri url) {
        Answers.getInstance().logCustom(new CustomEvent("Shot opened from url")
                .putCustomAttribute("Source", url.toString()));

        Log.e(TAG, url.toString());
        // Links on the short-link host are expanded first, and the expanded URL is then parsed for
        // the id.
        if (url.getHost().equals("drbl.in")) {
            new UrlExpander().resolveUrl(url.toString(), new UrlExpander.Callback() {
                @Override
                public void onUrlResolve(String url) {
                    Log.e(TAG, url);
                    getShotId(Uri.parse(url));
                }
            });
        } else {
            // A last segment without a dash is a short id that still has to be expanded
            if (url.getLastPathSegment().indexOf('-') == -1) {
                Log.e(TAG, "arg = " + url.getLastPathSegment());
                new UrlExpander().resolveUrl("http://drbl.in/" + url.getLastPathSegment(), new UrlExpander.Callback() {
                    @Override
                    public void onUrlResolve(String url) {
                        Log.e(TAG, url);
                        getShotId(Uri.parse(url));
                    }
                });
            } else {
                // A last segment with a dash, such as 123-title, already carries the id.
                getShotId(url);
            }
        }
    }

    private void getShotId(Uri url) {
        // Expects at least two path segments: for /shots/123-my-title the second is 123-my-title,
        // and its text before the first dash, 123, becomes the id. Fewer segments throw
        // IndexOutOfBoundsException, and a non-numeric prefix throws NumberFormatException.
        List<String> params = url.getPathSegments();
        final String firstSegment = params.get(0);
        String second = params.get(1);
        if (second.indexOf('-') == -1) {
            RestManager manager = new RestManager();
            manager.initRestAdapterNoRedirect("https://dribbble.com/")
                    .resolveShortUrl(second, new Callback<BaseResponse>() {
                        @Override
                        public void success(BaseResponse baseResponse, Response response) {
                            for (Header header : response.getHeaders()) {
                                Log.e(TAG, header.getName() + header.getValue());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                            Toast.makeText(ShotActivity.this,
                                    getString(R.string.error) + error.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Integer id = Integer.valueOf(second.substring(0, second.indexOf('-')));
            getShot(id);
        }
    }

    private void getShot(Integer id) {
        // The spinner stays visible until one of the callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        RestManager manager = new RestManager();
        manager.initRestAdapterAPI()
                .getShot(userManager.getPublicAccessToken(), id, new Callback<Shot>() {
                    @Override
                    public void success(Shot shot, Response response) {
                        progressBar.setVisibility(View.GONE);
                        // Keeps the fetched shot and its user for the menu actions and
                        // onSaveInstanceState.
                        ShotActivity.this.shot = shot;
                        user = shot.getUser();
                        // commitAllowingStateLoss lets the fragment be added even if the response
                        // arrives after the activity has saved its state.
                        getFragmentManager().beginTransaction()
                                .add(R.id.frame_container, ShotFragment.newInstance(shot,
                                        shot.getUser())).commitAllowingStateLoss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ShotActivity.this,
                                getString(R.string.error) + error.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in initData; a null shot is saved as null and makes initData
        // resolve the link again.
        outState.putSerializable("shot", shot);
        outState.putSerializable("user", user);
    }

    /**
     * Returns true when the download starts at once and false when the permission dialog is shown,
     * whose answer arrives in onRequestPermissionsResult. Below Marshmallow the permission is
     * granted at install, so the download starts directly.
     */
    public boolean requestImageDownload() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadImage();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
                result = false;
            }
        } else {
            downloadImage();
        }
        return result;
    }

    private void downloadImage() {
        // Downloads the largest image variant under the shot's title and confirms with a snackbar.
        DownloadTools.downloadFile(ShotActivity.this, shot.getImages().getLargest(), shot.getTitle());
        Snackbar.make(container, getString(R.string.downloading_image, shot.getTitle()), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // An empty result array, as when the request is interrupted, counts as a denial;
                // the snackbar's ENABLE action asks again through requestImageDownload.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadImage();
                }
                else {
                    Snackbar snackbar = Snackbar.make(container,
                            "You need to enable writing on external storage to download images.",
                            Snackbar.LENGTH_LONG).setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestImageDownload();
                        }
                    });
                    snackbar.show();
                }
            }
        }
    }

    public void shareShot() {
        Answers.getInstance().logCustom(new CustomEvent("Shot shared")
                .putCustomAttribute("Shot", shot.getTitle()));

        // Sends the title, the web URL and a signature line as plain text, with no chooser, so the
        // system picks or asks for the target app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shot.getTitle() + " - "
                + shot.getHtmlUrl() + "\n-- Shared from Rippple");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}
