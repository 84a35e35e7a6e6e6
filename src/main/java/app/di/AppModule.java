/*
 * Empty abstract Dagger module that declares no bindings or providers.
 */
package app.di;

import dagger.Module;

@Module
public abstract class AppModule {
}
