package di

import android.content.Context
import app.recorder.data.RecorderPreferences
import app.recorder.data.RecordsRepository
import billing.BillingClientWrapper
import billing.BillingManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import player.SoundPlayer
import recorder.M4aRecorder
import recorder.ThreeGpRecorder
import recorder.WavRecorder
import s9.c1_2
import s9.i0_2
import usecase.RecordsUseCase

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * None of these providers is scoped, so each injection point gets its own instance.
     */
    @Provides
    fun provideSoundPlayer(): SoundPlayer = SoundPlayer()

    @Provides
    fun provideBillingClientWrapper(@ApplicationContext context: Context): BillingClientWrapper =
        BillingClientWrapper(context)

    /**
     * The BillingManager receives its own BillingClientWrapper, separate from any other injected
     * one.
     */
    @Provides
    fun provideBillingManager(billingClientWrapper: BillingClientWrapper): BillingManager =
        BillingManager(billingClientWrapper)

    /**
     * The dispatcher is bound by its type i0_2, and RecordsUseCase receives it through this
     * binding.
     */
    @Provides
    fun provideIoDispatcher(): i0_2 = c1_2.b()

    @Provides
    fun provideRecorderM4a(): M4aRecorder = M4aRecorder()

    @Provides
    fun provideRecorderWav(): WavRecorder = WavRecorder()

    @Provides
    fun provideRecorder3GP(): ThreeGpRecorder = ThreeGpRecorder()

    @Provides
    fun provideRecordsUseCase(
        recordsRepositoryImpl: RecordsRepository,
        appPrefs: RecorderPreferences,
        recorderM4a: M4aRecorder,
        recorderWav: WavRecorder,
        recorder3GP: ThreeGpRecorder,
        ioDispatcher: i0_2,
    ): RecordsUseCase {
        // Arguments are passed by position and must follow the RecordsUseCase constructor's
        // parameter order.
        return RecordsUseCase(
            recordsRepositoryImpl,
            appPrefs,
            recorderM4a,
            recorderWav,
            recorder3GP,
            ioDispatcher,
        )
    }
}
