// Stands in for the VoIP SDK's call manager (a call service). A call is placed to a number and
// reports its states to the listener on the main thread: proceeding, then (after 0.5 s)
// alerting, then (after 1.5 s) answered, unless the system property xfbroker.voip.fail holds a
// failure reason code, which ends it as failed with that reason. Releasing a call reports it
// released. Mute and speaker are kept; DTMF tones are kept per call.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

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
        final String callId = UUID.randomUUID().toString();
        calls.put(callId, new StringBuilder());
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
        }
    }

    public void sendDTMF(String callId, char tone) {
        StringBuilder tones = calls.get(callId);
        if (tones != null) {
            tones.append(tone);
        }
    }

    public String getDTMF(String callId) {
        StringBuilder tones = calls.get(callId);
        return tones == null ? null : tones.toString();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean getMuteStatus() {
        return mute;
    }

    public void enableLoudSpeaker(boolean enable) {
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
                }
                if (listener != null) {
                    listener.onCallState(callId, state, reason);
                }
            }
        };
        // The call id is the token, so releasing a call drops its pending states.
        handler.postAtTime(r, callId, android.os.SystemClock.uptimeMillis() + delay);
    }
}
