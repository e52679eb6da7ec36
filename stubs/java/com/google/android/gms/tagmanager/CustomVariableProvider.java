// Stand-in for Google Tag Manager's CustomVariableProvider (no container runs here, so nothing calls it).
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomVariableProvider {
    String getValue(Map<String, Object> parameters);
}
