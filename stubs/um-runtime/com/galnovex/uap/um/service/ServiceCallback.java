// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.service;

import org.json.JSONObject;

public interface ServiceCallback {
    void execute(JSONObject result);

    void error(String code, String message);
}
