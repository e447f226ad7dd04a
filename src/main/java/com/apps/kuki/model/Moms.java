/*
 * Serializable record of eight public strings, from uid_mom and contact details to token, kode and
 * earn.
 */
package com.apps.kuki.model;

import java.io.Serializable;

public class Moms implements Serializable {

    public String uid_mom;
    public String name;
    public String phone;
    public String email;
    public String address;
    public String token;
    public String kode;
    public String earn;
}
