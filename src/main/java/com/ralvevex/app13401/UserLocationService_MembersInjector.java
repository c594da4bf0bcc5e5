/*
 * Supplies a UserLocationService with its config repository. injectMembers takes one instance from
 * the provider and stores it straight into the service's field, so that field must be visible
 * within this package.
 */
package com.ralvevex.app13401;

import com.ralvevex.app13401.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector implements MembersInjector<UserLocationService> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public UserLocationService_MembersInjector(Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<UserLocationService> create(Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new UserLocationService_MembersInjector(appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(UserLocationService instance) {
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector. The value, null included, is
   * stored unchecked.
   */
  public static void injectAppConfigRepository(UserLocationService instance, AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}
