/*
 * Envelope for signin, register and edit_register replies, carrying one Moms record in data
 * alongside status and message.
 */
package com.apps.kuki.api.callbacks;

import com.apps.kuki.model.Moms;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallbackMoms implements Serializable {
    @SerializedName("status")
    public String status="";
    @SerializedName("message")
    public String message="";
    @SerializedName("data")
    public Moms data;

}
