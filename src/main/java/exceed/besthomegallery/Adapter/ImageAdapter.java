package exceed.besthomegallery.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import exceed.besthomegallery.Activity.DetailTabActivity;
import exceed.besthomegallery.Activity.MainActivity;
import exceed.besthomegallery.Config;
import exceed.besthomegallery.Model.ImageModel;
import exceed.besthomegallery.R;

import java.util.ArrayList;

/**
 * Holds three view types, 0 loading, 1 image and 2 native ad; getItemViewType reads each model's
 * own type.
 */
public class ImageAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  public String LOG = "LOG Adapter";
  private Activity activity;
  private ArrayList<ImageModel> imageModelArrayList;
  
  public ImageAdapter(ArrayList<ImageModel> imageModelArrayList, Activity activity)
  {
    this.activity = activity;
    this.imageModelArrayList = imageModelArrayList;
  }
  
  public ImageModel getItem(int position)
  {
    return this.imageModelArrayList.get(position);
  }
  
  @Override
  public int getItemCount()
  {
    return this.imageModelArrayList.size();
  }
  
  @Override
  public int getItemViewType(int position)
  {
    return this.imageModelArrayList.get(position).getViewType();
  }

  // Opens the detail screen for the clicked item and shows an interstitial ad
  void onItemClick(int position, View view)
  {
    Intent intent = new Intent(this.activity, DetailTabActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("imageModel", getItem(position));
    bundle.putInt("position", position);
    intent.putExtras(bundle);
    this.activity.startActivity(intent);
    ((MainActivity)this.activity).loadInterstitialAds();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    // Only image rows are bound; loading and ad rows need no per-position data.
    switch (getItem(position).getViewType())
    {
    case Config.viewTypeImage:
      {
        final ImageHolder imageHolder = (ImageHolder)viewHolder;
        // An empty URL skips Picasso; the recycled view drops any pending load and shows the
        // placeholder instead of whatever it showed before.
        if (!getItem(position).getImage().isEmpty()) {
          // The 250x250 centre-cropped thumbnail keeps grid cells uniform; failures hide the view
          // and success shows it.
          Picasso.with(this.activity).load(getItem(position).getImage()).placeholder(R.drawable.error_image).error(R.drawable.error_image).resize(250, 250).centerCrop().into(imageHolder.imgView, new Callback()
          {
            @Override
            public void onError()
            {
              imageHolder.imgView.setVisibility(View.GONE);
            }
            
            @Override
            public void onSuccess()
            {
              imageHolder.imgView.setVisibility(View.VISIBLE);
            }
          });
        } else {
          Picasso.with(this.activity).cancelRequest(imageHolder.imgView);
          imageHolder.imgView.setImageResource(R.drawable.error_image);
          imageHolder.imgView.setVisibility(View.VISIBLE);
        }
        // Binds the position at bind time, so the listener is replaced on every rebind to stay in
        // step with the list.
        imageHolder.itemView.setOnClickListener(new ImageItemClickListener(position, this));
        break;
      }
    default:
      break;
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    RecyclerView.ViewHolder holder = null;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // An unknown view type returns null, which RecyclerView does not accept, so models may only
    // carry the three Config view types.
    switch (viewType)
    {
    case Config.viewTypeLoading:
      {
        View view = inflater.inflate(R.layout.item_list_loading, parent, false);
        holder = new LoadingViewHolder(view);
        break;
      }
    case Config.viewTypeImage:
      {
        View view = inflater.inflate(R.layout.item_list_image, parent, false);
        holder = new ImageHolder(view);
        break;
      }
    case Config.viewTypeNativeAds:
      {
        View view = inflater.inflate(R.layout.item_list_native_ads, parent, false);
        holder = new NativeadsHolder(view);
        break;
      }
    default:
      break;
    }
    return holder;
  }
  
  public static class ImageHolder
    extends RecyclerView.ViewHolder
  {
    public ImageView imgView;
    
    public ImageHolder(View view)
    {
      super(view);
      this.imgView = ((ImageView)view.findViewById(R.id.imgView));
    }
  }
  
  private class LoadingViewHolder
    extends RecyclerView.ViewHolder
  {
    public LoadingViewHolder(View view)
    {
      super(view);
    }
  }
  
  /**
   * Each holder requests its own ad once at creation; the view stays hidden until onAdLoaded, so
   * empty slots take no space.
   */
  public class NativeadsHolder
    extends RecyclerView.ViewHolder
  {
    public NativeExpressAdView mAdView;
    
    public NativeadsHolder(View view)
    {
      super(view);
      this.mAdView = ((NativeExpressAdView)view.findViewById(R.id.adViewList));
      this.mAdView.setVisibility(View.GONE);
      this.mAdView.setAdListener(new AdListener()
      {
        @Override
        public void onAdFailedToLoad(int errorCode)
        {
          Log.i(ImageAdapter.this.LOG, "Native Ads Failed to Load ; " + errorCode);
        }
        
        @Override
        public void onAdLoaded()
        {
          super.onAdLoaded();
          NativeadsHolder.this.mAdView.setVisibility(View.VISIBLE);
          Log.i(ImageAdapter.this.LOG, "Native Ads Loaded ");
        }
      });
      AdRequest request = new AdRequest.Builder().build();
      this.mAdView.loadAd(request);
    }
  }
}
