package cn.calnevan.asean.vo;

import java.io.Serializable;

/**
 * A country or region of the profile, by id, with its Chinese and English name.
 */
public class Country implements Serializable {

    private String id;
    private String name_cn;
    private String name_en;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }
}
