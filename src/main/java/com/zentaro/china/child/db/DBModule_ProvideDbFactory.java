/*
 * Dagger factory that supplies AppRoomDataBase. get() takes an Application from its provider and
 * passes it, together with the DBModule, to the static provideDb, which calls the module method
 * and rejects a null result.
 */
package com.zentaro.china.child.db;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DBModule_ProvideDbFactory implements Factory<AppRoomDataBase> {
  private final DBModule module;

  private final Provider<Application> appProvider;

  public DBModule_ProvideDbFactory(DBModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppRoomDataBase get() {
    return provideDb(module, appProvider.get());
  }

  public static DBModule_ProvideDbFactory create(DBModule module,
      Provider<Application> appProvider) {
    return new DBModule_ProvideDbFactory(module, appProvider);
  }

  public static AppRoomDataBase provideDb(DBModule instance, Application app) {
    // checkNotNullFromProvides throws if the module's provideDb returns null, rather than letting
    // null reach injected code.
    return Preconditions.checkNotNullFromProvides(instance.provideDb(app));
  }
}
