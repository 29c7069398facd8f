/*
 * Single shared navigation listener that reads the route guidance text aloud. getInstance creates
 * it once around the application context. init() builds the TextToSpeech engine and
 * startSpeaking() turns speech on. From then on, each guidance text passed to onGetNavigationText
 * is queued for speaking. Every other navigation callback is left empty.
 */
package com.velbevo.mall;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

/**
 * Speaks the navigation text through TextToSpeech: init() prepares the engine, startSpeaking()
 * starts speaking.
 */
public class TTSController implements AMapNaviListener {
    /**
     * Lives for the whole process once created, which is why it keeps only the application
     * context.
     */
    private static TTSController instance;
    private final Context context;
    private TextToSpeech speech;
    private boolean speaking;

    private TTSController(Context context) {
        // Using the application context keeps the singleton from holding on to the activity that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers on different threads cannot each build an instance.
     */
    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    /**
     * Creates the engine at most once. The init status is ignored, so text that arrives before the
     * engine is ready may not be spoken.
     */
    public void init() {
        if (speech == null) {
            speech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                }
            });
        }
    }

    /**
     * Once set, this stays true; nothing in this class clears it.
     */
    public void startSpeaking() {
        speaking = true;
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Text is dropped until both init() and startSpeaking() have been called.
        if (speaking && speech != null) {
            // QUEUE_ADD puts each prompt behind the current one instead of cutting it off. The
            // guidance type is used as the utterance id.
            speech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(type));
        }
    }

    /**
     * This and the callbacks below are not needed for speech and do nothing.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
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
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }
}
