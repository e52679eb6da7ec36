/*
 * A Dagger factory that supplies a Fragment from FragmentModule.getFragment(). get(),
 * provideInstance and proxyGetFragment each pass through to that one call.
 * Preconditions.checkNotNull turns a null fragment into a NullPointerException that carries the
 * given message.
 */
package com.pelvalin.vv.di.component;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_GetFragmentFactory implements Factory<Fragment> {
  private final FragmentModule module;

  public FragmentModule_GetFragmentFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return provideInstance(module);
  }

  public static Fragment provideInstance(FragmentModule module) {
    return proxyGetFragment(module);
  }

  public static FragmentModule_GetFragmentFactory create(FragmentModule module) {
    return new FragmentModule_GetFragmentFactory(module);
  }

  public static Fragment proxyGetFragment(FragmentModule instance) {
    return Preconditions.checkNotNull(
        instance.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
