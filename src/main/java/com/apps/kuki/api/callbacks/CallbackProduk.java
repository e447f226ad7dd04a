/*
 * Envelope for tren, resep and suka list replies; total arrives as a string, and data holds the
 * Produk list or null.
 */
package com.apps.kuki.api.callbacks;

import com.apps.kuki.model.Produk;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CallbackProduk implements Serializable {

    @SerializedName("status")
    public String status="";
    @SerializedName("message")
    public String message="";
    @SerializedName("total")
    public String total="";
    @SerializedName("data")
    public List<Produk> data;

}
