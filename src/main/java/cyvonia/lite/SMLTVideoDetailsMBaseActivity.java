/*
 * Shows the details page for one video item and lets the user play, download, favourite or view a
 * trailer of it, with ads around the content. The item comes from one of two places: it is parsed
 * from a JSON "data" extra, or it is found by id, using the "customkey" extra, in a home feed
 * fetched over HTTP and handled by HomeDataHandler. In both cases init() runs only after homeData
 * is set, because it binds the views and fills them from that item. The subscription flag read
 * from preferences gates several things: premium playback, downloads, which feed URL is requested
 * and whether the full native ad loads. Favourites are written to a local database by
 * ToggleFavouriteTask.
 */
package cyvonia.lite;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvonia.lite.adapter.SMLTAdapterpUrlLists;
import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.db.DatabaseHelper;
import cyvonia.lite.db.DtabseHlpr;
import cyvonia.lite.db.model.NotificationModel;
import cyvonia.lite.download.DownloadTracker;
import cyvonia.lite.download.ExoPlayerDownloadHelper;
import cyvonia.lite.download.ui.DownloadData;
import cyvonia.lite.download.ui.DownloadsActivity;
import cyvonia.lite.download.ui.TrackSelectionBottomSheetDialogFragment;
import cyvonia.lite.model.HomeDataNew;
import cyvonia.lite.model.PrefManager;
import cyvonia.lite.utils.AsyncResponseHandlerOk;
import cyvonia.lite.utils.Debug;
import cyvonia.lite.utils.HttpClient;
import cyvonia.lite.utils.RequestParamsUtils;
import cyvonia.lite.utils.SimpleListDividerDecorator;
import cyvonia.lite.utils.URLs;
import cyvonia.lite.utils.Utils;

/**
 * The activity is itself the listener for the full native ad created in loadNativeAd. The native
 * banner and the interstitial use their own anonymous listeners instead.
 */
public class SMLTVideoDetailsMBaseActivity extends SMLTMBaseActivity implements NativeAdListener {

    private static final String TAG = "VideoActivity";
    public static String vidName = "";
    public static String vidUrl = "";
    ImageView imgVideo;
    RecyclerView rvUrlList;
    SMLTAdapterpUrlLists urlListAdapter;
    TextView tvTitle, tvRating, tvDetail, tvGroupTitle;
    String dateTime;
    ExpandableTextView tvGroupDescription;
    LinearLayout llTrailer, llfav, lldownload;
    /**
     * This is the item on screen, set from the data extra or by the id lookup in HomeDataHandler.
     * init(), fillData(), the click handlers and ToggleFavouriteTask all dereference it, so
     * nothing that reaches them may run while it is null.
     */
    HomeDataNew.Data homeData;
    DatabaseHelper db;
    ProgressDialog PD;
    /**
     * Boxed flag read from preferences in onCreate and again on each onResume. A subscription
     * bought in the payment screen therefore takes effect when the user comes back. It gates
     * premium items, downloads, the download button and the choice of feed URL.
     */
    Boolean isSubscribed = false;
    private RecyclerView.LayoutManager mLayoutManager;
    ImageLoader imageLoader;
    String status, name, mobile;
    private FirebaseAnalytics mFirebaseAnalytics;
    MixpanelAPI mixpanel;
    /**
     * Local favourites store, created in init(). checkFav reads it and ToggleFavouriteTask writes
     * it.
     */
    DtabseHlpr db_o;
    /**
     * Tracker for offline downloads, taken from the shared download helper in init(). The download
     * click handler asks it whether a file URI is already known and how far it got.
     */
    DownloadTracker downloadTracker;
    SMLTProgressiveDownloadAction downloadAction;
    private boolean useExtensionRenderers;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;


    String path = "";
    private static final String RequieredPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private int originalScreenOrientationFlag;
    private MenuItem preferExtensionDecodersMenuItem;
    DatabaseProvider databaseProvider;
    Downloader.ProgressListener progressListener;
    private NotificationModel nm;
    private String latitude,longitude;
    /**
     * Set by loadNativeAd. onAdLoaded and onMediaDownloaded compare the callback's ad against this
     * reference and ignore any other ad.
     */
    @Nullable
    private NativeAd nativeAd;
    /**
     * Container inflated from native_ad_unit in init(). onDestroy clears it so that an ad load
     * finishing later returns early in onAdLoaded.
     */
    @Nullable
    private LinearLayout adView;
    @Nullable
    private TextView nativeAdStatus;
    @Nullable
    private AdChoicesView adChoicesView;
    @Nullable
    private LinearLayout adChoicesContainer;
    /**
     * Banner ad created in init() only when the ads preference is on. It is handed to
     * inflateAdBanner once it loads.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView1;
    /**
     * Created in init() only when enter_time is above 1 and ads are on. Each path that starts
     * playback destroys it and sets it to null first.
     */
    InterstitialAd interstitialAd;


    /**
     * The steps run in a fixed order. The layout is set first, then crash reporting starts, the
     * stored location is read for the feed request, and the back control is set up. After that the
     * subscription flag is read, and initIntentParams either calls init() at once or leaves it to
     * the network response.
     */
    @SuppressLint("ServiceCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        Fabric.with(this, new Crashlytics());
        // If reading the location preferences throws, latitude and longitude stay null. They are
        // still sent later in the customkey feed request.
        try {
            latitude = Utils.getPref(getActivity(), "lat", "");
            longitude = Utils.getPref(getActivity(), "longi", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "location: " + "no location in pref");
        }
        Log.d(TAG, "onCreate: "+latitude+","+longitude);
        initBack();
        // Read before initIntentParams, which picks the feed by it; onResume only runs after.
        isSubscribed = new PrefManager(this).getPrefrences_bool(ConstantData.isSubscribe, false);
        initIntentParams();
    }

    /**
     * Requires homeData to be non-null and is reached from exactly one caller per screen:
     * initIntentParams for the data extra, or HomeDataHandler after the lookup. The method binds
     * the views, logs analytics, sets up the file list and its click callbacks, fills the data,
     * then wires the buttons and requests whichever ads the preferences allow.
     */
    private void init() {


        imgVideo = findViewById(R.id.imgVideo);
        rvUrlList = findViewById(R.id.rvUrlList);
        tvTitle = findViewById(R.id.tvTitle);
        llTrailer = findViewById(R.id.llTrailer);
        llfav = findViewById(R.id.llfav);
        lldownload = findViewById(R.id.lldownload);
        tvRating = findViewById(R.id.tvRating);
        tvDetail = findViewById(R.id.tvDetail);
        tvGroupTitle = findViewById(R.id.tvGroupTitle);
        tvGroupDescription = findViewById(R.id.description);


        setTitleText("Cyvonia Lite");

        // Logs one analytics event per opened details page, carrying the item title.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("videodetail", homeData.title);
        mFirebaseAnalytics.logEvent("videodetail", bundle);


        // The title itself is tracked as an event name, followed by a fixed "videodetail" event.
        // mixpanel is non-null from here on, which onDestroy relies on.
        mixpanel = MixpanelAPI.getInstance(getApplication(), "YOUR_MIXPANEL_TOKEN");
        mixpanel.track(homeData.title);
        mixpanel.track("videodetail");


        imageLoader = Utils.initImageLoader(getActivity());
        // The thumbnail is loaded only for a non-empty URL, with a placeholder drawable while it
        // loads. Otherwise imgVideo keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(homeData.thumbnail)) {
            Picasso.with(this)
                    .load(homeData.thumbnail)
                    .placeholder(R.drawable.placeholder)
                    .into(imgVideo);
        }

        // Auto-measure lets the list size itself to its rows inside the scrolling details layout.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setAutoMeasureEnabled(true);
        rvUrlList.setLayoutManager(mLayoutManager);
        rvUrlList.setLayoutAnimation(Utils.getRowFadeSpeedAnimation(getActivity()));
        rvUrlList.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        urlListAdapter = new SMLTAdapterpUrlLists(getActivity());
        rvUrlList.setAdapter(urlListAdapter);
        db_o = new DtabseHlpr(getApplicationContext());
        useExtensionRenderers = ((SMLTDemoApplication) getApplication()).useExtensionRenderers();
        downloadTracker = ExoPlayerDownloadHelper.getInstance(this).getDownloadTracker();
        // Stored mobile number, saved alongside each favourite that ToggleFavouriteTask inserts.
        mobile = new PrefManager(this).getPrefrences("mobno");

        tvGroupDescription.setExpandInterpolator(new OvershootInterpolator());
        tvGroupDescription.setCollapseInterpolator(new OvershootInterpolator());
        tvGroupDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvGroupDescription.isExpanded()) {
                    tvGroupDescription.collapse();
                } else {
                    tvGroupDescription.expand();
                }
            }
        });
        // Tapping the rating opens the downloads screen.
        tvRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), DownloadsActivity.class);
                startActivity(in);
            }
        });
        urlListAdapter.setEventlistener(new SMLTAdapterpUrlLists.Eventlistener() {
            // There are three cases. If premium equals "1", ignoring case, a subscriber plays the
            // file only when srchevc is non-empty, and a non-subscriber is sent to payment. Any
            // other premium value, or a null one, plays at once with no URL check. For example,
            // premium "1" with isSubscribed false opens SMLTMPaymentActivity, while premium "0"
            // calls playVideo.
            @SuppressLint("LongLogTag")
            @Override
            public void onItemviewClick(int position) {
                if (urlListAdapter.getItem(position).premium != null) {
                    if (urlListAdapter.getItem(position).premium.equalsIgnoreCase("1")) {
                        if (isSubscribed) {
                            // The interstitial is destroyed and cleared before the player activity
                            // starts.
                            if (interstitialAd != null) {
                                interstitialAd.destroy();
                                interstitialAd = null;
                            }
                            HomeDataNew.File f = urlListAdapter.getItem(position);
                            if (f.srchevc != null && f.srchevc.length() != 0) {
                                playVideo(f);
                            } else {
                                Toast.makeText(SMLTVideoDetailsMBaseActivity.this, "Video URL not found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent in = new Intent(SMLTVideoDetailsMBaseActivity.this, SMLTMPaymentActivity.class);
                            startActivity(in);

                        }
                    } else {
                        if (interstitialAd != null) {
                            interstitialAd.destroy();
                            interstitialAd = null;
                        }
                        HomeDataNew.File f = urlListAdapter.getItem(position);
                        playVideo(f);
                    }
                } else {
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    HomeDataNew.File f = urlListAdapter.getItem(position);
                    playVideo(f);
                }
            }

            // Downloads are for subscribers only, and others are sent to payment. When the tracker
            // already knows the file's URI, nothing new starts: below 100 percent the user sees
            // "Downloading...", and at 100 percent "Already Downloaded."; both cases open the
            // downloads screen. An unknown URI starts the track-selection flow.
            @Override
            public void onItemDownloadClick(int position) {
                if (isSubscribed) {
                    HomeDataNew.File f = urlListAdapter.getItem(position);
                    if (downloadTracker.isDownloaded(Uri.parse(f.srchevc))) {
                        float percent = downloadTracker.getDownload(Uri.parse(f.srchevc)).getPercentDownloaded();
                        // For example, a tracked download at 42.5 percent falls in this branch and
                        // opens the downloads screen without starting a second download.
                        if (percent < 100) {
                            Toast.makeText(SMLTVideoDetailsMBaseActivity.this, "Downloading...", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(SMLTVideoDetailsMBaseActivity.this, DownloadsActivity.class);
                            startActivity(in);
                        } else {
                            Toast.makeText(SMLTVideoDetailsMBaseActivity.this, "Already Downloaded.", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(SMLTVideoDetailsMBaseActivity.this, DownloadsActivity.class);
                            in.putExtra("downloadedvideo", "zfsdfsdf");
                            startActivity(in);
                        }

                    } else {
                        // The dialog is shown first and then passed to toggleDownload, together
                        // with a renderers factory and a DownloadData that pairs the item with the
                        // chosen file. The lambda opens the downloads screen whenever the tracker
                        // invokes it.
                        TrackSelectionBottomSheetDialogFragment trackSelectionDialog =
                                new TrackSelectionBottomSheetDialogFragment();
                        trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
                        RenderersFactory renderersFactory = ExoPlayerDownloadHelper.getInstance(SMLTVideoDetailsMBaseActivity.this).buildRenderersFactory();
                        DownloadData downloadData = new DownloadData(homeData, f);
                        downloadTracker.toggleDownload(trackSelectionDialog, downloadData, renderersFactory, () -> {
                            Intent in = new Intent(SMLTVideoDetailsMBaseActivity.this, DownloadsActivity.class);
                            startActivity(in);
                        });

                    }
                } else {
                    Intent in = new Intent(SMLTVideoDetailsMBaseActivity.this, SMLTMPaymentActivity.class);
                    startActivity(in);
                }
            }


        });
        // Must come after the adapter and all text views are bound above, since fillData writes
        // into them.
        fillData();

        Debug.e("homeData", new Gson().toJson(homeData));
        LinearLayout adContainer = findViewById(R.id.native_ad_container);

        // The layout is inflated with attachToRoot false and then added explicitly, so adView
        // refers to the inflated LinearLayout itself rather than to its parent.
        adView =
                (LinearLayout)
                        LayoutInflater.from(getActivity())
                                .inflate(R.layout.native_ad_unit, adContainer, false);
        adContainer.addView(adView);
        adChoicesContainer = findViewById(R.id.ad_choices_container);

        // Both the ads preference and the subscription check inside loadNativeAd must pass before
        // a native ad request is made.
        if (new PrefManager(this).getPrefrences_ads_bool(ConstantData.IS_SHOW_ADS)) {
            loadNativeAd();
        }


        llTrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trailer opens with ACTION_VIEW only when it is non-empty and contains
                // "youtube". Any other link shows a toast instead.
                if (!homeData.trailer.equalsIgnoreCase("") && homeData.trailer.contains("youtube")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(homeData.trailer));
                    startActivity(i);
                } else {
                    Toast.makeText(SMLTVideoDetailsMBaseActivity.this, "Video Link Not Found...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        llfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The string argument is ignored by the task. Each tap starts a new task, which
                // tries an insert and falls back to a delete.
                new ToggleFavouriteTask().execute("");
            }
        });
        lldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subscribers only get a message here. Non-subscribers are taken to the payment
                // screen.
                if (isSubscribed) {
                    Toast.makeText(SMLTVideoDetailsMBaseActivity.this, "This feature will come soon", Toast.LENGTH_SHORT).show();
                } else {
                    Intent in = new Intent(SMLTVideoDetailsMBaseActivity.this, SMLTMPaymentActivity.class);
                    startActivity(in);
                }

            }
        });

        // for banner ad
        if (new PrefManager(this).getPrefrences_ads_bool(ConstantData.IS_SHOW_ADS)) {

            // Banner ad for the separate native_banner_ad_container. It is laid out by
            // inflateAdBanner once onAdLoaded confirms it is the current banner.
            nativeBannerAd = new NativeBannerAd(this, "YOUR_NATIVE_BANNER_PLACEMENT_ID");

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(TAG, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignore callbacks for any ad other than the current banner
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    inflateAdBanner(nativeBannerAd);
                    Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(TAG, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(TAG, "Native ad impression logged!");
                }
            };

            nativeBannerAd.setAdListener(nativeAdListener);

            nativeBannerAd.loadAd();
        }

        // The interstitial is created only when the stored enter_time is 2 or more and ads are
        // enabled. Any exception thrown while building or loading it is swallowed, so the page
        // still opens.
        if (Utils.getPref(getActivity(), "enter_time", 0) > 1) {
            try {
                if (new PrefManager(this).getPrefrences_ads_bool(ConstantData.IS_SHOW_ADS)) {
                    interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e(TAG, "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            Log.e(TAG, "Interstitial ad dismissed.");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());

                        }

                        // The ad is shown as soon as it loads, with no user action in between.
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                            // Show the ad
                            interstitialAd.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                            Log.d(TAG, "Interstitial ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                            Log.d(TAG, "Interstitial ad impression logged!");
                        }
                    };

                    interstitialAd.loadAd();
                    interstitialAd.setAdListener(interstitialAdListener);
                }
            } catch (Exception e) {

            }
        }


    }

    /**
     * All play paths in this class go through here, handing the chosen file to the player
     * activity's start method.
     */
    final void playVideo(HomeDataNew.File f) {
        SMLTMExoPlayerBaseActivity.start(this, f);
    }

    /**
     * Only switches the button to its "added" look when the database holds an entry for this id. A
     * non-numeric id makes Long.parseLong throw NumberFormatException out of fillData and init().
     */
    private void checkFav(String id) {
        Object favourite = db_o.getFav(Long.parseLong(id));
        if (favourite != null) {
            TextView tv = findViewById(R.id.btn_login);
            tv.setText("Added to favourite");
            ((ImageView) findViewById(R.id.imageView2)).setColorFilter(ContextCompat.getColor(this, R.color.md_blue_500), PorterDuff.Mode.SRC_IN);
            llfav.setBackgroundResource(R.drawable.btn_bg_fav_border);
        }
    }

    /**
     * The flag is refreshed before super.onResume, so it is current before the activity becomes
     * interactive again.
     */
    @Override
    protected void onResume() {
        isSubscribed = new PrefManager(this).getPrefrences_bool(ConstantData.isSubscribe, false);
        super.onResume();
    }

    /**
     * The two extras are tried in order, so "data" wins when both are present. With neither extra,
     * or with no extras at all, init() never runs and the screen keeps its bare layout. Any
     * exception, such as a Gson parse failure, is caught and printed, with the same bare-screen
     * result.
     */
    private void initIntentParams() {
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("data")) {
                    String data = getIntent().getStringExtra("data");
                    Log.e(TAG, "initIntentParams12: " + data);
                    homeData = new Gson().fromJson(data, new TypeToken<HomeDataNew.Data>() {
                    }.getType());
                    init();
                } else if (getIntent().getExtras().containsKey("customkey")) {
                    // The form carries the base request parameters plus the stored coordinates.
                    FormBody.Builder formBuilder = RequestParamsUtils.newRequestFormBody(getActivity());

                    formBuilder.addEncoded("longitude", longitude);
                    formBuilder.addEncoded("latitude", latitude);
                    Utils.printParam("getUrlLink #", formBuilder);
                    if (isSubscribed) {
                        // Subscribers get the premium feed and everyone else the regular one. Both
                        // responses go to the same HomeDataHandler.
                        HttpClient.newRequestPost(getActivity(), formBuilder.build(), URLs.GET_HOME_DATA_PREMIUM())
                                .enqueue(new HomeDataHandler(getActivity()));
                    } else {
                        HttpClient.newRequestPost(getActivity(), formBuilder.build(), URLs.GET_HOME_DATA())
                                .enqueue(new HomeDataHandler(getActivity()));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every file of the item into the list adapter and fills each text view through
     * Utils.nullSafe. It ends by marking the favourite state through checkFav.
     */
    private void fillData() {
        urlListAdapter.addAll(homeData.files);
        tvGroupTitle.setText(Utils.nullSafe(homeData.title));
        ((TextView) findViewById(R.id.tvTitleText)).setText(Utils.nullSafe(homeData.title));
        tvGroupDescription.setText(Utils.nullSafe(homeData.description));
        tvTitle.setText(Utils.nullSafe("Watch Online " + homeData.title));
        tvDetail.setText(Utils.nullSafe(homeData.released + " " + homeData.tags));
        // The empty-string prefix turns imbd, whatever its type, into text before nullSafe sees
        // it.
        tvRating.setText(Utils.nullSafe("" + homeData.imbd));
        checkFav(homeData.id);
    }


    /**
     * Releases every ad object this activity may have created, checking each for null first. The
     * ad views are cleared beforehand, so late callbacks find adView or nativeAdStatus null and
     * return without touching the UI.
     */
    @Override
    protected void onDestroy() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(originalScreenOrientationFlag);
        }
        adChoicesContainer = null;
        adView = null;
        adChoicesView = null;
        nativeAdStatus = null;
        // The native ad is detached from its registered views before it is destroyed.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // mixpanel is only created once init() has run
        if (mixpanel != null) {
            mixpanel.flush();
        }
        super.onDestroy();


    }

    /**
     * Returns true only when the item exists and is checked; a null item counts as unchecked.
     */
    private static boolean isNonNullAndChecked(@Nullable MenuItem menuItem) {
        return menuItem != null && menuItem.isChecked();
    }

    /**
     * Writes the failure message only if a status view is present.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        if (nativeAdStatus != null) {
            nativeAdStatus.setText("Ad failed to load: " + adError.getErrorMessage());
        }
    }

    /**
     * Two guards come first: the callback must be for the current nativeAd, and adView must still
     * exist, which it does not after onDestroy. Then the previous view registration is dropped and
     * any status text is cleared. The AdChoices view is added once, at index 0 of its container,
     * and the ad content is bound through inflateAd.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        if (adView == null) {
            return;
        }

        // Unregister last ad
        nativeAd.unregisterView();

        if (nativeAdStatus != null) {
            nativeAdStatus.setText("");
        }

        if (adChoicesView == null && adChoicesContainer != null) {
            adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
        }

        // Inflate Native Ad into Container
        inflateAd(nativeAd, adView, getActivity());

        // Log which ad component was touched
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            // Only ACTION_DOWN is logged, keyed by the view id that was touched.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.native_ad_call_to_action:
                            Log.d(TAG, "Call to action button clicked");
                            break;
                        case R.id.native_ad_media:
                            Log.d(TAG, "Main image clicked");
                            break;
                        default:
                            Log.d(TAG, "Other ad component clicked");
                    }
                }
                // Returning false allows normal click events to continue being processed
                return false;
            }
        });


    }


    @Override
    public void onAdClicked(Ad ad) {
        Toast.makeText(getActivity(), "Ad Clicked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        if (nativeAd == ad) {
            Log.d(TAG, "onMediaDownloaded");
        }
    }

    /**
     * Static, so it depends only on its arguments. adView must contain every native_ad_* id used
     * here, or a lookup returns null and the later calls fail. The method fills the texts,
     * registers the icon, media and call-to-action views as clickable and tags each component with
     * its native role.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
                Log.i(SMLTVideoDetailsMBaseActivity.class.toString(), "MediaViewEvent: Volume " + v);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.i(SMLTVideoDetailsMBaseActivity.class.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.i(SMLTVideoDetailsMBaseActivity.class.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(SMLTVideoDetailsMBaseActivity.class.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(SMLTVideoDetailsMBaseActivity.class.toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.i(SMLTVideoDetailsMBaseActivity.class.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(SMLTVideoDetailsMBaseActivity.class.toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.i(SMLTVideoDetailsMBaseActivity.class.toString(), "MediaViewEvent: Completed");
            }
        });
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Registers the whole unit with the media view and icon view as the ad's visual slots.
        // Only the views in clickableViews respond to taps.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);

        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Each call inflates a fresh banner_native layout and appends it to
     * native_banner_ad_container. It is called from the banner's onAdLoaded only after the ad has
     * been checked to be the current banner.
     */
    private void inflateAdBanner(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView1 = (LinearLayout) inflater.inflate(R.layout.banner_native, nativeAdLayout, false);
        nativeAdLayout.addView(adView1);

        // Add the AdOptionsView
        RelativeLayout bannerAdChoicesContainer = adView1.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The choices container is emptied before the options view is added, so it never holds
        // more than one.
        bannerAdChoicesContainer.removeAllViews();
        bannerAdChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView1.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView1.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView1.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView1.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action button are clickable. The icon view is passed as the
        // ad's icon slot.
        nativeBannerAd.registerViewForInteraction(adView1, nativeAdIconView, clickableViews);
    }

    /**
     * The listener is attached before any request so that onAdLoaded and onError reach this
     * activity. The request is made only when the stored subscription flag is false; subscribers
     * never load the native ad.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(getActivity(), "YOUR_NATIVE_AD_PLACEMENT_ID");
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        if (new PrefManager(this).getPrefrences_bool(ConstantData.isSubscribe, false) != null) {
            if (!new PrefManager(this).getPrefrences_bool(ConstantData.isSubscribe, false)) {
                // Initiate a request to load an ad.
                nativeAd.loadAd();
            }
        }
    }

    /**
     * Runs in three stages. onPreExecute shows a blocking progress dialog. doInBackground tries to
     * insert the item as a favourite, and only if that succeeds, inserts each of its files.
     * onPostExecute dismisses the dialog and updates the button. A negative insert result takes
     * the else branch, which resets the button to its "not added" look and deletes the stored
     * favourite, so repeated taps alternate between adding and removing.
     */
    private class ToggleFavouriteTask extends AsyncTask<String, String, String> {


        Boolean isInsert = false;
        private String resp = "";
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {


            // onProgressUpdate is empty, so this message has no visible effect; the dialog keeps
            // the text set in onPreExecute.
            publishProgress("Inserting..."); // Calls onProgressUpdate()
            long i = db_o.insertFav(homeData, mobile);
            // The returned row id becomes the parent id of every file row. For example, an
            // insertFav result of 5 stores each file with 5, while -1 skips the files and leaves
            // isInsert false.
            if (i >= 0) {
                for (HomeDataNew.File f : homeData.files
                ) {
                    db_o.insertFile(f, i);
                }
                isInsert = true;
            }
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (isInsert) {
                Toast.makeText(SMLTVideoDetailsMBaseActivity.this, "Added to favourite list", Toast.LENGTH_SHORT).show();
                ((TextView) findViewById(R.id.btn_login)).setText("Added to favourite");
                ((ImageView) findViewById(R.id.imageView2)).setColorFilter(ContextCompat.getColor(SMLTVideoDetailsMBaseActivity.this, R.color.md_blue_500), PorterDuff.Mode.SRC_IN);
                llfav.setBackgroundResource(R.drawable.btn_bg_fav_border);
            } else {
                ((TextView) findViewById(R.id.btn_login)).setText("Add to favourite");
                ((ImageView) findViewById(R.id.imageView2)).setColorFilter(ContextCompat.getColor(SMLTVideoDetailsMBaseActivity.this, R.color.white), PorterDuff.Mode.SRC_IN);
                llfav.setBackgroundResource(R.drawable.btn_bg_fav);
                // The toast appears only if the database reports a deleted row. The button has
                // already been reset either way.
                boolean isDeleted = db_o.deleteFav(homeData.id);
                if (isDeleted) {
                    Toast.makeText(SMLTVideoDetailsMBaseActivity.this, "Remove from favourite list", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(SMLTVideoDetailsMBaseActivity.this, getString(R.string.app_name), "Inserting...");
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Handles the home feed response for the customkey path, on success building the list that is
     * searched for the item whose id matches the extra.
     */
    private class HomeDataHandler extends AsyncResponseHandlerOk {

        public HomeDataHandler(Activity activity) {
            super(activity);
            Log.e("Tagasad==>", "getHomeDataHandler: 1");
        }

        /**
         * Only logs. init() is never reached, so the page stays empty.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            Log.e("Tagasad==>", "getHomeDataHandler: 4");
        }

        /**
         * Null or empty content is ignored. Content containing "No Data Found!!!" only dismisses
         * the dialog. Anything else must parse as a JSON array, or a toast is shown and the method
         * returns. Each element is mapped to HomeDataNew with Gson, and the list is then handled
         * on the UI thread.
         */
        @Override
        public void onSuccess(final String content) {
            Log.e("Tagasad==>", "getHomeDataHandler: 3" + content);
            if (content != null && content.length() > 0) {
                dismissDialog();
                final ArrayList<HomeDataNew> home_arr = new ArrayList<>();
                if (!content.contains("No Data Found!!!")) {
                    JSONArray myArray = null;
                    try {
                        Log.e("Tagasad==>", "getHomeDataHandler: 3try");
                        myArray = new JSONArray(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showToast("No Data Found"));
                        return;
                    }


                    for (int i = 0; i < myArray.length(); i++) {

                        JSONObject obj = null;


                        try {
                            obj = myArray.getJSONObject(i);
                            Log.e("Tagasad==>", "getHomeDataHandler: 3tryObj");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HomeDataNew home = new Gson().fromJson(obj.toString(), new TypeToken<HomeDataNew>() {
                        }.getType());

                        home_arr.add(home);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (home_arr.size() > 0) {
                                // The feed is stored in the application first and read back for
                                // the search, so other screens see the same list.
                                SMLTDemoApplication.getApplication().setHomeData(home_arr);
                                // The local list shadows the homeData field, which is why the
                                // assignment below names
                                // SMLTVideoDetailsMBaseActivity.this.homeData explicitly.
                                List<HomeDataNew> homeData = SMLTDemoApplication.getApplication().getHomeData();
                                String data = getIntent().getStringExtra("customkey");

                                Log.e(TAG, "initIntentParams12: " + data);
                                if (homeData != null && homeData.size() > 0) {
                                    for (int i = 0; i < homeData.size(); i++) {
                                        List<HomeDataNew.Data> data_arr = homeData.get(i).data;
                                        if (data_arr != null && data_arr.size() > 0) {
                                            for (int j = 0; j < data_arr.size(); j++) {
                                                HomeDataNew.Data d_new = data_arr.get(j);
                                                // Matching ignores case, and the loops do not stop
                                                // at a hit, so the last matching item in the feed
                                                // wins. For example, customkey "42" selects the
                                                // final entry whose id is "42" across all sections.
                                                if (d_new.id.equalsIgnoreCase(data)) {
                                                    SMLTVideoDetailsMBaseActivity.this.homeData = d_new;
                                                }
                                            }
                                        }
                                    }
                                }
                                // An id that no item has leaves homeData unset: there is nothing to show.
                                if (SMLTVideoDetailsMBaseActivity.this.homeData != null) {
                                    init();
                                } else {
                                    showToast("No Data Found");
                                }
                            } else {
                                showToast("No Data Found");
                            }
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });
                }

            }
        }

        /**
         * Only logs, whatever the outcome.
         */
        @Override
        public void onFinish() {

            Log.e("Tagasad==>", "getHomeDataHandler: 5");
        }

    }

}
