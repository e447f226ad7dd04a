/*
 * Reply envelope shared by the bikin and edit_recipe postResep calls and by getPoin; data holds a
 * single BikinResep, or null unless the reply has one.
 */
package com.apps.kuki.api.callbacks;

import com.apps.kuki.model.BikinResep;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallbackBikin implements Serializable {

    @SerializedName("status")
    public String status="";
    @SerializedName("message")
    public String message="";
    @SerializedName("data")
    public BikinResep data =null;

}
