/*
 * Drives the upload feature screen by screen inside Robolectric, with no real activity stack: each
 * screen is built from the intent the previous one started, and its result is handed back by hand
 * through receiveResult. Files are written into the app's files dir and returned to the app as
 * content URIs from PickedFiles, as a picker's result would be. After the edit screen finishes,
 * each test reads the user's shots back through ShotsRepository and checks what was saved. The
 * helpers at the bottom do the shared work: opening the pick screen, picking a file, taking the
 * next started activity and reading visible text.
 */
package privovex.rippple.features.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.details.BottomSheetDetailsActivity;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.features.fullscreen.FullScreenActivity;
import privovex.rippple.features.fullscreen.FullScreenShotFragment;
import privovex.rippple.features.shot.ShotActivity;
import privovex.rippple.features.shot.ShotPreviewFragment;
import privovex.rippple.features.upload.details.EditShotDetailsActivity;
import privovex.rippple.managers.UserPreferencesManager;

/** Uploads: the bottom bar's upload entry, the file pick, the details screen and the stand-in's new shot. */
@RunWith(RobolectricTestRunner.class)
public class UploadShotTest {

    @Before
    public void setUp() {
        // Each test starts signed in as this account, and userShots lists its shots; a test that
        // needs another account signs in again over it.
        StandIn.signIn("ada@example.test", "ada-pass-1");
    }

    /** Butter Knife's clicks are turned on again by a post to the main looper: run it before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadsAnImageShot() throws Exception {
        PickFileActivity pick = openPickFile();
        pickFile(pick, R.id.pickImageButton, image("lighthouse.png", 800, 600, "png"));
        EditShotDetailsActivity edit = nextActivity(pick, EditShotDetailsActivity.class);
        type(edit, R.id.titleEditText, "Lighthouse at dawn");
        type(edit, R.id.descriptionEditText, "Morning light");
        type(edit, R.id.tagsEditText, "sea, light");
        // An attachment, picked as the shot's file was
        StandIn.idleUntil(() -> edit.findViewById(R.id.shotAttachmentsAddButton) != null);
        edit.findViewById(R.id.shotAttachmentsAddButton).performClick();
        // The attachment button starts a picker for result; receiving RESULT_OK with the served
        // URI answers that same request as if a file had been picked.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(PickedFiles.serve(image("sketch.png", 40, 30, "png"))));
        // A project, from the add-to-project sheet
        edit.findViewById(R.id.addToProjectButton).performClick();
        // The project sheet is built from the intent the edit screen started for result, and is
        // set up as a separate activity because nothing launches it.
        Intent projectsIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity projects = Robolectric.buildActivity(BottomSheetDetailsActivity.class, projectsIntent).setup().get();
        // The row is searched for by its text, so the test waits until the sheet has loaded its
        // projects and shown "Harbor series".
        StandIn.idleUntil(() -> viewWithText(projects.getWindow().getDecorView(), "Harbor series") != null);
        // The label itself may have no click listener, so the click goes to the nearest ancestor
        // that has one.
        clickable(viewWithText(projects.getWindow().getDecorView(), "Harbor series")).performClick();
        StandIn.idleUntil(projects::isFinishing);
        // The sheet's own result code and intent are passed back to the edit screen, the way the
        // system would return them.
        shadowOf(edit).receiveResult(projectsIntent, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
        assertEquals("Harbor series", ((TextView) edit.findViewById(R.id.addToProjectButtonText)).getText().toString());

        // The progress button submits the form; the test then waits for the screen to finish as
        // its sign that the save is done.
        edit.findViewById(R.id.progressButton).performClick();
        StandIn.idleUntil(edit::isFinishing);

        // The first of the user's shots is taken as the new one.
        Shot shot = userShots().get(0);
        assertEquals("Lighthouse at dawn", shot.title);
        assertEquals(Arrays.asList("sea", "light"), shot.tags);
        // 800 is the width of the generated lighthouse.png.
        assertEquals(800, (int) shot.width);
        assertTrue(shot.attachments.get(0).url.endsWith("sketch.png"));
        assertEquals("Harbor series", shot.projects.get(0).name);
    }

    @Test
    public void uploadsAVideoShot() throws Exception {
        PickFileActivity pick = openPickFile();
        // 640×480 is 4:3, and 12,000 ms is short enough to be accepted, unlike the 30,000 ms video
        // in the refusal test.
        pickFile(pick, R.id.pickVideoButton, video("harbor-ride.mp4", 640, 480, 12_000));
        EditShotDetailsActivity edit = nextActivity(pick, EditShotDetailsActivity.class);
        type(edit, R.id.titleEditText, "Harbor ride");
        type(edit, R.id.tagsEditText, "motion");
        edit.findViewById(R.id.progressButton).performClick();
        StandIn.idleUntil(edit::isFinishing);

        Shot shot = userShots().get(0);
        assertEquals("Harbor ride", shot.title);
        assertEquals(Arrays.asList("motion"), shot.tags);
        assertTrue(shot.isVideo());
    }

    @Test
    public void thePickerRefusesFilesTooLargeOrNotFourByThree() throws Exception {
        PickFileActivity pick = openPickFile();
        File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.gif");
        // 11 × 1024 × 1024 = 11,534,336 zero bytes under a .gif name; the screen refuses the file
        // as too large.
        Files.write(big.toPath(), new byte[11 * 1024 * 1024]);
        pickFile(pick, R.id.pickImageButton, big);
        MaterialDialog tooLarge = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("File too large", dialogTitle());
        // "Choose another file" opens the image picker again
        tooLarge.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("image/*", shadowOf(pick).getNextStartedActivityForResult().intent.getType());

        // 800×200 is 4:1, so it fails the 4:3 check even though its size is small.
        pickFile(pick, R.id.pickImageButton, image("banner.gif", 800, 200, "gif"));
        assertEquals("Wrong aspect ratio", dialogTitle());

        pickFile(pick, R.id.pickVideoButton, video("long-ride.mp4", 640, 480, 30_000));
        assertEquals("Video too long", dialogTitle());
        // After three refused picks, no draft shot has been stored.
        assertNull(DraftShotsRepository.get().getDraftShot());
    }

    @Test
    public void anEmptyTitleIsNotSent() throws Exception {
        PickFileActivity pick = openPickFile();
        pickFile(pick, R.id.pickImageButton, image("untitled.png", 800, 600, "png"));
        EditShotDetailsActivity edit = nextActivity(pick, EditShotDetailsActivity.class);
        // Counted before the click, so the last assertion can show that nothing was added.
        int before = userShots().size();
        edit.findViewById(R.id.progressButton).performClick();
        // The click does not finish the screen; the test waits for the title error to show
        // instead.
        StandIn.idleUntil(() -> edit.findViewById(R.id.titleError).isShown());
        assertEquals("A title is required.", ((TextView) edit.findViewById(R.id.titleError)).getText().toString());
        assertFalse(edit.isFinishing());
        assertEquals(before, userShots().size());
    }

    @Test
    public void aRefusedUploadShowsTheApiMessageAndKeepsTheForm() throws Exception {
        StandIn.signIn("cleo@example.test", "cleo-pass-3");
        PickFileActivity pick = openPickFile();
        pickFile(pick, R.id.pickImageButton, image("first.png", 800, 600, "png"));
        EditShotDetailsActivity edit = nextActivity(pick, EditShotDetailsActivity.class);
        type(edit, R.id.titleEditText, "First try");
        edit.findViewById(R.id.progressButton).performClick();
        View window = edit.getWindow().getDecorView();
        StandIn.idleUntil(() -> texts(window).contains("Only players can upload shots."));
        assertFalse(edit.isFinishing());
        assertFalse(edit.findViewById(R.id.overlayView).isShown());
        assertEquals("Publish", texts(edit.findViewById(R.id.progressButton)).trim());
    }

    @Test
    public void schedulesAShotThenPublishesItFromTheScheduledList() throws Exception {
        PickFileActivity pick = openPickFile();
        pickFile(pick, R.id.pickImageButton, image("tide.gif", 400, 300, "gif"));
        EditShotDetailsActivity edit = nextActivity(pick, EditShotDetailsActivity.class);
        type(edit, R.id.titleEditText, "Tide chart");
        edit.findViewById(R.id.scheduledForButton).performClick();
        // Each idle lets the next dialog appear: the date dialog after the schedule button, the
        // time dialog after the date is confirmed.
        idle();
        // Tomorrow is taken from the current clock, so the chosen date is in the future whenever
        // the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Once a date is set, the button reads "Schedule" instead of "Publish".
        assertEquals("Schedule", texts(edit.findViewById(R.id.progressButton)).trim());
        edit.findViewById(R.id.progressButton).performClick();
        StandIn.idleUntil(edit::isFinishing);
        // The edit screen finishes with 13 after scheduling; the publish below ends with 12 and
        // the edit of a published shot with 14.
        assertEquals(13, shadowOf(edit).getResultCode());

        // The upload entry's sheet offers the scheduled shots, which list the new one
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomSheetOptionsActivity options = openUploadOptions(main);
        StandIn.idleUntil(() -> options.findViewById(R.id.scheduledShotsCellView).isShown());
        options.findViewById(R.id.scheduledShotsCellView).performClick();
        StandIn.idleUntil(options::isFinishing);
        // The sheet's result is passed on with no data; its result code alone makes main open the
        // scheduled list.
        shadowOf(main).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), null);
        DetailsActivity scheduled = nextActivity(main, DetailsActivity.class);
        // Moves the main looper's clock forward one second, so work posted with a delay runs
        // before the list is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.idleUntil(() -> viewWithText(scheduled.getWindow().getDecorView(), "Tide chart") != null);

        // A tap opens it for editing; with no date left, it is published now
        scheduled.findViewById(R.id.shotContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditShotDetailsActivity publish = nextActivity(scheduled, EditShotDetailsActivity.class);
        // With the date removed, submitting publishes the shot at once.
        publish.findViewById(R.id.removeScheduledForButton).performClick();
        idle();
        // with an attachment added on the way
        publish.findViewById(R.id.shotAttachmentsAddButton).performClick();
        // The attachment picker's request is answered at once with a served 40×30 PNG.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(PickedFiles.serve(image("tide-key.png", 40, 30, "png"))));
        publish.findViewById(R.id.progressButton).performClick();
        StandIn.idleUntil(publish::isFinishing);
        assertEquals(12, shadowOf(publish).getResultCode());
        Shot shot = userShots().get(0);
        assertEquals("Tide chart", shot.title);
        // The shot read back is the first of the user's shots and must now be published.
        assertTrue(shot.isPublished());
    }

    @Test
    public void previewsTheDraftAsItWillLook() throws Exception {
        PickFileActivity pick = openPickFile();
        // 1024×768 is 4:3, so the pick goes through to the edit screen.
        pickFile(pick, R.id.pickImageButton, image("dune.png", 1024, 768, "png"));
        EditShotDetailsActivity edit = nextActivity(pick, EditShotDetailsActivity.class);
        type(edit, R.id.titleEditText, "Dune study");
        type(edit, R.id.descriptionEditText, "Sand in the evening");
        // Tapping the shot image opens a preview in ShotActivity, which has the draft's title and
        // description.
        edit.findViewById(R.id.shotImage).performClick();
        ShotActivity preview = nextActivity(edit, ShotActivity.class);
        View window = preview.getWindow().getDecorView();
        StandIn.idleUntil(() -> texts(window).contains("Dune study"));
        assertTrue(texts(window).contains("Sand in the evening"));
        // The preview shows the draft in a ShotPreviewFragment.
        assertTrue(preview.getSupportFragmentManager().getFragments().get(0) instanceof ShotPreviewFragment);
    }

    @Test
    public void theDraftViewerShowsTheDraftOnItsFirstPage() throws Exception {
        PickFileActivity pick = openPickFile();
        pickFile(pick, R.id.pickImageButton, image("reef.png", 800, 600, "png"));
        EditShotDetailsActivity edit = nextActivity(pick, EditShotDetailsActivity.class);
        StandIn.idleUntil(() -> edit.findViewById(R.id.shotAttachmentsAddButton) != null);
        edit.findViewById(R.id.shotAttachmentsAddButton).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(PickedFiles.serve(image("reef-key.png", 40, 30, "png"))));
        idle();
        ((ViewGroup) edit.findViewById(R.id.attachmentsRecyclerView)).getChildAt(0).findViewById(R.id.shotAttachmentContainer).performClick();
        FullScreenActivity viewer = nextActivity(edit, FullScreenActivity.class);
        ((ViewPager) viewer.findViewById(R.id.zoomViewPager)).setCurrentItem(0);
        idle();
        // Of the viewer's fragments, the first FullScreenShotFragment is taken, and its view is
        // searched for the image.
        View page = viewer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FullScreenShotFragment).findFirst().get().getView();
        // The image must show and the error container must not, so the draft's file was loaded on
        // that page.
        StandIn.idleUntil(() -> page.findViewById(R.id.bigImageView).isShown());
        assertFalse(page.findViewById(R.id.errorContainer).isShown());
    }

    @Test
    public void editsOwnPublishedShotFromTheShotPage() {
        // The shot page for shot 101 is opened as the app's own intent would open it.
        ShotActivity page = Robolectric.buildActivity(ShotActivity.class,
                ShotActivity.getIntentForShotActivity(RuntimeEnvironment.getApplication(), 101, "test")).setup().get();
        StandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains("Harbor poster"));
        // The menu is rebuilt after the shot has loaded, so it can include the edit item;
        // clickMenuItem returns false if no item handled the click.
        page.invalidateOptionsMenu();
        idle();
        assertTrue(shadowOf(page).clickMenuItem(R.id.action_edit_shot));
        EditShotDetailsActivity edit = nextActivity(page, EditShotDetailsActivity.class);
        // The edit screen opens with the published shot's current title.
        assertEquals("Harbor poster", ((EditText) edit.findViewById(R.id.titleEditText)).getText().toString());
        type(edit, R.id.titleEditText, "Harbor poster, second print");
        edit.findViewById(R.id.progressButton).performClick();
        StandIn.idleUntil(edit::isFinishing);
        // 14 is the result code after saving an edit to a published shot, as against 13 for
        // scheduling and 12 for publishing.
        assertEquals(14, shadowOf(edit).getResultCode());

        // Read back from the stand-in, not from the app's cache
        ShotsRepository.get().clearShots();
        // A one-element array, so the anonymous callback can store the shot and the test can wait
        // for it.
        Shot[] shot = {null};
        ShotsRepository.get().getShot(101, new ShotsDataSource.GetShotCallback() {
            @Override
            public void onGetShotSuccess(Shot result) {
                shot[0] = result;
            }

            @Override
            public void onGetShotError(ErrorWrapper error) {
                // An error fails the test from inside the callback instead of leaving the wait to
                // run forever.
                throw new AssertionError(error.getMessage());
            }

            @Override
            public void onShotRefreshed(Shot result) {
            }
        });
        StandIn.idleUntil(() -> shot[0] != null);
        assertEquals("Harbor poster, second print", shot[0].title);
        assertTrue(shot[0].isPublished());
    }

    // the flow

    private PickFileActivity openPickFile() {
        // The path to the pick screen: main's upload entry opens the options sheet, the sheet's
        // upload cell finishes it, its result code goes back to main, and main starts
        // PickFileActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomSheetOptionsActivity options = openUploadOptions(main);
        options.findViewById(R.id.uploadCellView).performClick();
        StandIn.idleUntil(options::isFinishing);
        shadowOf(main).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), null);
        return nextActivity(main, PickFileActivity.class);
    }

    /**
     * Builds the options sheet from the intent main started for result, and waits until its upload
     * cell is in the layout.
     */
    private static BottomSheetOptionsActivity openUploadOptions(MainActivity main) {
        main.findViewById(R.id.uploadEntry).performClick();
        BottomSheetOptionsActivity options = Robolectric.buildActivity(BottomSheetOptionsActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        StandIn.idleUntil(() -> options.findViewById(R.id.uploadCellView) != null);
        return options;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the text of every shown TextView under the view, depth first, one per line; a lone
     * button labelled "Publish" gives "Publish\n", which is why callers trim.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Idles first so that clicks are handled, then clicks the given button and answers the
     * picker's request with the served file.
     */
    private static void pickFile(PickFileActivity pick, int button, File file) {
        shadowOf(Looper.getMainLooper()).idle();
        pick.findViewById(button).performClick();
        Intent picker = shadowOf(pick).getNextStartedActivityForResult().intent;
        // Takes the same launch off the stack of plain started intents and checks that it is a
        // GET_CONTENT pick.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(pick).getNextStartedActivity().getAction());
        shadowOf(pick).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PickedFiles.serve(file)));
    }

    /**
     * Waits until the newest started intent names the wanted class, then takes it off the stack
     * and builds that activity from it, set up as far as resumed.
     */
    private static <T extends Activity> T nextActivity(Activity from, Class<T> type) {
        // The started intents are a stack shared by the whole app: the latest is on top.
        StandIn.idleUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** An MP4 the run made; Robolectric decodes no video, so its size and length are told to its metadata reader. */
    private static File video(String name, int width, int height, long millis) throws Exception {
        // The video is written into the files dir, which is where PickedFiles reads a served
        // file's size from.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The metadata is keyed by the path of a same-named file in the app's "uploadShot" dir,
        // not by the file just written, so it applies only when the retriever is given that path.
        String copy = new File(RuntimeEnvironment.getApplication().getDir("uploadShot", 0), name).getPath();
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // A single frame at time 1, sized width by height, gives the reader the video's
        // dimensions.
        ShadowMediaMetadataRetriever.addFrame(copy, 1, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        return file;
    }

    /**
     * Reads the latest Material dialog's title and dismisses the dialog, so the next pick starts
     * with no dialog open.
     */
    private static String dialogTitle() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String title = dialog.getTitleView().getText().toString();
        dialog.dismiss();
        return title;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text, shown or
     * not; returns null if there is none.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /**
     * Writes an RGB image of the given size with its top-left quarter filled, for example a
     * 400×300 block in an 800×600 image, in the given ImageIO format.
     */
    private static File image(String name, int width, int height, String format) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, width / 2, height / 2);
        ImageIO.write(image, format, file);
        return file;
    }

    /**
     * Lists the signed-in user's shots through the app's repository, waiting until the callback
     * has run.
     */
    private static List<Shot> userShots() {
        List<Shot> result = new ArrayList<>();
        ShotsRepository.get().getShots(new ShotsRequestConfig().withUserShotsFilter(UserPreferencesManager.get().getAuthenticatedUser()),
                new ShotsDataSource.GetShotsCallback() {
                    @Override
                    public void onGetShotsSuccess(List<Shot> shots, ShotsRequestConfig config) {
                        result.addAll(shots);
                        // The null marks that the callback ran, so an empty result is told apart
                        // from no answer yet: with no shots, the list is [null], the wait ends,
                        // and the removal below leaves it empty.
                        result.add(null);
                    }

                    @Override
                    public void onGetShotsError(ErrorWrapper error) {
                        throw new AssertionError(error.getMessage());
                    }
                });
        StandIn.idleUntil(() -> !result.isEmpty());
        result.remove(result.size() - 1);
        return result;
    }
}
