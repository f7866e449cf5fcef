/*
 * Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: sends messages
 * through the relay (a media file is uploaded first, with progress), downloads received media,
 * records voice messages with the device's MediaRecorder, and keeps the user's nickname, which goes
 * out with each message.
 */
package com.yuntongxun.ecsdk;

import android.media.MediaRecorder;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class ECChatManager {
    /** Longest voice message, as the recorder's time-out. */
    static final int MAX_VOICE_MS = 60000;

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int total, int progress);
    }

    public interface OnDownloadMessageListener {
        void onDownloadMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int total, int progress);
    }

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    public interface OnRecordTimeoutListener {
        void onRecordingTimeOut(long duration);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    private String nickName;
    private int personVersion;
    private MediaRecorder recorder;
    private ECMessage recording;
    private long recordStart;

    ECChatManager() {
    }

    /** Gives the message its id at once; the listener hears the outcome on the main thread. */
    public ECMessage sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        if (message.getMsgId() == null || message.getMsgId().isEmpty()) {
            message.setMsgId(UUID.randomUUID().toString());
        }
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        final String nick = nickName;
        Relay.worker.execute(new Runnable() {
            public void run() {
                ECError error;
                try {
                    if (ECDevice.userid == null) {
                        throw new IllegalStateException("not logged in");
                    }
                    if (message.getBody() instanceof ECFileMessageBody) {
                        ECFileMessageBody body = (ECFileMessageBody) message.getBody();
                        File file = new File(body.getLocalUrl());
                        body.setLength(file.length());
                        body.setRemoteUrl(Relay.upload(file, new Relay.Progress() {
                            public void step(final int total, final int done) {
                                if (listener != null) {
                                    Relay.ui(new Runnable() {
                                        public void run() {
                                            listener.onProgress(message.getMsgId(), total, done);
                                        }
                                    });
                                }
                            }
                        }));
                    }
                    JSONObject answer = Relay.post("/ecsdk/send", message.toJson(nick));
                    error = Relay.errorOf(answer);
                    if (answer.has("time")) {
                        message.setMsgTime(answer.optLong("time"));
                    }
                } catch (IllegalStateException e) {
                    error = new ECError(Relay.NOT_LOGGED_IN, e.getMessage());
                } catch (Exception e) {
                    error = Relay.errorOf(e);
                }
                final ECError result = error;
                Relay.ui(new Runnable() {
                    public void run() {
                        message.setMsgStatus(result.errorCode == 200
                                ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
                        if (listener != null) {
                            listener.onSendMessageComplete(result, message);
                        }
                    }
                });
            }
        });
        return message;
    }

    /** Fetches a received message's file from its remote address into its body's local path. */
    public void downloadMediaMessage(final ECMessage message, final OnDownloadMessageListener listener) {
        Relay.worker.execute(new Runnable() {
            public void run() {
                ECError error;
                try {
                    ECFileMessageBody body = (ECFileMessageBody) message.getBody();
                    Relay.download(body.getRemoteUrl(), new File(body.getLocalUrl()), new Relay.Progress() {
                        public void step(final int total, final int done) {
                            Relay.ui(new Runnable() {
                                public void run() {
                                    listener.onProgress(message.getMsgId(), total, done);
                                }
                            });
                        }
                    });
                    error = Relay.ok();
                } catch (Exception e) {
                    error = Relay.errorOf(e);
                }
                final ECError result = error;
                Relay.ui(new Runnable() {
                    public void run() {
                        listener.onDownloadMessageComplete(result, message);
                    }
                });
            }
        });
    }

    public void setPersonInfo(PersonInfo info, final OnSetPersonInfoListener listener) {
        nickName = info.getNickName();
        final int version = ++personVersion;
        Relay.ui(new Runnable() {
            public void run() {
                listener.onSetPersonInfoComplete(Relay.ok(), version);
            }
        });
    }

    /** Records into the voice body's local file until stopVoiceRecording or the time-out. */
    public void startVoiceRecording(ECMessage message, final OnRecordTimeoutListener listener) throws IOException {
        stopRecorder();
        File file = new File(((ECVoiceMessageBody) message.getBody()).getLocalUrl());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        MediaRecorder r = new MediaRecorder();
        r.setAudioSource(MediaRecorder.AudioSource.MIC);
        r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        r.setOutputFile(file.getAbsolutePath());
        r.setMaxDuration(MAX_VOICE_MS);
        r.prepare();
        r.start();
        recorder = r;
        recording = message;
        recordStart = System.currentTimeMillis();
        final MediaRecorder current = r;
        Relay.main.postDelayed(new Runnable() {
            public void run() {
                if (recorder != current) {
                    return;
                }
                long elapsed = System.currentTimeMillis() - recordStart;
                if (elapsed >= MAX_VOICE_MS) {
                    stopRecorder();
                    listener.onRecordingTimeOut(elapsed);
                } else {
                    listener.onRecordingAmplitude(current.getMaxAmplitude());
                    Relay.main.postDelayed(this, 200);
                }
            }
        }, 200);
    }

    public void stopVoiceRecording(final OnStopVoiceRecordingListener listener) {
        stopRecorder();
        Relay.ui(new Runnable() {
            public void run() {
                listener.onRecordingComplete();
            }
        });
    }

    private void stopRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken: the file stays empty
        }
        recorder.release();
        recorder = null;
        ECVoiceMessageBody body = (ECVoiceMessageBody) recording.getBody();
        body.setDuration((int) ((System.currentTimeMillis() - recordStart + 999) / 1000));
        recording = null;
    }
}
