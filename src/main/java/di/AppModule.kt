/*
 * Supplies app-wide objects to Hilt's singleton component. The player, billing wrapper and billing
 * manager are scoped, so every injector shares one instance. The dispatcher and the three
 * recorders are unscoped, so each request calls their provider again.
 */
package di

import android.content.Context
import billing.BillingClientWrapper
import billing.BillingManager
import concurrent.IoDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import player.Player
import player.SoundPlayer
import recorder.M4aRecorder
import recorder.ThreeGpRecorder
import recorder.WavRecorder

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The one player that the list, the services and the app share.
     */
    @Provides
    @Singleton
    fun provideSoundPlayer(): Player = SoundPlayer()

    /**
     * Built from the application context, so this shared instance holds no activity.
     */
    @Provides
    @Singleton
    fun provideBillingClientWrapper(@ApplicationContext context: Context): BillingClientWrapper =
        BillingClientWrapper(context)

    /**
     * The BillingManager receives the one BillingClientWrapper that BillingRepository also
     * reads.
     */
    @Provides
    @Singleton
    fun provideBillingManager(billingClientWrapper: BillingClientWrapper): BillingManager =
        BillingManager(billingClientWrapper)

    /**
     * The qualifier must also appear at injection sites; an unqualified CoroutineDispatcher
     * request does not match this provider.
     */
    @Provides
    @IoDispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * Unscoped, so each injection point receives its own new recorder.
     */
    @Provides
    fun provideRecorderM4a(): M4aRecorder = M4aRecorder()

    @Provides
    fun provideRecorderWav(): WavRecorder = WavRecorder()

    @Provides
    fun provideRecorder3GP(): ThreeGpRecorder = ThreeGpRecorder()
}
