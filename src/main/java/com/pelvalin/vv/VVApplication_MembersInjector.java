/*
 * Assigns the given ApiComponent to VVApplication's public apiComponent field and does nothing
 * else.
 */
package com.pelvalin.vv;

import com.pelvalin.vv.di.component.ApiComponent;

public final class VVApplication_MembersInjector {
  public static void injectApiComponent(VVApplication instance, ApiComponent apiComponent) {
    instance.apiComponent = apiComponent;
  }
}
