/*
 * Serializable record of five strings: id, title, deskripsi, images and poin.
 */
package com.apps.kuki.model;

import java.io.Serializable;

public class Poin implements Serializable {

    public String id;
    public String title;
    public String deskripsi;
    public String images;
    public String poin;
}
