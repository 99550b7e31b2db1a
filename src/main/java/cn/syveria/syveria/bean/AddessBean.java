package cn.syveria.syveria.bean;

import java.util.List;

/**
 * One province of assets/address.json, read by AmendMessageActivity with Gson as a list
 * (the same file feeds AddressPicker through fastjson). Area ids are numeric strings; a city with
 * areaId "1" stands for the whole province. Shape read (counties are read by AddressPicker only):
 * [{"areaId":"1","areaName":"北京","cities":[{"areaId":"1","areaName":"北京",
 *   "counties":[{"areaId":"1","areaName":"东城区"}]}]}]
 */
public class AddessBean {
    private String areaId;
    private String areaName;
    private List<CitiesBean> cities;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    /**
     * One city of a province.
     */
    public static class CitiesBean {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
