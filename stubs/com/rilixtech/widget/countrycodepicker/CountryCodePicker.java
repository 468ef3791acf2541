// Stand-in for the rilixtech CountryCodePicker library written for this project: a TextView showing the device region's calling code; a click lists libphonenumber's regions to pick from.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {
    private final String defaultCode;
    private String selectedCode;
    private OnCountryChangeListener listener;

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        int code = util.getCountryCodeForRegion(Locale.getDefault().getCountry());
        defaultCode = String.valueOf(code != 0 ? code : util.getCountryCodeForRegion("IN"));
        selectedCode = defaultCode;
        setText("+" + defaultCode);
        setOnClickListener(v -> showPicker());
    }

    // The device region's code, whatever is picked later.
    public String getDefaultCountryCodeWithPlus() {
        return "+" + defaultCode;
    }

    // The picked country's code, or the default one until a pick.
    public String getSelectedCountryCodeWithPlus() {
        return "+" + selectedCode;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    private void showPicker() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<Country> countries = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            countries.add(new Country(new Locale("", region).getDisplayCountry(),
                    String.valueOf(util.getCountryCodeForRegion(region))));
        }
        Collections.sort(countries, (a, b) -> a.getName().compareTo(b.getName()));
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getName() + " (+" + countries.get(i).getPhoneCode() + ")";
        }
        new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> {
            selectedCode = countries.get(which).getPhoneCode();
            setText("+" + selectedCode);
            // The listener is read at the pick, so one set after the click still hears it.
            if (listener != null) {
                listener.onCountrySelected(countries.get(which));
            }
        }).show();
    }
}
