/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: the content
 * of a message; see the bodies in com.yuntongxun.ecsdk.im. */
package com.yuntongxun.ecsdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ECMessageBody {
    /** The body as the relay carries it ("body" of /ecsdk/send). */
    protected abstract JSONObject toJson() throws JSONException;
}
