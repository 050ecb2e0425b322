package com.tencent.qspeakerclient.ui.photo;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.device.JNICallCenter.SpeakerPhotos;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.navigation.state.NavigationStateStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos from the side menu: the speaker's photos are listed, picked and saved to the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The guide's done-flag is kept by a store that outlives a test in this class; each test starts on a first run. */
    @Before
    public void firstRun() {
        NavigationStateStore.getInstance(app).setLoginFlag(false);
    }

    @Test
    public void listsAndSavesToAlbum() throws Exception {
        Intent homeIntent = SignedIn.withSpeaker(app);
        SpeakerPhotos.addPhoto(SignedIn.SPEAKER_DIN, "first.jpg", jpeg());
        SpeakerPhotos.addPhoto(SignedIn.SPEAKER_DIN, "second.jpg", jpeg());
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        home.findViewById(R.id.main_menu_photo_info).performClick();
        ActivityController<PhotoInfoActivity> screen = Robolectric.buildActivity(PhotoInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        final PhotoInfoActivity photos = screen.get();
        final RecyclerView grid = (RecyclerView) photos.findViewById(R.id.photo_recycler_view);
        Waiting.until(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, photos.findViewById(R.id.photo_empty_layout).getVisibility());
        PhotoInfoActivity.PhotoListAdapter adapter = (PhotoInfoActivity.PhotoListAdapter) grid.getAdapter();
        assertTrue(adapter.getItem(0).getPhotoContentEntity().getUri().endsWith("/second.jpg"));

        // One photo per save: xUtils names its download locks by a weak hash of the cache file's
        // path (from the URL, with the stand-in's random port), so two downloads at once now and
        // then share a lock and one of them fails.
        for (int i = 0; i < 2; i++) {
            photos.findViewById(R.id.photo_bar_title_right_layout).performClick();
            layOut(grid);
            // the tiles redrawn for picking are left free for reuse
            assertTrue(grid.findViewHolderForAdapterPosition(i).isRecyclable());
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.photo_list_item_layout).performClick();
            photos.findViewById(R.id.photo_save_button_view).performClick();
            // the finished save leaves the picking mode a second later
            int saved = i + 1;
            Waiting.until(() -> {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return albumFiles().size() == saved
                        && photos.findViewById(R.id.photo_action_bar).getVisibility() == View.GONE;
            });
        }
        for (File saved : albumFiles()) {
            assertTrue(saved.getPath(), saved.getParent().endsWith("/image_cache") && saved.length() > 0);
        }

        // a dialog pauses the screen without stopping it; a later refresh still fills the grid
        screen.pause().resume();
        SpeakerPhotos.addPhoto(SignedIn.SPEAKER_DIN, "third.jpg", jpeg());
        photos.onRefresh();
        Waiting.until(() -> grid.getAdapter().getItemCount() == 3);
        layOut(grid);
        // a refresh that a speaker gone from the network can't answer times out and empties the grid
        SpeakerPhotos.leaveNetwork(SignedIn.SPEAKER_DIN);
        photos.onRefresh();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, grid.getAdapter().getItemCount());
        layOut(grid);
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void pickingReachesTheTilesScrolledOutOfView() throws Exception {
        SignedIn.withSpeaker(app);
        for (int i = 0; i < 60; i++) {
            SpeakerPhotos.addPhoto(SignedIn.SPEAKER_DIN, i + ".jpg", jpeg());
        }
        PhotoInfoActivity photos = Robolectric.buildActivity(PhotoInfoActivity.class,
                new Intent(app, PhotoInfoActivity.class)).setup().get();
        final RecyclerView grid = (RecyclerView) photos.findViewById(R.id.photo_recycler_view);
        Waiting.until(() -> grid.getAdapter().getItemCount() == 60);
        layOut(grid);
        // the top row scrolls out and waits in the grid's cache while picking starts, then peeks back in
        int row = grid.getChildAt(3).getTop() - grid.getChildAt(0).getTop();
        grid.scrollBy(0, row + 5);
        photos.findViewById(R.id.photo_bar_title_right_layout).performClick();
        layOut(grid);
        grid.scrollBy(0, -10);
        assertEquals(0, grid.getChildAdapterPosition(grid.getChildAt(0)));
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.photo_list_item_check_view).getVisibility());
        }
    }

    /** The files of the media scans that the app asked for. */
    private List<File> albumFiles() {
        List<File> files = new ArrayList<File>();
        // a copy, as a background thread of the app may broadcast meanwhile
        for (Intent broadcast : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())) {
                files.add(new File(broadcast.getData().getPath()));
            }
        }
        return files;
    }

    private static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
