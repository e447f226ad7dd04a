/*
 * Declares the HTTP endpoints as a Retrofit interface: RestAdapter.createAPI turns it into a
 * working proxy, and each method returns an unstarted Call whose reply body Gson decodes into the
 * named callback class. Most methods POST a form-encoded body built from their @Field parameters,
 * sent to the relative path in the annotation, which is resolved against the base URL. Every
 * method carries the same three headers, taken from the constants at the end of the interface.
 */
package com.apps.kuki.api;

import com.apps.kuki.api.callbacks.CallbackAd;
import com.apps.kuki.api.callbacks.CallbackBikin;
import com.apps.kuki.api.callbacks.CallbackDetil;
import com.apps.kuki.api.callbacks.CallbackInformasi;
import com.apps.kuki.api.callbacks.CallbackKisah;
import com.apps.kuki.api.callbacks.CallbackMoms;
import com.apps.kuki.api.callbacks.CallbackPoin;
import com.apps.kuki.api.callbacks.CallbackPost;
import com.apps.kuki.api.callbacks.CallbackProduk;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Several method names are overloaded to reach different paths, and Java picks the overload only
 * by the argument list, so the number and types of arguments decide which path a call goes to; two
 * overloads with the same parameter types would not compile.
 */
public interface API {
    /*
     * POST ACTION
     */
    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("lik")
    Call<CallbackPost> postLikes(@Field("receipt_id") String postId, @Field("uid_mom") String userId);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("del")
    Call<CallbackPost> postDelete(@Field("receipt_id") String postId, @Field("uid_mom") String userId);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("bonus")
    Call<CallbackPost> postBonus(@Field("kode") String kode, @Field("auth") String status, @Field("uid_mom") String uid_mom);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("count_detil")
    Call<CallbackPost> postResepCount(@Field("receipt_id") String postId, @Field("uid_mom") String userId, @Field("currentTime") String time, @Field("lastTime") String timeStamp);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("kirim_komentar")
    Call<CallbackPost> postKisah(@Field("uid_mom") String userId, @Field("receipt_id") String postId, @Field("komentar") String comment);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("token")
    Call<CallbackPost> postToken(@Field("uid_mom") String userId, @Field("token") String token);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("request")
    Call<CallbackPost> postReq(@Field("tukar") String poin, @Field("uid_mom") String user, @Field("id") String id);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("hapus_komentar")
    Call<CallbackPost> deleteKisah(@Field("uid_mom") String userId, @Field("story_id") String storyId);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("signin")
    Call<CallbackMoms> postMasuk(@Field("email") String email, @Field("token") String token);

    /**
     * The three- and five-argument overloads share the register path and differ only in whether
     * kode and token are sent; the four-argument overload posts to edit_register instead.
     */
    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("register")
    Call<CallbackMoms> postDaftar(@Field("name") String name, @Field("email") String email, @Field("phone") String phone);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("register")
    Call<CallbackMoms> postDaftar(@Field("name") String name, @Field("email") String email, @Field("phone") String phone, @Field("kode") String kode, @Field("token") String token);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("edit_register")
    Call<CallbackMoms> postDaftar(@Field("name") String name, @Field("email") String email, @Field("phone") String phone, @Field("token") String token);

    /**
     * Five arguments post to bikin; adding uid_recipe in front, as the next overload does, posts
     * the same fields to edit_recipe.
     */
    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("bikin")
    Call<CallbackBikin> postResep(@Field("nama") String nama, @Field("bahan") String bahan, @Field("cara") String cara, @Field("image") String image, @Field("uid_mom") String uid_mom);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("edit_recipe")
    Call<CallbackBikin> postResep(@Field("uid_recipe") String receipt_id, @Field("nama") String nama, @Field("bahan") String bahan, @Field("cara") String cara, @Field("image") String image, @Field("uid_mom") String uid_mom);

    /**
     * Sent as a form POST to get_poin and decoded with the same CallbackBikin envelope as the two
     * postResep calls above.
     */
    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("get_poin")
    Call<CallbackBikin> getPoin(@Field("uid_mom") String userId, @Field("token") String token);


    /*
     * POST LIST
     */
    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("tren")
    Call<CallbackProduk> postResep(@Field("uid_mom") String user);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("tukar")
    Call<CallbackPoin> postTukar(@Field("uid_mom") String user);

    @GET("informasi")
    @Headers({CACHE, AGENT, SECURITY})
    Call<CallbackInformasi> getInformasi();

    /**
     * This three-argument postResep posts a query and page to resep, while the one-argument
     * overload above posts only uid_mom to tren; both decode a CallbackProduk list.
     */
    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("resep")
    Call<CallbackProduk> postResep(@Field("query") String search, @Field("page") int page, @Field("uid_mom") String user);

    /**
     * page is an int, which Retrofit writes into the form as decimal text, e.g. 2 becomes page=2.
     */
    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("suka")
    Call<CallbackProduk> postResepLike(@Field("page") int page, @Field("uid_mom") String user);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("detil")
    Call<CallbackDetil> postResepView(@Field("receipt_id") String id, @Field("uid_mom") String user);

    @FormUrlEncoded
    @Headers({CACHE, AGENT, SECURITY})
    @POST("komentar")
    Call<CallbackKisah> getKisah(@Field("uid_mom") String userId, @Field("receipt_id") String postId);

    @Headers({CACHE, AGENT, SECURITY})
    @POST("ads")
    Call<CallbackAd> postAds();

    /*
     * API CONFIGS
     */
    String CACHE = "Cache-Control: max-age=0";
    String AGENT = "User-Agent:Kuki";
    String SECURITY = "Security:YOUR_SECURITY_KEY";

}
