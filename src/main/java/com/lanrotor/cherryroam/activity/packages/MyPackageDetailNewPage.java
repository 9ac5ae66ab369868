/*
 * Shows the single package passed in the EXTRA_ITEM extra. A MyPackagesPageAdapter holding only
 * that item builds the view for position 0, which is inserted at the top of ll_content.
 * tv_countries then lists the package's countries by display name, or is hidden when there are
 * none.
 */
package com.lanrotor.cherryroam.activity.packages;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.adapter.MyPackagesPageAdapter;
import com.lanrotor.cherryroam.model.OrderRelationVo;

import java.util.Collections;
import java.util.Locale;

/**
 * One of the user's packages ("EXTRA_ITEM", an OrderRelationVo): the same row as in the package
 * list (name, state, validity, remaining or accumulated flow) and the countries it covers.
 */
public class MyPackageDetailNewPage extends ButterKnifeBaseActivity {

    @Override
    public int tellMeLayout() {
        return R.layout.activity_package_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.my_volume);
        OrderRelationVo item = (OrderRelationVo) getIntent().getSerializableExtra("EXTRA_ITEM");
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_content);
        MyPackagesPageAdapter adapter = new MyPackagesPageAdapter();
        // The extra must be present. A missing one gives a null item, and the iso2List read below
        // would then throw.
        adapter.add(Collections.singletonList(item), true);
        content.addView(adapter.getView(0, null, content), 0);

        TextView countries = (TextView) findViewById(R.id.tv_countries);
        if (item.iso2List == null || item.iso2List.isEmpty()) {
            countries.setVisibility(View.GONE);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (String iso2 : item.iso2List) {
            // Each code becomes a Locale with no language, and getDisplayCountry names it in the
            // device's language. Names are joined with ", "; for example, FR and DE give "France,
            // Germany" on an English device.
            names.append(names.length() > 0 ? ", " : "").append(new Locale("", iso2).getDisplayCountry());
        }
        countries.setText(getString(R.string.country_region) + ": " + names);
    }
}
