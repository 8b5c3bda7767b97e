/*
 * Checks the main screen's drawer items, its back handling, and how screens behave when no ad ever
 * loads. choose opens the drawer, picks an item and lets the drawer finish sliding, so each test
 * can then read the intent the item started and whether the drawer shut. The license test launches
 * the started activity through Host and reads the HTML its WebView was given, and the ad test
 * reads MainActivity's private counters through field.
 */
package exceed.besthomegallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import exceed.besthomegallery.Activity.LisensiActivity;
import exceed.besthomegallery.Activity.MainActivity;
import exceed.besthomegallery.Model.GlobalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's app items, back to exit, and the ads through the AdMob stand-in. */
public class AppTest extends SiteTest {

    /**
     * The store page that both the share text and the Rate App link must carry.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=exceed.besthomegallery";

    private static DrawerLayout drawer(MainActivity main) {
        return (DrawerLayout) main.findViewById(R.id.drawer_layout);
    }

    /** Opens the drawer and chooses an item, as a user would. */
    private static void choose(MainActivity main, String title) {
        // The drawer is asserted open before choosing, so a closed drawer afterwards shows that
        // the item closed it rather than that it never opened.
        drawer(main).openDrawer(GravityCompat.START);
        Host.slideDrawer(main);
        assertTrue(drawer(main).isDrawerOpen(GravityCompat.START));
        Host.chooseDrawerItem(main, title);
        Host.slideDrawer(main);
    }

    /**
     * Reads a private field of MainActivity by reflection, so that counters the activity keeps to
     * itself can be asserted.
     */
    private static Object field(MainActivity main, String name) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(main);
    }

    @Test
    public void licenseOpensTheCc0PageNamingTheApp() throws Exception {
        MainActivity main = Host.openMain();

        choose(main, "License");
        Activity license = Host.launchStarted();

        assertTrue(license instanceof LisensiActivity);
        assertEquals("License", license.getTitle().toString());
        String page = shadowOf((WebView) license.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("All photos on Home Gallery are free"));
        assertTrue(page.contains("Creative Commons Zero (CC0)"));
        // The drawer shuts after the item even though a new activity was started.
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void shareRateAndNextAppOpenTheStoreLinksAndCloseTheDrawer() {
        MainActivity main = Host.openMain();

        choose(main, "Share App");
        // The share item starts no activity of its own; it wraps an ACTION_SEND in a chooser,
        // whose EXTRA_INTENT holds the type and text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Get Home Gallery application on Google Play \n " + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));

        choose(main, "Rate App");
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE_PAGE), rate.getData());

        choose(main, "Next App");
        Intent next = shadowOf(main).getNextStartedActivity();
        // The developer id comes from the app's string resource, so the expected link follows
        // whatever GodevID holds.
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=" + main.getString(R.string.GodevID)), next.getData());
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinFourSeconds() {
        MainActivity main = Host.openMain();
        drawer(main).openDrawer(GravityCompat.START);
        Host.slideDrawer(main);

        // With the drawer open, back only closes it and shows no toast.
        main.onBackPressed();
        Host.slideDrawer(main);
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
        assertEquals(0, ShadowToast.shownToastCount());

        // The first back with the drawer shut shows the exit hint instead of finishing.
        main.onBackPressed();
        assertEquals("Tap back button to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 4.1 seconds lets the exit window lapse, so this press counts as a new first
        // press: it shows a second toast, for a count of 2, and does not finish.
        Host.pass(4100);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // Pressed right after the last hint, inside the window, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noAdLoadsSoSlotsStayHiddenAndTheInterstitialIsOnlyCountedDown() throws Exception {
        MainActivity main = Host.openMain();
        // With no ad loaded, the banner stays gone and the native-ad row at position 2 has zero
        // height.
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(0, main.recyclerView.findViewHolderForAdapterPosition(2).itemView.getHeight());

        Host.tapRow(main, 0);
        assertNotNull(field(main, "interstitialAd"));
        // Each photo tap counts the interstitial down by one from Config.interstitialInterval.
        assertEquals(Config.interstitialInterval - 1, field(main, "interstitialCount"));
        Activity detail = Host.launchStarted();
        assertEquals(View.GONE, detail.findViewById(R.id.adView).getVisibility());
        assertFalse(GlobalData.getInstance().rewardedLoad);
        // Neither the shared flag nor the page's own rewarded ad reports a load.
        assertFalse(Host.page(detail).mRewardedVideoAd.isLoaded());

        // interval + 1 more taps make interval + 2 taps in all, so the count reaches interval -
        // (interval + 2) = -2: with no ad ever loaded it keeps falling below zero, while
        // interstitialAds stays true.
        for (int tap = 0; tap < Config.interstitialInterval + 1; tap++)
            Host.tapRow(main, 0);
        assertEquals(-2, field(main, "interstitialCount"));
        assertEquals(true, field(main, "interstitialAds"));
    }
}
