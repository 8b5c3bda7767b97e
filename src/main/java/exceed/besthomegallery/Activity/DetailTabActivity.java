/*
 * Opens a swipeable pager over only the image entries of the shared GlobalData list, starting at
 * the entry the caller tapped. The "position" extra indexes the full list, which also holds
 * loading and native-ad rows. onCreate therefore copies the image rows into its own list and
 * counts how many come before position to find the pager index. Each page is built by
 * PlaceholderFragment from that filtered list, and a banner ad stays hidden until it loads.
 */
package exceed.besthomegallery.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import exceed.besthomegallery.Adapter.PlaceholderFragment;
import exceed.besthomegallery.Config;
import exceed.besthomegallery.Model.GlobalData;
import exceed.besthomegallery.Model.ImageModel;
import exceed.besthomegallery.R;

import java.util.ArrayList;

public class DetailTabActivity extends AppCompatActivity {

    public String LOG = "LOG Detail";

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Filled once in onCreate before the adapter is attached; the adapter reads it for both page
     * count and page content.
     */
    public ArrayList<ImageModel> imageModelArrayList = new ArrayList<ImageModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tab);
        Intent intent = getIntent();
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; a missing "position" key reads as 0.
        int position = intent.getExtras().getInt("position");
        int index = 0;
        for (int i = 0; i< GlobalData.getInstance().imageModelArrayList.size(); i++) {
            if (GlobalData.getInstance().imageModelArrayList.get(i).getViewType() == Config.viewTypeImage) {
                imageModelArrayList.add(GlobalData.getInstance().imageModelArrayList.get(i));
                // Example: full list [image, image, nativeAd, image] with position 3 copies the
                // rows at 0, 1 and 3, and counts those at 0 and 1, so index is 2, the tapped
                // image. If position points at a non-image row, index lands on the next image
                // after it.
                if (i < position)
                    index++;
            }
        }

        // Create the adapter that will return a fragment for each image.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Set after setAdapter, because the pager has no pages to select before an adapter is
        // attached.
        mViewPager.setCurrentItem(index);

        //  admob
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // GONE takes no layout space, so a failed load leaves no gap; onAdLoaded is the only place
        // that shows the banner.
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
    }

    /**
     * Inner class, so it reads the activity's filtered list directly rather than holding its own
     * copy.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position, imageModelArrayList);
        }

        @Override
        public int getCount() {
            return  imageModelArrayList.size();
        }

    }
}
