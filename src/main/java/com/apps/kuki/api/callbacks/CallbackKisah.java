/*
 * Envelope for getKisah replies; data is a Kisah list, left null if the key is absent, beside
 * status and message strings.
 */
package com.apps.kuki.api.callbacks;

import com.apps.kuki.model.Kisah;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CallbackKisah implements Serializable {

    @SerializedName("status")
    public String status="";
    @SerializedName("message")
    public String message="";
    @SerializedName("data")
    public List<Kisah> data;

}
