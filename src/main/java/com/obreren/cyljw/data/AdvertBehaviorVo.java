/*
 * Holds an advert group flag and a list of key/value items, built either from a JSON string by
 * parseJson or through the constructor and setters. parseJson reads only the keys that are
 * present, so a missing field stays null instead of taking a default. Equality and hashing cover
 * both fields, and isNeedUpdateAdCustomOption tells whether the flag equals 1.
 */
package com.obreren.cyljw.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告相关配置
 */
public class AdvertBehaviorVo implements Serializable {

    /**
     * 广告组标记
     */
    private Integer advertGroupFlag;

    /**
     * 广告子项
     */
    private List<AdvertGroupKeyVo> advertGroupKeyList;

    public AdvertBehaviorVo() {

    }

    public AdvertBehaviorVo(Integer advertGroupFlag,
            List<AdvertGroupKeyVo> advertGroupKeyList) {
        this.advertGroupFlag = advertGroupFlag;
        this.advertGroupKeyList = advertGroupKeyList;
    }

    /**
     * Throws on malformed JSON, or when a present key has the wrong type, for example
     * advertGroupFlag given as a non-numeric string; unknown keys are ignored.
     */
    public static AdvertBehaviorVo parseJson(String jsonstr) throws Exception {

        JSONObject json = new JSONObject(jsonstr);
        AdvertBehaviorVo vo = new AdvertBehaviorVo();
        if (json.has("advertGroupFlag")) {
            vo.setAdvertGroupFlag(json.getInt("advertGroupFlag"));
        }
        // An empty array gives an empty list, while a missing key leaves the list null.
        if (json.has("advertGroupKeyList")) {
            JSONArray list = json.getJSONArray("advertGroupKeyList");
            List<AdvertGroupKeyVo> advertGroupKeyList = new ArrayList<AdvertGroupKeyVo>();
            for (int i = 0; i < list.length(); i++) {
                // Each element must be a JSON object; an item with neither key is still added,
                // with both fields null.
                JSONObject item = list.getJSONObject(i);
                AdvertGroupKeyVo advertGroupKeyVo = new AdvertGroupKeyVo();
                if (item.has("advertKey")) {
                    advertGroupKeyVo.setAdvertKey(item.getString("advertKey"));
                }
                if (item.has("advertValue")) {
                    advertGroupKeyVo.setAdvertValue(item.getString("advertValue"));
                }
                advertGroupKeyList.add(advertGroupKeyVo);
            }
            vo.setAdvertGroupKeyList(advertGroupKeyList);
        }

        return vo;

    }

    public Integer getAdvertGroupFlag() {
        return advertGroupFlag;
    }

    public void setAdvertGroupFlag(Integer advertGroupFlag) {
        this.advertGroupFlag = advertGroupFlag;
    }

    public List<AdvertGroupKeyVo> getAdvertGroupKeyList() {
        return advertGroupKeyList;
    }

    public void setAdvertGroupKeyList(
            List<AdvertGroupKeyVo> advertGroupKeyList) {
        this.advertGroupKeyList = advertGroupKeyList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(advertGroupFlag, advertGroupKeyList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AdvertBehaviorVo that = (AdvertBehaviorVo) o;
        // The lists compare element by element through AdvertGroupKeyVo.equals, so two objects
        // parsed from the same JSON are equal.
        return Objects.equals(advertGroupFlag, that.advertGroupFlag) &&
                Objects.equals(advertGroupKeyList, that.advertGroupKeyList);
    }

    @Override
    public String toString() {
        return "AdvertBehaviorVo{" +
                "advertGroupFlag=" + advertGroupFlag +
                ", advertGroupKeyList=" + advertGroupKeyList +
                '}';
    }

    /**
     * 是否需要更新广告cus_option参数
     */
    public boolean isNeedUpdateAdCustomOption() {
        // The null check stops a missing flag from being unboxed; for example flag 1 gives true,
        // while null, 0 or 2 give false.
        if (advertGroupFlag != null && advertGroupFlag == 1) {
            return true;
        }
        return false;
    }
}
