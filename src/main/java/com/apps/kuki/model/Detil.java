/*
 * Serializable row holding either a quantity with an ingredient or a how_to step; each constructor
 * fills only its own fields, leaving the rest, including urut, null.
 */
package com.apps.kuki.model;

import java.io.Serializable;

public class Detil implements Serializable {

    public String ingredients;
    public String qty;
    public String urut;
    public String how_to;

    public Detil(String qty, String ingredients) {
        this.qty = qty;
        this.ingredients = ingredients;
    }

    public Detil(String how_to){
        this.how_to = how_to;
    }
}
