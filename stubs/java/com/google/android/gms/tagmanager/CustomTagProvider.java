// Stand-in for Google Tag Manager's CustomTagProvider (no container runs here, so nothing calls it).
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomTagProvider {
    void execute(Map<String, Object> parameters);
}
