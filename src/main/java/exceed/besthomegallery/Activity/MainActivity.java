/*
 * Main gallery screen. It fetches pages of a photo site with Volley, parses them with Jsoup, turns
 * each article link into an ImageModel in GlobalData's shared list, and shows that list in a
 * two-column grid. startLoadingPage cancels pending requests, clears the list and resets the page
 * to 1; getData then requests the page for the current pageUrl and cari. handleResponse and
 * handleErrorResponse both call pageloaded to clear the loading state. Scrolling near the end
 * appends a loading row and asks for the next page, while isLoading blocks overlapping page
 * requests. Drawer items switch between kategori entries or open license, share and store actions.
 */
package exceed.besthomegallery.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import exceed.besthomegallery.Adapter.EndlessRecyclerViewScrollListener;
import exceed.besthomegallery.Adapter.ImageAdapter;
import exceed.besthomegallery.Config;
import exceed.besthomegallery.Model.GlobalData;
import exceed.besthomegallery.Model.ImageModel;
import exceed.besthomegallery.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ImageAdapter imageAdapter;
    private Document htmlDocument;
    public String[] kategori;
    /**
     * True only during a swipe refresh; getData keeps the centre progress bar hidden then, and
     * pageloaded clears it and stops the swipe spinner.
     */
    public Boolean refresh = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String LOG = "LOG Main";
    /**
     * Page number placed in the request URL, starting at 1; pageloaded removes a trailing loading
     * row only when it is above 1.
     */
    private int pageUrl = 1;
    /**
     * When non-empty it is added to the URL as "search/"+cari; when empty the site root is paged.
     */
    private String cari = "";

    /**
     * Set by getData and cleared by pageloaded; onLoadMore does nothing while it is true.
     */
    public Boolean isLoading = false;

    private InterstitialAd interstitialAd;
    private RequestQueue requestQueue;

    private int TIME_INTERVAL = 4000; // # milliseconds, desired time passed between two back presses.
    private long mBackPressed = 0; // Store time pressed back

    /**
     * True from the moment an interstitial is requested until it is shown; while true,
     * loadInterstitialAds builds no new ad.
     */
    private boolean interstitialAds = false;
    /**
     * Ids for the fixed drawer items. Kategori items use ids 0 to length-1, so these never
     * collide; with 5 kategori they are 7, 8, 9 and 10.
     */
    private int navLisensi, navShare, navNext, navRate;
    private Integer interstitialCount = 0;
    public Activity activity = this;

    /**
     * Image rows still to add before the next native-ad row; reset to nativeAdsStart whenever
     * getData starts from an empty list.
     */
    private int nativeAdsCount = Config.nativeAdsStart;


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // mBackPressed starts at 0, so the first press only shows the toast. Example: a press
            // at 10000 ms then another at 12500 ms exits, because 10000+4000 > 12500; a second
            // press at 15000 ms instead shows the toast again and restarts the window.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()){
                super.onBackPressed();
                return;
            }
            else {
                Toast.makeText(getBaseContext(), "Tap back button to exit", Toast.LENGTH_SHORT).show();
                mBackPressed = System.currentTimeMillis();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The adapter holds the shared list itself, so rows appear by adding to GlobalData's list
        // and calling notifyDataSetChanged.
        imageAdapter = new ImageAdapter(GlobalData.getInstance().imageModelArrayList, activity);
        requestQueue = Volley.newRequestQueue(this);

        //  admob
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i(LOG, "Load Admob Banner failed");
            }
            @Override
            public void onAdLoaded() {
                Log.i(LOG, "Load Admob Banner ");
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        // Loading and native-ad rows span both columns, and image rows take one. The lookup reads
        // the shared list by position, so it must stay in step with what the adapter shows.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result = 1;
                if (GlobalData.getInstance().imageModelArrayList.get(position).getViewType() == Config.viewTypeLoading)
                    result = 2;
                if (GlobalData.getInstance().imageModelArrayList.get(position).getViewType() == Config.viewTypeNativeAds)
                    result = 2;
                return result;
            }
        });
        recyclerView .setLayoutManager(layoutManager);
        recyclerView .setAdapter(imageAdapter);
        recyclerView .addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager){
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The loading row is appended before the request so it shows at the bottom;
                // pageloaded later removes the last row on the assumption that it is this one.
                // pageUrl is raised first, so getData fetches the next page.
                if (!isLoading) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setViewType(Config.viewTypeLoading);
                    GlobalData.getInstance().imageModelArrayList.add(imageModel);
                    imageAdapter.notifyDataSetChanged();
                    pageUrl++;
                    getData();
                }

            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new MainRefreshListener(this));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        kategori = getResources().getStringArray(R.array.kategori_image);
        // Offsets start two past the kategori count, keeping fixed items apart from kategori ids.
        navLisensi = kategori.length + 2;
        navShare = kategori.length + 3;
        navNext = kategori.length + 4;
        navRate = kategori.length + 5;

        // The first kategori entry picks the starting listing; an empty entry means the site root
        // and the app name as the title.
        cari = kategori[0];
        if (cari.isEmpty())
            setTitle(getString(R.string.app_name));
        else
            setTitle(kategori[0]);

        // GlobalData keeps the list across re-creation of the activity, so existing rows are
        // reused and a load starts only when the list is empty.
        if (GlobalData.getInstance().imageModelArrayList.isEmpty())
            startLoadingPage();
        else {
            progressBar.setVisibility(View.GONE);
        }

        GlobalData.getInstance().rewarded = false;
        GlobalData.getInstance().rewardedLoad = false;

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();

        for (int i = 0; i< kategori.length; i++) {
            String name = kategori[i];
            if (name.isEmpty())
                name = getString(R.string.app_name);
            // Item id i is used in onNavigationItemSelected directly as the index into kategori.
            menu.add(0, i, i, name).setIcon(R.drawable.ic_menu_gallery).setCheckable(true);
        }

        menu.add(1,navLisensi,navLisensi, "License").setIcon(R.drawable.ic_kategori);
        menu.add(2, navShare, navShare, "Share App").setIcon(R.drawable.ic_menu_share);
        menu.add(2, navNext, navNext, "Next App").setIcon(R.drawable.ic_menu_send);
        menu.add(2, navRate, navRate, "Rate App").setIcon(R.drawable.ic_fav_off);
    }

    private void getData(){
        isLoading = true;
        Log.i(LOG, "Load data page " + pageUrl + ", cari = "+cari);
        // An empty list means a first page, so the native-ad countdown restarts; during a swipe
        // refresh the swipe spinner shows instead of the centre bar.
        if (GlobalData.getInstance().imageModelArrayList.isEmpty()) {
            nativeAdsCount = Config.nativeAdsStart;
            if (refresh)
                progressBar.setVisibility(View.GONE);
            else
                progressBar.setVisibility(View.VISIBLE);
        }
        else
            progressBar.setVisibility(View.GONE);
        //TODO Tambahkan link website di bawah ini
        String url = Config.siteUrl+((!cari.isEmpty())?"search/"+cari : "")+"?page="+pageUrl;
        // Example: cari "x" with pageUrl 2 gives siteUrl+"search/x?page=2"; an empty cari gives
        // siteUrl+"?page=2".
        Log.i(LOG, "URL "+url);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                url, new MainResponseListener(this), new MainErrorListener(this));
        // The tag lets startLoadingPage's cancelAll(this) drop this request if a new listing
        // starts before it finishes.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }

    void handleResponse(String response) {
        htmlDocument = Jsoup.parse(response);
        // Runs before any rows are appended, because pageloaded removes the last row and that must
        // be the loading row, not a new image.
        pageloaded();
        //TODO ganti element yang kamu gunakan untuk link gambar
        Elements elements = htmlDocument.body().select("article ");
        if(elements.size()>0){
            Log.i(LOG, "Sukses Data "+elements.size());
            for (int i = 0; i< elements.size(); i++) {
                //TODO ganti element sesuai dengan element kamu
                Element a = elements.get(i).select("a").first();
                // An article without a link with an image inside is skipped. href
                // becomes the detail URL and the absolute img src becomes the
                // thumbnail.
                if (a == null)
                    continue;
                Element img = a.select("img").first();
                if (img == null)
                    continue;
                String url2 = a.attr("href");
                String imgUrl = img.absUrl("src");
                ImageModel imageModel = new ImageModel();
                imageModel.setViewType(Config.viewTypeImage);
                imageModel.setImage(imgUrl);
                imageModel.setUrl(url2);
                GlobalData.getInstance().imageModelArrayList.add(imageModel);

                // Example with nativeAdsStart 2 and nativeAdsInterval 10: an ad row follows the
                // 2nd image, then the 12th and the 22nd. The counter carries over between pages
                // and is reset only when a load starts from an empty list.
                nativeAdsCount--;
                if (nativeAdsCount == 0) {
                    nativeAdsCount = Config.nativeAdsInterval;
                    ImageModel imageModel2 = new ImageModel();
                    imageModel2.setViewType(Config.viewTypeNativeAds);
                    GlobalData.getInstance().imageModelArrayList.add(imageModel2);
                }
            }
            imageAdapter.notifyDataSetChanged();
        } else {
            // A page with no articles only raises a toast when nothing is listed at all; an empty
            // later page adds nothing silently.
            if (GlobalData.getInstance().imageModelArrayList.isEmpty() )
                Toast.makeText(this, "Data not found", Toast.LENGTH_LONG).show();
        }
    }

    void handleErrorResponse(VolleyError error) {
        Toast.makeText(this, "Failed to load, cek your internet connection", Toast.LENGTH_LONG).show();
        // Failure also clears the loading flag and loading row, and steps the page number back,
        // so the next page requested is the failed one again.
        pageloaded();
        // Page 1 stays at 1. Example: a failed page 3 leaves pageUrl at 2, so the next onLoadMore
        // asks for 3 again.
        if (pageUrl > 1)
            pageUrl--;
        Log.i(LOG, "Error "+error.getMessage());
    }

    void handleRefresh() {
        // Set before startLoadingPage so getData keeps the centre bar hidden and pageloaded stops
        // the swipe indicator.
        refresh = true;
        startLoadingPage();
    }

    private Intent viewIntentForUrl(final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The opened activity is kept out of history and started as a separate document task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    public void shareApp() {
        // The store link is built from this app's package name, so it follows the installed
        // package.
        String sharebody = "Get " + getResources().getString(R.string.app_name) + " application on Google Play \n https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, sharebody );
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share using..."));
    }

    public void rateApp(){
        Intent intent = viewIntentForUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(intent);
    }

    public void nextApp(){
        Intent intent = viewIntentForUrl("https://play.google.com/store/apps/developer?id=" + getString(R.string.GodevID));
        startActivity(intent);
    }

    /**
     * Example with interstitialInterval 3: the first call requests an ad and counts 3→2, the next
     * calls count 2→1 and 1→0, and the fourth call shows the ad if it has loaded. Showing resets
     * interstitialAds, so the following call requests a new ad and restarts the count. If the ad
     * has not loaded yet, the count goes below 0 and each later call tries to show it again.
     */
    public void loadInterstitialAds(){
        if (!interstitialAds){
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
            interstitialAd.loadAd(adRequest);
            interstitialAds = true;
            interstitialCount = Config.interstitialInterval;
            Log.i(LOG, "Load admob interstitial  ");
        }
        if (interstitialCount <= 0) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAds = false;
                Log.i(LOG, "Show admob interstitial  ");
            }
        } else {
            Log.i(LOG, "Count admob interstitial "+interstitialCount);
        }
        interstitialCount = interstitialCount - 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no queued request runs once the activity is gone.
        requestQueue.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cari, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // Built from the action bar's themed context so the view matches the toolbar theme.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchMenuItem, searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting the current cari again does not reload the list.
                if (!cari.equals(query)) {
                    cari = query;
                    startLoadingPage();
                }
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Restores the listing title after searching; an empty cari leaves the
                        // current title.
                        if (!cari.isEmpty())
                            setTitle(cari);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                });

        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Fixed items are checked first; every other id is treated as an index into kategori.
        if (id == navNext || id == navRate || id == navShare || id == navLisensi) {
            if (id == navNext)
                nextApp();
            else if (id == navRate)
                rateApp();
            else if (id == navShare)
                shareApp();
            else if (id == navLisensi) {
                Intent intent = new Intent(this, LisensiActivity.class);
                startActivity(intent);
            }
        } else {
            cari = kategori[id];
            if (cari.isEmpty())
                setTitle(getString(R.string.app_name));
            else
                setTitle(cari);
            startLoadingPage();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void pageloaded(){
        progressBar.setVisibility(View.GONE);
        if (refresh) {
            refresh = false;
            swipeRefreshLayout.setRefreshing(refresh);
        }
        isLoading = false;

        // Remove the loading item added when loading the next page
        if (pageUrl>1) {
            // Relies on onLoadMore having appended the loading row last; handleResponse calls this
            // before adding new rows so the order holds.
            GlobalData.getInstance().imageModelArrayList.remove(GlobalData.getInstance().imageModelArrayList.size() - 1);
            imageAdapter.notifyDataSetChanged();
        }
    }

    public void startLoadingPage(){
        // A request still in flight is cancelled, and the list is cleared and the adapter notified
        // before the new request, so the old rows vanish and the next response is treated as a
        // fresh list.
        requestQueue.cancelAll(this);
        GlobalData.getInstance().imageModelArrayList.clear();
        imageAdapter.notifyDataSetChanged();
        // Back to page 1, so the next pageloaded removes no row from the fresh list.
        pageUrl = 1;
        getData();
    }
}
