/*
 * Opens photo pages from the grid and checks what each page's buttons do: loading the photo,
 * queuing downloads through DownloadManager, holding the original size back until the rewarded
 * video, setting the wallpaper and sharing. openPhoto taps a grid row, launches the activity the
 * tap started and waits for the page's spinner to hide. main is opened only once per test, so a
 * second openPhoto reuses the same grid. tap clicks a button on the page openPhoto stored, and the
 * shadows of DownloadManager, WallpaperManager and the activity record what was asked of Android.
 */
package exceed.besthomegallery;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import exceed.besthomegallery.Activity.MainActivity;
import exceed.besthomegallery.Adapter.PlaceholderFragment;
import exceed.besthomegallery.Model.GlobalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo's pages: opening, loading, downloads, the rewarded original size, wallpaper and share. */
public class PhotoPageTest extends SiteTest {

    /**
     * main survives across openPhoto calls within a test, while each call replaces detail and
     * page.
     */
    private MainActivity main;
    private Activity detail;
    private PlaceholderFragment page;

    /** Taps a grid row and opens the photo pages as Android would, waiting for the photo. */
    private void openPhoto(int row) throws Exception {
        if (main == null)
            main = Host.openMain();
        Host.tapRow(main, row);
        detail = Host.launchStarted();
        page = Host.page(detail);
        // The page counts as ready once its progress bar is gone, whether the photo loaded or
        // failed.
        Host.settle(() -> page.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private void tap(int button) {
        page.getView().findViewById(button).performClick();
    }

    private static ShadowDownloadManager downloads() {
        // The download service's shadow records every request the app queued, in order, so indexes
        // 0 and 1 are the first and second downloads.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void tappingAPhotoOpensThePagerOnItAmongThePhotoRowsOnly() throws Exception {
        openPhoto(3);

        ViewPager pager = (ViewPager) detail.findViewById(R.id.container);
        // The pager gets only the 15 photo rows of page 1; row 3 comes after the ad row at 2, so
        // it is the third photo, at page index 2.
        assertEquals(15, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(site.url() + "photos/pexels-bathroom-3.jpg", page.imageUrl);
    }

    @Test
    public void aPhotoPageShowsThePhotoOrSaysItFailedToLoad() throws Exception {
        openPhoto(0);
        BitmapDrawable shown = (BitmapDrawable) page.myZoomageView.getDrawable();
        // The page displays the fetched bitmap, 350 pixels wide.
        assertEquals(350, shown.getBitmap().getWidth());

        // Deleting the served file after the grid listed it makes the next fetch for row 3 fail,
        // while the row itself stays in place.
        new File(photos, "pexels-bathroom-3.jpg").delete();
        // Finishing the first photo page lets openPhoto start a new one from the same grid.
        detail.finish();
        openPhoto(3);
        assertEquals("Failed to load image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.getView().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void smallAndMediumQueueResizedDownloadsOnceTheStoragePermissionIsHeld() throws Exception {
        openPhoto(3);

        tap(R.id.btnDownload);
        // Without the storage permission, choosing a size only asks for the permission and queues
        // nothing.
        Host.pick("Small");
        assertEquals(0, downloads().getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        // When Android says a rationale should be shown, the app explains first in a dialog, and
        // its OK asks again, giving a new request object.
        shadowOf(detail.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        tap(R.id.btnDownload);
        Host.pick("Small");
        assertEquals(0, downloads().getRequestCount());
        assertEquals("Permission necessary", ((TextView) Host.dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        Host.press("OK");
        assertNotSame(asked, shadowOf(detail).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int size : new int[] {650, 1024}) {
            tap(R.id.btnDownload);
            String item = Host.dialog().getListView().getItemAtPosition(size == 650 ? 0 : 1).toString();
            // The file name joins the requested size with the number the item's text ends with
            // before its closing parenthesis; an item ending " X 975)" with a Small pick would
            // give 650x975-exceed-bathroom-3.jpg.
            String name = size + "x" + item.replaceAll(".* X (\\d+)\\)", "$1") + "-exceed-bathroom-3.jpg";
            Host.pick(size == 650 ? "Small" : "Medium");
            DownloadManager.Request request = downloads().getRequest(size == 650 ? 0 : 1);
            // A resized copy is asked for on the photo's own URL with h set to the size plus fixed
            // compression parameters.
            assertEquals(Uri.parse(page.imageUrl + "?h=" + size + "&auto=compress&cs=tinysrgb"), shadowOf(request).getUri());
            assertEquals(name, shadowOf(request).getTitle());
            // Files land in the public Download folder under the same name as the title.
            assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/" + name));
        }
    }

    @Test
    public void originalSizeDownloadsOnlyAfterTheRewardedVideo() throws Exception {
        openPhoto(3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        tap(R.id.btnDownload);
        Host.pick("Original");
        // Agreeing to the video before any rewarded ad has loaded only shows a wait toast.
        Host.press("Yes, watch video ads");
        assertEquals("Ads not ready, please wait a second.", ShadowToast.getTextOfLatestToast());
        tap(R.id.btnDownload);
        Host.pick("Original");
        // Declining closes the dialog; neither answer has queued a download.
        Host.press("No");
        assertNull(Host.dialog());
        assertEquals(0, downloads().getRequestCount());

        // Calling onRewarded directly acts as the end of a watched video: it sets the shared
        // rewarded flag, after which Original downloads without asking.
        page.onRewarded(() -> 1);
        assertTrue(GlobalData.getInstance().rewarded);
        tap(R.id.btnDownload);
        Host.pick("Original");
        // Unlike the resized sizes, the original keeps the bare photo URL with no parameters and
        // takes an original- prefix.
        assertEquals(Uri.parse(page.imageUrl), shadowOf(downloads().getRequest(0)).getUri());
        assertEquals("original-exceed-bathroom-3.jpg", shadowOf(downloads().getRequest(0)).getTitle());
    }

    @Test
    public void setWallpaperAsksThenSetsTheShownPhotoScaledToTheScreen() throws Exception {
        openPhoto(3);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(detail);

        tap(R.id.btnSet);
        // Answering No leaves the wallpaper unset.
        Host.press("No");
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        tap(R.id.btnSet);
        Host.press("Yes");
        Bitmap wallpaper = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = detail.getResources().getDisplayMetrics();
        // The wallpaper is the shown photo scaled to the display's full width and height.
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        assertEquals("You have set a new Wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAndShareSayAPhotoThatFailedToLoadIsNotLoaded() throws Exception {
        // The grid is opened first so that page 1 still lists bathroom-3 when its file is deleted,
        // and only the photo fetch fails.
        main = Host.openMain();
        new File(photos, "pexels-bathroom-3.jpg").delete();
        openPhoto(3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        tap(R.id.btnSet);
        Host.press("Yes");
        assertNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Image is not loaded yet", ShadowToast.getTextOfLatestToast());

        tap(R.id.btnShare);
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Three toasts: the failed load, the not-loaded reply to set, and one from share, which
        // starts no chooser.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void shareStoresTheShownPhotoInTheMediaStoreAndOffersItAsAnImage() throws Exception {
        openPhoto(3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        tap(R.id.btnShare);

        // Sharing wraps an ACTION_SEND in a chooser; the PNG stream it carries must be a
        // MediaStore image URI whose content can be read back.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // read() returns -1 only on an empty stream, so at least one byte was stored.
        assertFalse(detail.getContentResolver().openInputStream(stream).read() < 0);
    }
}
