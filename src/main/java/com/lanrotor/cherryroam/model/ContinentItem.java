/*
 * Wraps a continent name and turns it into a localized label. A static table, filled once when the
 * class loads, maps each known English name to a string resource. getVisibleName looks the name up
 * in that table and resolves it through the given Context.
 */
package com.lanrotor.cherryroam.model;

import android.content.Context;

import com.lanrotor.cherryroam.R;

import java.io.Serializable;
import java.util.HashMap;

public class ContinentItem implements Serializable {
    private static final long serialVersionUID = 1;
    
    /**
     * The map is static, so it is shared by every instance and is not part of the serialized form.
     */
    private static final HashMap<String, Integer> mLocaleMap = new HashMap<>();
    
    private String name;
    
    public ContinentItem(String name) {
        this.name = name;
    }
    
    public ContinentItem() {}
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Returns null when the name is null or not an exact, case-sensitive key; "Asia" resolves to
     * R.string.continent_asia in the context's language, while "asia" yields null.
     */
    public String getVisibleName(Context context) {
        if (name == null) {
            return null;
        }
        Integer id = mLocaleMap.get(name);
        if (id == null) {
            return null;
        }
        
        return context.getString(id);
    }
    
    static {
        mLocaleMap.put("All", R.string.continent_all);
        mLocaleMap.put("Glocal", R.string.continent_glocal);
        mLocaleMap.put("Asia", R.string.continent_asia);
        mLocaleMap.put("Europe", R.string.continent_europe);
        mLocaleMap.put("North America", R.string.continent_north_america);
        mLocaleMap.put("South America", R.string.continent_south_america);
        mLocaleMap.put("Australia", R.string.continent_australia);
        mLocaleMap.put("Africa", R.string.continent_africa);
    }
}
