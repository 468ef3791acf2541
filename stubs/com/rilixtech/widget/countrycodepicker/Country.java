// Stand-in for the rilixtech CountryCodePicker library written for this project: a country from libphonenumber's regions.
package com.rilixtech.widget.countrycodepicker;

public class Country {
    private final String name;
    private final String phoneCode;

    Country(String name, String phoneCode) {
        this.name = name;
        this.phoneCode = phoneCode;
    }

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
