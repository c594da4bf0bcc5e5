/*
 * Assembles a NotificationHandler from NotificationHandlerModule out of six dependencies: a
 * Context, an AccountManager, a MenuConfigStorage, an AppConfigStorage, a Gson and an
 * UnreadMessagesConfig. The factory only stores the module and one provider for each, and nothing
 * is resolved until get(). Then each provider is queried once, left to right in parameter order.
 * The static provide method calls the module and throws a NullPointerException if it returns null.
 */
package com.ralvevex.app13401.component.module;

import android.content.Context;

import com.ralvevex.app13401.component.AccountManager;
import com.ralvevex.app13401.component.AppConfigStorage;
import com.ralvevex.app13401.component.MenuConfigStorage;
import com.ralvevex.app13401.component.notification.NotificationHandler;
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;

  /**
   * Each dependency is held as a provider, so constructing this factory does not build any of the
   * six objects.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  public NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {
    // The order is context, account manager, menu config, app config, Gson, unread-messages
    // config. If a provider throws, the later ones are not called, the module is never reached,
    // and the exception propagates out of get().
    return provideNotificationHandler$app_release(module, contextProvider.get(), accountManagerProvider.get(), menuConfigStorageProvider.get(), appConfigStorageProvider.get(), gsonProvider.get(), unreadMessagesConfigProvider.get());
  }

  /**
   * Takes the same seven arguments as the constructor, in the same order, and checks none of them,
   * so a null argument only fails inside get().
   */
  public static NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    return new NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(
        module, contextProvider, accountManagerProvider, menuConfigStorageProvider, appConfigStorageProvider, gsonProvider, unreadMessagesConfigProvider);
  }

  /**
   * Can be called directly with resolved values. A null handler from the module becomes a
   * NullPointerException with the message below, so callers never see null.
   */
  public static NotificationHandler provideNotificationHandler$app_release(
      NotificationHandlerModule module, Context context, AccountManager accountManager,
      MenuConfigStorage menuConfigStorage, AppConfigStorage appConfigStorage, Gson gson,
      UnreadMessagesConfig unreadMessagesConfig) {
    return Preconditions.checkNotNull(
        module.provideNotificationHandler$app_release(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
