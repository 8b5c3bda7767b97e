package exceed.besthomegallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import exceed.besthomegallery.Activity.MainActivity;
import exceed.besthomegallery.Adapter.PlaceholderFragment;
import exceed.besthomegallery.Model.GlobalData;
import photosite.PhotoSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric, for the start and the tests: opens its screens as Android would,
 * waits for its network work, and does what a user's touch would.
 */
public final class Host {

    private Host() {
    }

    /** Starts the photo-site stand-in over a folder of photos and points the app at it. */
    public static PhotoSite startSite(File photos) throws IOException {
        PhotoSite site = new PhotoSite(photos);
        // Any screen opened after this loads from this site.
        Config.siteUrl = site.url();
        return site;
    }

    /** Opens MainActivity as the launcher does, with nothing listed yet, and waits for page 1. */
    public static MainActivity openMain() {
        // The list lives in a process-wide singleton, so without clearing it, rows from an earlier
        // open or test would remain.
        GlobalData.getInstance().imageModelArrayList.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> !main.isLoading);
        return main;
    }

    /** Runs the main looper, letting time pass, until done holds; then runs what is left queued. */
    public static void settle(BooleanSupplier done) {
        // Up to 500 rounds of 10 ms, about 5 s, and then it returns without failing. Callers'
        // asserts catch a wait that never ended.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
            pass(10);
        // Five more rounds of 10 ms run whatever the finished work posted to the main looper.
        for (int i = 0; i < 5; i++)
            pass(10);
    }

    /** Lets some milliseconds pass on Android's clock and the real one, running the main looper. */
    public static void pass(long millis) {
        // idleFor only moves Android's clock. The real sleep gives Volley's background threads
        // time to get the site's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen that the app asked Android for last, as Android would. */
    public static Activity launchStarted() throws ClassNotFoundException {
        // The next started intent must name a component class, otherwise this throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // With a condition that is already true, settle only runs its five trailing rounds.
        settle(() -> true);
        return activity;
    }

    /** Taps a row of the grid, scrolling to it first. */
    public static void tapRow(MainActivity main, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // grid scrolls to it first.
        main.recyclerView.scrollToPosition(position);
        settle(() -> true);
        main.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Scrolls the grid to its end. */
    public static void scrollToEnd(MainActivity main) {
        // Scrolls far past any list length. RecyclerView stops at the last row.
        main.recyclerView.scrollBy(0, Integer.MAX_VALUE / 2);
    }

    /**
     * Pulls the grid down to refresh: the spinner shows and the refresh listener hears it. (On a
     * device it hears it when the spinner's animation ends, and Robolectric runs no view animation.)
     */
    public static void pullToRefresh(MainActivity main) throws ReflectiveOperationException {
        main.swipeRefreshLayout.setRefreshing(true);
        // Reads the support library's private listener field by name, so this breaks if that field
        // is renamed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.swipeRefreshLayout)).onRefresh();
    }

    /**
     * Runs the drawer's slide, open or shut, to its end as a device's frames would: Robolectric draws
     * no frames, so nothing else calls its computeScroll.
     */
    public static void slideDrawer(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // 70 rounds give the slide 700 ms of Android time, with no real sleep.
        for (int i = 0; i < 70; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            drawer.computeScroll();
        }
    }

    /** Chooses the drawer's item of that title. */
    public static void chooseDrawerItem(MainActivity main, String title) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                // Goes through the menu's callback, as a tap on the item would.
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        throw new IllegalArgumentException("No drawer item " + title);
    }

    public static MenuItem searchItem(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
    }

    /** Opens the toolbar's search and submits a term. */
    public static void search(MainActivity main, String term) {
        MenuItem item = searchItem(main);
        // The search is expanded first so the SearchView is on screen. Passing true submits the
        // query to its listener.
        item.expandActionView();
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(term, true);
    }

    /** The photo page that the pager shows. */
    public static PlaceholderFragment page(Activity detail) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.container);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>". This
        // returns null if the current page has not been created yet.
        return (PlaceholderFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + pager.getCurrentItem());
    }

    /** The dialog on screen, or null. */
    public static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed. Only one still showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Picks the shown dialog's list item that starts with that text. */
    public static void pick(String text) {
        // Throws NullPointerException if no dialog is showing.
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).toString().startsWith(text)) {
                // Clicks with no view and with i as both the position and the id.
                list.performItemClick(null, i, i);
                settle(() -> true);
                return;
            }
        throw new IllegalArgumentException("No dialog item " + text);
    }

    /** Presses the shown dialog's button whose text starts with that text. */
    public static void press(String text) {
        AlertDialog dialog = dialog();
        // Only the positive and negative buttons are searched. A neutral button is never pressed.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getText().toString().startsWith(text)) {
                button.performClick();
                settle(() -> true);
                return;
            }
        }
        throw new IllegalArgumentException("No dialog button " + text);
    }
}
