/*
 * Plays the mediation layer's part for two ad managers against a LocalServer serving video, image
 * and apk bodies, with a four-second video set for the shadow media player. InnerFullScreenMgr is
 * loaded, shown through an InnerActivity built by hand from the intent show() started, watched to
 * completion, and then its end card is tapped and closed. InnerNativeMgr is loaded and registered
 * on a template the host builds, and a tap on the template leads through a confirm dialog to
 * ApkDownloadService, which is also built by hand, and then to an installer intent. After every
 * step, print lists the new callbacks, then the module's events and the server's requests.
 */
package com.tp.adx.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatra.sdk_for_cocos.TradPlusAgent;
import com.tp.adx.R;
import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.common.network.service.ApkDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * Does the mediation layer's part for InnerFullScreenMgr (a rewarded video: load, show, watch to the
 * end card, tap it, close) and InnerNativeMgr (an app ad in the host's template: load, register,
 * tap, download through the confirm dialog), with media, pages and tracking URLs on a local
 * server. Prints the callbacks, the module's events and the server's requests. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerFullScreenNativeExample {
    /**
     * The index of the first callback not yet printed, so each print shows only calls made since
     * the last one.
     */
    private int callsShown;
    private LocalServer server;
    /**
     * One recorder serves as adListener for both managers, so callsShown keeps counting across
     * them.
     */
    private final SplashFixture.Callbacks callbacks = new SplashFixture.Callbacks();
    /** Prints the events and requests as the splash example does. */
    private final InnerSplashMgrExample splashExample = new InnerSplashMgrExample();

    /**
     * Sleeps 300 ms so late callbacks and requests can arrive, prints callbacks from callsShown
     * on, then leaves events and requests to the splash example's print, which keeps its own
     * position.
     */
    private void print() throws InterruptedException {
        Thread.sleep(300);
        for (; callsShown < callbacks.calls.size(); callsShown++) {
            System.out.println("  callback " + callbacks.calls.get(callsShown));
        }
        splashExample.print(server);
    }

    @Test
    public void fullScreenAndNative() throws Exception {
        server = new LocalServer();
        // The bodies are zero-filled arrays of the given sizes, except the image, which is a PNG
        // produced by LocalServer.
        server.bodies.put("/video.mp4", new byte[64 * 1024]);
        server.bodies.put("/image.png", LocalServer.png());
        server.bodies.put("/app.apk", new byte[20000]);
        // The device's player: the video plays 4 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Activity host = Robolectric.setupActivity(Activity.class);
        // TradPlusAgent is set up with the host before any manager is created.
        TradPlusAgent.onCreate(host);

        System.out.println("== full-screen: a rewarded video ad whose click opens a page");
        // The manager gets the server's payload, so the URLs it loads and tracks point at the
        // local server.
        InnerFullScreenMgr fullScreen = new InnerFullScreenMgr(host, "reward-unit", server.payload(2, 2, 1), 1);
        fullScreen.adListener = callbacks;
        System.out.println("> loadAd()");
        fullScreen.loadAd();
        LocalServer.waitFor(fullScreen::isReady);
        print();
        System.out.println("> isReady() = " + fullScreen.isReady() + ", show()");
        fullScreen.show();
        // Robolectric records started activities but does not launch them, so InnerActivity is
        // built from the intent show() started.
        Intent start = shadowOf(host).getNextStartedActivity();
        InnerActivity ad = Robolectric.buildActivity(InnerActivity.class, start).setup().get();
        LocalServer.waitFor(() -> ad.mediaView.isPlaying());
        // Waiting on the countdown text, not just on playback, lets the printed countdown show a
        // value after playback has started.
        LocalServer.waitFor(() -> ad.countdownView.getText().toString().startsWith("观看3"));
        print();
        System.out.println("  playing, countdown: " + ad.countdownView.getText() + ", action bar: "
                + ad.actionView.titleView.getText() + " / " + ad.actionView.ctaView.getText());
        System.out.println("> the video plays to its end");
        LocalServer.waitFor(() -> ad.videoCompleted);
        print();
        System.out.println("  end card: " + ad.secondEndCardView.titleView.getText() + " / "
                + ad.secondEndCardView.ctaView.getText() + ", back pressed, finishing: "
                + ad.onKeyDown(KeyEvent.KEYCODE_BACK, null) + " " + ad.isFinishing());
        System.out.println("> tap the end card's button");
        ad.secondEndCardView.ctaView.performClick();
        // The end card's button starts a page activity from the ad activity, and the page URL
        // travels in the "inner_adx_url" extra.
        Intent page = shadowOf(ad).getNextStartedActivity();
        System.out.println("  started " + page.getComponent().getShortClassName() + " with " + page.getStringExtra("inner_adx_url"));
        print();
        System.out.println("> tap the end card's close");
        ad.secondEndCardView.findViewById(R.id.tp_tv_endcard_close).performClick();
        System.out.println("  finishing: " + ad.isFinishing());
        print();

        System.out.println("== native: an app ad in the host's template");
        InnerNativeMgr nativeAd = new InnerNativeMgr(host, "native-unit", server.payload(1, 3, 1));
        nativeAd.adListener = callbacks;
        System.out.println("> loadAd()");
        nativeAd.loadAd();
        print();
        System.out.println("> the host builds its template from getNativeAd(), registerView, on screen");
        LinearLayout template = new LinearLayout(host);
        TextView title = new TextView(host);
        title.setText(nativeAd.getNativeAd().getAd().getTitle());
        Button button = new Button(host);
        button.setText("Download");
        template.addView(title);
        template.addView(button);
        // registerView receives the template, the views that should take clicks, and the same
        // native ad the template was filled from.
        nativeAd.registerView(template, List.of(title, button), nativeAd.getNativeAd());
        host.setContentView(template);
        // isShowing turns true only after the template is on screen, so setContentView must come
        // before this wait.
        LocalServer.waitFor(() -> nativeAd.isShowing);
        print();
        System.out.println("> tap the button");
        button.performClick();
        // The tap on the app ad opens a confirm dialog instead of starting a download, as the
        // printed dialog state shows.
        System.out.println("  dialog showing: " + nativeAd.dialog.isShowing());
        print();
        System.out.println("> tap the dialog's download");
        nativeAd.dialog.confirmView.findViewById(R.id.tp_btn_download).performClick();
        System.out.println("  dialog showing: " + nativeAd.dialog.isShowing());
        // The confirm starts ApkDownloadService on the application, so it is fetched from the
        // application's shadow and run by hand with start id 1.
        Intent service = shadowOf(host.getApplication()).getNextStartedService();
        Robolectric.buildService(ApkDownloadService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // A one-element array lets the lambda keep the intent it popped; the wait ends on the
        // first activity started from the application, and its data URI's last segment is printed.
        LocalServer.waitFor(() -> (install[0] = shadowOf(host.getApplication()).getNextStartedActivity()) != null);
        System.out.println("  started the installer on " + install[0].getData().getLastPathSegment());
        print();
        server.close();
    }
}
