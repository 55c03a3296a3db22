/*
 * Holds one advertKey and advertValue string pair, filled by AdvertBehaviorVo.parseJson or by the
 * two-argument constructor. Either field may be null, and equals, hashCode and toString all handle
 * null without throwing.
 */
package com.obreren.cyljw.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * 广告组子项
 */
public class AdvertGroupKeyVo implements Serializable {

    /**
     * 广告分组key
     */
    private String advertKey;

    /**
     * 广告分组value
     */
    private String advertValue;

    public AdvertGroupKeyVo() {
    }

    public AdvertGroupKeyVo(String advertKey, String advertValue) {
        this.advertKey = advertKey;
        this.advertValue = advertValue;
    }

    public String getAdvertKey() {
        return advertKey;
    }

    public void setAdvertKey(String advertKey) {
        this.advertKey = advertKey;
    }

    public String getAdvertValue() {
        return advertValue;
    }

    public void setAdvertValue(String advertValue) {
        this.advertValue = advertValue;
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal pairs always produce equal hash
        // codes.
        return Objects.hash(advertKey, advertValue);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AdvertGroupKeyVo that = (AdvertGroupKeyVo) o;
        return Objects.equals(advertKey, that.advertKey) &&
                Objects.equals(advertValue, that.advertValue);
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, so it looks the same as the string
        // "null".
        return "AdvertGroupKeyVo{" +
                "advertKey='" + advertKey + '\'' +
                ", advertValue='" + advertValue + '\'' +
                '}';
    }
}
