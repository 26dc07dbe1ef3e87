/*
 * Holds the user's display and measurement settings, which MySharedPreferences saves and restores
 * as JSON. Defaults are the iron_red palette, auto_track, manual_entry emissivity, limits 10 and
 * 40, both axis flags and temp_dw off, and zh on. Gson uses the field names as keys and the enum
 * constant names as values, so renaming either stops previously saved settings from matching.
 * Fields missing from saved JSON keep these defaults, because Gson builds the object through the
 * no-arg constructor.
 */
package com.solletor.hongwai;

public class MyBean {
    public enum COLOR_TYPE{
        iron_red,
        rainbow,
        white_hot,
        blue_orange,
        blue_yellow
    }
    public enum TEMP_TYPE{
        auto_track,
        manual
    }
    private COLOR_TYPE color_type=COLOR_TYPE.iron_red;
    private TEMP_TYPE temp_type=TEMP_TYPE.auto_track;
    private MyEmissivity myEmissivity=MyEmissivity.manual_entry;
    /**
     * Whole numbers only, and neither setter compares one limit with the other.
     */
    private int temp_lower_limit=10;
    private int temp_upper_limit=40;
    private boolean x_order =false;
    private boolean y_order =false;
    private boolean temp_dw =false;
    private boolean zh =true;
    public MyBean() {
    }
    public COLOR_TYPE getColor_type() {
        return color_type;
    }
    public void setColor_type(COLOR_TYPE color_type) {
        this.color_type = color_type;
    }
    public TEMP_TYPE getTemp_type() {
        return temp_type;
    }
    public void setTemp_type(TEMP_TYPE temp_type) {
        this.temp_type = temp_type;
    }
    public MyEmissivity getMyEmissivity() {
        return myEmissivity;
    }
    public void setMyEmissivity(MyEmissivity myEmissivity) {
        this.myEmissivity = myEmissivity;
    }
    public int getTemp_lower_limit() {
        return temp_lower_limit;
    }
    public void setTemp_lower_limit(int temp_lower_limit) {
        this.temp_lower_limit = temp_lower_limit;
    }
    public int getTemp_upper_limit() {
        return temp_upper_limit;
    }
    public void setTemp_upper_limit(int temp_upper_limit) {
        this.temp_upper_limit = temp_upper_limit;
    }
    public boolean isX_order() {
        return x_order;
    }
    public void setX_order(boolean x_order) {
        this.x_order = x_order;
    }
    public boolean isY_order() {
        return y_order;
    }
    public void setY_order(boolean y_order) {
        this.y_order = y_order;
    }
    public boolean isTemp_dw() {
        return temp_dw;
    }
    public void setTemp_dw(boolean temp_dw) {
        this.temp_dw = temp_dw;
    }
    public boolean is_zh() { return zh;  }
    public void setZh(boolean zh) { this.zh = zh;  }
}
