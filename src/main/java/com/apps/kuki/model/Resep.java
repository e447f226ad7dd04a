/*
 * Serializable pair: a single Produk in resep and a list of Produk in produk.
 */
package com.apps.kuki.model;

import java.io.Serializable;
import java.util.List;

public class Resep implements Serializable {

    public Produk resep;
    public List<Produk> produk;
}
