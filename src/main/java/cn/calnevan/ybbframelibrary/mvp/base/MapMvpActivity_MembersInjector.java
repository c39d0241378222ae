/*
 * Dagger MembersInjector that fills MapMvpActivity.mapPresenter from a Provider of the
 * name-to-presenter map. Being in the same package lets it write the protected field directly.
 */
package cn.calnevan.ybbframelibrary.mvp.base;

import cn.calnevan.ybbframelibrary.mvp.i.IPresenter;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

public final class MapMvpActivity_MembersInjector implements MembersInjector<MapMvpActivity> {
  private final Provider<Map<String, IPresenter>> mapPresenterProvider;

  public MapMvpActivity_MembersInjector(Provider<Map<String, IPresenter>> mapPresenterProvider) {
    this.mapPresenterProvider = mapPresenterProvider;
  }

  public static MembersInjector<MapMvpActivity> create(Provider<Map<String, IPresenter>> mapPresenterProvider) {
      
    return new MapMvpActivity_MembersInjector(mapPresenterProvider);
  }

  @Override
  public void injectMembers(MapMvpActivity instance) {
    // A null instance fails fast; the static injectMapPresenter below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each call yields a new map depends on the provider.
    instance.mapPresenter = mapPresenterProvider.get();
  }

  public static void injectMapPresenter(MapMvpActivity instance, Provider<Map<String, IPresenter>> mapPresenterProvider) {
    instance.mapPresenter = mapPresenterProvider.get();
  }
}
