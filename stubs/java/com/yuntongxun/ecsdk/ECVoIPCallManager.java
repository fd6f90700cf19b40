// Stands in for the VoIP SDK's call manager (a call service). A call is placed to a number and
// reports its states to the listener on the main thread: proceeding, then (after 0.5 s)
// alerting, then (after 1.5 s) answered, unless the system property xfbroker.voip.fail holds a
// failure reason code, which ends it as failed with that reason. Releasing a call reports it
// released. Mute and speaker are kept; DTMF tones are kept per call.
// As the call centre logs every call, a call that ends or fails is reported to the app's server
// (the company root the app calls, ApiUrl.BASE_SERVER_URL; CallCenter/VoIPCallLog): number, start
// (its answer, else its placing), seconds talked and whether it was answered; the caller is the
// broker signed in to the app, whose session cookie (ApiRequest's headers) the report carries.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.dalbevex.api.ApiRequest;
import com.dalbevex.api.ApiUrl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ECVoIPCallManager {
    public enum CallType {
        VOICE, VIDEO, DIRECT
    }

    public enum CallState {
        PROCEEDING, ALERTING, ANSWERED, FAILED, RELEASED
    }

    /** Receives call states; reason is set for FAILED. */
    public interface OnCallStateListener {
        void onCallState(String callId, CallState state, int reason);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, StringBuilder> calls = new HashMap<String, StringBuilder>();
    /** per call: its number, when it was placed and when it was answered (null before) */
    private final Map<String, Object[]> logs = new HashMap<String, Object[]>();
    private OnCallStateListener listener;
    private boolean mute;
    private boolean loudSpeaker;

    ECVoIPCallManager() {
    }

    public void setOnCallStateListener(OnCallStateListener listener) {
        this.listener = listener;
    }

    /** Places a call; returns its id, or null when there is no number. */
    public String makeCall(CallType type, String number) {
        if (number == null || number.trim().length() == 0) {
            return null;
        }
        // The call type is never read here: voice, video and direct calls all run the same timed
        // sequence with no media. The SDK sets up the kind of call asked for.
        final String callId = UUID.randomUUID().toString();
        calls.put(callId, new StringBuilder());
        logs.put(callId, new Object[] { number, new Date(), null });
        report(callId, CallState.PROCEEDING, 0, 0);
        Integer fail = Integer.getInteger("xfbroker.voip.fail");
        if (fail != null) {
            report(callId, CallState.FAILED, fail, 500);
        } else {
            report(callId, CallState.ALERTING, 0, 500);
            report(callId, CallState.ANSWERED, 0, 1500);
        }
        return callId;
    }

    public void releaseCall(String callId) {
        if (callId != null && calls.remove(callId) != null) {
            handler.removeCallbacksAndMessages(callId);
            report(callId, CallState.RELEASED, 0, 0);
            log(callId);
        }
    }

    public void sendDTMF(String callId, char tone) {
        StringBuilder tones = calls.get(callId);
        if (tones != null) {
            // The tone is only recorded for getDTMF. Nothing is played into a call, unlike the
            // SDK, which sends the tone on the call.
            tones.append(tone);
        }
    }

    public String getDTMF(String callId) {
        StringBuilder tones = calls.get(callId);
        return tones == null ? null : tones.toString();
    }

    public void setMute(boolean mute) {
        // Only the flag is kept here. No microphone is muted, unlike the SDK.
        this.mute = mute;
    }

    public boolean getMuteStatus() {
        return mute;
    }

    public void enableLoudSpeaker(boolean enable) {
        // Only the flag is kept here. Audio output does not change, unlike the SDK.
        this.loudSpeaker = enable;
    }

    public boolean getLoudSpeakerStatus() {
        return loudSpeaker;
    }

    private void report(final String callId, final CallState state, final int reason, long delay) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (state == CallState.FAILED) {
                    calls.remove(callId);
                    log(callId);
                } else if (state == CallState.ANSWERED && logs.containsKey(callId)) {
                    logs.get(callId)[2] = new Date();
                }
                if (listener != null) {
                    listener.onCallState(callId, state, reason);
                }
            }
        };
        // The call id is the token, so releasing a call drops its pending states.
        handler.postAtTime(r, callId, android.os.SystemClock.uptimeMillis() + delay);
    }

    /** Sends the call's log to the app's server, off the main thread. */
    private void log(String callId) {
        Object[] call = logs.remove(callId);
        final String server = ApiUrl.BASE_SERVER_URL;
        if (call == null || server.length() == 0) {
            return;
        }
        Date answered = (Date) call[2];
        Date start = answered != null ? answered : (Date) call[1];
        final String cookie;
        final String body;
        try {
            cookie = new ApiRequest(Request.Method.POST, server, null, null, null).getHeaders().get("Cookie");
            body = "Tel=" + URLEncoder.encode((String) call[0], "UTF-8")
                    + "&Start=" + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start), "UTF-8")
                    + "&Length=" + (answered != null ? (System.currentTimeMillis() - answered.getTime()) / 1000 : 0)
                    + "&Answered=" + (answered != null);
        } catch (Exception e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(server + "CallCenter/VoIPCallLog").openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    if (cookie != null) {
                        c.setRequestProperty("Cookie", cookie);
                    }
                    OutputStream out = c.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    // the call centre's log is lost, as when its server can't be reached
                }
            }
        }, "voip-call-log").start();
    }
}
