/*
 * Dagger MembersInjector that fills BaseMvpFragment.basePresenter from a Provider. Being in the
 * same package lets it write the protected field directly.
 */
package cn.calnevan.ybbframelibrary.mvp.base;

import cn.calnevan.ybbframelibrary.mvp.i.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpFragment_MembersInjector<T extends IPresenter> implements MembersInjector<BaseMvpFragment<T>> {
  private final Provider<T> basePresenterProvider;

  public BaseMvpFragment_MembersInjector(Provider<T> basePresenterProvider) {
    this.basePresenterProvider = basePresenterProvider;
  }

  public static <T extends IPresenter> MembersInjector<BaseMvpFragment<T>> create(Provider<T> basePresenterProvider) {
      
    return new BaseMvpFragment_MembersInjector<>(basePresenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragment<T> instance) {
    // A null instance fails fast; the static injectBasePresenter below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each call gets a new presenter depends on the provider's scope.
    instance.basePresenter = basePresenterProvider.get();
  }

  public static <T extends IPresenter> void injectBasePresenter(BaseMvpFragment<T> instance, Provider<T> basePresenterProvider) {
    instance.basePresenter = basePresenterProvider.get();
  }
}
