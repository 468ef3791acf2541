// Stand-in for the Exotel call-verification SDK written for this project: checks that each account value is given; nothing remote.
package com.exotel.verification;

import android.content.Context;

import com.exotel.verification.contracts.Config;
import com.exotel.verification.exceptions.ConfigBuilderException;

public class ConfigBuilder {
    private final String[] values;

    public ConfigBuilder(String appId, String secret, String accountSid, Context context) {
        values = new String[]{appId, secret, accountSid};
    }

    public Config Build() throws ConfigBuilderException {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                throw new ConfigBuilderException("App id, secret and account SID must all be given");
            }
        }
        return new Config();
    }
}
