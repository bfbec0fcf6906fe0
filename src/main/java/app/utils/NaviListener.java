package app.utils;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.iflytek.cloud.speech.SpeechSynthesizer;

/**
 * The process's one navigation listener: while navigation runs (start to stop) it speaks each
 * navigation text; the other callbacks do nothing.
 */
public class NaviListener implements AMapNaviListener {

    private static NaviListener instance;

    private final Context context;
    private final EmptySpeechListener speechListener = new EmptySpeechListener(this);
    private SpeechSynthesizer synthesizer;
    private boolean speaking;

    private NaviListener(Context context) {
        this.context = context;
    }

    /**
     * One per application; a new application (a test run makes one per test) gets a new one.
     */
    public static synchronized NaviListener getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new NaviListener(application);
        }
        return instance;
    }

    /**
     * Prepares the speech synthesizer once.
     */
    public void init() {
        if (synthesizer == null) {
            synthesizer = SpeechSynthesizer.createSynthesizer(context);
        }
    }

    /**
     * Navigation texts are spoken from now on.
     */
    public void start() {
        init();
        speaking = true;
    }

    /**
     * Stops the text being spoken and speaks no more.
     */
    public void stop() {
        speaking = false;
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
        }
    }

    /**
     * Attaches this listener to the navigation again; attaching twice is harmless.
     */
    public void register() {
        AMapNavi.getInstance(context).setAMapNaviListener(this);
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        if (speaking && synthesizer != null) {
            synthesizer.startSpeaking(text, speechListener);
        }
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int naviType) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }
}
