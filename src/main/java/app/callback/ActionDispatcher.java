/*
 * Routes many unrelated callbacks through one object. The constructor stores a kind code and a
 * target, and most interface methods cast target to the one type they serve: a settings or EPG
 * activity, a forwarding Rx observer, a toolbar or menu presenter, a cascading popup, a request
 * tracker, an impression task or a Glide job factory. Only the two menu-builder callbacks read
 * kind, and 4 switches them to the ToolbarMenuCallback path. The Context constructor finds or
 * creates an AES key under a fixed alias and keeps it as target for encryptTextOrNull and
 * decryptText. The int-only constructor seeds an AudioAttributes builder for the audio helpers.
 */
package app.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.os.Handler;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.JsonWriter;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;
import androidx.media.AudioAttributesImpl;
import androidx.media.AudioAttributesCompat;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.AdMarker;
import com.google.android.gms.internal.ads.AdViewCallback;
import com.google.android.gms.internal.ads.AdViewListener;
import com.google.android.gms.internal.measurement.GservicesCache;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import actionbar.ToolbarMenuCallback;
import adview.AdViewController;
import analytics.AnalyticsSubscription;
import applog.AppLog;
import callbacks.RequestListener;
import connector.AnalyticsBridge;
import crypto.BuildInfo;
import crypto.CipherSettings;
import crypto.CryptoHelper;
import crypto.KeyStoreHelper;
import display.DisplayLog;
import display.TimerCallback;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import epg.EpgListener;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.util.pool.FactoryPools;
import impressions.ImpressionTask;
import impressions.MessageDisplay;
import jobs.EngineJob;
import jobs.EngineJobFactory;
import jobs.EngineJobListener;
import jobs.ResourceListener;
import evderex.player.R;
import evderex.player.activity.epg.EPGTwoActivity;
import evderex.player.activity.setting.SettingMultiScreenActivity;
import logging.Hashing;
import logging.JsonWritable;
import menu.CascadingMenuInfo;
import menu.CascadingMenuPopup;
import menu.MenuBuilder;
import menu.MenuPresenter;
import menu.SubMenuBuilder;
import androidx.core.util.Pools;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import rxobservers.ForwardingObserver;
import settings.ScreenSelectionListener;
import tasks.DeferredTask;
import tracking.RequestTracker;
import widgets.MenuItemHoverListener;
import widgets.ActionMenuPresenter;
import widgets.ScrollStateListener;

public class ActionDispatcher implements EpgListener, ScreenSelectionListener, MenuBuilder.Callback,
    AdViewCallback, TimerCallback, AdMarker, FactoryPools.Factory, Observer, MenuItemHoverListener, JsonWritable,
    MenuPresenter.Callback, ScrollStateListener, FlowableOnSubscribe, RequestListener {

    /**
     * Fixed at construction. The Context constructor sets 26 and the WorkDatabase one sets 10,
     * while onMenuModeChange and onMenuItemSelected compare it with 4.
     */
    public final int kind;
    /**
     * The object each callback casts and acts on, so calling a method whose cast type doesn't
     * match throws ClassCastException. After the Context constructor it is the SecretKey, left
     * null when lookup or creation failed.
     */
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScreenSelected(int selectedType) {
        // Saves the chosen layout under screen_data, then swaps the options for the progress
        // layout. The delayed step is a UiTaskRunnable of kind 19 that receives this dispatcher.
        SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
        SharedPreferences.Editor editor = activity.preferences.editor;
        editor.putInt("screen_data", selectedType);
        editor.apply();
        activity.findViewById(R.id.containerLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.progress_bar_layout).setVisibility(View.VISIBLE);

        // Delay 500ms
        new Handler().postDelayed(new UiTaskRunnable(19, this), 500);
    }

    @Override
    public void onCancelled() {
        // Reverses the view swap made in onScreenSelected, then rebuilds the screen list.
        SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
        activity.findViewById(R.id.containerLayout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.progress_bar_layout).setVisibility(View.GONE);
        int flag = SettingMultiScreenActivity.INITIAL_FLAG;
        activity.refreshScreens();
    }

    @Override
    public void onAdViewEvent(String text, int code, String detail, boolean flag) {
        // All four event arguments are dropped. A set listener is only told that an event
        // happened, and a null one means nothing happens.
        AdViewListener listener = ((AdViewController) target).listener;
        if (listener != null) {
            listener.onAdViewEvent();
        }
    }

    /**
     * Does nothing; scroll states are ignored.
     */
    @Override
    public void onScrollStateChanged(int state) {

    }

    @Override
    public void onLoaded(ArrayList channelArrayList) {
        // The loading view is hidden in every case, even when the activity is finishing.
        EPGTwoActivity epgTwoActivity = (EPGTwoActivity) target;
        epgTwoActivity.loadingView.setVisibility(View.GONE);
        if (!(epgTwoActivity.isFinishing())) {
            // Channels are shown only while the activity is not finishing. An empty list is passed
            // on as null, so showChannels gets null rather than an empty list.
            if (!channelArrayList.isEmpty()) {
                EPGTwoActivity.showChannels(epgTwoActivity, channelArrayList);
            } else {
                EPGTwoActivity.showChannels(epgTwoActivity, null);
            }
        }
    }

    /**
     * Shows the loading view that onLoaded hides again.
     */
    @Override
    public void show() {
        ((EPGTwoActivity) target).loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * onNext, onComplete and onError pass each signal unchanged to the downstream observer of the
     * ForwardingObserver target.
     */
    @Override
    public void onNext(Object item) {
        ((Observer) ((ForwardingObserver) target).downstream).onNext(item);
    }

    @Override
    public void onComplete() {
        ((Observer) ((ForwardingObserver) target).downstream).onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        ((Observer) ((ForwardingObserver) target).downstream).onError(throwable);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // setOnce stores the disposable only if the target holds none yet. A second one is
        // disposed and reported to RxJava as a protocol error.
        DisposableHelper.setOnce((ForwardingObserver) target, disposable);
    }

    /**
     * Duration is wall-clock now minus startMs, so startMs must also come from
     * System.currentTimeMillis. A start of 1000 reported at 1250 gives 250 ms.
     */
    @Override
    public void onRequestFailed(int code, long startMs, String message) {
        ((RequestTracker) target).reporter.reportFailure(code, System.currentTimeMillis() - startMs, null, null, message);
    }

    @Override
    public void onRequestSucceeded(int code, long startMs) {
        // Same elapsed-time rule as onRequestFailed, with no message.
        long now = System.currentTimeMillis();
        ((RequestTracker) target).reporter.reportSuccess(code, now - startMs);
    }

    /**
     * Page changes and scroll offsets are ignored.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {

    }

    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
        // Cancels only the pending hover work posted with this menu as token, leaving other menus'
        // work queued.
        CascadingMenuPopup popup = ((CascadingMenuPopup) target);
        popup.subMenuHoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing a submenu also closes the root of its parent menu, passing false. After that,
        // the presenter's callback, if any, gets the original arguments.
        if (menu instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menu).parentMenu.getRootMenu().close(false);
        }

        MenuPresenter.Callback callback = ((ActionMenuPresenter) target).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        ActionMenuPresenter presenter = ((ActionMenuPresenter) target);
        // The presenter's own top menu is refused without asking anyone. Any other menu goes to
        // the presenter callback, and false is returned when none is set.
        if (menu != presenter.menu) {
            MenuPresenter.Callback callback = presenter.callback;
            return callback != null ? callback.onOpenSubMenu(menu) : false;
        }
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // For kinds other than 4, target is a Toolbar. Providers prepare the menu only while no
        // overflow menu is showing, and the toolbar's chained callback is told afterwards either
        // way.
        if (this.kind != 4) {
            Toolbar toolbar = (Toolbar) target;
            ActionMenuPresenter presenter = toolbar.menuView.presenter;
            if (presenter == null || !presenter.isOverflowMenuShowing()) {
                // Iterating a copy-on-write list walks a snapshot, so providers added or removed
                // during onPrepareMenu don't disturb the loop.
                for (MenuProvider provider : (CopyOnWriteArrayList<MenuProvider>) toolbar.menuHostHelper.menuProviders) {
                    provider.onPrepareMenu(menu);
                }
            }
            MenuBuilder.Callback chained = toolbar.menuBuilderCallback;
            if (chained != null) {
                chained.onMenuModeChange(menu);
            }
            return;
        }
        // Kind 4 works on panel 108. A showing overflow closes that panel; otherwise the panel
        // opens only when onPreparePanel for panel 0 returns true.
        ToolbarMenuCallback menuCallback = ((ToolbarMenuCallback) target);
        if (menuCallback.actionBar.decorToolbar.isOverflowMenuShowing()) {
            menuCallback.windowCallback.onPanelClosed(108, menu);
            return;
        }
        if (menuCallback.windowCallback.onPreparePanel(0, null, menu)) {
            menuCallback.windowCallback.onMenuOpened(108, menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // The selection is passed on to the dispatcher chained on the toolbar, if there is one.
        if (this.kind != 4) {
            MenuBuilder.Callback chained = ((Toolbar) target).menuBuilderCallback;
            return chained != null && chained.onMenuItemSelected(menu, menuItem);
        }
        // Kind 4 reports every selection as unhandled.
        return false;
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        CascadingMenuPopup popup = ((CascadingMenuPopup) target);
        Handler handler = popup.subMenuHoverHandler;
        // A null token clears every pending hover callback, whatever menu it was posted for.
        handler.removeCallbacksAndMessages(null);
        ArrayList infos = popup.showingMenus;
        int size = infos.size();
        int index = 0;
        // Linear search for the menu among the showing menus. index ends at -1 when no entry
        // matches, and then nothing is posted.
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((CascadingMenuInfo) infos.get(index)).menu) {
                break;
            }
            ++index;
        }
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        // The task gets the entry one level past the hovered menu, or null when that menu is the
        // last one showing. For example, a hovered menu at position 0 of 2 passes the entry at 1.
        CascadingMenuInfo nextInfo = nextIndex < infos.size() ? (CascadingMenuInfo) infos.get(nextIndex) : null;
        DeferredTask task = new DeferredTask(this, nextInfo, item, menu, 12);
        // Deferred 200 ms on the uptime clock, with the menu as token so that onItemHoverExit can
        // cancel it.
        long uptime = SystemClock.uptimeMillis() + 200L;
        popup.subMenuHoverHandler.postAtTime(task, menu, uptime);
    }

    @Override
    public void onFinish() {
        ImpressionTask task = ((ImpressionTask) target);
        MessageDisplay display = task.display;
        // Logs the message id and notifies only when both a message and a listener are set. The
        // listener is cast to GservicesCache, so any other type fails at the cast.
        if (display.message != null && display.listener != null) {
            DisplayLog.debug("Impression timer onFinish for: " + (String) task.display.message.info.id);
            ((GservicesCache) task.display.listener).impressionDetected();
        }
    }

    @Override
    public void writeTo(JsonWriter jsonWriter) throws IOException {
        // Writes a params object holding either the Base64 body or its digest, plus bodylength.
        jsonWriter.name("params").beginObject();
        byte[] body = (byte[]) target;
        int length = body.length;
        // Flag 0 is Base64.DEFAULT, which breaks lines every 76 characters. The whole body is
        // encoded even when only its digest is written.
        String encodedBody = Base64.encodeToString(body, 0);
        // Under 10000 raw bytes the text is written as body. From 10000 up, only an MD5 digest of
        // the Base64 text is written, and no field at all if the digest is null. A 12000-byte body
        // thus yields bodydigest and bodylength 12000.
        if (length < 10000) {
            jsonWriter.name("body").value(encodedBody);
        } else {
            String digest = Hashing.digest(encodedBody, "MD5");
            if (digest != null) {
                jsonWriter.name("bodydigest").value(digest);
            }
        }
        jsonWriter.name("bodylength").value(length);
        jsonWriter.endObject();
    }

    @Override
    public void subscribe(FlowableEmitter emitter) {
        // Bridges the analytics connector into a Flowable. A ListenerAdapter of kind 25 holds the
        // emitter, and the handle from registerListener is kept on the subscription.
        AppLog.info("Subscribing to analytics events.");
        AnalyticsSubscription subscription = ((AnalyticsSubscription) target);
        AnalyticsBridge connector = subscription.connector;
        ListenerAdapter adapter = new ListenerAdapter(25);
        adapter.target = emitter;
        subscription.registration = connector.registerListener(adapter);
    }

    public AudioAttributesImpl createAudioAttributes() {
        // Builds the platform attributes from the target builder and returns the implementation
        // inside the compat wrapper.
        return AudioAttributesCompat.wrap(
                ((AudioAttributes.Builder) target).build()).mImpl;
    }

    /**
     * Usage 16 is replaced by 12 before reaching the platform builder, and every other value
     * passes through. Returns this for chaining.
     */
    public ActionDispatcher setUsage2(int usage) {
        ((AudioAttributes.Builder) target).setUsage(
                usage == 16 /* AudioAttributes.USAGE_ASSISTANT */
                        ? 12 /* AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE */
                        : usage);
        return this;
    }

    /**
     * Same mapping as setUsage2, under another name.
     */
    public ActionDispatcher withUsage(int usage) {
        return setUsage2(usage);
    }

    @Override
    public Object create() {
        Object defaultFactory = EngineJob.DEFAULT_FACTORY;
        // Each call builds a fresh EngineJob from the executors, listeners and pool held by the
        // EngineJobFactory target. The executors are passed in cache, source, unlimited, animation
        // order.
        EngineJobFactory factory = (EngineJobFactory) this.target;
        GlideExecutor cacheExecutor = (GlideExecutor) factory.cacheExecutor;
        EngineJobListener jobListener = (EngineJobListener) factory.jobListener;
        ResourceListener resourceListener = (ResourceListener) factory.resourceListener;
        GlideExecutor sourceExecutor = (GlideExecutor) factory.sourceExecutor;
        GlideExecutor unlimitedExecutor = (GlideExecutor) factory.unlimitedExecutor;
        GlideExecutor animationExecutor = (GlideExecutor) factory.animationExecutor;
        Pools.Pool pool = (Pools.Pool) factory.pool;
        return new EngineJob(cacheExecutor, sourceExecutor, unlimitedExecutor, animationExecutor, jobListener, resourceListener, pool);
    }

    public ActionDispatcher(Context context) {
        // Loads the AES key under alias onlinenstencrypt, or creates it when absent, then keeps it
        // in target.
        this.kind = 26;
        KeyStoreHelper dataEncryptionManager = new KeyStoreHelper(context);
        SecretKey secretKey = null;
        boolean isAlreadyEncrypted = false;
        try {
            // Lookup depends on SDK level. Below 18 only the file keystore is checked, from 23
            // only AndroidKeyStore, and from 18 to 22 AndroidKeyStore first, then the file
            // keystore.
            if (BuildInfo.sdkVersion < 18) {
                KeyStore keyStore = dataEncryptionManager.fileKeyStore();
                isAlreadyEncrypted = keyStore != null && keyStore.isKeyEntry("onlinenstencrypt");
            } else {
                boolean belowM = BuildInfo.sdkVersion < 23;
                if (!belowM) {
                    KeyStore keyStore = dataEncryptionManager.androidKeyStore();
                    isAlreadyEncrypted = keyStore != null && keyStore.isKeyEntry("onlinenstencrypt");
                } else {
                    KeyStore keyStore = dataEncryptionManager.androidKeyStore();
                    if (keyStore != null && keyStore.isKeyEntry("onlinenstencrypt")) {
                        isAlreadyEncrypted = true;
                    }
                    if (!isAlreadyEncrypted) {
                        keyStore = dataEncryptionManager.fileKeyStore();
                        isAlreadyEncrypted = keyStore != null && keyStore.isKeyEntry("onlinenstencrypt");
                    }
                }
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            // A lookup failure is printed and counts as no key found, so a new key
            // is created.
            e.printStackTrace();
        }
        if (!isAlreadyEncrypted) {
            // From SDK 23 the key is generated inside AndroidKeyStore. Below that it is made in
            // software and saved to the file keystore.
            boolean useFileKeyStore = BuildInfo.sdkVersion < 23;
            if (!useFileKeyStore) {
                try {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    // Purpose 3 is encrypt (1) plus decrypt (2). The key is 256-bit AES for CBC
                    // mode with PKCS7 padding.
                    KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder("onlinenstencrypt", 3)
                            .setKeySize(256)
                            .setBlockModes("CBC")
                            .setEncryptionPaddings("PKCS7Padding")
                            .build();
                    keyGenerator.init(keyGenParameterSpec);
                    secretKey = keyGenerator.generateKey();
                } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                    keyGenerator.init(256);
                    SecretKey generatedKey = keyGenerator.generateKey();
                    KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(generatedKey);
                    KeyStore keyStore = dataEncryptionManager.fileKeyStore();
                    // The entry itself has no password; only the keystore file is protected, by
                    // the helper's password, when it is written back.
                    keyStore.setEntry("onlinenstencrypt", secretKeyEntry, new KeyStore.PasswordProtection(null));
                    try (FileOutputStream keyStoreOut = new FileOutputStream(dataEncryptionManager.keyStoreFile)) {
                        keyStore.store(keyStoreOut, dataEncryptionManager.password);
                    }
                    secretKey = generatedKey;
                } catch (NoSuchAlgorithmException | CertificateException | KeyStoreException | IOException e) {
                    e.printStackTrace();
                }
            }
            this.target = secretKey;
        } else {
            SecretKey storedKey = null;
            // An existing key is read from the file keystore below SDK 23 and from AndroidKeyStore
            // otherwise, with a null key password. Errors leave target null.
            if (BuildInfo.sdkVersion < 23) {
                try {
                    KeyStore keyStore = dataEncryptionManager.fileKeyStore();
                    storedKey = (SecretKey) keyStore.getKey("onlinenstencrypt", null);
                } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    KeyStore keyStore = dataEncryptionManager.androidKeyStore();
                    storedKey = (SecretKey) keyStore.getKey("onlinenstencrypt", null);
                } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
                    e.printStackTrace();
                }
            }
            this.target = storedKey;
        }
    }

    public ActionDispatcher(WorkDatabase workDatabase) {
        this.kind = 10;
        // Throws NullPointerException at once for a null database instead of storing it.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
        this.target = workDatabase;
    }

    public String decryptText(String text) {
        try {
            int mode = CipherSettings.mode;
            CryptoHelper cryptoHelper = new CryptoHelper();
            // Decrypts with the key in target. Any exception is printed, and the literal text null
            // is returned.
            String m = cryptoHelper.decrypt(text, (SecretKey) target);
            return m;
        } catch (Exception e) {
            e.printStackTrace();
            return "null";
        }
    }

    public String encryptTextOrNull(String text) {
        SecretKey key = (SecretKey) target;
        try {
            int mode = CipherSettings.mode;
            // On failure the text null is encrypted instead, so callers get ciphertext either way.
            // An exception in that second attempt is not caught.
            return new CryptoHelper().encrypt(text, key);
        } catch (Exception e) {
            int mode = CipherSettings.mode;
            return new CryptoHelper().encrypt("null", key);
        }
    }

    public ActionDispatcher(int kind) {
        this.kind = kind;
        // Kind 13 holds an empty ConcurrentHashMap. Any other kind seeds the AudioAttributes
        // builder used by createAudioAttributes and setUsage2.
        switch (kind) {
            default:
                target = new AudioAttributes.Builder();
                return;
            case 13:
                ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
                target = concurrentHashMap;
                new AtomicInteger(0);
                return;
        }
    }

}
