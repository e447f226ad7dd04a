/*
 * Serializable holder for a single poin string value.
 */
package com.apps.kuki.model;

import java.io.Serializable;

public class BikinResep implements Serializable {

    public String poin;
}
