/*
 * Reply envelope for getInformasi, whose data is a list of Informasi entries; the list stays null
 * when the reply omits it.
 */
package com.apps.kuki.api.callbacks;

import com.apps.kuki.model.Informasi;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CallbackInformasi implements Serializable {
    @SerializedName("status")
    public String status="";
    @SerializedName("message")
    public String message="";
    @SerializedName("data")
    public List<Informasi> data;

}
