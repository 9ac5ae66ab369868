package com.lanrotor.cherryroam.activity.packages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrotor.cherryroam.activity.common.CountryListPage;

/**
 * Shop entry: the user picks a destination from the country list in package mode (covered
 * countries plus the global and multi-country rows), which then opens PackagePage.
 */
public class ShopChooseDestPage extends Activity {

    /**
     * A popular destination or region as shown by PopDestAdapter: an icon, and the country name or,
     * when that is empty, the region name.
     */
    public static class Destination {
        /**
         * picId is a drawable resource id.
         */
        public int picId;
        public String countryName;
        public String regionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Never shown itself: it opens the country list in package mode and finishes, so Back
        // skips it.
        Intent intent = new Intent(this, CountryListPage.class);
        intent.putExtra(CountryListPage.EXTRA_TYPE, CountryListPage.TYPE_PACKAGE);
        startActivity(intent);
        finish();
    }
}
