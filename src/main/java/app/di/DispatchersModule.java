/*
 * Dagger module providing the kotlinx coroutines IO dispatcher; the private constructor leaves
 * INSTANCE as its sole instance.
 */
package app.di;

import dagger.Module;
import dagger.Provides;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

@Module
public final class DispatchersModule {
    @NotNull
    public static final DispatchersModule INSTANCE = new DispatchersModule();

    private DispatchersModule() {
    }

    @Provides
    @NotNull
    public final CoroutineDispatcher provideIoDispatcher() {
        // Dispatchers.IO is one shared object, so each injection gets the same dispatcher.
        return Dispatchers.getIO();
    }
}
