/*
 * Runs the gallery grid against the photo site that serves the photos folder, and compares the
 * rows it lists with the order built by the inherited photos and withAds helpers. Each test opens
 * MainActivity through Host, which waits for page 1. It then drives scrolling, refresh, drawer
 * categories, search or a stopped site, and settles until isLoading clears before reading rows().
 * handleResponse is also called directly with hand-written HTML to see which articles become rows.
 */
package exceed.besthomegallery;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import exceed.besthomegallery.Activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browsing the gallery: page 1, endless scroll, refresh, categories, search and failed loads. */
public class GalleryTest extends SiteTest {

    @Test
    public void browseShowsPageOneInTheSitesOrderWithAdRowsAfterThe2ndAndThen10thPhoto() {
        MainActivity main = Host.openMain();

        assertEquals("Home Gallery", main.getTitle().toString());
        // Page 1 holds 15 photos, with ad rows at 2 and 13: two photos, an ad, ten photos, an ad,
        // then the last three, 17 rows in all.
        assertEquals(withAds(photos("").subList(0, 15), 2, 13), rows());
        assertEquals(View.GONE, main.progressBar.getVisibility());
        GridLayoutManager grid = (GridLayoutManager) main.recyclerView.getLayoutManager();
        // Photo rows take one grid span and ad rows take two.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(2));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageThroughALoadingRowAndStopsAfterTheLast() {
        MainActivity main = Host.openMain();

        Host.scrollToEnd(main);
        // Scrolling to the end starts the next load at once, before the looper runs.
        assertTrue(main.isLoading);
        // The loading row is appended at 17, right after page 1's 17 rows, and spans two columns
        // like an ad row.
        assertEquals("loading", rows().get(17));
        assertEquals(2, ((GridLayoutManager) main.recyclerView.getLayoutManager()).getSpanSizeLookup().getSpanSize(17));
        Host.settle(() -> !main.isLoading);
        // Page 2 adds the remaining photos, and ad rows keep following every ten photos: 2, 13 and
        // then 24.
        assertEquals(withAds(photos(""), 2, 13, 24), rows());

        int toasts = ShadowToast.shownToastCount();
        // Scrolling again past the last page changes no row and shows no toast.
        Host.scrollToEnd(main);
        Host.settle(() -> !main.isLoading);
        assertEquals(withAds(photos(""), 2, 13, 24), rows());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void articlesWithoutALinkedImageAreSkipped() throws Exception {
        MainActivity main = Host.openMain();
        // handleResponse is private, so it is called by reflection.
        Method handleResponse = MainActivity.class.getDeclaredMethod("handleResponse", String.class);
        handleResponse.setAccessible(true);
        List<String> rows = rows();
        rows.add("x.jpg");

        // Of the three articles only the last links to a photo page through an img, so exactly
        // x.jpg is appended; the text-only article and the one linking elsewhere add nothing.
        handleResponse.invoke(main, "<html><body><article><p>News</p></article><article><a href=\"/about/\">About</a></article>"
                + "<article><a href=\"/photo/x/\"><img src=\"" + site.url() + "photos/x.jpg\"></a></article></body></html>");

        assertEquals(rows, rows());
    }

    /** The Volley dispatcher threads alive now. */
    private static long volleyThreads() {
        // Counts live threads whose class comes from Volley; an unchanged count after the refresh
        // shows that reloading left no extra dispatcher threads running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getClass().getName().startsWith("com.android.volley")).count();
    }

    @Test
    public void pullingToRefreshReloadsPageOneOfTheCurrentCategory() throws Exception {
        MainActivity main = Host.openMain();
        long threads = volleyThreads();
        Host.chooseDrawerItem(main, "Kitchen");
        Host.settle(() -> !main.isLoading);
        // A new kitchen photo, copied from the first, appears only after the category has loaded,
        // so the expected rows match only if the refresh really refetches page 1.
        Files.copy(new File(photos, "pexels-kitchen-1.jpg").toPath(), new File(photos, "pexels-kitchen-7.jpg").toPath());

        Host.pullToRefresh(main);
        Host.settle(() -> !main.isLoading);

        // The kitchen category yields one ad row only, at 2.
        assertEquals(withAds(photos("kitchen"), 2), rows());
        assertEquals("Kitchen", main.getTitle().toString());
        assertFalse(main.swipeRefreshLayout.isRefreshing());
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void choosingACategoryShowsItsPhotosUnderItsNameAndTheEmptyOneTheFrontPage() {
        MainActivity main = Host.openMain();

        Host.chooseDrawerItem(main, "Bedroom");
        Host.settle(() -> !main.isLoading);
        assertEquals("Bedroom", main.getTitle().toString());
        assertEquals(withAds(photos("bedroom"), 2), rows());

        // The drawer item named after the app is the empty category, which shows the front page
        // under the app's title.
        Host.chooseDrawerItem(main, "Home Gallery");
        Host.settle(() -> !main.isLoading);
        assertEquals("Home Gallery", main.getTitle().toString());
        assertEquals(withAds(photos("").subList(0, 15), 2, 13), rows());
    }

    @Test
    public void searchLoadsANewTermOnlyAndCollapsingShowsTheTermAsTitle() {
        MainActivity main = Host.openMain();
        // The search below starts while a scroll's page load is still running.
        Host.scrollToEnd(main);
        assertTrue(main.isLoading);

        Host.search(main, "garden");
        Host.settle(() -> !main.isLoading);
        // The extra 200 ms lets any late reply to the earlier page load land, yet the rows must
        // stay the garden ones only.
        Host.pass(200);
        assertEquals(withAds(photos("garden"), 2), rows());

        // Searching the same term again starts no load and leaves the rows as they were.
        Host.search(main, "garden");
        assertFalse(main.isLoading);
        assertEquals(withAds(photos("garden"), 2), rows());

        Host.searchItem(main).collapseActionView();
        // Collapsing the search view keeps the term as the screen's title.
        assertEquals("garden", main.getTitle().toString());
    }

    @Test
    public void aTermWithNoPhotoSaysDataNotFound() {
        MainActivity main = Host.openMain();

        Host.search(main, "attic");
        Host.settle(() -> !main.isLoading);

        assertEquals("Data not found", ShadowToast.getTextOfLatestToast());
        // A term with no photo empties the grid and toasts, rather than keeping the old rows.
        assertTrue(rows().isEmpty());
    }

    @Test
    public void anUnreachableSiteSaysFailedToLoadAndARefreshTriesAgain() throws Exception {
        // The site is stopped before the app opens, so page 1 cannot load.
        site.stop();
        MainActivity main = Host.openMain();

        assertEquals("Failed to load, cek your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.progressBar.getVisibility());
        assertFalse(main.isLoading);
        assertTrue(rows().isEmpty());

        // startSite also points Config.siteUrl at the new server, so the refresh reaches it.
        site = Host.startSite(photos);
        Host.pullToRefresh(main);
        Host.settle(() -> !main.isLoading);
        assertEquals(withAds(photos("").subList(0, 15), 2, 13), rows());
    }
}
