/*
 * Refreshes the ad configuration held by CallShowApplication and reschedules enabled alarms. Each
 * handled intent first reads stored alarm items and passes enabled ones to AlarmScheduler. It then
 * looks up the country code by IP and saves the result, or "DEFAULT", in AppPrefs. Next it reads
 * the cached-file and bundled-asset configurations into two lists and requests the remote list.
 * applyAdConfig picks one CodeBean in priority order, remote then cache then asset, preferring a
 * country-code match and otherwise the last entry; a non-empty remote list is also written to the
 * cache file. Network results arrive asynchronously on the io scheduler, so this work can continue
 * after onHandleIntent returns.
 */
package com.welvelio.callshow.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.bean.CodeBean;
import com.welvelio.callshow.bean.IpCode;
import com.welvelio.callshow.dagger.moulde.ServiceModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.Firebase;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.functions.Action1;
import app.callshow.helper.AdCounters;
import app.callshow.helper.ApiService;
import app.callshow.helper.AlarmScheduler;
import app.callshow.helper.AppPrefs;
import app.callshow.helper.CommonUtils;
import app.callshow.helper.DaggerComponentHolder;
import app.callshow.helper.FileUtils;
import app.callshow.helper.RecommendManager;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CodeService extends IntentService {
    /**
     * Filled by initInjection in the constructor, so it is set before any intent is handled.
     */
    @Inject
    public GreenDaoHelper mGreenDaoHelper;

    /**
     * Filled by loadCachedConfig and loadAssetConfig and read only by applyAdConfig as fallbacks;
     * each load clears and refills the same list.
     */
    private List<CodeBean> cacheCodes;
    private List<CodeBean> assetCodes;

    public CodeService() {
        super("codeService");
        initInjection();
    }

    private void initInjection() {
        DaggerComponentHolder.builder().applicationComponent(CallShowApplication.getApplicationComponent())
                .serviceModule(new ServiceModule(this)).build().inject(this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Both calls start asynchronous work and return; neither waits for the other.
        loadAlarmsFromDb();
        fetchIpCountry();
    }

    private void loadAlarmsFromDb() {
        // The subscription is kept in mCompositeSubscription.
        addSubscribe(mGreenDaoHelper
                .getAlarmRingList()
                .observeOn(Schedulers.io())
                .subscribe(new Action1<List<AlarmRingItem>>() {
                    @Override
                    public void call(List<AlarmRingItem> alarmRingItems) {
                        if (alarmRingItems != null && alarmRingItems.size() > 0) {
                            int size = alarmRingItems.size();
                            for (int i = 0; i < size; i++) {
                                AlarmRingItem alarmRingItem = alarmRingItems.get(i);
                                // Disabled items are skipped. Enabled items are scheduled with the
                                // repeat flag as the boolean, except one-shot alarms that are not
                                // for today, which are left unscheduled.
                                if (alarmRingItem.getClockSwitch()) {

                                    boolean isTodayAlarm = AdCounters.isAlarmToday(alarmRingItem);
                                    if (isTodayAlarm) {
                                        if (alarmRingItem.getRepeatSelect()) {
                                            AlarmScheduler.scheduleAlarm(CodeService.this, alarmRingItem, true);
                                        } else {
                                            AlarmScheduler.scheduleAlarm(CodeService.this, alarmRingItem, false);
                                        }
                                    } else {
                                        if (alarmRingItem.getRepeatSelect()) {
                                            AlarmScheduler.scheduleAlarm(CodeService.this, alarmRingItem, true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    private void loadAssetConfig() {
        // Reads the JSON array bundled as an asset and parses it into CodeBean entries.
        String json = CommonUtils.readAssetFile("call2_ad.json", this);
        List<CodeBean> codes =
                new Gson().fromJson(json, new TypeToken<List<CodeBean>>() {
                }.getType());
        Firebase.getInstance(this).logEvent("读取广告配置", "从assets资源文件中读取成功");
        if (assetCodes == null) {
            assetCodes = new ArrayList<>();
        }
        assetCodes.clear();
        assetCodes.addAll(codes);
    }

    /**
     * Example: a remote list [US, DE, DEFAULT] with saved code "FR" has no match, so the last
     * entry, DEFAULT, is applied. isMatch is never reset, so a match found in an earlier stage
     * suppresses the last-entry default in any later stage that still runs.
     */
    private void applyAdConfig(List<CodeBean> remoteCodes) {
        // 一次匹配成功后，后面的来源不再设置默认配置
        boolean isMatch = false;
        // A null list comes from a failed remote request; then only the cache and asset stages can
        // apply a config.
        if (remoteCodes != null && remoteCodes.size() > 0) {
            // 把广告配置保存到本地
            saveCodeToFile(remoteCodes);
            // 如果和国家码匹配，就设置广告配置
            for (CodeBean codebean : remoteCodes) {
                if (!TextUtils.isEmpty(codebean.getCountry_code())) {
                    if (codebean.getCountry_code().equals(AppPrefs.getCountryCode())) {
                        Firebase.getInstance(this).logEvent("读取广告配置", "国家码匹配成功，设置广告配置");
                        isMatch = true;
                        CallShowApplication.getInstance().setCodeBean(codebean);
                        CallShowApplication.getInstance().setAdCountList(codebean.getAd_count());
                        break;
                    }
                }
            }
            if (!isMatch) {
                Firebase.getInstance(this).logEvent("读取广告配置", "从网络数据中设置默认广告配置");
                int size = remoteCodes.size();
                if (size > 0) {
                    // 设置最后一个
                    CallShowApplication.getInstance().setCodeBean(remoteCodes.get(size - 1));
                    CallShowApplication.getInstance().setAdCountList(remoteCodes.get(size - 1).getAd_count());
                }
            }
        }
        // Runs only while the application has no ad-count list, so a remote entry that was applied
        // and has a non-null ad_count skips this stage.
        if (CallShowApplication.getInstance().getAdCountList() == null && cacheCodes != null && cacheCodes.size() > 0) {
            for (CodeBean codebean : cacheCodes) {
                if (!TextUtils.isEmpty(codebean.getCountry_code())) {
                    if (codebean.getCountry_code().equals(AppPrefs.getCountryCode())) {
                        Firebase.getInstance(this).logEvent("读取广告配置", "国家码匹配成功，设置广告配置");
                        isMatch = true;
                        CallShowApplication.getInstance().setCodeBean(codebean);
                        CallShowApplication.getInstance().setAdCountList(codebean.getAd_count());
                        break;
                    }
                }
            }
            if (!isMatch) {
                Firebase.getInstance(this).logEvent("读取广告配置", "从缓存文件中设置默认广告配置");
                int size = cacheCodes.size();
                if (size > 0) {
                    CallShowApplication.getInstance().setCodeBean(cacheCodes.get(size - 1));
                    CallShowApplication.getInstance().setAdCountList(cacheCodes.get(size - 1).getAd_count());
                }
            }
        }
        // Last resort, reached only when neither remote nor cache left an ad-count list on the
        // application.
        if (CallShowApplication.getInstance().getAdCountList() == null && assetCodes != null && assetCodes.size() > 0) {
            for (CodeBean codebean : assetCodes) {
                if (!TextUtils.isEmpty(codebean.getCountry_code())) {
                    if (codebean.getCountry_code().equals(AppPrefs.getCountryCode())) {
                        Firebase.getInstance(this).logEvent("读取广告配置", "国家码匹配成功，设置广告配置");
                        isMatch = true;
                        CallShowApplication.getInstance().setCodeBean(codebean);
                        CallShowApplication.getInstance().setAdCountList(codebean.getAd_count());
                        break;
                    }
                }
            }
            if (!isMatch) {
                Firebase.getInstance(this).logEvent("读取广告配置", "从assets文件中设置默认广告配置");
                int size = assetCodes.size();
                if (size > 0) {
                    // 设置最后一个
                    CallShowApplication.getInstance().setCodeBean(assetCodes.get(size - 1));
                    CallShowApplication.getInstance().setAdCountList(assetCodes.get(size - 1).getAd_count());
                }
            }
        }
    }

    /**
     * Serialises the remote list to code_ad.txt, the same name loadCachedConfig reads from
     * getFilesDir(), so the next run has this list as its cache fallback.
     */
    private void saveCodeToFile(List<CodeBean> remoteCodes) {
        Firebase.getInstance(this).logEvent("读取广告配置", "把广告配置写入本地文件");
        String json = new Gson().toJson(remoteCodes);
        FileUtils.writeInternalFile(this, "code_ad.txt", json);
    }

    private void fetchIpCountry() {
        // The base URL comes from the system property "callshow.server" when set, and
        // fetchRemoteConfig reads the same property, so setting it redirects both requests.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("callshow.server", "http://ip-api.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.getIpInfo()
                .observeOn(Schedulers.io())
                .subscribe(new Action1<IpCode>() {
                    @Override
                    public void call(IpCode ipCode) {
                        // A null response or an empty country code falls back to "DEFAULT", the
                        // same as a failed lookup.
                        if (ipCode != null && !TextUtils.isEmpty(ipCode.getCountryCode())) {
                            AppPrefs.saveCountryCode(ipCode.getCountryCode());
                        } else {
                            AppPrefs.saveCountryCode("DEFAULT");
                        }
                        // Cache and asset are loaded synchronously before the remote request, so
                        // applyAdConfig already has both fallback lists when the response arrives.
                        loadCachedConfig();
                        // 读取assets资源文件中的配置
                        loadAssetConfig();
                        // 读取线上配置
                        fetchRemoteConfig();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On lookup failure the code becomes "DEFAULT", so only entries with that
                        // country code can match.
                        AppPrefs.saveCountryCode("DEFAULT");
                        loadCachedConfig();
                        // 读取assets资源文件中的配置
                        loadAssetConfig();
                        fetchRemoteConfig();
                    }
                });
    }

    private void loadCachedConfig() {
        try {
            // A missing file or bad JSON lands in the catch, and cacheCodes keeps its earlier
            // contents, or stays null on a first run.
            String json = FileUtils.readFileText(getFilesDir() + "/code_ad.txt");
            List<CodeBean> cached =
                    new Gson().fromJson(json, new TypeToken<List<CodeBean>>() {
                    }.getType());
            if (cached != null) {
                Firebase.getInstance(this).logEvent("读取广告配置", "从缓存的文件中读取成功");
                if (cacheCodes == null) {
                    cacheCodes = new ArrayList<>();
                }
                cacheCodes.clear();
                cacheCodes.addAll(cached);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Firebase.getInstance(this).logEvent("读取广告配置", "从缓存的文件中读取失败");
            e.printStackTrace();
        }
    }

    private void fetchRemoteConfig() {
        // Uses the country code that fetchIpCountry saved just before this call.
        RecommendManager.getInstance(this).refresh(getPackageName(), AppPrefs.getCountryCode());
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("callshow.server", "http://adconfig.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.getAdCodes()
                .observeOn(Schedulers.io())
                .subscribe(new Action1<List<CodeBean>>() {
                    @Override
                    public void call(List<CodeBean> codeBeen) {
                        Firebase.getInstance(CodeService.this).logEvent("读取广告配置", "从网络中读取成功");
                        applyAdConfig(codeBeen);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Firebase.getInstance(CodeService.this).logEvent("读取广告配置", "从网络中读取失败");
                        // Passing null makes applyAdConfig skip the remote stage and fall through
                        // to cache, then asset.
                        applyAdConfig(null);
                        throwable.printStackTrace();
                    }
                });
    }

    private CompositeSubscription mCompositeSubscription;

    /**
     * Creates the container lazily on first use.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }
}
