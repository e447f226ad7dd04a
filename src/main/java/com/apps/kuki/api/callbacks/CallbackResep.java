/*
 * Gson envelope holding one Resep in data, with status and message defaulting to empty strings
 * when they are absent.
 */
package com.apps.kuki.api.callbacks;

import com.apps.kuki.model.Resep;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallbackResep implements Serializable {
    @SerializedName("status")
    public String status="";
    @SerializedName("message")
    public String message="";
    @SerializedName("data")
    public Resep data;
}
