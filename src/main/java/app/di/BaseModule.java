/*
 * Empty concrete Dagger module with no provider methods or bindings.
 */
package app.di;

import dagger.Module;

@Module
public class BaseModule {
}
