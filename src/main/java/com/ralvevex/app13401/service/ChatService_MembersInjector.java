/*
 * Dagger members injector for ChatService: injectMembers takes one value from each held provider,
 * the account manager first and the notification handler second. It assigns them through static
 * setters that write the service's fields directly.
 */
package com.ralvevex.app13401.service;

import com.ralvevex.app13401.component.AccountManager;
import com.ralvevex.app13401.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatService_MembersInjector implements MembersInjector<ChatService> {
  private final Provider<AccountManager> mAccountManagerProvider;

  private final Provider<NotificationHandler> mNotificationHandlerProvider;

  public ChatService_MembersInjector(Provider<AccountManager> mAccountManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    this.mAccountManagerProvider = mAccountManagerProvider;
    this.mNotificationHandlerProvider = mNotificationHandlerProvider;
  }

  public static MembersInjector<ChatService> create(
      Provider<AccountManager> mAccountManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    return new ChatService_MembersInjector(mAccountManagerProvider, mNotificationHandlerProvider);
  }

  @Override
  public void injectMembers(ChatService instance) {
    // get() is called on every injection, so whether services share these objects is decided by
    // the provider bindings.
    injectMAccountManager(instance, mAccountManagerProvider.get());
    injectMNotificationHandler(instance, mNotificationHandlerProvider.get());
  }

  /**
   * The setter is static so it can be called without an injector, and the field it writes must be
   * reachable from this package.
   */
  public static void injectMAccountManager(ChatService instance, AccountManager mAccountManager) {
    instance.mAccountManager = mAccountManager;
  }

  public static void injectMNotificationHandler(ChatService instance,
      NotificationHandler mNotificationHandler) {
    instance.mNotificationHandler = mNotificationHandler;
  }
}
