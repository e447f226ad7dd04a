/*
 * Serializable holder of three ad strings: interstitial, banner and reward.
 */
package com.apps.kuki.model;

import java.io.Serializable;

public class Ad implements Serializable {

    public String interstitial;
    public String banner;
    public String reward;
}
