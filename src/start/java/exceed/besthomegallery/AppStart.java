/*
 * Drives the app from a command line on Robolectric. start opens MainActivity against a local
 * photo site that serves a folder (the photos property, stubs/site/photos by default), then runs
 * each comma-separated entry of the steps property as a user action. After the launch and after
 * every step, show prints the screen in front plus whatever toasts, dialogs, permission requests,
 * queued downloads or wallpaper changes are new since the last print. run keeps front on the
 * activity a user would see: it launches the activities the app asked for and drops back to main
 * when a pushed one finishes. show relies on front and on the last-seen fields below.
 */
package exceed.besthomegallery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import exceed.besthomegallery.Activity.DetailTabActivity;
import exceed.besthomegallery.Activity.MainActivity;
import exceed.besthomegallery.Adapter.PlaceholderFragment;
import exceed.besthomegallery.Model.GlobalData;
import exceed.besthomegallery.Model.ImageModel;
import photosite.PhotoSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: Robolectric opens MainActivity against the photo-site stand-in
 * over a folder of photos (-Dphotos, the samples by default), waits for page 1 and prints the
 * screen. Each of -Dsteps (comma-separated) then does what a user would and prints the screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The application that every shadow lookup goes through: started activities, granted
     * permissions, the download service and the wallpaper manager are all read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PhotoSite site;
    private MainActivity main;
    /**
     * The activity a user would see now; run moves it to each launched activity and back to main
     * once that one finishes, and the back, download, set and share steps act on it.
     */
    private Activity front;
    /**
     * toasts, downloads, dialog, permissionRequest and wallpaper hold what show printed last, so
     * each print names only events new since the previous step; the first two are counts, the
     * others the last object seen, compared by identity.
     */
    private int toasts;
    private int downloads;
    private AlertDialog dialog;
    private Object permissionRequest;
    private Bitmap wallpaper;

    @Test
    public void start() throws Exception {
        // A relative default is resolved against the working directory, so the run must start
        // where stubs/site/photos exists.
        File photos = new File(System.getProperty("photos", "stubs/site/photos"));
        site = Host.startSite(photos);
        System.out.println("Photo site stand-in at " + site.url() + " over " + photos);
        main = Host.openMain();
        front = main;
        System.out.println("\n> start");
        show("start");
        // With no steps property the split yields one empty string, which the blank check skips,
        // so only the start screen prints; spaces around commas are trimmed, so "scroll, tap:3"
        // runs scroll then tap:3.
        for (String step : System.getProperty("steps", "").split(","))
            if (!step.trim().isEmpty()) {
                System.out.println("\n> " + step.trim());
                run(step.trim());
                show(step.trim());
            }
        // Stops the site once every step has run.
        site.stop();
    }

    private void run(String step) throws Exception {
        // A step is a name with an optional argument after the first colon: "menu:Kitchen" gives
        // name menu and argument Kitchen, while "scroll" gives name scroll and an empty argument.
        int colon = step.indexOf(':');
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (colon < 0 ? step : step.substring(0, colon)) {
            case "scroll": Host.scrollToEnd(main); break;
            case "refresh": Host.pullToRefresh(main); break;
            case "drawer": ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START); break;
            case "menu": Host.chooseDrawerItem(main, arg); break;
            case "search": Host.search(main, arg); break;
            case "collapse": Host.searchItem(main).collapseActionView(); break;
            // The argument is a grid row index counting ad and loading rows, as the row numbers
            // printed by show do; a non-number throws NumberFormatException.
            case "tap": Host.tapRow(main, Integer.parseInt(arg)); break;
            // These three click a button on the photo page that the pager in front shows.
            case "download": button(R.id.btnDownload); break;
            case "set": button(R.id.btnSet); break;
            case "share": button(R.id.btnShare); break;
            case "pick": Host.pick(arg); break;
            case "press": Host.press(arg); break;
            case "grant": shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); break;
            case "back": front.onBackPressed(); break;
            // Seconds become milliseconds passed on both Android's clock and the real one, so
            // pending network replies can land: wait:2 lets 2000 ms go by.
            case "wait": Host.pass(Long.parseLong(arg) * 1000); break;
            // Later requests to the site then find nothing listening.
            case "offline": site.stop(); break;
            default: throw new IllegalArgumentException("Unknown step " + step
                    + "; steps: scroll refresh drawer menu:TITLE search:TERM collapse tap:ROW download set share"
                    + " pick:ITEM press:BUTTON (by the start of its text) grant back wait:SECONDS offline");
        }
        // Each step ends by running the drawer's slide to rest, so an open or close begun by the
        // step, or by the app after a menu choice, has finished before the screen is printed.
        Host.slideDrawer(main);
        // Waits until main has no page load running and, if a photo page is in front, until its
        // spinner is hidden; settle gives up after 500 rounds of 10 ms, about five seconds, and
        // then always runs five more rounds.
        Host.settle(() -> !main.isLoading && !(front instanceof DetailTabActivity && spinning(Host.page(front))));
        // A back press on a pushed activity finishes it; front then returns to main so later steps
        // and show act on the grid again.
        if (front != main && front.isFinishing()) {
            System.out.println("  " + front.getClass().getSimpleName() + " closes");
            front = main;
        }
        // Handles each activity start the step caused, one per round; peeking leaves the intent
        // queued so that the branch taken decides what consumes it.
        for (Intent next; (next = shadowOf(app).peekNextStartedActivity()) != null; ) {
            // An intent without a component is implicit, such as a chooser, a store link or a
            // permission request. It is taken off the queue and printed, except for permission
            // requests, which show reports from the activity's last request instead.
            if (next.getComponent() == null) {
                next = shadowOf(app).getNextStartedActivity();
                if (!next.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS))
                    System.out.println("  asks Android to open: " + describe(next));
            } else {
                // An explicit intent names one of the app's activities; launchStarted takes it off
                // the queue and builds it, and the wait covers a photo page that is still fetching
                // its image.
                front = Host.launchStarted();
                Host.settle(() -> !(front instanceof DetailTabActivity) || !spinning(Host.page(front)));
            }
        }
    }

    /**
     * Only meaningful while front is a photo page, since it looks the button up on
     * Host.page(front).
     */
    private void button(int id) {
        Host.page(front).getView().findViewById(id).performClick();
    }

    /**
     * A page counts as loading while its progress bar is visible.
     */
    private static boolean spinning(PlaceholderFragment page) {
        return page.getView().findViewById(R.id.progressBar).getVisibility() == View.VISIBLE;
    }

    /**
     * Prints the screen in front, then every event that is new since the previous call; the step
     * name only decides whether the drawer's items are listed, which happens once, after start.
     */
    private void show(String step) {
        if (main.isFinishing()) {
            System.out.println("  MainActivity finishes: the app is closed");
        } else if (front == main) {
            System.out.println("  MainActivity, title \"" + main.getTitle() + "\""
                    + (main.progressBar.getVisibility() == View.VISIBLE ? ", spinner showing" : "")
                    + (main.swipeRefreshLayout.isRefreshing() ? ", refresh spinner showing" : "")
                    + (((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START) ? ", drawer open" : ""));
            // Rows are numbered as the grid's adapter positions, with ad and loading rows
            // included, which is the index the tap step takes.
            int row = 0;
            for (ImageModel model : GlobalData.getInstance().imageModelArrayList)
                System.out.println("  row " + row++ + ": " + (model.getViewType() == Config.viewTypeImage ? "photo " + model.getImage()
                        : model.getViewType() == Config.viewTypeNativeAds ? "native-ad row" : "loading row"));
            if (step.equals("start")) {
                StringBuilder items = new StringBuilder("  drawer:");
                Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
                for (int i = 0; i < menu.size(); i++)
                    items.append(i == 0 ? " " : " | ").append(menu.getItem(i).getTitle());
                System.out.println(items);
            }
        } else if (front instanceof DetailTabActivity) {
            PlaceholderFragment page = Host.page(front);
            Drawable drawable = page.myZoomageView.getDrawable();
            System.out.println("  DetailTabActivity, page " + (page.getArguments().getInt("section_number") + 1)
                    + " of " + page.imageModelArrayList.size() + ": photo " + page.imageUrl
                    + (spinning(page) ? ", spinner showing" : "")
                    + (drawable instanceof BitmapDrawable ? ", shows a " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + " image" : ""));
        } else {
            WebView webView = front.findViewById(R.id.webView);
            System.out.println("  " + front.getClass().getSimpleName() + ", title \"" + front.getTitle() + "\": "
                    + shadowOf(webView).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
        }
        // Toasts are counted, not compared, so when two toasts appear in one step only the later
        // one prints.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog shown = Host.dialog();
        // A dialog prints only when it differs from the one seen after the previous step, so a
        // dialog left open is not repeated.
        if (shown != null && shown != dialog)
            System.out.println("  dialog: " + describe(shown));
        dialog = shown;
        // Taken from front's shadow, so only requests made by the activity now in front are seen.
        ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        if (request != null && request != permissionRequest)
            System.out.println("  asks for permission " + String.join(", ", request.requestedPermissions));
        permissionRequest = request;
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloads is the number already printed, so each queued request prints once, in queue
        // order, and the field ends equal to the request count.
        for (; downloads < shadowOf(downloadManager).getRequestCount(); downloads++) {
            DownloadManager.Request download = shadowOf(downloadManager).getRequest(downloads);
            System.out.println("  download queued: " + shadowOf(download).getUri() + " as \"" + shadowOf(download).getTitle()
                    + "\" into " + shadowOf(download).getDestination());
        }
        Bitmap now = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Compared by identity with the bitmap seen last, so only a newly set wallpaper prints.
        if (now != null && now != wallpaper)
            System.out.println("  wallpaper set: a " + now.getWidth() + "x" + now.getHeight() + " image");
        wallpaper = now;
    }

    /**
     * Builds one line from the dialog's visible parts: the quoted title, the message if shown,
     * each list item in brackets, and the positive and negative buttons in parentheses, for
     * example "Title" [Small] [Medium] (No).
     */
    private static String describe(AlertDialog dialog) {
        StringBuilder text = new StringBuilder();
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (title != null && title.getText().length() > 0)
            text.append("\"").append(title.getText()).append("\" ");
        if (message != null && message.getVisibility() == View.VISIBLE)
            text.append(message.getText()).append(" ");
        ListView list = dialog.getListView();
        for (int i = 0; list != null && i < list.getCount(); i++)
            text.append("[").append(list.getItemAtPosition(i)).append("] ");
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE})
            if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE)
                text.append("(").append(dialog.getButton(which).getText()).append(") ");
        return text.toString().trim();
    }

    /**
     * A chooser prints with its title and, by recursion, the intent it wraps; any other intent
     * prints as its action followed by whichever of type, data, text and stream it carries.
     */
    private static String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()))
            return "a chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for "
                    + describe((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
        return intent.getAction() + (intent.getType() != null ? " " + intent.getType() : "")
                + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.hasExtra(Intent.EXTRA_TEXT) ? " text \"" + intent.getStringExtra(Intent.EXTRA_TEXT) + "\"" : "")
                + (intent.hasExtra(Intent.EXTRA_STREAM) ? " stream " + intent.getParcelableExtra(Intent.EXTRA_STREAM) : "");
    }
}
