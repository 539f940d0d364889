/*
 * Supplies a token read fresh from the token holder provider on each get, after
 * RequestIdValidator.validate has been called on it; the service container argument is not kept.
 */
package app.core;

public final class StringSupplier extends Object implements Factory {

    public final Provider tokenHolderProvider;

    public StringSupplier(ServiceContainer serviceContainer, Provider tokenHolderProvider) {
          this.tokenHolderProvider = tokenHolderProvider;
      }

    @Override
    public final String get() {
          String token = ((TokenHolder) this.tokenHolderProvider.get()).getToken();
          RequestIdValidator.validate(token);
          return token;
      }

}
