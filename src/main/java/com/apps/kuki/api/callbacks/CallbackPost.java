/*
 * Status-and-message envelope with no data, returned by lik, del, bonus, count_detil,
 * kirim_komentar, token, request and hapus_komentar.
 */
package com.apps.kuki.api.callbacks;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallbackPost implements Serializable {

    @SerializedName("status")
    public String status="";
    @SerializedName("message")
    public String message="";

}
