/*
 * Dagger MembersInjector that fills MapMvpFragment.mapPresenter from a Provider of the
 * name-to-presenter map. Being in the same package lets it write the protected field directly.
 */
package cn.calnevan.ybbframelibrary.mvp.base;

import cn.calnevan.ybbframelibrary.mvp.i.IPresenter;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

public final class MapMvpFragment_MembersInjector implements MembersInjector<MapMvpFragment> {
  private final Provider<Map<String, IPresenter>> mapPresenterProvider;

  public MapMvpFragment_MembersInjector(Provider<Map<String, IPresenter>> mapPresenterProvider) {
    this.mapPresenterProvider = mapPresenterProvider;
  }

  public static MembersInjector<MapMvpFragment> create(Provider<Map<String, IPresenter>> mapPresenterProvider) {
      
    return new MapMvpFragment_MembersInjector(mapPresenterProvider);
  }

  @Override
  public void injectMembers(MapMvpFragment instance) {
    // A null instance fails fast; the static injectMapPresenter below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each call yields a new map depends on the provider.
    instance.mapPresenter = mapPresenterProvider.get();
  }

  public static void injectMapPresenter(MapMvpFragment instance, Provider<Map<String, IPresenter>> mapPresenterProvider) {
    instance.mapPresenter = mapPresenterProvider.get();
  }
}
