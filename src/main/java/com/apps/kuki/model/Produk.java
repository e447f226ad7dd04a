/*
 * Serializable recipe record of ten string fields and one boolean, mom_like; likes and urut are
 * kept as strings as well.
 */
package com.apps.kuki.model;

import java.io.Serializable;

public class Produk implements Serializable {

    public String uid_recipe;
    public String uid_mom;
    public String name;
    public String title;
    public String images;
    public String likes;
    public String ingredients;
    public String how_to;
    public String logs;
    public String urut;
    public boolean mom_like;
}
