/*
 * Plain holder for one points exchange: title, unit, time and an integer jifen, plus start and end
 * times kept as text. It declares getters only, so its fields are filled from outside the class or
 * keep their Java defaults.
 */
package cn.syveria.syveria.bean;

/**
 * One points exchange.
 */
public class MyDuihuanBean {
    private String title;
    private String unit;
    private String time;
    private int jifen;
    private String startTime;
    private String endTime;

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getTime() {
        return time;
    }

    public int getJifen() {
        return jifen;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
