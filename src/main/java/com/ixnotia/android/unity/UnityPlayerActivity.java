/*
 * Hosts the Unity player as the activity's content view and connects it to native ad, billing,
 * analytics, cloud, account and remote-config services. onCreate builds the view tree (player, a
 * full-size RelativeLayout, a fixed-size banner container), registers ADSupport and the SDK
 * listeners, and then waits on the advertising-id callback before it starts the game-show module,
 * sets up consent and caches house interstitials. Lifecycle calls are passed on to UnityPlayer,
 * ADSupport, the IAP helpers and notification switching. Multi-window settings decide whether the
 * player pauses and resumes in onPause/onResume or in onStop/onStart. Most service callbacks end
 * as UnityMessenger calls. The fields willShowRewardInterstitial and mRewardedCompletedSuccess are
 * shared between ad listeners to choose the code sent through videoDismiss.
 */
package com.ixnotia.android.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.bigcake.jigsaw.puzzles.R;
import com.cocos2d.melteno.template.DDJni;
import com.cocos2d.melteno.template.GameBaseHandlerInterface;
import com.cocos2d.melteno.template.NativeHelper;
import com.cocos2d.melteno.template.PubShareService;
import com.cocos2d.melteno.template.SHNotification;
import com.cocos2d.melteno.template.UnityFB;
import com.cocos2d.melteno.template.UnityFirebase;
import com.cocos2d.melteno.template.UnityShare;
import com.cocos2d.melteno.template.UnityShareCallback;
import com.cocos2d.melteno.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.CloudClient;
import com.degoo.diguogameshow.MeltenoCloud;
import com.degoo.diguogameshow.MeltenoCloudListener;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.degoo.diguogameshow.MeltenoGameShowDelegate;
import com.degoo.diguogameshow.MeltenoSta;
import com.degoo.diguogameshow.MeltenoStaListener;
import com.degoo.diguogameshow.FGAppItem;
import com.degoo.diguogameshow.FGHelper;
import com.degoo.diguogameshow.FGHelperDelegate;
import com.degoo.diguogameshow.FGOnDeviceIdsRead;
import com.melteno.billing.DDIap;
import com.melteno.billing.UnityIap;
import com.melteno.common.util.PrivacyUtil;
import com.melteno.sdk.TA;
import com.engin.UnityMessenger;
import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.DGAdCMP;
import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.DGAdRemoteConfig;
import com.ixnotia.admediation.DGAdSetting;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdConsentDialog;
import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.DGFirebaseRemoteConfig;
import com.ixnotia.android.SpreadPrivacyPolicy;
import com.ixnotia.android.ToolKitHelper;
import com.google.android.gms.ads.AdSize;
import com.tinypiece.android.common.support.ADSupport;
import com.tinypiece.android.common.support.ADSupportListener;
import com.tinypiece.android.common.support.AdSupportListenerEx;
import com.tinypiece.android.common.support.UISupport;
import com.unity.melteno.ABTest;
import com.unity.melteno.Permissions;
import com.unity.melteno.RemoteConfig;
import com.unity.melteno.UnityAdjust;
import com.unity.melteno.UnitySta;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the statistics, helper, cloud, remote-config and cloud-client listener interfaces so
 * that the activity itself receives those callbacks. onCreate registers it with MeltenoSta,
 * MeltenoCloud, CloudClient and FGHelper, and requestRemoteConfig passes it as the fetch listener.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents, GameBaseHandlerInterface, MeltenoStaListener, FGHelperDelegate, MeltenoCloudListener, RemoteConfig.OnCompleteListener, CloudClient.CloudClientListener{

    /**
     * This constant is true, so the videoDismiss calls it guards in onInterstitialDidDismiss,
     * onVideoDidClose and didCloseInterstitial run whenever their other conditions hold. Setting
     * it to false would stop Unity receiving any of those codes.
     */
    private static final boolean AD_VIDEO_LOADING_OFF = true;
    private static final boolean EVENT_LOAD_NATIVE = false;
    private static final boolean EVENT_LOAD_REWAREDVIDEO = true;
    private static final boolean EVENT_LOAD_INTERSTITIAL = true;
    private static final boolean EVENT_LOAD_BANNER = false;
    private static final boolean EVENT_LOAD_BBANNER = false;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Assigned in onCreate. Every input, focus, memory and lifecycle override below dereferences
     * it, so the player has to exist before any of those callbacks arrive.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Runnables posted through loadHandlerPostMethod, and by ADSupport, which
     * receives it as its game handler, therefore run on the UI thread.
     */
    public Handler mHandler = new Handler();

    /**
     * One-shot flag. setWillPausingAllAdsOnNativeShow sets it, and the next showNativeAD call that
     * shows an ad reads it and clears it. Only that one native show also pauses the sticky ad.
     */
    protected boolean mWillPausingAllAdsOnNativeShow = false;
    /**
     * setWillShowRewardInterstitial writes this flag. When either the mediated interstitial or the
     * house interstitial closes and the flag is set, it is cleared and videoDismiss(2) is sent. A
     * rewarded video close also clears it.
     */
    protected boolean willShowRewardInterstitial = false;       //用于临时区分 rewarded video and rewarded interstitial

    protected void delayedShowNormalAlert(float delay) {

    }

    @Override
    public void loadAD() {
    }

    /**
     * Startup order matters here. The window setup comes before super and setContentView, the
     * views come before ADSupport receives the banner container, and the listeners are registered
     * before the game-show load and queryIP calls. Most of the ad and consent setup waits until
     * the advertising-id read returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Loaded first, so the native methods in this library are available to everything set up
        // below.
        System.loadLibrary("fungame");

        // A window feature can only be requested before content is added, so this has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 28 and later, the window is allowed to extend into the short-edge display cutout,
        // so the game fills notched screens. The attributes are written back before
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);

        Utils.setActivity(this);

        // Remote config is fetched only on first open or when ABTest reports an ack group. In any
        // other case, onComplete is never triggered from this activity.
        if (UnitySta.isFirstOpen() || ABTest.hasAckGroup()) {
            requestRemoteConfig();
        }

        // These listeners are registered before MeltenoSta.queryIP and the other service calls
        // made later in this method, so their results can reach this activity's callbacks.
        MeltenoSta.setListener(this);
        MeltenoCloud.setListener(this);
        CloudClient.setListener(this);

        // The "unity" extra is passed through updateUnityCommandLineArguments and written back
        // into the intent before the UnityPlayer is constructed, so an overriding subclass's
        // change is in place when the player is created. With the default method, the value is
        // returned unchanged, including null.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);
        // The player becomes the whole content view. requestFocus lets key events reach it until
        // another view takes focus.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // A match-parent RelativeLayout is layered inside the player view to hold the banner
        // container. The same container object is later handed to ADSupport, so banners draw above
        // the game.
        ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout contentLayout = new RelativeLayout(this);
        contentLayout.setLayoutParams(matchParent);
        mUnityPlayer.addView(contentLayout);

        // getBannerADLayout caches its view, so this call and any later one return the same 320x50
        // dp container.
        RelativeLayout bannerADLayout = getBannerADLayout();
        contentLayout.addView(bannerADLayout);

        UISupport.getInstance().setMainView(mUnityPlayer);
        PubShareService.getInstance().setGameHandler(this);
        UnityFB.getInstance().onCreate();
        SHNotification.createNotificationDefaultChannel(this);

        // ADSupport is wired with handler, banner container and listeners before loadMeltenoGameShow
        // and showAD run, so their callbacks find these set.
        ADSupport.getInstance(this).setGameHandle(mHandler);
        ADSupport.getInstance(this).setBannerContentLayout(bannerADLayout);
        ADSupport.getInstance(this).setADSupportListener(mADSupportListener);

        // Ad impressions, clicks, dismissals, paid revenue and rewards go straight to UnitySta
        // with their ad info and position. This listener is separate from mADSupportListener,
        // which reports to Unity.
        ADSupport.getInstance(this).setAdListener(new AdSupportListenerEx() {
            @Override
            public void onAdImpression(String adPosition, ADSupport.AdInfo info) {
                UnitySta.onAdImpressionEvent(info, adPosition);
            }

            @Override
            public void onAdDidClick(String adPosition, ADSupport.AdInfo info) {
                UnitySta.onAdDidClick(info, adPosition);
            }

            @Override
            public void onAdDidDismiss(String adPosition, ADSupport.AdInfo info) {
                UnitySta.onAdDidDismiss(info, adPosition);
            }

            @Override
            public void onRevenuePaid(ADSupport.AdInfo info) {
                UnitySta.onRevenuePaid(info);
            }

            @Override
            public void onAdRewarded(String adPosition, ADSupport.AdInfo info) {
                UnitySta.onAdRewarded(info, adPosition);
            }
        });


        // dgGameDelegate is a field initialiser, so it is already non-null when the game-show
        // module is loaded here.
        ADSupport.getInstance(this).loadMeltenoGameShow(dgGameDelegate);

        // When the "Debug" test switch is on, the game-show module runs in debug mode.
        if (DDJni.isTestOn("Debug")) {
            MeltenoGameShow.setDebug(true);
        }

        FGHelper.setDelegate(this);

        // Get google advertising id
        FGHelper.getGoogleAdId(this, new FGOnDeviceIdsRead() {
            // Everything below depends on this callback. The id is stored only when it is
            // non-null, and the game-show start, consent setup, config caching and house-ad
            // switches run either way.
            @Override
            public void onGoogleAdIdRead(String adId) {
                if (adId != null) {
                    Utils.setPlayAdId(adId);
                }

                MeltenoGameShow.start();

                // When AppConfig reports, the consent settings are read with defaults false and 0.
                // The float count is truncated by the int cast, so 2.9 becomes 2.
                AppConfig.setListener(success -> {
                    boolean showCmp = AppConfig.getGameFunctionSetting(UnityPlayerActivity.this, "ad_cmp_on", false);
                    final int cmpContinuesTimes = (int)AppConfig.getGameFunctionSetting(UnityPlayerActivity.this, "ad_cmp_continues_times", 0.0F);
                    // The consent setup is posted with runOnUiThread, so it runs on the main
                    // thread whichever thread AppConfig calls back on.
                    runOnUiThread(() -> {
                        DGAdMediationManager.getInstance().initCMP(UnityPlayerActivity.this, showCmp, cmpContinuesTimes);
                        DGAdMediationManager.getInstance().setCMPListener(new DGAdCMP.CMPListener() {
                            @Override
                            public void onCMPShow(boolean bFirstShow) {
                                // Tracking failures are swallowed, so a JSON or tracking exception
                                // cannot propagate out of the consent callback.
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    // The bFirstShow flag is mapped to "first" or "later" as the
                                    // show_order property of the android_cmp_show event.
                                    jsonObject.put("show_order", bFirstShow ? "first" : "later");
                                    TA._track("android_cmp_show", jsonObject);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onCMPDismiss(boolean bConsent) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    // The consent result is recorded as "consent" or "notConsent"
                                    // under the same name as the event.
                                    jsonObject.put("android_cmp_choice", bConsent ? "consent" : "notConsent");
                                    TA._track("android_cmp_choice", jsonObject);
                                } catch (Exception e) {
                                }
                            }
                        });
                    });
                });

                MeltenoGameShow.cacheAppConfig();

                // Banner switch from manifest meta-data
                if (DGAdUtils.getMetaDataBoolean(UnityPlayerActivity.this, "com.melteno.dcb.banner.on")) {
                    ADSupport.getInstance(UnityPlayerActivity.this).setAutoSpreadBanner(true);
                }

                DGAdUtils.getMetaDataBoolean(UnityPlayerActivity.this, "com.melteno.dcb.more.on");

                boolean dcbInterstitial = AppConfig.getIsLocalCBInterstititial();
                // Interstitial switch from manifest meta-data; only non-organic users get it
                if (dcbInterstitial && DGAdUtils.getMetaDataBoolean(UnityPlayerActivity.this, "com.melteno.dcb.interstitial.on")) {
                    // If the attribution or its network is still null, neither cacheInterstitial
                    // nor setInterstitialEnable(false) runs, and the module keeps its current
                    // state. For organic users, the interstitial is cached only while the
                    // "Non-Organic" test switch is on, and is otherwise disabled.
                    AdjustAttribution attr = Adjust.getAttribution();
                    if (attr != null && attr.network != null) {
                        if (UnityAdjust.isOrganic(attr)) {
                            if (DDJni.isTestOn("Non-Organic")) {
                                MeltenoGameShow.cacheInterstitial();
                            } else {
                                MeltenoGameShow.setInterstitialEnable(false);
                            }
                        } else {
                            MeltenoGameShow.cacheInterstitial();
                        }
                    }
                }
            }
        });

        // The adaptive size is requested for the smaller screen side, so portrait and landscape
        // get the same width. On a 411x891 dp screen, 411 is used. AdSize reports its width and
        // height in dp, and those values are passed to setBannerSize.
        if (DGAdUtils.isAdmobAdaptiveBannerOn()) {
            AdSize portraitAdaptiveBannerAdSize =  AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, Math.min(DGAdDips.screenWidthAsIntDips(this), DGAdDips.screenHeightAsIntDips(this)));
            DGAdBannerView.setBannerSize(new Point(portraitAdaptiveBannerAdSize.getWidth(), portraitAdaptiveBannerAdSize.getHeight()));
        }

        // The country code from FGHelper is applied now. onIP later overwrites it with the
        // IP-based code when that code is non-empty.
        DGAdUtils.setCountryCode(FGHelper.getCountryCode());

        // The lookup result returns through onIP. That callback also triggers loadEcpm and the
        // consent-related setup.
        MeltenoSta.queryIP();

        // The first banner request is made at startup with the configured show time and no
        // placement id.
        showAD(false, false, 0);

        // The share callback is a static field. Whichever activity instance set it last receives
        // the results and passes them to Unity.
        UnityShare.sUnityShareCallback = new UnityShareCallback() {
            @Override
            public void onUnityShareResult(boolean success) {
                UnityMessenger.onUnityShareResult(success);
            }
        };

        Supports.checkGooglePlayServices(this);
    }

    /**
     * Cache for getBannerADLayout. It stays null until the first call.
     */
    private RelativeLayout mADContentLayout = null;
    /**
     * Creates the banner container once. 320 and 50 dp are converted to pixels and truncated by
     * the int cast: at density 2.75 this gives 880 by 137, because 137.5 is cut to 137. Later
     * calls return the cached view and do not recompute the size.
     */
    private RelativeLayout getBannerADLayout() {
        if (mADContentLayout == null) {
            mADContentLayout = new RelativeLayout(this);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, height);
            mADContentLayout.setLayoutParams(para);
        }
        return mADContentLayout;
    }

    @Override
    public void setADLayoutUp(boolean topADBanner) {
    }

    @Override
    public void setIsPlayingMiniGame(boolean isPlaying) {
    }

    public void showChartboost(String place) {
    }

    public void hideSystemUI() {
        UISupport.getInstance().hideSystemUI();
    }

    @Override
    public int getPlatform() {
        return 2;
    }

    @Override
    public void startGAIScreenForApp(String screenName) {
    }

    @Override
    public void saveAssetsFileToSD(String fileName) {
    }

    /**
     * The runnable is posted to the main-thread handler rather than run inline, so it executes
     * after the current event finishes. onBackPressed depends on this.
     */
    @Override
    public void loadHandlerPostMethod(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Uses AppConfig's banner show time and null for id and billing platforms. The return value is
     * whatever ADSupport.showBanner reports.
     */
    @Override
    public float showAD(boolean animated, boolean bannerTop, int aligh) {
        return this.showBanner(AppConfig.getHBannerShowTime(), animated, bannerTop, aligh, null, null);
    }

    @Override
    public float showBanner(float showTime, boolean animated, boolean bannerTop, int aligh, String id, String billingPlatforms) {
        // ADSupport owns the banner state. This class keeps no record of whether a banner is
        // visible.
        return ADSupport.getInstance(this).showBanner(showTime, animated, bannerTop, aligh, id, billingPlatforms);
    }
    @Override
    public void pauseADBanner() {
        ADSupport.getInstance(this).pauseADBanner();
    }
    @Override
    public void resumeADBanner() {
        ADSupport.getInstance(this).resumeADBanner();
    }

    /**
     * Created at construction and handed to ADSupport in onCreate. Most events are forwarded to
     * UnityMessenger. The interstitial click and dismiss handlers and the exit and pause dialog
     * handlers also pause or resume the other ad kinds, and the video handlers maintain
     * mRewardedCompletedSuccess.
     */
    private ADSupportListener mADSupportListener = new ADSupportListener() {
        @Override
        public void onBannerDidLoad(String position, String tag) {
        }

        @Override
        public void onBannerDidShow(String position, String tag) {
            UnityMessenger.onBannerShown(position, tag);
        }

        @Override
        public void onBannerDidClick(String position, String tag) {
            UnityMessenger.onBannerClicked(position, tag);
        }

        @Override
        public void onBbannerDidLoad(String position, String tag) {
        }

        @Override
        public void onBbannerDidShow(String position, String tag) {
            UnityMessenger.onBbannerShown(position, tag);
        }

        @Override
        public void onBbannerDidClick(String position, String tag) {
            UnityMessenger.onBbannerClicked(position, tag);
        }

        @Override
        public void onInterstitialDidLoad(String position, String tag) {
            UnityMessenger.onInterstitialLoaded(position, tag);
        }

        @Override
        public void onInterstitialDidShow(String position, String tag) {
            UnityMessenger.onInterstitialShown(position, tag);
        }

        // A click is treated like a dismissal: banner, native and bbanner ads are resumed and the
        // system bars are hidden again before Unity is told.
        @Override
        public void onInterstitialDidClick(String position, String tag) {
            resumeADBanner();
            resumeNativeAD();
            resumeBbanner();
            hideSystemUI();
            UnityMessenger.onInterstitialClicked(position, tag);
        }

        @Override
        public void onInterstitialDidDismiss(String position, String tag) {
            resumeADBanner();
            resumeNativeAD();
            resumeBbanner();
            hideSystemUI();
            UnityMessenger.onInterstitialDismissed(position, tag);

            // The flag is cleared before the code is sent, so a later dismissal of an ordinary
            // interstitial sends no extra videoDismiss.
            if (willShowRewardInterstitial) {
                setWillShowRewardInterstitial(false);
                if (AD_VIDEO_LOADING_OFF) {
                    UnityMessenger.videoDismiss(2);
                }
            }
        }

        @Override
        public void onVideoDidLoad(String position, String tag) {
            UnityMessenger.onRewardedVideoLoaded(position, tag);
        }

        @Override
        public void onVideoDidShow(String position, String tag) {
            // Cleared at show time so that a completion left over from an earlier video cannot
            // count for this one.
            mRewardedCompletedSuccess = false;
            UnityMessenger.onRewardedVideoShown(position, tag);
        }

        @Override
        public void onVideoDidClick(String position, String tag) {
            UnityMessenger.onRewardedVideoClicked(position, tag);
        }

        // Sends videoDismiss(1) only if onVideoDidComplete fired after the last show, and
        // videoDismiss(0) otherwise. Examples: a failed play or an early close gives 0. The
        // completion flag and the reward-interstitial flag are both reset, so the next close
        // starts from false.
        @Override
        public void onVideoDidClose(String position, String tag) {
            hideSystemUI();
            setWillShowRewardInterstitial(false);
            UnityMessenger.onRewardedVideoDismissed(position, tag);

            if (AD_VIDEO_LOADING_OFF) {
                if (mRewardedCompletedSuccess) {
                    UnityMessenger.videoDismiss(1);
                } else {
                    UnityMessenger.videoDismiss(0);
                }
            }
            mRewardedCompletedSuccess = false;
        }

        @Override
        public void onVideoDidComplete(String position, String tag) {
            // Read only by onVideoDidClose, which decides from it between codes 1 and 0.
            mRewardedCompletedSuccess = true;
            UnityMessenger.onRewardedVideoCompleted(position, tag);
        }

        @Override
        public void onVideoDidFailToPlay(String position, String tag) {
            // A failed play counts as not completed. If a close follows, Unity gets
            // videoDismiss(0).
            mRewardedCompletedSuccess = false;
        }

        @Override
        public void onNativeDidLoad(String position, String tag) {
        }

        @Override
        public void onNativeDidShow(String position, String tag) {
            UnityMessenger.onNativeAdShown(position, tag);
        }

        @Override
        public void onNativeDidClick(String position, String tag) {
            UnityMessenger.onNativeAdClicked(position, tag);
        }

        // Cancelling the exit dialog resumes the four ad kinds. Nothing is sent to Unity.
        @Override
        public void onExitDialogDidCancel() {
            resumeADBanner();
            resumeNativeAD();
            resumeBbanner();
            resumeMCAdStickee();
        }

        // While the pause dialog is shown, every ad kind and the exit dialog are paused.
        // onPauseDialogDidClose resumes each of them and sends onNativeXDismissed with an empty
        // tag.
        @Override
        public void onPauseDialogDidShow() {
            pauseADBanner();
            pauseNativeAD();
            pauseBbanner();
            pauseMCAdStickee();
            pauseExitDialog();
        }

        @Override
        public void onPauseDialogDidClose() {
            resumeADBanner();
            resumeNativeAD();
            resumeBbanner();
            resumeMCAdStickee();
            resumeExitDialog();
            UnityMessenger.onNativeXDismissed("");
        }

        @Override
        public void tapjoyContentIsReady() {
            UnityMessenger.tapjoyContentIsReady();
        }

        @Override
        public void addTapjoyCurrency(int count) {
            UnityMessenger.addTapjoyCurrency(count);
        }

        @Override
        public void onAdMediationDidLaunch() {
        }
    };

    /**
     * Completion flag for the current rewarded video. It is set only by onVideoDidComplete, and
     * cleared on show, on play failure and after close.
     */
    private boolean mRewardedCompletedSuccess = false;

    /**
     * When resizable multi-window is allowed, the player is resumed here, and onResume skips its
     * resume unless multi-window mode has just turned on. Otherwise this method returns before the
     * resume and onResume does the work.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        UnityIap.getInstance().onStart();
        hideSystemUI();
        ADSupport.getInstance(this).onStart();
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;


        mUnityPlayer.resume();
    }

    @Override
    public void onUnityPlayerQuitted()
    {
        // When Unity quits, the whole process is ended rather than just this activity being
        // finished.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onUnityPlayerUnloaded()
    {
        // After an unload, the task is moved to the back rather than the activity being finished,
        // so it can be brought forward again.
        moveTaskToBack(true);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        // The immersive mode is re-applied each time the window regains focus.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replace the activity intent so the latest one is available to Unity.
        setIntent(intent);
        // After the player gets the new intent, ADSupport receives it too.
        mUnityPlayer.newIntent(intent);
        ADSupport.getInstance(this).onNewIntent(intent);
    }

    @Override protected void onDestroy()
    {
        // ADSupport is torn down before the player and the IAP helper. System.exit then ends the
        // process, so nothing posted later to mHandler runs.
        ADSupport.getInstance(this).onDestroy();
        mUnityPlayer.destroy();
        super.onDestroy();
        DDIap.getInstance().onDestroy();

        System.exit(0);
    }

    @Override protected void onPause()
    {
        super.onPause();
        // ADSupport is paused and marked suspended. switchNotification gets true here and false in
        // onResume.
        ADSupport.getInstance(this).onPause();
        ADSupport.getInstance(this).setSuspend(true);
        MeltenoGameShow.onPause();
        UnityIap.getInstance().onPause();
        SHNotification.switchNotification(true);

        // The multi-window mode is saved before the check, so that onResume can tell whether it
        // changed to true. When resizable windows are allowed, the player keeps running here and
        // is paused in onStop instead.
        MultiWindowSupport.saveMultiWindowMode(this);
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;


        mUnityPlayer.pause();
    }
    @Override protected void onResume()
    {
        super.onResume();
        hideSystemUI();
        ADSupport.getInstance(this).onResume();
        MeltenoGameShow.onResume();
        UnityIap.getInstance().onResume();
        SHNotification.switchNotification(false);
        // The player resumes here when resizable windows are not allowed, or when multi-window
        // mode has just changed to true. Otherwise onStart has already resumed it.
        if (MultiWindowSupport.getAllowResizableWindow(this) && !MultiWindowSupport.isMultiWindowModeChangedToTrue(this))
            return;


        mUnityPlayer.resume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        UnityIap.getInstance().onStop();
        ADSupport.getInstance(this).onStop();
        // Mirrors onStart. The player pauses here only when resizable windows are allowed, because
        // onPause skipped that case.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;


        mUnityPlayer.pause();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player. Every other level goes to super
        // alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    /**
     * Opens the exit confirmation through DDJni. onBackPressed calls it through the handler.
     */
    public void _onBackPressed() {
        DDJni.showExitConfirmDlg();
    }

    @Override public void onBackPressed() {
        // ADSupport gets the first chance to consume the back press, for example to close an ad.
        // Only when it returns false is the exit confirmation posted, and it runs after the
        // current event completes.
        if (!ADSupport.getInstance(this).onBackPressed()) {
            loadHandlerPostMethod(new Runnable() {
                @Override
                public void run() {
                    _onBackPressed();
                }
            });
        }
    }


    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onRestart() {
        super.onRestart();
        ADSupport.getInstance(this).onRestart();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode,
                                              Intent data) {
        // Every result goes to every handler, whatever its request code: DDIap and UnityFB before
        // super, and ADSupport after it.
        DDIap.getInstance().onActivityResult(requestCode, resultCode, data);
        UnityFB.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        ADSupport.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean showGameInterstitialAd(String position, String billingPlatforms){
        // This and the calls below are straight pass-throughs. The return values are ADSupport's
        // answers, unchanged.
        return ADSupport.getInstance(this).showGameInterstitialAd(position, billingPlatforms);
    }
    @Override
    public boolean hasAdWithPlatforms(String position, long timeout) {
        return ADSupport.getInstance(this).hasAdWithPlatforms(position, timeout);
    }

    @Override
    public boolean showAdWithPlatforms(String position, String platforms, long timeout) {
        return ADSupport.getInstance(this).showAdWithPlatforms(position, platforms, timeout);
    }

    @Override
    public boolean showGameRewardedInterstitialAd(){
        return ADSupport.getInstance(this).showRewardedGameInterstitialAd();
    }
    @Override
    public boolean isGameInterstitialAdReady(String position){
        return ADSupport.getInstance(this).isGameInterstitialAdReady(position);
    }
    @Override
    public boolean isGameRewardedInterstitialAdReady(){
        return ADSupport.getInstance(this).isGameRewardedInterstitialAdReady();
    }
    @Override
    public boolean isRewardVideoReady() {
        if (ADSupport.getInstance(this).isRewardVideoReady()) {
            return true;
        }
        return false;
    }

    /**
     * Nothing happens, and no callback is sent from here, when no video is ready.
     */
    @Override
    public void showRewardVideo() {
        if (ADSupport.getInstance(this).isRewardVideoReady()) {
            ADSupport.getInstance(this).showRewardVideo();
        }
    }

    /**
     * Keeps the last token given. setRewardVideoToken also passes it on to ADSupport.
     */
    protected String mVideoToken = null;
    @Override
    public void setRewardVideoToken(String token) {
        mVideoToken = token;
        ADSupport.getInstance(this).setRewardedVideoToken(token);
    }

    @Override
    public void setWillShowRewardInterstitial(boolean enable) {
        willShowRewardInterstitial = enable;
    }

    @Override
    public void setWillPausingAllAdsOnNativeShow() {
        mWillPausingAllAdsOnNativeShow = true;
    }

    @Override
    public boolean hasNativeAd() {
        return ADSupport.getInstance(this).hasNativeAd();
    }

    @Override
    public boolean hasAdMobNativeAd() {
        return ADSupport.getInstance(this).hasAdmobNativeAd();
    }

    @Override
    public void setNativeAdRect(float adPosX, float adPoxY, float adWidth, float adHeight) {
        ADSupport.getInstance(this).setNativeAdRect(adPosX, adPoxY, adWidth, adHeight, true);
    }

    @Override
    public void showNativeAD(String adPosition, String tag) {
        // A non-empty position or tag shows a native ad and pauses the banner and bbanner, and
        // also pauses the sticky ad when the one-shot flag is set. When both are null or empty,
        // the call becomes resumeNativeAD(tag). For example, ("", null) resumes with a null tag.
        if ((adPosition != null && !adPosition.isEmpty()) ||
                (tag != null && !tag.isEmpty())) {
            ADSupport.getInstance(this).showNativeAd(tag, adPosition);
            //暂停所有广告
            pauseADBanner();
            pauseBbanner();
            if (mWillPausingAllAdsOnNativeShow) {
                pauseMCAdStickee();
                mWillPausingAllAdsOnNativeShow = false;
            }
        } else {
            resumeNativeAD(tag);
        }
    }

    @Override
    public void showNativeAD(String adPosition, float x, float y, float width, float height, String billingPlatforms) {
        // This overload sets the ad rect itself and shows without checking for empty arguments,
        // with the same pausing as the other overload.
        ADSupport.getInstance(this).setNativeAdRect(x, y, width, height, true);
        ADSupport.getInstance(this).showNativeAd(billingPlatforms, adPosition);
        //暂停所有广告
        pauseADBanner();
        pauseBbanner();
        if (mWillPausingAllAdsOnNativeShow) {
            pauseMCAdStickee();
            mWillPausingAllAdsOnNativeShow = false;
        }
    }

    @Override
    public void hideNativeAD(boolean animated) {
        // The ads that were paused when the native ad was shown are resumed. The native ad itself
        // is only hidden, not resumed.
        ADSupport.getInstance(this).hideNativeAd(animated);
        //恢复所有广告
        resumeADBanner();
        resumeBbanner();
        resumeMCAdStickee();
    }

    @Override
    public void doPresentAnimation(NativeHelper.NativeAnimation animation, long duration) {
        ADSupport.getInstance(this).doPresentAnimation(animation, duration);
    }

    @Override
    public void pauseNativeAD() {
        ADSupport.getInstance(this).pauseNativeAd();
    }

    public void resumeNativeAD() {
        ADSupport.getInstance(this).resumeNativeAd();
    }

    @Override
    public void resumeNativeAD(String tag) {
        ADSupport.getInstance(this).resumeNativeAd(tag);
    }

    public void pauseExitDialog() {
        ADSupport.getInstance(this).pauseExitDialog();
    }

    public void resumeExitDialog() {
        ADSupport.getInstance(this).resumeExitDialog();
    }

    @Override
    public void pauseMCAdStickee() {
    }

    @Override
    public void resumeMCAdStickee() {
    }

    @Override
    public boolean hasTapjoyRewards() {
        return ADSupport.getInstance(this).hasTapjoyRewards();
    }

    @Override
    public void showTapjoyRewards() {
        ADSupport.getInstance(this).showTapjoyRewards();
    }

    @Override
    public void initSdk() {
        // IAP setup runs only once. Its boolean result is checked with DGAdAssert.checkState,
        // together with the configuration-error message.
        if (!UnityIap.getInstance().isInited()) {
            DGAdAssert.checkState(UnityIap.getInstance().setup(this), "Iap 配置错误！");
        }
    }

    /**
     * One-shot guard. onIP calls loadEcpm every time it fires, and only the first call does any
     * work.
     */
    private boolean mInitedSdk = false;
    @Override
    public void loadEcpm() {
        if (mInitedSdk)
            return;

        mInitedSdk = true;

        // Mediation exceptions and their custom keys are reported through UnityFirebase to crash
        // reporting.
        DGAdSetting.setExceptionHandler(new DGAdSetting.ExceptionHandler() {
            @Override
            public void onException(@NonNull Throwable t) {
                UnityFirebase.recordException(t);
            }

            @Override
            public void setExceptionCustomKey(@NonNull String key, @NonNull String value) {
                UnityFirebase.setCrashlyticsCustomKey(key, value);
            }
        });

        // Answers mediation config lookups from AppConfig's game settings. Ints are truncated from
        // float, so 3.7 becomes 3. Doubles pass through float, so 0.1 comes back as
        // 0.10000000149011612.
        DGAdRemoteConfig.getInstance().setListener(new DGAdRemoteConfig.Listener() {
            @Override
            public boolean getBoolForKey(@NonNull String key, boolean defaultValue) {
                return AppConfig.getGameFunctionSettingBool(key, defaultValue);
            }

            @Override
            public int getIntForKey(@NonNull String key, int defaultValue) {
                return (int)AppConfig.getGameFunctionSettingFloat(key, defaultValue);
            }

            @Override
            public double getDoubleForKey(@NonNull String key, double defaultValue) {
                return AppConfig.getGameFunctionSettingFloat(key, (float)defaultValue);
            }

            @Override
            public String getStringForKey(@NonNull String key, String defaultValue) {
                return AppConfig.getGameFunctionSettingString(key, defaultValue);
            }
        });

        // The "ad" test switch turns on mediation debug, test bidding and debug toasts.
        if (DDJni.isTestOn("ad")) {
            DGAdSetting.setDebug(true);
            DGAdSetting.setTestBiddingModel(true);
            DGAdMediationManager.getInstance().enableToastDebug(true);
        }
        // ADSupport starts loading only after the exception handler and config listener are set,
        // so both are in place when it begins.
        ADSupport.getInstance(this).loadEcpm();
        DGAdMediationManager.getInstance().setCMPConsentDialogListener(new DGAdConsentDialog.Listener() {
            @Override
            public void onClickUrl(DGAdConsentDialog.UrlType type) {
                // Any URL click in the consent dialog, whatever its type, opens the same privacy
                // policy page.
                SpreadPrivacyPolicy.showPrivacyPolicy(UnityPlayerActivity.this);
            }

            @Override
            public void onDismissWithConsent(boolean consent) {
                UnityMessenger.onConsentDismissWithResult(consent);
            }
        });
    }

    @Override
    public void onIabPurchaseFinished(String productId) {
        // Only an ad-free purchase changes anything. The banner request is repeated, the last
        // bbanner placement is hidden with animation, and mediation is set to its no-ad default.
        boolean adFree = UnityIap.isIAPNoAD();
        if (adFree) {
            //show
            showAD(false, false, 0);
            if (mBbannerPlacement != null) {
                hideBbanner(mBbannerPlacement, true);
            }
            // no ad
            DGAdMediationManager.getInstance().setNoAdDefault();
        }
    }

    @Override
    public boolean hasBbanner(String position) {
        return ADSupport.getInstance(this).hasBbanner(position);
    }

    /**
     * Last position passed to showBbanner. It is cleared only by an animated hide, and
     * onIabPurchaseFinished uses it to hide the bbanner.
     */
    private String mBbannerPlacement = null;
    @Override
    public void showBbanner(String id, String position, Rect rect, boolean animated) {
        mBbannerPlacement = position;
        ADSupport.getInstance(this).showBbanner(id, position, rect, animated);
    }

    @Override
    public void hideBbanner(String position, boolean animated) {
        if (animated) {
            mBbannerPlacement = null;
        }
        ADSupport.getInstance(this).hideBbanner(position, animated);
    }

    @Override
    public void resumeBbanner(String placement, String billingPlatforms) {
        ADSupport.getInstance(this).resumeBbanner(placement, billingPlatforms);
    }

    public void pauseBbanner() {
        ADSupport.getInstance(this).pauseBbanner();
    }
    public void resumeBbanner() {
        ADSupport.getInstance(this).resumeBbanner();
    }

    @Override
    public void showExitConfirmDlg() {
        // The OK button tells Unity to quit, and Unity decides what happens next. Cancel has a
        // null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(UnityPlayerActivity.this, AlertDialog.THEME_TRADITIONAL)
                .setTitle(com.bytedance.R.string.app_name)
                .setMessage(R.string.dlg_exit_title)
                .setPositiveButton(R.string.dlg_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UnityMessenger.onAppQuit();
                            }
                        }
                )
                .setNegativeButton(R.string.dlg_cancel, null)
                .show();
    }

    /**
     * Returns the argument unchanged. onCreate calls it before creating the player, so a subclass
     * can override it to edit the "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;

    }

    public boolean isProductionEnvironment = true;

    @Override
    public boolean isAmazon() {
        return false;
    }

    @Override
    public boolean isAndroid() {
        return true;
    }

    @Override
    public boolean hasMeltenoInterstitial() {
        return ADSupport.getInstance(this).hasMeltenoInterstitial();
    }

    @Override
    public void showMeltenoInterstitial(String position) {
        ADSupport.getInstance(UnityPlayerActivity.this).showMeltenoInterstitial(position);
    }

    @Override
    public boolean hasNativeAdX() {
        return ADSupport.getInstance(UnityPlayerActivity.this).hasNativeAdX();
    }

    /**
     * All other ad kinds are paused before the full-screen native ad opens. onPauseDialogDidClose
     * in the ADSupport listener resumes them.
     */
    @Override
    public void showNativeAdX(String debugDT, String debugIP, int orientation) {
        //暂停所有广告
        pauseADBanner();
        pauseNativeAD();
        pauseBbanner();
        pauseMCAdStickee();
        ADSupport.getInstance(UnityPlayerActivity.this).showNativeAdX(debugDT, debugIP, orientation);
    }

    @Override
    public void onCloudAuth(final String error) {
        // The cloud callbacks below pass their error strings to Unity unchanged. Any meaning of
        // empty or null is decided on the Unity side.
        UnityMessenger.onCloudAuth(error);
    }

    @Override
    public void onCloudPullData(final String error) {
        UnityMessenger.onCloudPullData(error);
    }

    @Override
    public void onCloudPushData(final String error) {
        UnityMessenger.onCloudPushData(error);
    }

    @Override
    public void onCloudPullDeviceData(final String error) {
        UnityMessenger.onCloudPullDeviceData(error);
    }

    @Override
    public void onCloudPushDeviceData(final String error) {
        UnityMessenger.onCloudPushDeviceData(error);
    }

    @Override
    public void onNetworkInfo(final String error) {
        UnityMessenger.onNetworkInfo(error);
    }

    @Override
    public void onIP(String ip, String countryCode, boolean valid) {
        // Only a non-empty IP country code updates DGAdUtils, UnitySta and the analytics super
        // properties.
        if (!TextUtils.isEmpty(countryCode)) {
            DGAdUtils.setCountryCode(countryCode);
            UnitySta.setCountryCode(countryCode);
            JSONObject properties = new JSONObject();
            try {
                properties.put("country_code", countryCode);
            } catch (JSONException e) {
            }
            TA._setSuperProperties(properties);
        }
        // Auto tracking and loadEcpm run whether or not a code arrived. loadEcpm's guard limits
        // the ad setup to the first onIP call.
        TA.enableAutoTrack();
        loadEcpm();

        // The EEA check and ToolKitHelper use the IP country when it is non-empty and fall back to
        // FGHelper otherwise. With an empty code, both use the FGHelper value, through its context
        // overload for ToolKitHelper.
        UnityAdjust.gatherDMA(PrivacyUtil.isEEAUser(!TextUtils.isEmpty(countryCode) ? countryCode : FGHelper.getCountryCode()));

        String code = TextUtils.isEmpty(countryCode) ? FGHelper.getCountryCode(UnityPlayerActivity.this) : countryCode;
        ToolKitHelper.init(getApplication(), code, true, true);
    }

    @Override
    public String getAdjustId() {
        String adid = com.adjust.sdk.Adjust.getAdid();
        // Adjust's id is null until it is available. The empty string is returned instead, so
        // callers never receive null.
        return adid != null ? adid : "";
    }

    @Override
    public void runOnGameThread(Runnable runnable) {
        // The runnable is handed to FGHelper.runOnUIThread, so it runs wherever that helper
        // schedules it, not on the Unity thread.
        FGHelper.runOnUIThread(runnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this one request code is forwarded to Permissions. Results for any other code are
        // dropped here.
        if (201119 == requestCode) {
            Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Delegate for the game-show module, passed to ADSupport.loadMeltenoGameShow in onCreate. It
     * reports house interstitial, more, banner, start-interstitial and stickee events to Unity,
     * and for items that carry a tracker it sends impression or click tracking to Adjust.
     */
    private MeltenoGameShowDelegate dgGameDelegate = new MeltenoGameShowDelegate() {

        @Override
        public boolean shouldDisplayInterstitial() {
            // Always true, so whether a house interstitial is displayed is decided entirely by the
            // module and its enable and cache state.
            return true;
        }

        @Override
        public void didDisplayInterstitial(String position, FGAppItem item) {
            UnityMessenger.interstitialDidShow(position);
            // Adjust tracker
            if (item != null && item.adjust_tracker != null && !item.adjust_tracker.isEmpty()) {
                String baseUrl = "https://view.adjust.com/impression/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}&fire_adid={fireadid}";
                UnityAdjust.adjustTrackUrl(baseUrl, item.adjust_tracker, UnityPlayerActivity.this.getPackageName(), "interstitial", item.adjust_creative);
            }
        }

        @Override
        public void didCloseInterstitial() {
            // Posted to the UI thread. The reward-interstitial handling matches
            // onInterstitialDidDismiss: clear the flag, then send videoDismiss(2).
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityMessenger.interstitialDidClose("");
                    if (willShowRewardInterstitial) {
                        setWillShowRewardInterstitial(false);
                        if (AD_VIDEO_LOADING_OFF) {
                            UnityMessenger.videoDismiss(2);
                        }
                    }
                }
            });
        }

        @Override
        public void didClickInterstitial(String position, FGAppItem item) {
            UnityMessenger.interstitialDidClick(position);
            // Adjust tracker
            if (item != null && item.adjust_tracker != null && !item.adjust_tracker.isEmpty()) {
                // Clicks use the click template rather than the impression one, with the same ad
                // type "interstitial".
                UnityAdjust.adjustTrackUrl("https://app.adjust.com/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}&fire_adid={fireadid}", item.adjust_tracker, UnityPlayerActivity.this.getPackageName(), "interstitial", item.adjust_creative);
            }
        }

        @Override
        public void didReciveError(String adUnit, String version, String error) {

        }

        @Override
        public boolean shouldDisplayMore() {
            // Uses the same rule as the interstitial caching in onCreate. It is true for
            // non-organic attribution, true for organic attribution only with the "Non-Organic"
            // test switch, and false while the attribution or its network is unknown.
            AdjustAttribution attr = com.adjust.sdk.Adjust.getAttribution();
            if (attr != null && attr.network != null) {
                if (UnityAdjust.isOrganic(attr)) {
                    if (DDJni.isTestOn("Non-Organic")) {
                        return true;
                    }
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public void didDisplayMore(String position) {
            // The more, start-interstitial and stickee notifications are posted to the UI thread
            // before UnityMessenger is called.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityMessenger.moreDidShow(position);
                }
            });
        }

        @Override
        public void didClickMore(String position) {

        }

        @Override
        public void didRefreshMore(long adWallId, long cleanedSize) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityMessenger.moreDidRefresh(adWallId, cleanedSize);
                }
            });
        }

        @Override
        public void didDisplayBanner(String adUnit, FGAppItem item) {
            // Adjust tracker
            if (item != null && item.adjust_tracker != null && !item.adjust_tracker.isEmpty()) {
                // Banner impressions are tracked like interstitial ones, with the ad type
                // "banner".
                String baseUrl = "https://view.adjust.com/impression/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}&fire_adid={fireadid}";
                UnityAdjust.adjustTrackUrl(baseUrl, item.adjust_tracker, UnityPlayerActivity.this.getPackageName(), "banner", item.adjust_creative);
            }
        }

        @Override
        public void didHideBanner(String adUnit) {

        }

        @Override
        public void didClickBanner(String adUnit, FGAppItem item) {
            // Adjust tracker
            if (item != null && item.adjust_tracker != null && !item.adjust_tracker.isEmpty()) {
                // Banner clicks use the click template with the ad type "banner".
                UnityAdjust.adjustTrackUrl("https://app.adjust.com/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}&fire_adid={fireadid}", item.adjust_tracker, UnityPlayerActivity.this.getPackageName(), "banner", item.adjust_creative);
            }
        }

        @Override
        public void didClickAlert(String adUnit) {

        }

        @Override
        public void didCacheAlertData() {

        }

        @Override
        public void didDisplayAlert(String adUnit) {

        }

        @Override
        public void didDisplayStartInterstitial(final String adUnit) {
            UnityPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityMessenger.startInterstitialDidShow(adUnit);
                }
            });
        }

        @Override
        public void didClickStartInterstitial(final String adUnit) {
            UnityPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityMessenger.startInterstitialDidClick(adUnit);
                }
            });
        }

        @Override
        public void didDisplayStickee(final String adUnit) {
            UnityPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityMessenger.stickeeDidShow(adUnit);
                }
            });
        }

        @Override
        public void didClickStickee(final String adUnit) {
            UnityPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityMessenger.stickeeDidClick(adUnit);
                }
            });
        }

        @Override
        public void didDisplayNative(String adUnit) {

        }

        @Override
        public void didClickNative(String adUnit) {

        }

        @Override
        public void didHideNative(String adUnit) {

        }
    };

    @Override
    public void onComplete(boolean success, boolean fresh) {
        // Unity receives only the success flag. The fresh flag is not passed on.
        UnityMessenger.onRemoteConfigSuccess(success);
        if (DDJni.isTestOn("")) {
            Log.w("FirebaseRemoteConfig", "firebase request: " + success);
        }
    }

    public void requestRemoteConfig() {
        // The Firebase-backed implementation is installed before the fetch, and this activity is
        // passed as the completion listener, so the result arrives in onComplete.
        RemoteConfig.setImpl(new DGFirebaseRemoteConfig());
        RemoteConfig.fetch(this, this);
    }

    @Override
    public void onDeviceLogin(final String error) {
        // The login, binding, account and player callbacks pass their error strings to Unity
        // unchanged.
        UnityMessenger.onDeviceLogin(error);
    }

    @Override
    public void onFacebookLogin(final String error) {
        UnityMessenger.onFacebookLogin(error);
    }

    @Override
    public void onBindInfo(final String error) {
        UnityMessenger.onBindInfo(error);
    }

    @Override
    public void onDeleteAccount(final String error) {
        UnityMessenger.onDeleteAccount(error);
    }

    @Override
    public void onCancelDeleteAccount(final String error) {
        UnityMessenger.onCancelDeleteAccount(error);
    }

    @Override
    public void onUploadPlayer(final String error) {
        UnityMessenger.onUploadPlayer(error);
    }

    @Override
    public void onDownloadPlayer(final String error) {
        UnityMessenger.onDownloadPlayer(error);
    }

    @Override
    public void onDeletePlayer(final String error) {
        UnityMessenger.onDeletePlayer(error);
    }

    @Override
    public void onRefreshToken(String token) {

    }
}
