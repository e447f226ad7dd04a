/*
 * Gson envelope for the ads reply; missing status or message keys leave empty strings, and a
 * missing data key leaves null.
 */
package com.apps.kuki.api.callbacks;

import com.apps.kuki.model.Ad;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallbackAd implements Serializable {

    @SerializedName("status")
    public String status = "";
    @SerializedName("message")
    public String message = "";
    @SerializedName("data")
    public Ad data;

}
