/*
 * Plain data holder for one weather report, exposing every value as a public String field and
 * implementing Serializable so it can be passed as a whole.
 */
package cn.calnevan.ybbframelibrary.models;

import java.io.Serializable;

/**
 * 天气类
 */
public class WeatherResult implements Serializable {

    /**
     * Numeric-looking values such as aqi, pm25 and temperature are kept as text, so any arithmetic
     * needs the caller to parse them and handle null.
     */
    public String aqi;
    public String cachTime;
    public String dataSource;
    public String dayOfWeek;
    public String lastUpdate;
    public String pm10;
    public String pm25;
    public String pm25Quality;
    public String quality;
    public String temperature;
    public String url;
    public String weather;
    public String weatherCode;
    public String weatherIconUrl;
    public String windInfo;

    @Override
    public String toString() {
        // Fields never set print as null.
        return "WeatherResult{" +
                "aqi='" + aqi + '\'' +
                ", cachTime='" + cachTime + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", dayOfWeek='" + dayOfWeek + '\'' +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", pm10='" + pm10 + '\'' +
                ", pm25='" + pm25 + '\'' +
                ", pm25Quality='" + pm25Quality + '\'' +
                ", quality='" + quality + '\'' +
                ", temperature='" + temperature + '\'' +
                ", url='" + url + '\'' +
                ", weather='" + weather + '\'' +
                ", weatherCode='" + weatherCode + '\'' +
                ", weatherIconUrl='" + weatherIconUrl + '\'' +
                ", windInfo='" + windInfo + '\'' +
                '}';
    }
}
