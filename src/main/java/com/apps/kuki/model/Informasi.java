/*
 * Serializable record of six strings: image, title, btn, link, tipe and color.
 */
package com.apps.kuki.model;

import java.io.Serializable;

public class Informasi implements Serializable {

    public String image;
    public String title;
    public String btn;
    public String link;
    public String tipe;
    public String color;
}
