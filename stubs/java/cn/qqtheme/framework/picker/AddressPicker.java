package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework.picker): province, city and county wheels
 * (county hidden on request, then it comes back null); the cities follow the province, the counties the city.
 */
public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    private OnAddressPickListener onAddressPickListener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        // The wheels are platform NumberPickers made by this stub's WheelPicker, unlike
        // AndroidPicker, which draws its own WheelView widget.
        provinceWheel = wheel(row);
        cityWheel = wheel(row);
        if (!hideCounty) countyWheel = wheel(row);
        fill(provinceWheel, names(provinces), 0);
        refreshCities();
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshCities();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshCounties();
            }
        });
    }

    private void refreshCities() {
        Province p = pick(provinces, provinceWheel);
        fill(cityWheel, names(p == null ? new ArrayList<City>() : p.getCities()), 0);
        refreshCounties();
    }

    private void refreshCounties() {
        if (countyWheel == null) return;
        City c = city();
        fill(countyWheel, names(c == null ? new ArrayList<County>() : c.getCounties()), 0);
    }

    private City city() {
        Province p = pick(provinces, provinceWheel);
        return p == null ? null : pick(p.getCities(), cityWheel);
    }

    private static <T> T pick(List<T> items, NumberPicker wheel) {
        return items.isEmpty() ? null : items.get(Math.min(wheel.getValue(), items.size() - 1));
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area a : areas) names.add(a.getAreaName());
        return names;
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null) return;
        Province p = pick(provinces, provinceWheel);
        City c = city();
        County county = countyWheel == null || c == null ? null : pick(c.getCounties(), countyWheel);
        onAddressPickListener.onAddressPicked(p, c, county);
    }
}
