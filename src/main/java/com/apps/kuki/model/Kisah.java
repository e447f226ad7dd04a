/*
 * Serializable record of five strings: uid_mom, name, logs, id and komentar.
 */
package com.apps.kuki.model;

import java.io.Serializable;

public class Kisah implements Serializable {

    public String uid_mom;
    public String name;
    public String logs;
    public String id;
    public String komentar;
}
