/*
 * Parsed by ALWApplication.loadConfigInfo and cached there; payUrlCfg is null when the reply lacks
 * it.
 */
package com.app.model.response;

import com.app.model.PayUrlCfg;

public class GetConfigInfoResponse {
    private PayUrlCfg payUrlCfg;

    public PayUrlCfg getPayUrlCfg() {
        return payUrlCfg;
    }
}
