/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a voice
 * body; carried like a file, with its length in seconds. ECChatManager.startVoiceRecording records
 * into its local file. */
package com.yuntongxun.ecsdk.im;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {
    private int duration;

    public ECVoiceMessageBody(String localUrl) {
        setLocalUrl(localUrl);
    }

    public ECVoiceMessageBody(File file, int duration) {
        setLocalUrl(file.getAbsolutePath());
        setFileName(file.getName());
        setFileExt("amr");
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        return super.toJson().put("duration", duration);
    }
}
