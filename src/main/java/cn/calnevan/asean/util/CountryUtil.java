package cn.calnevan.asean.util;

import android.content.Context;

import cn.calnevan.asean.vo.Country;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The countries and regions of the profile, from the list that ships in assets (country.json).
 */
public class CountryUtil {

    /** A new list on every call. */
    public static ArrayList<Country> getCountry(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("country.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Country>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("country.json is missing from the assets", e);
        }
    }

    /** The country of the id; an unknown id gives a country without names. */
    public static Country getCountryOne(Context context, String id) {
        for (Country country : getCountry(context)) {
            if (country.getId().equals(id)) {
                return country;
            }
        }
        Country unknown = new Country();
        unknown.setId(id);
        unknown.setName_cn("");
        unknown.setName_en("");
        return unknown;
    }
}
